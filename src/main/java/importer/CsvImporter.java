/*
 * Imports a sectioned CSV export of vehicle data into the local database. open() creates the DAOs
 * and loads the stored vehicles, then delegates to the base class. processRecord receives one row
 * at a time with its section name and routes it to a branch. Each branch reads named columns
 * through getColumnValue, resolves vehicle, place and type ids, and inserts DTOs. The metadata
 * section sets the export version and the date/time pattern that parseDateTime, importExpense and
 * importService depend on, so it has to be processed before any dated record.
 */
package importer;

import android.content.Context;
import android.text.TextUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.AbastecimentoDAO;
import br.com.ixdavel.ctncar.db.AbastecimentoDTO;
import br.com.ixdavel.ctncar.db.DespesaDAO;
import br.com.ixdavel.ctncar.db.DespesaDTO;
import br.com.ixdavel.ctncar.db.DespesaTipoDespesaDTO;
import br.com.ixdavel.ctncar.db.PercursoDAO;
import br.com.ixdavel.ctncar.db.PercursoDTO;
import br.com.ixdavel.ctncar.db.ReceitaDAO;
import br.com.ixdavel.ctncar.db.ReceitaDTO;
import br.com.ixdavel.ctncar.db.ServicoDTO;
import br.com.ixdavel.ctncar.db.ServicoDao;
import br.com.ixdavel.ctncar.db.ServicoTipoServicoDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.db.VeiculoDTO;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.util3.AppUtils;

public final class CsvImporter extends AbstractCsvImporter {

    /**
     * These DAOs are created in open() and used directly by processRecord and the import helpers,
     * so they stay null until open() runs.
     */
    public VeiculoDao vehicleDao;
    public AbastecimentoDAO fillUpDao;
    public DespesaDAO expenseDao;
    /**
     * Receives the expense-to-type link rows written by importExpense; open() builds it with the
     * argument 3.
     */
    public TabelaDao expenseTypeDao2;
    public ServicoDao serviceDao;
    /**
     * Receives the service-to-type link rows written by importService; open() builds it with the
     * argument 5.
     */
    public TabelaDao serviceTypeDao2;
    public PercursoDAO tripDao;
    public ReceitaDAO incomeDao;

    /**
     * Parsed from the metadata section. It stays 0 if no metadata row arrives, which makes the
     * type helpers read the column names used at version 10 and below.
     */
    public int exportVersion;
    /**
     * The date format and time format from metadata, joined by one space. For example,
     * "MM/dd/yyyy" and "h:mm a" give "MM/dd/yyyy h:mm a".
     */
    public String dateTimePattern;
    /**
     * Built lazily from dateTimePattern on the first successful parseDateTime call and reused
     * afterwards, so a later metadata row does not change it.
     */
    public SimpleDateFormat dateFormat;

    public CsvImporter(Context context) {
        super(context);
    }

    @Override
    public final List<String> getSectionNames() {
        // Each name listed here has a matching case-insensitive branch in processRecord.
        return Arrays.asList("metadata", "vehicles", "fill-up records", "event records",
                "service records", "expense records", "trip records");
    }

    @Override
    public final boolean open() {
        // Every DAO field is created before super.open() runs, because processRecord and the
        // helpers use them without null checks. The vehicles list is seeded from the stored
        // vehicles so that imported ones can be appended to it.
        vehicleDao = new VeiculoDao(context);
        fillUpDao = new AbastecimentoDAO(context);
        expenseDao = new DespesaDAO(context);
        expenseTypeDao2 = new TabelaDao(context, 3);
        serviceDao = new ServicoDao(context);
        serviceTypeDao2 = new TabelaDao(context, 5);
        tripDao = new PercursoDAO(context);
        incomeDao = new ReceitaDAO(context);
        vehicles = vehicleDao.listAll();

        return super.open();
    }

    @Override
    public final void processRecord(String section, String[] columns,
                                    String[] values) {
        // Section names are compared case-insensitively, and a section with no branch is ignored.
        if (section.equalsIgnoreCase("metadata")) {
            //region metadata...
            String value = getColumnValue("Export Version", columns, values);
            // The version parsed here selects the type column that importExpense and importService
            // read.
            exportVersion = AppUtils.parseIntSafe(context, value);

            value = getColumnValue("Date Format", columns, values);
            // Building the pattern as date, then a space, then time matches parseDateTime, which
            // joins the two cell values with a single space.
            dateTimePattern = value + " ";
            value = getColumnValue("Time Format", columns, values);
            dateTimePattern = dateTimePattern + value;
            //endregion
        } else if (section.equalsIgnoreCase("vehicles")) {
            //region vehicles...
            VeiculoDTO dto = new VeiculoDTO(context);
            dto.nome = getColumnValue("Name", columns, values);
            dto.marca = getColumnValue("Make", columns, values);
            dto.modelo = getColumnValue("Model", columns, values);

            String value = getColumnValue("Year", columns, values);
            dto.ano = AppUtils.parseIntSafe(context, value);

            dto.placa = getColumnValue("License Plate", columns, values);
            dto.chassi = getColumnValue("VIN", columns, values);

            value = getColumnValue("Fuel Tank Capacity", columns, values);
            dto.volumeTanque = AppUtils.parseDoubleLocalized(value);

            dto.ajustar = true;
            dto.observacao = getColumnValue("Notes", columns, values);

            value = getColumnValue("Active", columns, values);
            dto.ativo = AppUtils.isTrueString(value);

            value = getColumnValue("Distance Unit", columns, values);
            // Only the value "mile", in any case, selects unit 2. Anything else, including a
            // missing cell, gives 1.
            dto.unidadeDistancia = value != null && value.equalsIgnoreCase("mile") ? 2 : 1;

            // Right after the save, the DAO's size field is taken as the new vehicle's id. The DTO
            // is then appended to the in-memory vehicles list loaded in open().
            vehicleDao.saveVehicleDirect(dto);
            dto.id = vehicleDao.size;
            vehicles.add(dto);
            //endregion
        } else if (section.equalsIgnoreCase("fill-up records")) {
            //region fill-up records...
            String value = getColumnValue("Vehicle", columns, values);
            // A vehicle id of 0 drops the whole row without any insert; the same check guards
            // every other record type.
            int vehicleId = getVehicleId(value);

            if (vehicleId != 0) {
                Date date = parseDateTime("Date", "Time", columns, values);
                double odometer = parseWholeNumber(getColumnValue("Odometer Reading", columns, values));
                double price = AppUtils.parseDoubleLocalized(getColumnValue("Price per Unit", columns, values));
                double fillAmount = AppUtils.parseDoubleLocalized(getColumnValue("Total Cost", columns,
                        values));
                boolean partialFuelUp = AppUtils.isTrueString(getColumnValue("Partial Fill-Up?", columns, values));
                boolean previousMissedFillUps = AppUtils.isTrueString(getColumnValue("Previously Missed Fill-Ups?",
                        columns, values));
                String fuelType = getColumnValue("Fuel Type", columns, values);
                String fuelBrand = getColumnValue("Fuel Brand", columns, values);
                String stationAddress = getColumnValue("Fueling Station Address", columns, values);
                double latitude = AppUtils.parseDoubleSafe(context, getColumnValue("Place Latitude", columns,
                        values));
                double longitude = AppUtils.parseDoubleSafe(context, getColumnValue("Place Longitude", columns,
                        values));
                String tags = getColumnValue("Tags", columns, values);
                String notes = getColumnValue("Notes", columns, values);

                // Tags are prepended to the notes with a space and the result is trimmed. For
                // example, tags "work" with notes "oil" give "work oil", and tags "work" with
                // empty notes give "work".
                if (!TextUtils.isEmpty(tags)) {
                    notes = (tags + " " + notes).trim();
                }

                // A price or total that parses to 0 is stored as 1. For example, a row whose Total
                // Cost is 0 is saved with valorTotal 1.
                if (price == 0) {
                    price = 1;
                }
                if (fillAmount == 0) {
                    fillAmount = 1;
                }

                AbastecimentoDTO abastecimentoDTO = new AbastecimentoDTO(context);
                abastecimentoDTO.idVeiculo = vehicleId;
                abastecimentoDTO.data = date;
                abastecimentoDTO.valorTotal = fillAmount;
                abastecimentoDTO.preco = price;
                abastecimentoDTO.odometro = odometer;
                // The export marks partial fill-ups, while the DTO stores whether the tank was
                // filled, so the flag is inverted.
                abastecimentoDTO.tanqueCheio = !partialFuelUp;
                abastecimentoDTO.esqueceuAnterior = previousMissedFillUps;
                abastecimentoDTO.setIdCombustivel(getFuelTypeId(fuelType));

                // The station is looked up by coordinates plus a label. The label is the address
                // when one is given, otherwise the fuel brand.
                if (TextUtils.isEmpty(stationAddress))
                    abastecimentoDTO.idPostoCombustivel = getGasStationId(latitude, longitude, fuelBrand);
                else
                    abastecimentoDTO.idPostoCombustivel = getGasStationId(latitude, longitude, stationAddress);

                abastecimentoDTO.observacao = notes;
                fillUpDao.insertLocal(abastecimentoDTO);
            }
            //endregion
        } else if (section.equalsIgnoreCase("event records")) {
            //region event records...
            String eventType = getColumnValue("Type", columns, values);

            // Service and Accident events become service records, and Expense and Purchased events
            // become expense records. Sold events become an income, and any other type is ignored.
            if (eventType.equalsIgnoreCase("Service"))
                importService(columns, values);
            else if (eventType.equalsIgnoreCase("Accident"))
                importService(columns, values);
            else if (eventType.equalsIgnoreCase("Expense"))
                importExpense(columns, values);
            else if (eventType.equalsIgnoreCase("Purchased"))
                importExpense(columns, values);
            else if (eventType.equalsIgnoreCase("Sold")) {
                String value = getColumnValue("Vehicle", columns, values);
                int vehicleId = getVehicleId(value);

                if (vehicleId != 0) {
                    Date date = parseDateTime("Date", "Time", columns, values);
                    double odometer = parseWholeNumber(getColumnValue("Odometer Reading", columns, values));
                    double amount = AppUtils.parseDoubleLocalized(getColumnValue("Total Cost", columns, values));
                    String tags = getColumnValue("Tags", columns, values);
                    String notes = getColumnValue("Notes", columns, values);
                    // Sold events always use the income type named by string resource
                    // tipo_receita_05, which getIncomeTypeId turns into an id.
                    String defaultIncomeType = context.getString(R.string.tipo_receita_05);

                    if (!TextUtils.isEmpty(tags)) {
                        notes = (tags + " " + notes).trim();
                    }

                    ReceitaDTO dto = new ReceitaDTO(context);
                    dto.idVeiculo = vehicleId;
                    dto.data = date;
                    dto.odometro = odometer;
                    dto.valor = amount;
                    dto.idTipoReceita = getIncomeTypeId(defaultIncomeType);
                    dto.observacao = notes;

                    incomeDao.insertLocal(dto);
                }
            }
            //endregion
        } else if (section.equalsIgnoreCase("service records")) {
            // Plain service rows and expense rows go through the same helpers that event records
            // use.
            importService(columns, values);
        } else if (section.equalsIgnoreCase("expense records")) {
            importExpense(columns, values);
        } else if (section.equalsIgnoreCase("trip records")) {
            //region trip records...
            String value = getColumnValue("Vehicle", columns, values);
            int vehicleId = getVehicleId(value);

            if (vehicleId != 0) {
                // The trip start and end are each read from their own pair of date and time
                // columns.
                Date start = parseDateTime("Start Date", "Start Time", columns, values);
                Date end = parseDateTime("End Date", "End Time", columns, values);
                double odometerStart = parseWholeNumber(getColumnValue("Start Odometer Reading", columns,
                        values));
                double odometerEnd = parseWholeNumber(getColumnValue("End Odometer Reading", columns,
                        values));
                double deduction = AppUtils.parseDoubleLocalized(getColumnValue("Tax Deduction Rate", columns,
                        values));
                String startPlace = getColumnValue("Start Location", columns, values);
                double startLatitude = AppUtils.parseDoubleSafe(context, getColumnValue("Start Latitude", columns,
                        values));
                double startLongitude = AppUtils.parseDoubleSafe(context, getColumnValue("Start Longitude", columns,
                        values));
                String endPlace = getColumnValue("End Location", columns, values);
                double endLatitude = AppUtils.parseDoubleSafe(context, getColumnValue("End Latitude", columns,
                        values));
                double endLongitude = AppUtils.parseDoubleSafe(context, getColumnValue("End Longitude", columns,
                        values));
                String tags;
                String notes;

                // A trip with an empty start or end location name is skipped, because this return
                // ends processRecord before any insert.
                if (TextUtils.isEmpty(startPlace) || TextUtils.isEmpty(endPlace))
                    return;

                tags = getColumnValue("Tags", columns, values);
                notes = getColumnValue("Notes", columns, values);

                if (!TextUtils.isEmpty(tags)) {
                    notes = (tags + " " + notes).trim();
                }

                PercursoDTO dto = new PercursoDTO(context);
                dto.idVeiculo = vehicleId;
                dto.dataHoraInicial = start;
                dto.dataHoraFinal = end;
                dto.odometroInicial = odometerStart;
                dto.odometroFinal = odometerEnd;
                dto.valorDistancia = deduction;
                // Each end of the trip gets its own location id, resolved from that end's
                // coordinates and name.
                dto.idLocalOrigem = getLocationId(startLatitude, startLongitude, startPlace);
                dto.idLocalDestino = getLocationId(endLatitude, endLongitude, endPlace);
                dto.observacao = notes;
                tripDao.insertLocal(dto);
            }
            //endregion
        }
    }

    /**
     * Joins the date and time cells with a space and parses the result with the cached
     * English-locale dateFormat. Any failure, such as a pattern that is still null or text that
     * does not match, returns the current time instead of throwing.
     */
    public final Date parseDateTime(String dateTitle, String timeTitle, String[] columns, String[] values) {
        try {
            String date = getColumnValue(dateTitle, columns, values);
            String time = getColumnValue(timeTitle, columns, values);

            // The format is built from whatever pattern metadata has set by this point. If
            // construction throws, dateFormat stays null and the next call tries again.
            if (dateFormat == null)
                dateFormat = new SimpleDateFormat(dateTimePattern, Locale.ENGLISH);

            date += " " + time;
            // Upper-casing first lets the replacements also catch "p.m.". For example, "3/14/2020
            // 2:05 p.m." becomes "3/14/2020 2:05 PM", which the English-locale AM/PM field can
            // parse.
            date = date.toUpperCase().
                    replace("P.M.", "PM").
                    replace("A.M.", "AM");

            return dateFormat.parse(date);
        } catch (Exception ignore) {
            return new Date();
        }
    }

    /**
     * Inserts one expense for the row's vehicle, then one or more expense-type link rows that
     * point at it. The total cost goes on the link rows; the expense row itself gets no amount.
     */
    public final void importExpense(String[] columns, String[] values) {
        String value = getColumnValue("Vehicle", columns, values);
        int vehicleId = getVehicleId(value);

        if (vehicleId != 0) {
            Date date = parseDateTime("Date", "Time", columns, values);
            double odometer = parseWholeNumber(getColumnValue("Odometer Reading", columns, values));
            double amount = AppUtils.parseDoubleLocalized(getColumnValue("Total Cost", columns, values));
            String tags = getColumnValue("Tags", columns, values);
            String notes = getColumnValue("Notes", columns, values);
            String place = getColumnValue("Expense Center Name", columns, values);

            // The place label is the first non-empty value among Expense Center Name, Place Name
            // and Place Address.
            if (TextUtils.isEmpty(place))
                place = getColumnValue("Place Name", columns, values);
            if (TextUtils.isEmpty(place))
                place = getColumnValue("Place Address", columns, values);

            double latitude = AppUtils.parseDoubleSafe(context, getColumnValue("Place Latitude", columns,
                    values));
            double longitude = AppUtils.parseDoubleSafe(context, getColumnValue("Place Longitude", columns,
                    values));

            if (!TextUtils.isEmpty(tags)) {
                notes = (tags + " " + notes).trim();
            }

            DespesaDTO dto = new DespesaDTO(context);
            dto.idVeiculo = vehicleId;
            dto.idLocal = getLocationId(latitude, longitude, place);
            dto.data = date;
            dto.odometro = odometer;
            dto.observacao = notes;

            expenseDao.insertLocal(dto);
            // The new expense's id is read from the DAO's size field immediately after
            // insertLocal, and it becomes the parent id of the link rows.
            int expenseId = expenseDao.size;

            // Exports at version 10 or below list types under "Expenses", and later ones under
            // "Sub Types". An empty cell falls back to the "Type" column.
            String type = exportVersion <= 10 ? "Expenses" : "Sub Types";

            value = getColumnValue(type, columns, values);

            if (TextUtils.isEmpty(value))
                value = getColumnValue("Type", columns, values);

            // split drops trailing empty strings, so a value made only of commas yields length 0
            // and the type name becomes empty. Entries are not trimmed, so "Oil, Filter" passes "
            // Filter" on with its leading space.
            String[] expenseTypes = value.split(",");

            if (expenseTypes.length == 0 || expenseTypes.length == 1) {
                type = expenseTypes.length == 0 ? "" : expenseTypes[0];

                DespesaTipoDespesaDTO dto2 = new DespesaTipoDespesaDTO(context);
                dto2.idDespesa = expenseId;
                dto2.idTipoDespesa = getExpenseTypeId(type);
                dto2.valor = amount;
                expenseTypeDao2.insertLocal(dto2);
            } else {
                // With several types, only the first link gets the full amount and the rest get 0.
                // For example, "Oil,Filter" with a total of 50 yields Oil 50 and Filter 0. index
                // only marks whether the first pass has happened.
                int index = 0;

                for (String expenseType : expenseTypes) {
                    DespesaTipoDespesaDTO dto2 = new DespesaTipoDespesaDTO(context);
                    dto2.idDespesa = expenseId;
                    dto2.idTipoDespesa = getExpenseTypeId(expenseType);

                    if (index != 0) {
                        dto2.valor = 0;
                    } else {
                        dto2.valor = amount;
                        index++;
                    }
                    expenseTypeDao2.insertLocal(dto2);
                }
            }
        }
    }

    /**
     * Mirrors importExpense for services: one service row for the vehicle, then service-type link
     * rows carrying the total. Service Center Name is tried first as the place label, and
     * "Services" is the type column up to version 10.
     */
    public final void importService(String[] columns, String[] values) {
        String value = getColumnValue("Vehicle", columns, values);
        int vehicleId = getVehicleId(value);

        if (vehicleId != 0) {
            Date date = parseDateTime("Date", "Time", columns, values);
            double odometer = parseWholeNumber(getColumnValue("Odometer Reading", columns, values));
            double amount = AppUtils.parseDoubleLocalized(getColumnValue("Total Cost", columns, values));
            String tags = getColumnValue("Tags", columns, values);
            String notes = getColumnValue("Notes", columns, values);
            String place = getColumnValue("Service Center Name", columns, values);

            if (TextUtils.isEmpty(place))
                place = getColumnValue("Place Name", columns, values);
            if (TextUtils.isEmpty(place))
                place = getColumnValue("Place Address", columns, values);

            double latitude = AppUtils.parseDoubleSafe(context, getColumnValue("Place Latitude", columns,
                    values));
            double longitude = AppUtils.parseDoubleSafe(context, getColumnValue("Place Longitude", columns,
                    values));

            if (!TextUtils.isEmpty(tags)) {
                notes = (tags + " " + notes).trim();
            }

            ServicoDTO dto = new ServicoDTO(context);
            dto.idVeiculo = vehicleId;
            dto.idLocal = getLocationId(latitude, longitude, place);
            dto.data = date;
            dto.odometro = odometer;
            dto.observacao = notes;

            serviceDao.insertLocal(dto);
            // The same size-field read as in importExpense supplies the parent id for the link
            // rows.
            int serviceId = serviceDao.size;

            String type = exportVersion <= 10 ? "Services" : "Sub Types";

            value = getColumnValue(type, columns, values);

            if (TextUtils.isEmpty(value))
                value = getColumnValue("Type", columns, values);

            String[] serviceTypes = value.split(",");

            // Zero or one type produces a single link holding the whole amount. The type name is
            // empty when split returned nothing.
            if (serviceTypes.length == 0 || serviceTypes.length == 1) {
                type = serviceTypes.length == 0 ? "" : serviceTypes[0];

                ServicoTipoServicoDTO dto2 = new ServicoTipoServicoDTO(context);
                dto2.idServico = serviceId;
                dto2.idTipoServico = getServiceTypeId(type);
                dto2.valor = amount;
                serviceTypeDao2.insertLocal(dto2);
            } else {
                // As with expenses, the first listed type takes the amount and each later type is
                // linked with 0.
                int index = 0;

                for (String serviceType : serviceTypes) {
                    ServicoTipoServicoDTO dto2 = new ServicoTipoServicoDTO(context);
                    dto2.idServico = serviceId;
                    dto2.idTipoServico = getServiceTypeId(serviceType);

                    if (index != 0) {
                        dto2.valor = 0;
                    } else {
                        dto2.valor = amount;
                        index++;
                    }
                    serviceTypeDao2.insertLocal(dto2);
                }
            }
        }
    }
}
