/*
 * Reads a comma- or tab-separated export whose rows are grouped under titled sections, and hands
 * each data row, with its section name and header row, to the subclass's processRecord. setCsvFile
 * sets the path, and open then loads the section titles and the DAOs before readCsv walks the
 * file. The id lookups share per-type caches. Each cache is filled from its DAO on first use and
 * grows as new names are inserted, so a name repeated across rows maps to one database row.
 */
package importer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.CombustivelDTO;
import br.com.ixdavel.ctncar.db.CombustivelDao;
import br.com.ixdavel.ctncar.db.DatabaseManager;
import br.com.ixdavel.ctncar.db.LocalDAO;
import br.com.ixdavel.ctncar.db.LocalDTO;
import br.com.ixdavel.ctncar.db.PostoCombustivelDAO;
import br.com.ixdavel.ctncar.db.PostoCombustivelDTO;
import br.com.ixdavel.ctncar.db.TipoDespesaDTO;
import br.com.ixdavel.ctncar.db.TipoDespesaDao;
import br.com.ixdavel.ctncar.db.TipoMotivoDAO;
import br.com.ixdavel.ctncar.db.TipoMotivoDTO;
import br.com.ixdavel.ctncar.db.TipoReceitaDAO;
import br.com.ixdavel.ctncar.db.TipoReceitaDTO;
import br.com.ixdavel.ctncar.db.TipoServicoDAO;
import br.com.ixdavel.ctncar.db.TipoServicoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import csv.CsvParser;
import csv.CsvReader;
import support.CsvReaderOption;
import app.util3.AppUtils;

public abstract class AbstractCsvImporter
{
	public final Context context;
	public boolean tabSeparated = false;
	/**
	 * Section titles compared case-insensitively with one-cell rows; open replaces this with
	 * getSectionNames before reading.
	 */
	public List sections = new ArrayList();
	public String filePath;
	/**
	 * One cache per lookup type, holding rows already stored or inserted during this import; each
	 * is loaded from its DAO only while empty and is appended to when a lookup inserts a new name.
	 */
	public ArrayList gasStations = new ArrayList();
	public ArrayList fuelTypes = new ArrayList();
	public ArrayList expenseTypes = new ArrayList();
	public ArrayList serviceTypes = new ArrayList();
	public ArrayList reasons = new ArrayList();
	public ArrayList incomeTypes = new ArrayList();
	public ArrayList locations = new ArrayList();
	public ArrayList otherItems = new ArrayList();
	/**
	 * These DAOs stay null until open assigns them, so calling a lookup before open throws
	 * NullPointerException.
	 */
	public PostoCombustivelDAO gasStationDao;
	public CombustivelDao fuelTypeDao;
	public TipoDespesaDao expenseTypeDao;
	public TipoServicoDAO serviceTypeDao;
	public TipoMotivoDAO reasonDao;
	public ArrayList vehicles = new ArrayList();
	public TipoReceitaDAO incomeTypeDao;
	public LocalDAO locationDao;

	public abstract List getSectionNames();

	/**
	 * Returns the value under the first header whose trimmed text equals the trimmed name,
	 * ignoring case, with a leading byte-order mark removed and then trimmed. A missing column, or
	 * a row too short to reach it, gives "". For example, header [" Odo ", "Cost"] with values
	 * ["120", "9.5"] and name "cost" gives "9.5", while values ["120"] give "".
	 */
	public static String getColumnValue(String name, String[] header, String[] values) {
		int count = header.length;
		int i = 0;

		int index;
		while (true) {
			if (i >= count) {
				index = -1;
				break;
			}

			if (header[i].trim().equalsIgnoreCase(name.trim())) {
				index = i;
				break;
			}

			++i;
		}

		if (values != null && index >= 0 && index <= values.length - 1) {
			String value = values[index];
			if (value != null && value.startsWith("\ufeff")) {
				value = value.substring(1);
			}

			return value.trim();
		} else {
			return "";
		}
	}

	/**
	 * Matches the cache ignoring case and inserts a new fuel with fuelTypeId 1 when nothing
	 * matches. An empty or null name becomes the nao_informado string. The name is not trimmed, so
	 * "Diesel " and "Diesel" are separate entries.
	 */
	public final  int getFuelTypeId(String name) {
		String fuelName;
		if (TextUtils.isEmpty(name)) {
			fuelName = this.context.getString(R.string.nao_informado);
		} else {
			fuelName = name;
		}

		// While the table has no rows, the cache stays empty and is reloaded on every call until
		// something is inserted.
		if (this.fuelTypes.size() == 0) {
			this.fuelTypes = this.fuelTypeDao.listAll();
		}

		Iterator iterator = this.fuelTypes.iterator();

		CombustivelDTO fuel;
		do {
			if (!iterator.hasNext()) {
				fuel = new CombustivelDTO(this.context);
				fuel.name = fuelName;
				fuel.fuelType = null;
				fuel.fuelTypeId = 1;

				// As in every lookup below, the new id is read from the DAO's size field after
				// insertLocal and stored on the cached object, so the next lookup of this name
				// returns it without another insert.
				this.fuelTypeDao.insertLocal(fuel);
				fuel.id = this.fuelTypeDao.size;
				this.fuelTypes.add(fuel);

				return this.fuelTypeDao.size;
			}

			fuel = (CombustivelDTO) iterator.next();
		} while (!fuel.name.equalsIgnoreCase(fuelName));

      	return fuel.id;
	}

	/**
	 * A null or empty name returns 0 without touching the cache. A matching station keeps its
	 * stored coordinates, and only a newly inserted one receives these.
	 */
	public final  int getGasStationId(double latitude, double longitude, String name) {
		if (name != null && !name.equals("")) {
			if (this.gasStations.size() == 0) {
				this.gasStations = this.gasStationDao.listAll();
			}

			Iterator iterator = this.gasStations.iterator();

			PostoCombustivelDTO station;
			while(true) {
				if (!iterator.hasNext()) {
					station = new PostoCombustivelDTO(this.context);
					station.nome = name;
					station.latitude = latitude;
					station.longitude = longitude;

					this.gasStationDao.insertLocal(station);
					station.id = this.gasStationDao.size;
					this.gasStations.add(station);

					return this.gasStationDao.size;
				}

				station = (PostoCombustivelDTO) iterator.next();
				if (station.nome.equalsIgnoreCase(name)) {
					break;
				}
			}

			return station.id;
		} else {
			return 0;
		}
	}

	/**
	 * Empty or null input falls back to the nao_informado string, and the result is trimmed before
	 * matching, so "  Tolls " finds an existing "tolls".
	 */
	public final  int getExpenseTypeId(String name) {
		String typeName;
		String chosen;
		if (name != null && !name.equals("")) {
			chosen = name;
		} else {
			chosen = this.context.getString(R.string.nao_informado);
		}

		typeName = chosen.trim();
		if (this.expenseTypes.size() == 0) {
			this.expenseTypes = this.expenseTypeDao.listAll();
		}

		Iterator iterator = this.expenseTypes.iterator();

		TipoDespesaDTO expenseType;
		while(true) {
			if (!iterator.hasNext()) {
				expenseType = new TipoDespesaDTO(this.context);
				expenseType.nome = typeName;

				this.expenseTypeDao.insertLocal(expenseType);
				expenseType.id = this.expenseTypeDao.size;
				this.expenseTypes.add(expenseType);

				return this.expenseTypeDao.size;
			}

			expenseType = (TipoDespesaDTO) iterator.next();
			if (expenseType.nome.equalsIgnoreCase(typeName)) {
				break;
			}
		}

		return expenseType.id;
	}

	/**
	 * Unlike the expense and service lookups, an empty name yields 0 rather than a placeholder
	 * type, and the name is matched and stored untrimmed.
	 */
	public final  int getReasonId(String name) {
		if (TextUtils.isEmpty(name)) {
			return 0;
		} else {
			if (this.reasons.size() == 0) {
				this.reasons = this.reasonDao.listAll();
			}

			Iterator iterator = this.reasons.iterator();

			TipoMotivoDTO reason;
			while(true) {
				if (!iterator.hasNext()) {
					reason = new TipoMotivoDTO(this.context);
					reason.nome = name;

					this.reasonDao.insertLocal(reason);
					reason.id = this.reasonDao.size;
					this.reasons.add(reason);

					return this.reasonDao.size;
				}

				reason = (TipoMotivoDTO) iterator.next();
				if (reason.nome.equalsIgnoreCase(name)) {
					break;
				}
			}

			return reason.id;
		}
	}

	public final  int getIncomeTypeId(String name) {
		if (TextUtils.isEmpty(name)) {
			return 0;
		} else {
			if (this.incomeTypes.size() == 0) {
				this.incomeTypes = this.incomeTypeDao.listAll();
			}

			Iterator iterator = this.incomeTypes.iterator();

			TipoReceitaDTO incomeType;
			while(true) {
				if (!iterator.hasNext()) {
					incomeType = new TipoReceitaDTO(this.context);
					incomeType.nome = name;

					this.incomeTypeDao.insertLocal(incomeType);
					incomeType.id = this.incomeTypeDao.size;
					this.incomeTypes.add(incomeType);

					return this.incomeTypeDao.size;
				}

				incomeType = (TipoReceitaDTO) iterator.next();
				if (incomeType.nome.equalsIgnoreCase(name)) {
					break;
				}
			}

			return incomeType.id;
		}
	}

	/**
	 * Defaults and trims like getExpenseTypeId, but a newly inserted name gets its first code
	 * point title-cased, so "oil change" is stored as "Oil change"; matching ignores case, so a
	 * later "OIL CHANGE" still finds it.
	 */
	public final  int getServiceTypeId(String name) {
		String typeName;
		String chosen;
		if (name != null && !name.equals("")) {
			chosen = name;
		} else {
			chosen = this.context.getString(R.string.nao_informado);
		}

		typeName = chosen.trim();
		if (this.serviceTypes.size() == 0) {
			this.serviceTypes = this.serviceTypeDao.listAll();
		}

		Iterator iterator = this.serviceTypes.iterator();

		TipoServicoDTO serviceType;
		while(true) {
			if (!iterator.hasNext()) {
				serviceType = new TipoServicoDTO(this.context);
				// Primeira letra em maiúscula
				if (typeName != null && typeName.length() != 0) {
					int codePoint = typeName.codePointAt(0);
					int titleCase = Character.toTitleCase(codePoint);
					if (codePoint != titleCase) {
						int[] codePoints = typeName.codePoints().toArray();
						codePoints[0] = titleCase;
						typeName = new String(codePoints, 0, codePoints.length);
					}
				}
				serviceType.nome = typeName;

				this.serviceTypeDao.insertLocal(serviceType);
				serviceType.id = this.serviceTypeDao.size;
				this.serviceTypes.add(serviceType);

				return this.serviceTypeDao.size;
			}

			serviceType = (TipoServicoDTO) iterator.next();
			if (serviceType.nome.equalsIgnoreCase(typeName)) {
				break;
			}
		}

		return serviceType.id;
	}

	public final  int getLocationId(double latitude, double longitude, String name) {
		if (TextUtils.isEmpty(name)) {
			return 0;
		} else {
			if (this.locations.size() == 0) {
				this.locations = this.locationDao.listAll();
			}

			Iterator iterator = this.locations.iterator();

			LocalDTO location;
			while(true) {
				if (!iterator.hasNext()) {
					location = new LocalDTO(this.context);
					location.nome = name;
					location.latitude = latitude;
					location.longitude = longitude;

					this.locationDao.insertLocal(location);
					location.id = this.locationDao.size;
					this.locations.add(location);

					return this.locationDao.size;
				}

				location = (LocalDTO) iterator.next();
				if (location.nome.equalsIgnoreCase(name)) {
					break;
				}
			}

			return location.id;
		}
	}

	/**
	 * Called for each data row once a section title and its header row have been read; values can
	 * be shorter or longer than header.
	 */
	public abstract void processRecord(String section, String[] header, String[] values);

	/**
	 * Returns true at end of input, and false after logging any exception raised while opening or
	 * reading. The file reader is closed in finally whenever it was opened.
	 */
	public final boolean readCsv() {
		FileReader fileReader = null;
		try {
			CsvReader reader;
			if (this.tabSeparated) {
				CsvParser parser = new CsvParser('\t', Locale.getDefault());
				fileReader = new FileReader(this.filePath);
				CsvReaderOption firstOption = new CsvReaderOption(5);
				CsvReaderOption secondOption = new CsvReaderOption(6);
				Locale.getDefault();
				Locale locale = Locale.getDefault();
				int skipLines = Math.max(0, 0);
				Locale.getDefault();
				Character.toString(',');
				Pattern.compile(Character.toString('"'));
				Locale.getDefault();
				Character.toString('\\');
				reader = new CsvReader(fileReader, skipLines, parser, locale, firstOption, secondOption);
			} else {
				fileReader = new FileReader(this.filePath);
				reader = new CsvReader(fileReader, 0, new CsvParser(',', Locale.getDefault()), Locale.getDefault(), new CsvReaderOption(5), new CsvReaderOption(6));
			}

			// These persist across rows. A one-cell row naming a known section selects it and sets
			// expectHeader. The next multi-cell row becomes the header, and later multi-cell rows
			// are records until a blank one-cell row clears section and header.
			String section = null;
			String[] header = null;
			boolean expectHeader = false;

			while(true) {
				String[] row = reader.readNext();
				if (row == null) {
					return true;
				}

				Log.d("Importação", Arrays.toString(row));
				// A one-cell row is never treated as data, so a section whose header has a single
				// column cannot be read; a non-blank cell naming no section leaves the state
				// unchanged.
				if (row.length == 1) {
					String cell = row[0];
					if (cell != null && cell.startsWith("\ufeff")) {
						cell = cell.substring(1);
					}

					String title = cell.trim();
					if (!TextUtils.isEmpty(title)) {
						// Linha com o nome de uma seção conhecida; a próxima linha é o cabeçalho
						Iterator iterator = this.sections.iterator();
						while (iterator.hasNext()) {
							String sectionName = (String) iterator.next();
							if (sectionName.equalsIgnoreCase(title)) {
								expectHeader = true;
								section = sectionName;
								break;
							}
						}
					} else {
						section = null;
						header = null;
					}
				} else if (expectHeader) {
					expectHeader = false;
					header = row;
				} else if (section != null && header != null) {
					this.processRecord(section, header, row);
				}
			}
	   	} catch (Exception e) {
	    		AppUtils.logError(this.context, "E000009", e);
			return false;
		} finally {
			if (fileReader != null) {
				try {
					fileReader.close();
				} catch (Exception closeError) {
					// Nothing more to do once the read has finished.
				}
			}
		}
	}

	/**
	 * Unlike the other lookups, this never inserts and returns 0 when no vehicle name matches
	 * ignoring case; vehicles with a null name are skipped.
	 */
	public final int getVehicleId(String vehicleNameCSV) {
		
		if (this.vehicles.size() == 0) {
			VeiculoDao vehicleDao2 = new VeiculoDao(this.context);
			this.vehicles = vehicleDao2.listAll();				
		}

		Iterator iterator = this.vehicles.iterator();

		while(iterator.hasNext()) {
			VeiculoDTO v2 = (VeiculoDTO) iterator.next();    
			String vehicleNameDB = v2.nome;
			if (vehicleNameDB != null && vehicleNameDB.equalsIgnoreCase(vehicleNameCSV)) {
				return v2.id;
			}
		}

		return 0;
	}

    	/**
    	 * Drops a trailing decimal digit before integer parsing, so "12345.0" becomes "12345" and
    	 * "987.6" becomes "987".
    	 */
    	public final  int parseWholeNumber(String value) {
	    	String text = value;
	    	if (value.endsWith(".0")) {
			text = value.replace(".0", "");
		}
	    	if (text.endsWith(".1")) {
			text = text.replace(".1", "");
		}
	    	if (text.endsWith(".2")) {
			text = text.replace(".2", "");
		}
	    	if (text.endsWith(".3")) {
			text = text.replace(".3", "");
		}
	    	if (text.endsWith(".4")) {
			text = text.replace(".4", "");
		}
	    	if (text.endsWith(".5")) {
			text = text.replace(".5", "");
		}
	    	if (text.endsWith(".6")) {
			text = text.replace(".6", "");
		}
	    	if (text.endsWith(".7")) {
			text = text.replace(".7", "");
		}
	    	if (text.endsWith(".8")) {
			text = text.replace(".8", "");
		}
	    	if (text.endsWith(".9")) {
			text = text.replace(".9", "");
		}
		return AppUtils.parseIntSafe(this.context, text);
	}

	/**
	 * Reads the file and returns the result of readCsv. When the ApagarDados resource is true it
	 * first deletes and rebuilds the database, and it creates the DAOs before reading because the
	 * lookups need them. Setup exceptions are logged with E000007 and give false.
	 */
	public boolean open() {
		this.sections = this.getSectionNames();
		Context context = this.context;
		if (context.getResources().getBoolean(R.bool.ApagarDados)) {
			DatabaseManager.deleteData(context);
			DatabaseManager.rebuild(context);
		}

		try {
			this.gasStationDao = new PostoCombustivelDAO(context);
			this.fuelTypeDao = new CombustivelDao(context);
			this.expenseTypeDao = new TipoDespesaDao(context);
			this.serviceTypeDao = new TipoServicoDAO(context);
			this.reasonDao = new TipoMotivoDAO(context);
			this.incomeTypeDao = new TipoReceitaDAO(context);
			this.locationDao = new LocalDAO(context);

			VeiculoDao vehicleDao = new VeiculoDao(context);
			ArrayList list = vehicleDao.listAll();
			if (list != null) {
				if (list.size() > 0) {
					this.vehicles = list;
				}
			}
			
			return this.readCsv();
		} catch (Exception e) {
			AppUtils.logError(context, "E000007", e);
			return false;
		}
	}

	/**
	 * Stores the path even when rejecting it. Accepts only a path containing ".csv",
	 * case-sensitively, that exists, so "data.CSV" is refused; a null path throws inside the try
	 * and is logged.
	 */
	public final boolean setCsvFile(String path) {
		this.filePath = path;

		boolean exists;
		try {
			if (!path.contains(".csv")) {
				return false;
			}

			exists = (new File(this.filePath)).exists();
		} catch (Exception e) {
			AppUtils.logError(this.context, "E000184", e);
			return false;
		}

		return exists;
	}

	public AbstractCsvImporter(Context context) {
		this.context = context;
	}

}
