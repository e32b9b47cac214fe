/*
 * Imports a sectioned vehicle export. processRecord acts on the ## Vehicle, ## Log and ## Costs
 * sections and ignores the other recognised ones, whose titles only end the previous section. A
 * Vehicle row saves a vehicle and sets the state later rows depend on: vehicleId, dateFormat, the
 * odometer column name in distUnit, and the two tank fuel types. Log rows become fuel-up records
 * and Costs rows become income, expense or service records. Both kinds are skipped while vehicleId
 * is 0, so the Vehicle section must come first in the file.
 */
package importer;

import android.content.Context;
import android.text.TextUtils;

import br.com.ixdavel.ctncar.db.AbastecimentoDTO;
import br.com.ixdavel.ctncar.db.AbastecimentoDAO;
import br.com.ixdavel.ctncar.db.DespesaDAO;
import br.com.ixdavel.ctncar.db.DespesaDTO;
import br.com.ixdavel.ctncar.db.DespesaTipoDespesaDTO;
import br.com.ixdavel.ctncar.db.ReceitaDAO;
import br.com.ixdavel.ctncar.db.ReceitaDTO;
import br.com.ixdavel.ctncar.db.ServicoDTO;
import br.com.ixdavel.ctncar.db.ServicoDao;
import br.com.ixdavel.ctncar.db.ServicoTipoServicoDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;

import br.com.ixdavel.ctncar.db.ConfiguracaoDTO;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.util3.AppUtils;

public final class CsvImporter2 extends AbstractCsvImporter
{
	public ReceitaDAO incomeDao;
	/**
	 * Id of the vehicle saved from the most recent Vehicle row; it is 0 until one is read.
	 */
	public int vehicleId;
	/**
	 * Fuel-type codes for the two tanks, used when a Log row has no FuelType.
	 */
	public int tank1Type;
	public int tank2Type;
	public String dateFormat;
	/**
	 * Name of the Log column that holds the odometer, chosen from DistUnit.
	 */
	public String distUnit;
	public VeiculoDao vehicleDao;
	public AbastecimentoDAO fuelDao;
	public DespesaDAO expenseDao;
	/**
	 * Receives the DespesaTipoDespesaDTO link rows; serviceCategoryDao receives the
	 * ServicoTipoServicoDTO ones.
	 */
	public TabelaDao expenseCategoryDao;
	public ServicoDao serviceDao;
	public TabelaDao serviceCategoryDao;

	@Override
	public final List getSectionNames()
	{
		return Arrays.asList(
				"## Vehicle", 
				"## Log", 
				"## CostCategories", 
				"## Costs", 
				"## FavStations", 
				"## Pictures", 
				"## Category", 
				"## TripLog"
		);
	}

	/**
	 * The record DAOs are created before super.open because super.open reads the whole file, and
	 * processRecord uses them for every row.
	 */
	@Override
	public final boolean open()
	{
		Context context = this.context;
		this.vehicleDao = new VeiculoDao(context);
		this.fuelDao = new AbastecimentoDAO(context);
		this.expenseDao = new DespesaDAO(context);
		this.expenseCategoryDao = new TabelaDao(context, 3);
		this.serviceDao = new ServicoDao(context);
		this.serviceCategoryDao = new TabelaDao(context, 5);
		this.incomeDao = new ReceitaDAO(context);

		return super.open();
	}

	@Override
	public final void processRecord(String section, String[] header, String[] values) {
		Context context = this.context;
		// Each Vehicle row inserts a new vehicle; when there are several, later Log and Costs rows
		// attach to the last one read.
		if (section.equalsIgnoreCase("## Vehicle")) {
			this.dateFormat = getColumnValue("ImportCSVDateFormat", header, values);
			// A DistUnit that parses to 0 selects the "Odo (Km)" column; any other number selects
			// "Odo (mi)".
			if (AppUtils.parseIntSafe(context, getColumnValue("DistUnit", header, values)) == 0) {
				this.distUnit = "Odo (Km)";
			} else {
				this.distUnit = "Odo (mi)";
			}

			int fuelUnit = AppUtils.parseIntSafe(context, getColumnValue("FuelUnit", header, values));
			// FuelUnit 0, 1 and 2 map to settings values 1, 2 and 3; any other value leaves the
			// stored unit unchanged.
			if (fuelUnit == 0) {
				setUnidadeMedida(1);
			} else if (fuelUnit == 1) {
				setUnidadeMedida(2);
			} else if (fuelUnit == 2) {
				setUnidadeMedida(3);
			}

			String name = getColumnValue("Name", header, values);
			String make = getColumnValue("Make", header, values);
			String model = getColumnValue("Model", header, values);
			String plate = getColumnValue("Plate", header, values);
			String vin = getColumnValue("VIN", header, values);
			int year = AppUtils.parseIntSafe(context, getColumnValue("Year", header, values));
			String description = getColumnValue("Description", header, values);
			this.tank1Type = AppUtils.parseIntSafe(context, getColumnValue("Tank1Type", header, values));
			this.tank2Type = AppUtils.parseIntSafe(context, getColumnValue("Tank2Type", header, values));
			double tank1Capacity = AppUtils.parseDoubleLocalized(getColumnValue("Tank1Capacity", header, values));
			double tank2Capacity = AppUtils.parseDoubleLocalized(getColumnValue("Tank2Capacity", header, values));
			boolean active = AppUtils.isTrueString(getColumnValue("Active", header, values));
			VeiculoDTO vehicle = new VeiculoDTO(context);
			vehicle.ajustar = true;
			vehicle.nome = name;
			vehicle.placa = plate;
			vehicle.marca = make;
			vehicle.modelo = model;
			vehicle.ano = year;
			vehicle.chassi = vin;
			vehicle.volumeTanque = tank1Capacity;
			vehicle.volumeTanqueDois = tank2Capacity;
			vehicle.observacao = description;
			vehicle.ativo = active;

			VeiculoDao dao = this.vehicleDao;
			dao.saveVehicleDirect(vehicle);
			// Like the base-class lookups, this takes the new id from the DAO's size field after
			// saving.
			vehicle.id = dao.size;
			this.vehicleId = vehicle.id;

		} else if (section.equalsIgnoreCase("## Log")) {
			if (this.vehicleId == 0) {
				return;
			}

			// Obter data ou valor padrão
			String dateText = getColumnValue("Date", header, values);
			// Date falls back to the Data column when empty. It is parsed with the vehicle's
			// pattern in English, and a parse failure uses the current time.
			if (dateText == null || dateText.equalsIgnoreCase("")) {
				dateText = getColumnValue("Data", header, values);
			}
			Date date;
			try {
				date = (new SimpleDateFormat(this.dateFormat, Locale.ENGLISH)).parse(dateText);
			} catch (Exception e) {
				date = new Date();
			}

			// Uses the column named by distUnit, so a file in miles needs an "Odo (mi)" column;
			// the value is cut to a whole number.
			double odometer = this.parseWholeNumber(getColumnValue(this.distUnit, header, values));
			double totalValue = AppUtils.parseDoubleLocalized(getColumnValue("Price (optional)", header, values));
			if (totalValue == 0.0D) {
				totalValue = AppUtils.parseDoubleLocalized(getColumnValue("Price", header, values));
			}
			// Volume comes from the first of these four columns that parses to non-zero.
			double fuelAmount = AppUtils.parseDoubleLocalized(getColumnValue("Fuel (litres)", header, values));
			if (fuelAmount == 0.0D) {
				fuelAmount = AppUtils.parseDoubleLocalized(getColumnValue("Fuel (l)", header, values));
			}
			if (fuelAmount == 0.0D) {
				fuelAmount = AppUtils.parseDoubleLocalized(getColumnValue("Fuel (us gallons)", header, values));
			}
			if (fuelAmount == 0.0D) {
				fuelAmount = AppUtils.parseDoubleLocalized(getColumnValue("Fuel (uk gallons)", header, values));
			}
			// Price per unit is total divided by volume, so 50 over 25 litres gives 2.0; with no
			// volume it stays 0 rather than dividing by zero.
			double preco = (fuelAmount > 0.0D) ? totalValue / fuelAmount : 0.0D;

			boolean fullTank = AppUtils.isTrueString(getColumnValue("Full", header, values));
			boolean missedPrevious = AppUtils.isTrueString(getColumnValue("Missed", header, values));

			String notes = getColumnValue("Notes (optional)", header, values);
			if (notes == null || notes.equalsIgnoreCase("")) notes = getColumnValue("Notes", header, values);

			String city = getColumnValue("City (optional)", header, values);
			if (city == null || city.equalsIgnoreCase("")) city = getColumnValue("City", header, values);

			// A coordinate of exactly 0 counts as absent and is retried from the column without
			// "(optional)".
			double latitude = AppUtils.parseDoubleSafe(context, getColumnValue("latitude (optional)", header, values));
			if (latitude == 0.0D) {
				latitude = AppUtils.parseDoubleSafe(context, getColumnValue("latitude", header, values));
			}

			double longitude = AppUtils.parseDoubleSafe(context, getColumnValue("longitude (optional)", header, values));
			if (longitude == 0.0D) {
				longitude = AppUtils.parseDoubleSafe(context, getColumnValue("longitude", header, values));
			}

			// Price is derived before total is defaulted, so a row with 25 litres and no price
			// gets price 1 and total 1.
			if (preco == 0.0D) preco = 1.0D;
			if (totalValue == 0.0D) totalValue = 1.0D;

			// The station is found or created by city name, and only when a city is given.
			int gasStationId = !TextUtils.isEmpty(city) ? getGasStationId(latitude, longitude, city) : 0;

			int tankNumber = AppUtils.parseIntSafe(context, getColumnValue("TankNumber", header, values));
			int fuelType = AppUtils.parseIntSafe(context, getColumnValue("FuelType", header, values));

			// Without a FuelType, tank 2 uses Tank2Type and any other tank number, including a
			// missing one, uses Tank1Type.
			if (fuelType == 0) fuelType = (tankNumber == 2) ? this.tank2Type : this.tank1Type;
			AbastecimentoDTO f = new AbastecimentoDTO(context);
			f.idVeiculo = this.vehicleId;
			f.data = date;
			f.valorTotal = totalValue;
			f.preco = preco;
			f.odometro = odometer;
			f.tanqueCheio = fullTank;
			f.esqueceuAnterior = missedPrevious;

			int tipoCombId = 1;
			// Codes are grouped by hundreds from 100 to 699, and anything outside keeps id 1. With
			// isDevUpload the id comes from getFuelTypeId by English name, which creates the type
			// if it is missing; otherwise a fixed id is used.
			if (fuelType >= 100 && fuelType < 200) { // Gasolina
				tipoCombId = AppUtils.isDevUpload(context) ? getFuelTypeId("Gasoline") : 1;
			} else if (fuelType >= 200 && fuelType < 300) { // Diesel
				tipoCombId = AppUtils.isDevUpload(context) ? getFuelTypeId("Diesel") : 5;
			} else if (fuelType >= 300 && fuelType < 400) { // Etanol
				tipoCombId = AppUtils.isDevUpload(context) ? getFuelTypeId("Ethanol") : 4;
			} else if (fuelType >= 400 && fuelType < 500) { // GLP
				tipoCombId = AppUtils.isDevUpload(context) ? getFuelTypeId("LPG") : 6;
			} else if (fuelType >= 500 && fuelType < 600) { // GNV
				tipoCombId = AppUtils.isDevUpload(context) ? getFuelTypeId("CNG") : 7;
			} else if (fuelType >= 600 && fuelType < 700) { // Eletrico
				tipoCombId = AppUtils.isDevUpload(context) ? getFuelTypeId("Electric") : 8;
			}

			f.setIdCombustivel(tipoCombId);

			f.idPostoCombustivel = gasStationId;
			f.observacao = notes;

			this.fuelDao.insertLocal(f);
		} else if (section.equalsIgnoreCase("## Costs")) {

			// Tipo de custo e odômetro decidem entre despesa e serviço
			int costTypeId = AppUtils.parseIntSafe(context, getColumnValue("CostTypeID", header, values));
			double costOdometer = parseWholeNumber(getColumnValue("Odo", header, values));
			boolean isIncome = AppUtils.isTrueString(getColumnValue("isIncome", header, values));

			// Custos marcados como receita são importados como receita
			if ( isIncome ) {

				// Se o veículo não foi encontrado, ignorar
				if (this.vehicleId == 0) {
					return;
				}

				String dateText = getColumnValue("Date", header, values);
				if (dateText == null || dateText.equalsIgnoreCase("")) dateText = getColumnValue("Data", header, values);

				Date date;
				try {
					date = (new SimpleDateFormat(this.dateFormat, Locale.ENGLISH)).parse(dateText);
				} catch (Exception e) {
					date = new Date();
				}

				double odometer = parseWholeNumber(getColumnValue("Odo", header, values));
				String title = getColumnValue("CostTitle", header, values);
				double cost = AppUtils.parseDoubleLocalized(getColumnValue("Cost", header, values));
				String notes = getColumnValue("Notes", header, values);
										
				ReceitaDTO d = new ReceitaDTO(context);
				d.idVeiculo = this.vehicleId;
				// An empty CostTitle gives income type 0 rather than a placeholder type.
				d.idTipoReceita = this.getIncomeTypeId(title);
				d.data = date;
				d.odometro = odometer;
				d.valor = cost;
				d.observacao = notes;

				this.incomeDao.insertLocal(d);
			} else if (costTypeId == 4 || costTypeId == 5 || costTypeId == 7 || costTypeId == 8 || costTypeId == 31 || costOdometer == 0.0) {
				// Despesa

				// Se o veículo não foi encontrado, ignorar
				if (this.vehicleId == 0) {
					return;
				}

				String dateText = getColumnValue("Date", header, values);
				if (dateText == null || dateText.equalsIgnoreCase("")) dateText = getColumnValue("Data", header, values);

				Date date;
				try {
					date = (new SimpleDateFormat(this.dateFormat, Locale.ENGLISH)).parse(dateText);
				} catch (Exception e) {
					date = new Date();
				}

				double odometer = parseWholeNumber(getColumnValue("Odo", header, values));
				double cost = AppUtils.parseDoubleLocalized(getColumnValue("Cost", header, values));
				String title = getColumnValue("CostTitle", header, values);
				String notes = getColumnValue("Notes", header, values);
										
				DespesaDTO d = new DespesaDTO(context);
				d.idVeiculo = this.vehicleId;
				d.data = date;
				d.odometro = odometer;
				d.observacao = notes;
				this.expenseDao.insertLocal(d);
				// Read right after the insert so that the link row points at this expense; the
				// cost and its type live on the link row, not on the expense.
				int expenseId = this.expenseDao.size;
				DespesaTipoDespesaDTO dd = new DespesaTipoDespesaDTO(context);
				dd.idDespesa = expenseId;
				// An empty title maps to the nao_informado type.
				dd.idTipoDespesa = this.getExpenseTypeId(title);
				dd.valor = cost;	
				this.expenseCategoryDao.insertLocal(dd);
			} else {
				// Serviço

				// Se o veículo não foi encontrado, ignorar
				if (this.vehicleId == 0) {
					return;
				}

				String dateText = getColumnValue("Date", header, values);
				if (dateText == null || dateText.equalsIgnoreCase("")) dateText = getColumnValue("Data", header, values);

				Date date;
				try {
					date = (new SimpleDateFormat(this.dateFormat, Locale.ENGLISH)).parse(dateText);
				} catch (Exception e) {
					date = new Date();
				}

				double odometer = parseWholeNumber(getColumnValue("Odo", header, values));
				String title = getColumnValue("CostTitle", header, values);
				double cost = AppUtils.parseDoubleLocalized(getColumnValue("Cost", header, values));
				String notes = getColumnValue("Notes", header, values);
										
				ServicoDTO s = new ServicoDTO(context);
				s.idVeiculo = this.vehicleId;
				s.data = date;
				s.odometro = odometer;
				s.observacao = notes;
				this.serviceDao.insertLocal(s);
				// As with expenses, the service id comes from serviceDao.size after the insert. A
				// new type name is stored with its first letter title-cased.
				int serviceId = this.serviceDao.size;
				ServicoTipoServicoDTO dd = new ServicoTipoServicoDTO(context);
				dd.idServico = serviceId;
				dd.idTipoServico = this.getServiceTypeId(title);
				dd.valor = cost;	
				this.serviceCategoryDao.insertLocal(dd);
			}

		}
	}


	public CsvImporter2(Context context)
	{
    		super(context);
	}

	/**
	 * Stores the file's volume unit (1 litres, 2 US gallons, 3 imperial gallons) in the settings.
	 */
	public final void setUnidadeMedida(int unidadeMedida)
	{
		// Only measureUnit changes; the rest of the loaded settings are written back as read,
		// through a TabelaDao built with 1.
		ConfiguracaoDTO configuracao = TabelaDao.getConfiguracao(context);
		configuracao.measureUnit = unidadeMedida;
		new TabelaDao(context, 1).updateLocal(configuracao);
	}
}
