/*
 * Reads a sectioned CSV export into the local database, one record at a time. open() creates the
 * DAOs and fills the inherited vehicles list with stored vehicles, then processRecord is called
 * for each record with its section name and header and branches on the section. The ##Settings
 * date format is kept in dateFormat and read by parseDate for every later dated record, so it has
 * to arrive before those sections. Imported vehicles are appended to vehicles, and records in the
 * other sections are logged and dropped when getVehicleId returns 0. Service and expense records
 * reuse a matching parent row and then add one type row for each ";"-separated name.
 */
package importer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import br.com.ixdavel.ctncar.db.AbastecimentoDAO;
import br.com.ixdavel.ctncar.db.AbastecimentoDTO;
import br.com.ixdavel.ctncar.db.DespesaDAO;
import br.com.ixdavel.ctncar.db.DespesaDTO;
import br.com.ixdavel.ctncar.db.DespesaTipoDespesaDTO;
import br.com.ixdavel.ctncar.db.MarcaDTO;
import br.com.ixdavel.ctncar.db.MultiComparator;
import br.com.ixdavel.ctncar.db.PercursoDAO;
import br.com.ixdavel.ctncar.db.PercursoDTO;
import br.com.ixdavel.ctncar.db.ReceitaDAO;
import br.com.ixdavel.ctncar.db.ReceitaDTO;
import br.com.ixdavel.ctncar.db.ServicoDTO;
import br.com.ixdavel.ctncar.db.ServicoDao;
import br.com.ixdavel.ctncar.db.ServicoTipoServicoDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.db.BandeiraRepository;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.db.VeiculoDTO;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.util3.AppUtils;

// ------------------------------------------------------------------
// CtnCarImporter — imports CSV files with the sections ##Settings,
// ##Vehicles, ##Refuelling, ##Service, ##Expense, ##Route and ##Income
// ------------------------------------------------------------------

public final class CtnCarImporter extends AbstractCsvImporter
{
	/**
	 * Holds the "Date" value from ##Settings: either "timestamp" (any case) for epoch
	 * milliseconds, or a SimpleDateFormat pattern. It stays null until a ##Settings record is
	 * processed.
	 */
	public String dateFormat;

	public VeiculoDao    veiculoDao;
	public AbastecimentoDAO abastecimentoDao;
	public DespesaDAO       despesaDao;
	/**
	 * Receives the expense-to-expense-type link rows written in the ##Expense branch.
	 */
	public TabelaDao        despesaTipoDao;
	public ServicoDao       servicoDao;
	/**
	 * Receives the service-to-service-type link rows written in the ##Service branch.
	 */
	public TabelaDao        servicoTipoDao;
	public ReceitaDAO        receitaDao;
	public PercursoDAO       percursoDao;

	public CtnCarImporter(Context context)
	{
		super(context);
	}

	@Override
	public final List getSectionNames()
	{
		return Arrays.asList("##Settings", "##Vehicles", "##Refuelling",
		    "##Service", "##Expense", "##Route", "##Income");
	}

	/**
	 * The DAOs must exist before processRecord runs, because every branch writes through them.
	 */
	@Override
	public final boolean open()
	{
		Context ctx = context;
		veiculoDao = new VeiculoDao(ctx);
		abastecimentoDao = new AbastecimentoDAO(ctx);
		despesaDao = new DespesaDAO(ctx);
		despesaTipoDao = new TabelaDao(ctx, 3);
		servicoDao = new ServicoDao(ctx);
		servicoTipoDao = new TabelaDao(ctx, 5);
		receitaDao = new ReceitaDAO(ctx);
		percursoDao = new PercursoDAO(ctx);
		// The list starts from the vehicles already stored, and vehicles imported from ##Vehicles
		// are appended to it.
		vehicles = veiculoDao.listAll();

		return super.open();
	}

	@Override
	public final void processRecord(String sectionName, String[] header,
	    String[] record)
	{
		// Section names match case-insensitively, and a record from any other section matches no
		// branch and is ignored.
		if (sectionName.equalsIgnoreCase("##Settings"))
		{
			// Leitura das Configurações
			dateFormat = getColumnValue("Date", header, record);
		}
		else if (sectionName.equalsIgnoreCase("##Vehicles"))
		{
			// Leitura dos Veículos
			String nome = getColumnValue("Name", header, record);
			String marca = getColumnValue("Brand", header, record);
			String modelo = getColumnValue("Model", header, record);
			String placa = getColumnValue("Plate", header, record);
			double volumeTanque = AppUtils.parseDoubleLocalized(getColumnValue(
			    "FuelCapacity", header, record));
			// The checks further down treat a parsed value of 0 or less as absent, so the DTO
			// default stays in place for those fields.
			int ano = AppUtils.parseIntSafe(context, getColumnValue("Year", header, record));
			String observacao = getColumnValue("Notes", header, record);
			int idTipoVeiculo = AppUtils.parseIntSafe(context, getColumnValue("IdTipoVeiculo", header,
			    record));
			double volumeTanqueDois = AppUtils.parseDoubleLocalized(getColumnValue(
			    "FuelCapacity2", header, record));
			String chassi = getColumnValue("Chassi", header, record);
			String renavam = getColumnValue("Renavam", header, record);
			boolean bicombustivel = AppUtils.isTrueString(getColumnValue("Bicombustivel",
			    header, record));
			int idTipoCombustivel = AppUtils.parseIntSafe(context, getColumnValue(
			    "IdTipoCombustivel", header, record));
			int idTipoCombustivelDois = AppUtils.parseIntSafe(context,
			    getColumnValue("IdTipoCombustivel2", header, record));
			int unidadeDistancia = AppUtils.parseIntSafe(context, getColumnValue(
			    "UnidadeDistancia", header, record));

			// 1. Cria veiculo
			VeiculoDTO veiculo = new VeiculoDTO(context);
			veiculo.nome = nome;
			veiculo.placa = placa;
			veiculo.modelo = modelo;
			veiculo.ano = ano;
			veiculo.volumeTanque = volumeTanque;
			veiculo.ajustar = true;
			veiculo.bicombustivel = bicombustivel;
			veiculo.observacao = observacao;

			// 1.1. Dados Marca (0 = sem marca, -1 = marca não encontrada)
			int idMarca = 0;
			// idMarca ends as 0 when the Brand column is empty, -1 when the name is not in the
			// brand list, or the matching brand's id otherwise. For example, a brand found with id
			// 12 gives 12, and an unknown name gives -1 with the text kept in veiculo.marca.
			if (!TextUtils.isEmpty(marca))
			{
				// The brand list is loaded and sorted only the first time a non-empty brand is
				// seen. Later vehicle records reuse the cached otherItems.
				if (otherItems.size() == 0)
				{
					MultiComparator ordenador = new MultiComparator(3);

					ArrayList data = BandeiraRepository.getMarcas();
					Collections.sort(data, ordenador);

					otherItems = data;
				}

				idMarca = -1;
				for (Object item : otherItems)
				{
					MarcaDTO marcaItem = (MarcaDTO) item;
					// The brand name is compared case-insensitively, and the first match in sorted
					// order wins.
					if (marcaItem.nome.equalsIgnoreCase(marca))
					{
						idMarca = marcaItem.id;
						break;
					}
				}
			}

			// 1.1.2. Forço grava o nome da marca caso seja novo
			veiculo.idMarca = idMarca;

			// The brand text is stored only for names that are not in the list. Known brands are
			// referenced by id alone.
			if (idMarca == -1)
				veiculo.marca = marca;

			// 1.2. Tipo Veículo
			if (idTipoVeiculo > 0)
				veiculo.idTipoVeiculo = idTipoVeiculo;

			// 2. Dados Combustível Bicombustivel
			if (idMarca > 0)
				veiculo.idMarca = idMarca;

			// Optional fields are copied only when positive or non-empty, so blank CSV cells leave
			// the DTO defaults untouched.
			if (volumeTanqueDois > 0)
				veiculo.volumeTanqueDois = volumeTanqueDois;

			if (!TextUtils.isEmpty(chassi))
				veiculo.chassi = chassi;

			if (!TextUtils.isEmpty(renavam))
				veiculo.renavam = renavam;

			// 2.1. Tipo combustivel
			if (idTipoCombustivel > 0)
				veiculo.idTipoCombustivel = idTipoCombustivel;

			if (idTipoCombustivelDois > 0)
				veiculo.idTipoCombustivelDois = idTipoCombustivelDois;

			// 2.1. Unidade de distância
			if (unidadeDistancia > 0)
				veiculo.unidadeDistancia = unidadeDistancia;

			// 3. Salva veículo
			veiculoDao.saveVehicleDirect(veiculo);
			// The new vehicle's id is read from the DAO's size field after the save. The vehicle
			// is added to vehicles so that later records in this file can name it.
			veiculo.id = veiculoDao.size;
			vehicles.add(veiculo);
		}
		else if (sectionName.equalsIgnoreCase("##Refuelling"))
		{
			// Leitura dos Abastecimentos
			String sVeiculo = getColumnValue("Vehicle", header, record);
			// getVehicleId turns the Vehicle text into an id, and 0 means there is no match, so
			// the record is logged and skipped.
			int idVeiculo = getVehicleId(sVeiculo);

			if (idVeiculo == 0)
			{
				// Não encontrou o veículo na lista
				Log.e("Importação", "Abastecimento - Veículo não encontrado!");
				return;
			}

			// Abastecimento
			Date data = parseDate(getColumnValue("Date", header, record));
			double odometro = parseWholeNumber(getColumnValue("Odometer", header,
			    record));
			double preco = AppUtils.parseDoubleLocalized(getColumnValue("Price", header,
			    record));
			double valorTotal = AppUtils.parseDoubleLocalized(getColumnValue(
			    "TotalCost", header, record));
			double volume = AppUtils.parseDoubleLocalized(getColumnValue("Amount", header,
			    record));
			boolean tanqueCheio = AppUtils.isTrueString(getColumnValue("FullTank",
			    header, record));
			String sCombustivel = getColumnValue("Fuel", header, record);
			String sPostoCombustivel = getColumnValue("GasStation", header, record);
			double latitude = AppUtils.parseDoubleSafe(context, getColumnValue("Latitude", header,
			    record));
			double longitude = AppUtils.parseDoubleSafe(context, getColumnValue("Longitude", header,
			    record));
			String sTipoMotivo = getColumnValue("Reason", header, record);
			boolean esqueceuAnterior = AppUtils.isTrueString(getColumnValue(
			    "ForgetLast", header, record));
			boolean semCusto = AppUtils.isTrueString(getColumnValue("FreeCharging",
			    header, record));
			String observacao = getColumnValue("Notes", header, record);

			double precoDois = AppUtils.parseDoubleLocalized(getColumnValue("Price2", header,
			    record));
			double valorTotalDois = AppUtils.parseDoubleLocalized(getColumnValue(
			    "TotalCost2", header, record));
			boolean tanqueCheioDois = AppUtils.isTrueString(getColumnValue("FullTank2",
			    header, record));
			String sCombustivelDois = getColumnValue("Fuel2", header, record);

			// Ajustes
			if (preco == 0)
				preco = 1;

			// A zero price or total is replaced by 1 before the DTO is filled, so a blank
			// TotalCost is stored as 1. The free-charging branch below sets both back to 0 anyway.
			if (valorTotal == 0)
				valorTotal = 1;

			// 1. Cria abastecimento
			AbastecimentoDTO abastecimento = new AbastecimentoDTO(context);
			abastecimento.idVeiculo = idVeiculo;
			abastecimento.data = data;

			// For a free charge, cost and price are forced to 0 and the flag is set. The Amount
			// column is written to the DTO only in this branch.
			if (semCusto)
			{
				abastecimento.valorTotal = 0;
				abastecimento.preco = 0;
				abastecimento.semCusto = true;
				abastecimento.volume = volume;
			}
			else
			{
				abastecimento.valorTotal = valorTotal;
				abastecimento.preco = preco;
			}

			// 1.1. Segundo combustível
			if (precoDois > 0 && valorTotalDois > 0)
			{
				// 1.1.1. Dados combustível
				abastecimento.valorTotalDois = valorTotalDois;
				// Second-fuel values are written only when Price2 and TotalCost2 are both
				// positive. If either is zero or blank, all four second-fuel fields keep their
				// defaults and Fuel2 is not looked up.
				abastecimento.precoDois = precoDois;
				abastecimento.tanqueCheioDois = tanqueCheioDois;
				abastecimento.setIdCombustivelDois(getFuelTypeId(sCombustivelDois));
			}

			// 1.2. Outros dados
			abastecimento.odometro = odometro;
			abastecimento.tanqueCheio = tanqueCheio;
			abastecimento.esqueceuAnterior = esqueceuAnterior;
			abastecimento.idTipoMotivo = getReasonId(sTipoMotivo);
			abastecimento.setIdCombustivel(getFuelTypeId(sCombustivel));
			abastecimento.idPostoCombustivel = getGasStationId(latitude, longitude,
			    sPostoCombustivel);
			abastecimento.observacao = observacao;

			// 2. Salva abastecimento
			abastecimentoDao.insertLocal(abastecimento);
		}
		else if (sectionName.equalsIgnoreCase("##Service"))
		{
			// Leitura dos Serviços
			String sVeiculo = getColumnValue("Vehicle", header, record);
			int idVeiculo = getVehicleId(sVeiculo);

			if (idVeiculo == 0)
			{
				// Não encontrou o veículo na lista
				Log.e("Importação", "Serviço - Veículo não encontrado!");
				return;
			}

			// 1. Verifica se já existe um serviço
			Date data = parseDate(getColumnValue("Date", header, record));
			double odometro = parseWholeNumber(getColumnValue("Odometer", header,
			    record));

			// The date is formatted to the minute so that it compares with strftime('%Y-%m-%d
			// %H:%M', Data), which means records that differ only in seconds match the same
			// service. The odometer is sent as String.valueOf text, for example 12345 becomes
			// "12345.0".
			String[] whereArgs = new String[] { String.valueOf(odometro),
			    new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(data),
			    String.valueOf(idVeiculo) };
			// queryFirst yields null when nothing matches. A match makes this record add its types
			// to the existing service instead of creating a second one.
			ServicoDTO servico = (ServicoDTO) servicoDao.queryFirst(
			    "Odometro = ? AND strftime('%Y-%m-%d %H:%M', Data) = ? AND IdVeiculo = ?",
			    whereArgs, null);

			int idServico;

			if (servico != null)
			{
				// Já existe um serviço
				idServico = servico.id;
			}
			else
			{
				// Monta variáveis
				String local = getColumnValue("Local", header, record);
				double latitude = AppUtils.parseDoubleSafe(context, getColumnValue("Latitude", header,
				    record));
				double longitude = AppUtils.parseDoubleSafe(context, getColumnValue("Longitude", header,
				    record));
				String observacao = getColumnValue("Notes", header, record);

				// 2. Insere serviço
				ServicoDTO dto = new ServicoDTO(context);
				dto.idVeiculo = idVeiculo;
				dto.idLocal = getLocationId(latitude, longitude, local);
				dto.data = data;
				dto.odometro = odometro;
				dto.observacao = observacao;

				servicoDao.insertLocal(dto);

				// As with vehicles, the new service id is taken from the DAO's size field after
				// the insert.
				idServico = servicoDao.size;
			}

			double valor = AppUtils.parseDoubleLocalized(getColumnValue("TotalCost", header,
			    record));
			String sTipoServico = getColumnValue("ServiceName", header, record);

			// String.split drops trailing empty parts, so "A;" gives one part while "A;;B" gives
			// three, including an empty middle one that is still looked up.
			String[] tipoServicos = sTipoServico.split(";");

			// An empty ServiceName splits to one empty element. Length 0 only happens when the
			// text consists of separators alone, such as ";". In both cases one row is written
			// using the first part, or an empty string when there is none.
			if (tipoServicos.length == 0 || tipoServicos.length == 1)
			{
				// 3. Insere Tipo de Serviço
				ServicoTipoServicoDTO dto = new ServicoTipoServicoDTO(context);
				dto.idServico = idServico;
				dto.idTipoServico = getServiceTypeId(tipoServicos.length == 0 ? "" : tipoServicos[0]);
				dto.valor = valor;
				servicoTipoDao.insertLocal(dto);
			}
			else
			{
				// With several types, the full TotalCost goes on the first type only and the rest
				// get 0, so the row's cost is counted once. For example, "A;B" with 50 gives A =
				// 50 and B = 0.
				boolean lancarValor = true;

				// 3. Insere Tipo de Servicos
				for (String tipoServico : tipoServicos)
				{
					ServicoTipoServicoDTO dto = new ServicoTipoServicoDTO(context);
					dto.idServico = idServico;
					dto.idTipoServico = getServiceTypeId(tipoServico);

					if (!lancarValor)
					{
						// Já lançou o valor
						dto.valor = 0;
					}
					else
					{
						dto.valor = valor;
						lancarValor = false;
					}

					servicoTipoDao.insertLocal(dto);
				}
			}
		}
		else if (sectionName.equalsIgnoreCase("##Expense"))
		{
			// Leitura das Despesas
			String sVeiculo = getColumnValue("Vehicle", header, record);
			int idVeiculo = getVehicleId(sVeiculo);

			if (idVeiculo == 0)
			{
				// Não encontrou o veículo na lista
				Log.e("Importação", "Despesa - Veículo não encontrado!");
				return;
			}

			// 1. Verifica se já existe uma despesa
			Date data = parseDate(getColumnValue("Date", header, record));
			double odometro = parseWholeNumber(getColumnValue("Odometer", header,
			    record));

			String[] whereArgs = new String[] { String.valueOf(odometro),
			    new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(data),
			    String.valueOf(idVeiculo) };
			DespesaDTO despesa = (DespesaDTO) despesaDao.queryFirst(
			    "Odometro = ? AND strftime('%Y-%m-%d %H:%M', Data) = ? AND IdVeiculo = ?",
			    whereArgs, null);

			int idDespesa;

			if (despesa != null)
			{
				// Já existe uma despesa
				idDespesa = despesa.id;
			}
			else
			{
				// Monta variáveis
				String local = getColumnValue("Local", header, record);
				double latitude = AppUtils.parseDoubleSafe(context, getColumnValue("Latitude", header,
				    record));
				double longitude = AppUtils.parseDoubleSafe(context, getColumnValue("Longitude", header,
				    record));
				// Reason and Notes are read only when a new expense is created, so on a reused
				// expense these columns of the record are ignored.
				String motivo = getColumnValue("Reason", header, record);
				String observacao = getColumnValue("Notes", header, record);

				// 2. Insere despesa
				DespesaDTO dto = new DespesaDTO(context);
				dto.idVeiculo = idVeiculo;
				dto.idLocal = getLocationId(latitude, longitude, local);
				dto.data = data;
				dto.odometro = odometro;
				dto.idTipoMotivo = getReasonId(motivo);
				dto.observacao = observacao;

				despesaDao.insertLocal(dto);

				// The new expense id comes from the DAO's size field after the insert.
				idDespesa = despesaDao.size;
			}

			double valor = AppUtils.parseDoubleLocalized(getColumnValue("TotalCost", header,
			    record));
			String sTipoDespesa = getColumnValue("ExpenseName", header, record);

			// Splits and distributes the value exactly as in ##Service: the first type gets
			// TotalCost and the others get 0.
			String[] tipoDespesas = sTipoDespesa.split(";");

			if (tipoDespesas.length == 0 || tipoDespesas.length == 1)
			{
				// 3. Insere Tipo de Despesa
				DespesaTipoDespesaDTO dto = new DespesaTipoDespesaDTO(context);
				dto.idDespesa = idDespesa;
				dto.idTipoDespesa = getExpenseTypeId(tipoDespesas.length == 0 ? "" : tipoDespesas[0]);
				dto.valor = valor;
				despesaTipoDao.insertLocal(dto);
			}
			else
			{
				boolean lancarValor = true;

				// 3. Insere Tipo de Despesas
				for (String tipoDespesa : tipoDespesas)
				{
					DespesaTipoDespesaDTO dto = new DespesaTipoDespesaDTO(context);
					dto.idDespesa = idDespesa;
					dto.idTipoDespesa = getExpenseTypeId(tipoDespesa);

					if (!lancarValor)
					{
						// Já lançou o valor
						dto.valor = 0;
					}
					else
					{
						dto.valor = valor;
						lancarValor = false;
					}

					despesaTipoDao.insertLocal(dto);
				}
			}
		}
		else if (sectionName.equalsIgnoreCase("##Route"))
		{
			// Leitura dos Percursos
			String sVeiculo = getColumnValue("Vehicle", header, record);
			int idVeiculo = getVehicleId(sVeiculo);
			
			if (idVeiculo == 0)
			{
				// Não encontrou o veículo na lista
				Log.e("Importação", "Percursos - Veículo não encontrado!");
				return;
			}
			
			// Pega datas e converte
			String sDataInicial = getColumnValue("StartDate", header, record);
			String sDataFinal = getColumnValue("EndDate", header, record);
			// Both ends of the route go through parseDate, so each one falls back to the current
			// time on its own if it fails to parse.
			Date dataInicial = parseDate(sDataInicial);
			Date dataFinal = parseDate(sDataFinal);
			
			// Pega odometros/grava valor
			double odometroInicial = parseWholeNumber(getColumnValue("InitialOdometer", header,
			    record));
			double odometroFinal = parseWholeNumber(getColumnValue("FinalOdometer", header,
			    record));
			double valorKm = AppUtils.parseDoubleLocalized(getColumnValue("ValueKm", header, record));
			
			// Monta variáveis de origem
			String origem = getColumnValue("Origin", header, record);
			double latitudeOrigem = AppUtils.parseDoubleSafe(context, getColumnValue("LatitudeOrigin", header, record));
			double longitudeOrigem = AppUtils.parseDoubleSafe(context, getColumnValue("LongitudeOrigin", header, record));
			
			// Monta variáveis de destino
			String destino = getColumnValue("Destination", header, record);
			// Origin and destination text are both required. A route missing either one is dropped
			// without a log entry, after the coordinates have already been parsed.
			double latitudeDestino = AppUtils.parseDoubleSafe(context, getColumnValue("LatitudeDestination", header, record));
			double longitudeDestino = AppUtils.parseDoubleSafe(context, getColumnValue("LongitudeDestination", header, record));
			
			// Confere se possui endereço corretamente
			if (TextUtils.isEmpty(origem) || TextUtils.isEmpty(destino))
				return;
			
			// Monta Outras variáveis
			String sTipoMotivo = getColumnValue("Reason", header, record);
			String observacao = getColumnValue("Notes", header, record);
			
			// 1. Inserir percursos
			PercursoDTO dto = new PercursoDTO(context);
			dto.idVeiculo = idVeiculo;
			dto.dataHoraInicial = dataInicial;
			dto.dataHoraFinal = dataFinal;
			dto.odometroInicial = odometroInicial;
			dto.odometroFinal = odometroFinal;
			dto.valorDistancia = valorKm;
			// Each end of the route is turned into a location id from its coordinates and name.
			dto.idLocalOrigem = getLocationId(latitudeOrigem, longitudeOrigem, origem);
			dto.idLocalDestino = getLocationId(latitudeDestino, longitudeDestino, destino);
			dto.idTipoMotivo = getReasonId(sTipoMotivo);
			dto.observacao = observacao;
			
			percursoDao.insertLocal(dto);
		}

		else if (sectionName.equalsIgnoreCase("##Income"))
		{
			// Leitura das Receitas
			String sVeiculo = getColumnValue("Vehicle", header, record);
			int idVeiculo = getVehicleId(sVeiculo);

			if (idVeiculo == 0)
			{
				// Não encontrou o veículo na lista
				Log.e("Importação", "Receitas - Veículo não encontrado!");
				return;
			}

			// 1. Cria receita
			Date data = parseDate(getColumnValue("Date", header, record));
			double odometro = parseWholeNumber(getColumnValue("Odometer", header,
			    record));
			double valorTotal = AppUtils.parseDoubleLocalized(getColumnValue(
			    "TotalCost", header, record));
			String sTipoReceita = getColumnValue("IncomeName", header, record);
			String observacao = getColumnValue("Notes", header, record);

			ReceitaDTO receita = new ReceitaDTO(context);
			receita.idVeiculo = idVeiculo;
			receita.data = data;
			receita.odometro = odometro;
			receita.valor = valorTotal;
			receita.idTipoReceita = getIncomeTypeId(sTipoReceita);
			receita.observacao = observacao;

			// 2. Salva receita
			receitaDao.insertLocal(receita);
		}
	}

	// ------------------------------------------------------------------
	// Date parsing
	// ------------------------------------------------------------------

	public final Date parseDate(String valor)
	{
		// If dateFormat is still null, equalsIgnoreCase throws inside the try, so without a
		// ##Settings record every date becomes the current time.
		try
		{
			if (dateFormat.equalsIgnoreCase("timestamp"))
			{
				// In timestamp mode the text must be whole epoch milliseconds. Text that is not
				// numeric makes Long.valueOf throw, and the catch handles it.
				return new Date(new Timestamp(Long.valueOf(valor)).getTime());
			}
			else
			{
				// A new formatter is built on each call from the imported pattern. An invalid
				// pattern throws here and is caught below.
				SimpleDateFormat fmt = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
				return fmt.parse(valor);
			}
		}
		catch (Exception e)
		{
			// Every failure (null format, bad pattern or unparsable text) returns the import-time
			// clock instead of stopping the import, so bad dates are saved without any warning.
			return new Date();
		}
	}
}
