/*
 * Reads a three-section CSV of vehicles, fillups and costs into the local database. Vehicles from
 * "## vehicles" are saved and kept in vehicles2, and findVehicleId searches only that list by make
 * and model, so fillup and cost records must name a vehicle created earlier in the same file or
 * they are dropped without a log. Dates use the fixed yyyy-MM-dd pattern, with the current time as
 * the fallback. Each cost record becomes one service with one service-type row, written only when
 * its title resolves to a positive type id.
 */
package importer;

import android.content.Context;

import br.com.ixdavel.ctncar.db.AbastecimentoDAO;
import br.com.ixdavel.ctncar.db.AbastecimentoDTO;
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
import java.util.List;
import java.util.Locale;

import app.util3.AppUtils;

// ------------------------------------------------------------------
// FillupsImporter — imports CSV files with the sections
// ## vehicles, ## fillups and ## costs
// ------------------------------------------------------------------

public final class FillupsImporter extends AbstractCsvImporter
{
	/**
	 * The fixed pattern that the fillup and cost dates are parsed with.
	 */
	public final String datePattern = "yyyy-MM-dd";
	/**
	 * Holds only the vehicles created by this import. It is searched by findVehicleId and is
	 * separate from the inherited vehicles list.
	 */
	public final ArrayList<VeiculoDTO> vehicles2 = new ArrayList<VeiculoDTO>();

	public VeiculoDao    veiculoDao;
	public AbastecimentoDAO abastecimentoDao;
	public ServicoDao       servicoDao;
	public TabelaDao        servicoTipoDao;

	public FillupsImporter(Context context)
	{
		super(context);
	}

	@Override
	public final List getSectionNames()
	{
		return Arrays.asList("## vehicles", "## fillups", "## costs");
	}

	/**
	 * Only the DAOs are created here. Stored vehicles are not loaded, so vehicles already in the
	 * database cannot be matched.
	 */
	@Override
	public final boolean open()
	{
		Context ctx = context;
		veiculoDao = new VeiculoDao(ctx);
		abastecimentoDao = new AbastecimentoDAO(ctx);
		servicoDao = new ServicoDao(ctx);
		servicoTipoDao = new TabelaDao(ctx, 5);
		return super.open();
	}

	@Override
	public final void processRecord(String sectionName, String[] header,
	    String[] record)
	{
		if (sectionName.equalsIgnoreCase("## vehicles"))
		{
			// Leitura dos Veículos
			String marca = getColumnValue("make", header, record);
			String modelo = getColumnValue("model", header, record);
			String observacao = getColumnValue("note", header, record);

			// 1. Cria veiculo
			VeiculoDTO veiculo = new VeiculoDTO(context);
			// The make is stored as plain text with no lookup against a brand list.
			veiculo.marca = marca;
			veiculo.modelo = modelo;
			veiculo.ajustar = true;
			veiculo.observacao = observacao;

			// 2. Salva veículo
			veiculoDao.saveVehicleDirect(veiculo);

			// The id is read from the DAO's size field after the save and kept with the vehicle
			// for make/model lookups later on.
			veiculo.id = veiculoDao.size;
			vehicles2.add(veiculo);
		}
		else if (sectionName.equalsIgnoreCase("## fillups"))
		{
			// Leitura dos Abastecimentos
			String marca = getColumnValue("make", header, record);
			String modelo = getColumnValue("model", header, record);

			// A result of 0 means no vehicle imported in this file has that make and model.
			int idVeiculo = findVehicleId(marca, modelo);

			if (idVeiculo == 0)
			{
				// Não encontrou o veículo na lista
				return;
			}

			// Abastecimento
			String sData = getColumnValue("date", header, record);
			Date data;
			try
			{
				// A parse failure falls back to the current time.
				data = new SimpleDateFormat(datePattern, Locale.ENGLISH).parse(sData);
			}
			catch (Exception e)
			{
				data = new Date();
			}
			double odometro = parseWholeNumber(getColumnValue("mileage", header,
			    record));
			double valorLitro = AppUtils.parseDoubleLocalized(getColumnValue("fuel", header,
			    record));
			double preco = AppUtils.parseDoubleLocalized(getColumnValue("price", header,
			    record));
			// The total is fuel volume times unit price, for example 40 × 5.5 = 220. It is
			// computed before the price adjustment below, so a zero price gives total 0, which is
			// then stored as 1 along with price 1.
			double valorTotal = valorLitro * preco;
			// A full tank is recorded unless the partial flag is true.
			boolean tanqueCheio = !AppUtils.isTrueString(getColumnValue("partial", header,
			    record));
			String observacao = getColumnValue("note", header, record);

			// Ajustes
			if (preco == 0)
				preco = 1;

			if (valorTotal == 0)
				valorTotal = 1;

			// 1. Cria abastecimento
			AbastecimentoDTO abastecimento = new AbastecimentoDTO(context);
			abastecimento.idVeiculo = idVeiculo;
			abastecimento.data = data;
			abastecimento.valorTotal = valorTotal;
			abastecimento.preco = preco;
			abastecimento.odometro = odometro;
			abastecimento.tanqueCheio = tanqueCheio;
			// Every fillup gets fuel type id 1, since the file has no fuel column.
			abastecimento.setIdCombustivel(1);
			abastecimento.observacao = observacao;

			// 2. Salva abastecimento
			abastecimentoDao.insertLocal(abastecimento);
		}
		else if (sectionName.equalsIgnoreCase("## costs"))
		{
			// Leitura dos Serviços
			String marca = getColumnValue("make", header, record);
			String modelo = getColumnValue("model", header, record);

			int idVeiculo = findVehicleId(marca, modelo);

			if (idVeiculo == 0)
			{
				// Não encontrou o veículo na lista
				return;
			}

			// Serviço
			String sData = getColumnValue("date", header, record);
			Date data;
			try
			{
				data = new SimpleDateFormat(datePattern, Locale.ENGLISH).parse(sData);
			}
			catch (Exception e)
			{
				data = new Date();
			}
			double odometro = parseWholeNumber(getColumnValue("mileage", header,
			    record));
			String sTipoServico = getColumnValue("title", header, record);
			double valor = AppUtils.parseDoubleLocalized(getColumnValue("costs", header, record));
			String observacao = getColumnValue("note", header, record);

			// 1. Cria serviço
			ServicoDTO servico = new ServicoDTO(context);
			servico.idVeiculo = idVeiculo;
			servico.data = data;
			servico.odometro = odometro;
			servico.observacao = observacao;

			// The service and its type row are written only when getServiceTypeId returns a
			// positive id. Otherwise the cost record leaves nothing in the database.
			int idTipoServico = getServiceTypeId(sTipoServico);

			if (idTipoServico > 0)
			{
				servicoDao.insertLocal(servico);
				// The new service id is read from the DAO's size field right after the insert.
				int idServico = servicoDao.size;

				// 2. Salva tipo serviço
				ServicoTipoServicoDTO tipoServico = new ServicoTipoServicoDTO(
				    context);
				tipoServico.idServico = idServico;
				tipoServico.idTipoServico = idTipoServico;
				tipoServico.valor = valor;

				servicoTipoDao.insertLocal(tipoServico);
			}
		}
	}

	// ------------------------------------------------------------------
	// Finds vehicle ID in local vehicles2 list
	// ------------------------------------------------------------------

	public final int findVehicleId(String marca, String modelo)
	{
		// Make and model must both match, case-insensitively. The first vehicle in insertion order
		// wins, so a repeated make/model pair resolves to the earliest one.
		for (VeiculoDTO item : vehicles2)
		{
			if (item.marca.equalsIgnoreCase(marca)
			    && item.modelo.equalsIgnoreCase(modelo))
			{
				return item.id;
			}
		}
		// A result of 0 means not found, and the callers skip the record on this value.
		return 0;
	}
}
