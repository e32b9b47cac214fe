/*
 * Reads exported records section by section and turns the car, refuel, service record, bill and
 * trip sections into local vehicle, refuel, service, expense and trip rows. A preferences record
 * only sets the refuel distance mode, and the other listed sections are accepted but not acted on.
 * open creates the DAOs that processRecord writes through, so it must run first. State is shared
 * across records: the car branch records each vehicle and its starting mileage, and the refuel
 * branch later reads refuelByOdometer and carMileages. Preferences and car records therefore have
 * to be processed before the refuels that depend on them.
 */
package importer;

import android.content.Context;
import android.text.TextUtils;

import app.util3.AppUtils;

import br.com.ixdavel.ctncar.db.AbastecimentoDAO;
import br.com.ixdavel.ctncar.db.AbastecimentoDTO;
import br.com.ixdavel.ctncar.db.DespesaDAO;
import br.com.ixdavel.ctncar.db.DespesaDTO;
import br.com.ixdavel.ctncar.db.DespesaTipoDespesaDTO;
import br.com.ixdavel.ctncar.db.PercursoDAO;
import br.com.ixdavel.ctncar.db.PercursoDTO;
import br.com.ixdavel.ctncar.db.ServicoDTO;
import br.com.ixdavel.ctncar.db.ServicoDao;
import br.com.ixdavel.ctncar.db.ServicoTipoServicoDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.db.VeiculoDTO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/** Importador de registros organizados em seções de entidades */
public final class EntityImporter extends AbstractCsvImporter {
    // Formato das datas no arquivo importado
    public final String dateFormatPattern = "yyyy-MM-dd HH:mm";
    
    // DAOs
    public VeiculoDao carDao;
    public PercursoDAO tripDao;
    public ServicoDao serviceDao;
    public DespesaDAO billDao;
    public AbastecimentoDAO refuelDao;
    /**
     * The service and bill branches write their category link rows through these two, which open
     * builds as TabelaDao with table codes 5 and 3.
     */
    public TabelaDao billTypeDao, serviceTypeDao3;
    
    // Quilometragem acumulada por veículo
    public final ArrayList carMileages = new ArrayList();
    
    // Switch do tipo de abastecimento (por KM ou por odômetro)
    public boolean refuelByOdometer = false;
    
    public EntityImporter(Context context) {
    	super(context);
    }
    
    @Override
    public final List getSectionNames() {
        // Headers processRecord matches case-insensitively; only preferences, car, refuel,
        // service_record, bill and trip have a branch, and records of the others are ignored. In
        // this list preferences and car come before refuel, which uses the state they set.
        String[] names = new String[] {
            "#entity: preferences",
            "#entity: FuelSubtype",
            "#entity: driving_style",
            "#entity: road_type",
            "#entity: payment_method",
            "#entity: trip_type",
            "#entity: tag_type",
            "#entity: client",
            "#entity: car",
            "#entity: location",
            "#entity: bill_type",
            "#entity: service_category",
            "#entity: service_record",
            "#entity: bill",
            "#entity: trip",
            "#entity: note",
            "#entity: reminder",
            "#entity: reminder_event",
            "#entity: refuel",
        };
        return Arrays.asList(names);
    }
    
    @Override
    public final boolean open() {
        // Abre os DAOs que serão utilizados na importação
        carDao = new VeiculoDao(context);
        refuelDao = new AbastecimentoDAO(context);
        serviceDao = new ServicoDao(context);
        serviceTypeDao3 = new TabelaDao(context, 5);
        billDao = new DespesaDAO(context);
        billTypeDao = new TabelaDao(context, 3);
        tripDao = new PercursoDAO(context);
        
        // processRecord writes through these DAOs, so they must exist before the first record
        // arrives. The result is whatever the base open returns.
        return super.open();
    }
    
    @Override
    public final void processRecord(String section, String[] keys, String[] values) {
        Context c = context;
        // Sections without a branch fall through and write nothing. In each entity branch after
        // car, a record whose car name resolves to id 0 is skipped before any parsing.
        if (section.equalsIgnoreCase("#entity: preferences")) {
            String key = getColumnValue("##key", keys, values);
            String value = getColumnValue("value", keys, values);
            // Preferência usada para importar corretamente abastecimentos
            if (key.equalsIgnoreCase("refuelDistanceType")) {
                // Only the value odometer changes the flag, and nothing here sets it back to
                // false, so one such record switches all later refuels to odometer mode.
                if (value.equalsIgnoreCase("odometer"))
                    refuelByOdometer = true;
            }
            
        } else if (section.equalsIgnoreCase("#entity: car")) {
            String carName = getColumnValue("##name", keys, values);
            String carBrand = getColumnValue("made", keys, values);
            String carModel = getColumnValue("model", keys, values);
            int carYear = AppUtils.parseIntSafe(c, getColumnValue("year", keys, values));
            String carPlate = getColumnValue("plateNumber", keys, values);
            String carChassi = getColumnValue("vin", keys, values);
            double carTank1 = AppUtils.parseDoubleLocalized(getColumnValue("tank_size", keys, values));
            double carTank2 = AppUtils.parseDoubleLocalized(getColumnValue("tank_size_2", keys, values));
            String carNote = getColumnValue("note", keys, values);
            // Stored below as the starting total that the refuel branch adds distances to when not
            // in odometer mode.
            double carMileage =  parseWholeNumber(getColumnValue("init_mileage", keys, values));
  			
            VeiculoDTO car = new VeiculoDTO(c);
            car.nome = carName;
            car.placa = carPlate;
            car.marca = carBrand;
            car.modelo = carModel;
            car.ano = carYear;
            car.chassi = carChassi;
            car.volumeTanque = carTank1;
            car.volumeTanqueDois = carTank2;
            car.ajustar = true;
            car.observacao = carNote;
            
            carDao.saveVehicleDirect(car);
            // The new vehicle's id is taken from the DAO's size field, so this read must come
            // right after the save.
            car.id = carDao.size;
            vehicles.add(car);
            // Adiciona a quilometragem inicial do veículo a uma lista, para utilizar depois
            ImportTotals totals = new ImportTotals();
            totals.label = carName;
            totals.total = carMileage;
            // One entry per imported car, labelled with its name; refuels find it by a
            // case-insensitive name match.
            carMileages.add(totals);
             
        } else if (section.equalsIgnoreCase("#entity: refuel")) {
            String carName = getColumnValue("##car_name", keys, values);
            int carId = getVehicleId(carName);
            if (carId == 0)
            	return;
  			
            String refuelDateStr = getColumnValue("refuelDate", keys, values);
            Date refuelDate;
            // A missing or malformed date makes parse throw, and the refuel is then dated with the
            // current time instead of being dropped.
            try {
	            SimpleDateFormat sdf = new SimpleDateFormat(dateFormatPattern, Locale.ENGLISH);
	            refuelDate = sdf.parse(refuelDateStr);
            }
            catch (Exception e) {
            	refuelDate = new Date();
            }
            
            double distance = AppUtils.parseDoubleLocalized(getColumnValue("distance", keys, values));
            boolean isOdometer = refuelByOdometer;
            // Se não utilizar odômetro, vou buscar o último odômetro no objeto de totalizadores, e somar com o atual
            if (!isOdometer) {
                // Turns per-refuel distances into a running odometer. With init_mileage 1000 and
                // distances 300 then 250, the stored odometers are 1300 and 1550, and the entry
                // keeps 1550. Only the first matching entry is updated; with no match the raw
                // distance is used.
                for (Iterator it = carMileages.iterator(); it.hasNext(); ) {
                    ImportTotals totals = (ImportTotals)it.next();
                    if (totals.label.equalsIgnoreCase(carName)) {
                        distance += totals.total;
                        totals.total = distance;
                        break;
                    }
                }
            }
  			
            double quantity = AppUtils.parseDoubleLocalized(getColumnValue("quantity", keys, values));
            double price = AppUtils.parseDoubleLocalized(getColumnValue("price", keys, values));
            // Computed before the price fallback below, so a price of 0 gives a total of 0, which
            // then becomes 1.
            double total = quantity * price;
            // A true refuel_type means a partial fill, so it is inverted into tanqueCheio below.
            boolean refuelPartial = AppUtils.isTrueString(getColumnValue("refuel_type", keys, values));
            String gasDealerName = getColumnValue("fuel_station", keys, values);
            String refuelNote = getColumnValue("note", keys, values);
  			
            // Converte o código do tipo de combustível para o id do combustível
            int fuelTypeCode = AppUtils.parseIntSafe(c, getColumnValue("fuel_type", keys, values));
            // Codes 1, 2, 3, 5 and 6 map to fixed ids, code 7 is looked up by name, and any other
            // code, including 4 or a failed parse, keeps id 1.
            int fuelTypeId = 1;
            switch (fuelTypeCode) {
                case 1: fuelTypeId = 6;                          break;
                case 2: fuelTypeId = 7;                          break;
                case 3: fuelTypeId = 5;                          break;
                case 5: fuelTypeId = 4;                          break;
                case 6: fuelTypeId = 8;                          break;
                case 7: fuelTypeId = getFuelTypeId("AdBlue");    break;
            }
  			
            // Salva os dados
  			if (price == 0) price = 1;
  			// Zero price and zero total are each replaced by 1; for example quantity 0 with price
  			// 5 stores total 1 and price 5.
  			if (total == 0) total = 1;
  			
            AbastecimentoDTO refuel = new AbastecimentoDTO(c);
            refuel.idVeiculo = carId;
            refuel.data = refuelDate;
            refuel.valorTotal = total;
            refuel.preco = price;
            // The cast drops the fraction, so a running distance of 1550.7 is stored as 1550.
            refuel.odometro = (int)distance;
            refuel.tanqueCheio = !refuelPartial;
            refuel.setIdCombustivel(fuelTypeId);
            // The gas station is resolved by name only, with both coordinates passed as 0.
            refuel.idPostoCombustivel = getGasStationId(0, 0, gasDealerName);
            refuel.observacao = refuelNote;
            refuelDao.insertLocal(refuel);
  			
        } else if (section.equalsIgnoreCase("#entity: service_record")) {
            String carName = getColumnValue("##carName", keys, values);
            int carId = getVehicleId(carName);
            if (carId == 0)
            	return;
  			
            String serviceDateStr = getColumnValue("date", keys, values);
            Date serviceDate;
            try {
	            SimpleDateFormat sdf = new SimpleDateFormat(dateFormatPattern, Locale.ENGLISH);
	            serviceDate = sdf.parse(serviceDateStr);
            }
            catch (Exception e) {
            	serviceDate = new Date();
            }
            
            // Unlike refuel distances, service odometer values are stored as given, with no
            // running total.
            double odometro = parseWholeNumber(getColumnValue("odometer", keys, values));
            String garageName = getColumnValue("garage", keys, values);
            double price = AppUtils.parseDoubleLocalized(getColumnValue("cost", keys, values));
            String serviceNote = getColumnValue("note", keys, values);
            
  			// Salva os dados
            ServicoDTO service = new ServicoDTO(c);
            service.idVeiculo = carId;
            service.idLocal = getLocationId(0, 0, garageName);
            service.data = serviceDate;
            service.odometro = odometro;
            service.observacao = serviceNote;
            serviceDao.insertLocal(service);
            
            // The new service id is read from the DAO's size field, so this must follow the insert
            // and precede the link rows below.
            int serviceNewId = serviceDao.size;
  			
            // Serviço com uma única tarefa
            String serviceCategory = getColumnValue("service_categories", keys, values);
            // String.split drops trailing empty pieces, so an input made only of separators yields
            // no elements at all.
            String[] categories = serviceCategory.split("\\|");
            // This branch passes categories[0], or an empty string when there is no element. With
            // "Oil|" the lookup receives "Oil".
            if (categories.length == 0 || categories.length == 1) {
                ServicoTipoServicoDTO serviceType = new ServicoTipoServicoDTO(c);
                serviceType.idServico = serviceNewId;
                serviceType.idTipoServico = getServiceTypeId(categories.length == 0 ? "" : categories[0]);
                serviceType.valor = price;
                serviceTypeDao3.insertLocal(serviceType);
  				
  			// Serviço com mais de uma categoria - o valor fica somente na primeira
            } else {
                // With Oil|Filter and cost 80, two link rows are written for the same service: Oil
                // carries 80 and Filter 0.0, so the cost is counted once.
                int counter = 0;
                for (int i = 0; i < categories.length; i++) {
                    ServicoTipoServicoDTO serviceType = new ServicoTipoServicoDTO(c);
                    serviceType.idServico = serviceNewId;
					serviceType.idTipoServico = getServiceTypeId(categories[i]);
                    if (counter++ > 0)
                        serviceType.valor = 0.0;
                    else
                        serviceType.valor = price;
                    serviceTypeDao3.insertLocal(serviceType);
                }
            }
            
        } else if (section.equalsIgnoreCase("#entity: bill")) {
            String carName = getColumnValue("##carName", keys, values);
            int carId = getVehicleId(carName);
            if (carId == 0)
            	return;
  			
            String billDateStr = getColumnValue("date", keys, values);
            Date billDate;
            try {
	            SimpleDateFormat sdf = new SimpleDateFormat(dateFormatPattern, Locale.ENGLISH);
	            billDate = sdf.parse(billDateStr);
            }
            catch (Exception e) {
            	billDate = new Date();
            }
            
            double price = AppUtils.parseDoubleLocalized(getColumnValue("cost", keys, values));
            String billNote = getColumnValue("note", keys, values);
  			
            // Salva os dados
            DespesaDTO bill = new DespesaDTO(c);
            bill.idVeiculo = carId;
            bill.data = billDate;
            bill.observacao = billNote;
            billDao.insertLocal(bill);
            
            // The new expense id is read from the DAO's size field right after the insert, and the
            // single type row below links to it with the full cost.
            int billNewId = billDao.size;
            String billCategory = getColumnValue("bill_type_name", keys, values);
            
            DespesaTipoDespesaDTO billType = new DespesaTipoDespesaDTO(c);
            billType.idDespesa = billNewId;
            billType.idTipoDespesa = getExpenseTypeId(billCategory);
            billType.valor = price;
            billTypeDao.insertLocal(billType);
  			
        } else if (section.equalsIgnoreCase("#entity: trip")) {
            String carName = getColumnValue("##car_name", keys, values);
            int carId = getVehicleId(carName);
            if (carId == 0)
            	return;
  			
            String tripDateStartStr = getColumnValue("date_start", keys, values);
            String tripDateEndStr = getColumnValue("date_end", keys, values);
            Date tripDateStart, tripDateEnd;
            // One formatter serves both dates, and each date falls back to the current time on its
            // own, so one bad value does not affect the other.
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormatPattern, Locale.ENGLISH);
            try {
            	tripDateStart = sdf.parse(tripDateStartStr);
            }
            catch (Exception e) {
            	tripDateStart = new Date();
            }
            try {
            	tripDateEnd = sdf.parse(tripDateEndStr);
            }
            catch (Exception e) {
            	tripDateEnd = new Date();
            }
  			
            // Start and end odometers are stored as read; nothing checks that the end is greater
            // than the start.
            double tripOdoStart = parseWholeNumber(getColumnValue("odo_start", keys, values));
            double tripOdoEnd = parseWholeNumber(getColumnValue("odo_end", keys, values));
            String tripLocationStart = getColumnValue("location_start", keys, values);
            String tripLocationEnd = getColumnValue("location_end", keys, values);
            
            // Só salva viagens com local de origem e local de destino preenchidos
            if (TextUtils.isEmpty(tripLocationStart) || TextUtils.isEmpty(tripLocationEnd))
                return;
            
            String tripNote = getColumnValue("note", keys, values);
  			
            // Salva os dados
            PercursoDTO trip = new PercursoDTO(c);
            trip.idVeiculo = carId;
            trip.dataHoraInicial = tripDateStart;
            trip.dataHoraFinal = tripDateEnd;
            trip.odometroInicial = tripOdoStart;
            trip.odometroFinal = tripOdoEnd;
            // Both locations are resolved by name with coordinates 0, after the empty check above,
            // so a skipped trip triggers no location lookups.
            trip.idLocalOrigem = getLocationId(0, 0, tripLocationStart);
            trip.idLocalDestino = getLocationId(0, 0, tripLocationEnd);
            trip.observacao = tripNote;
            tripDao.insertLocal(trip);
        }
	}

}
