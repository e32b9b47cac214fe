/*
 * Builds a vehicle history export as one CSV text held in the csv field. appendRefuelings,
 * appendRoutes and appendServices each read the vehicle's records through DAOs and apply the
 * filter fixed in the constructor. Each then appends a section: a "##" marker line, a quoted
 * header row, one quoted row per kept record (one per service type for services) and a blank line.
 * Sections land in csv in the order the caller invokes those methods, and nothing here clears csv,
 * so every call adds to what is already there. Ids in the records become display names through the
 * *Name helpers, which keep per-type HashMap caches for the life of the instance so repeat ids
 * skip the DAO. sanitize turns commas in free text into spaces, and buildFileName makes a
 * timestamped .csv name from exportName.
 */
package app.export;

import app.util2.MiscUtils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.AbastecimentoDTO;
import br.com.ixdavel.ctncar.db.ColaboradorDTO;
import br.com.ixdavel.ctncar.db.CombustivelDTO;
import br.com.ixdavel.ctncar.db.FiltroHistoricoDTO;
import br.com.ixdavel.ctncar.db.FormaPagamentoDTO;
import br.com.ixdavel.ctncar.db.LocalDTO;
import br.com.ixdavel.ctncar.db.PercursoDTO;
import br.com.ixdavel.ctncar.db.PostoCombustivelDTO;
import br.com.ixdavel.ctncar.db.ServicoDTO;
import br.com.ixdavel.ctncar.db.ServicoTipoServicoDTO;
import br.com.ixdavel.ctncar.db.TipoDespesaDTO;
import br.com.ixdavel.ctncar.db.TipoMotivoDTO;
import br.com.ixdavel.ctncar.db.TipoReceitaDTO;
import br.com.ixdavel.ctncar.db.TipoServicoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.AbastecimentoDAO;
import br.com.ixdavel.ctncar.db.ColaboradorDao;
import br.com.ixdavel.ctncar.db.CombustivelDao;
import br.com.ixdavel.ctncar.db.FormaPagamentoDAO;
import br.com.ixdavel.ctncar.db.LocalDAO;
import br.com.ixdavel.ctncar.db.PercursoDAO;
import br.com.ixdavel.ctncar.db.PostoCombustivelDAO;
import br.com.ixdavel.ctncar.db.ServicoDao;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.db.TipoDespesaDao;
import br.com.ixdavel.ctncar.db.TipoMotivoDAO;
import br.com.ixdavel.ctncar.db.TipoReceitaDAO;
import br.com.ixdavel.ctncar.db.TipoServicoDAO;
import br.com.ixdavel.ctncar.db.VeiculoDao;

import app.util3.FuelUnitLabels;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.dialogs.LoaderDialogHelper;

import app.util3.AppUtils;
import app.util3.FuelPeriod;

/**
 * Every field is public and mutable where not final; the append methods and name helpers share csv
 * and the cache maps, so what one call produces depends on earlier calls on the same instance.
 */
public final class CsvExporter {
    /**
     * Base of the file name. buildFileName upper-cases this field in place and appends it after
     * the timestamp.
     */
    public String exportName = "";
    /**
     * Accumulated export text. The append methods concatenate onto it with +=, so each piece
     * creates a new String, and a section that throws leaves the rows it had already added.
     */
    public String csv = "";
    public File outputFile;

    /**
     * Used as the Context for every DAO, for string resources in headers and yes/no cells, and for
     * error logging.
     */
    public final Activity activity;
    public final VeiculoDTO vehicle;
    /**
     * Key of the vehicle loaded in the constructor and the vehicle id passed to every record
     * query.
     */
    public final int vehicleId;
    /**
     * Never null after construction, so the append methods read its fields without checks.
     */
    public final FiltroHistoricoDTO filter;
    /**
     * Built from the vehicle's fuel type; supplies the unit shown in each price header.
     */
    public final FuelUnitLabels unitHelper;

    /**
     * Per-type caches from boxed Integer id to name. The stored value is the name as read from the
     * DTO, before sanitize runs; entries are never removed.
     */
    public final HashMap idGasStationNameMap;
    public final HashMap idDriverNameMap;
    public final HashMap idFuelNameMap;
    public final HashMap idPaymentNameMap;
    public final HashMap idReasonNameMap;
    public final HashMap idExpenseNameMap;
    public final HashMap idServiceTypeNameMap;
    public final HashMap idIncomeNameMap;
    public final HashMap idLocalNameMap;

    /**
     * Created once in the constructor and reused by the name helpers, unlike the record DAOs,
     * which each append method creates per call.
     */
    public final CombustivelDao fuelDao;
    public final PostoCombustivelDAO gasStationDao;
    public final FormaPagamentoDAO paymentDao;
    public final TipoMotivoDAO reasonDao;
    public final TipoDespesaDao expenseDao;
    public final TipoServicoDAO serviceTypeDao;
    public final TipoReceitaDAO incomeDao;
    public final ColaboradorDao driverDao;
    public final LocalDAO localDao;
    public LoaderDialogHelper listener;

    /**
     * Loads the vehicle right away, so its distance unit and fuel type stay fixed for every
     * section this instance writes.
     */
    public CsvExporter(final Activity activity, final int vehicleId,
                       final FiltroHistoricoDTO filter) {

        this.activity = activity;
        this.vehicleId = vehicleId;

        vehicle = new VeiculoDao(activity).findByPrimaryKey(vehicleId);
        // The vehicle's fuel type selects the units FuelUnitLabels reports for the price headers.
        unitHelper = new FuelUnitLabels(activity, vehicle.getIdTipoCombustivel());

        idGasStationNameMap = new HashMap();
        idDriverNameMap = new HashMap();
        idFuelNameMap = new HashMap();
        idPaymentNameMap = new HashMap();
        idReasonNameMap = new HashMap();
        idExpenseNameMap = new HashMap();
        idServiceTypeNameMap = new HashMap();
        idIncomeNameMap = new HashMap();
        idLocalNameMap = new HashMap();

        // A null filter is swapped for a new FiltroHistoricoDTO, so every filter read below works
        // on an object.
        this.filter = (filter != null) ? filter : new FiltroHistoricoDTO();

        // DAOs
        fuelDao = new CombustivelDao(activity);
        gasStationDao = new PostoCombustivelDAO(activity);
        reasonDao = new TipoMotivoDAO(activity);
        expenseDao = new TipoDespesaDao(activity);
        serviceTypeDao = new TipoServicoDAO(activity);
        incomeDao = new TipoReceitaDAO(activity);
        paymentDao = new FormaPagamentoDAO(activity);
        localDao = new LocalDAO(activity);
        driverDao = new ColaboradorDao(activity);
    }

    /**
     * Reabastecimentos.
     * Filtra por combustível (principal/2/3), posto, motivo, forma de pagamento e motorista.
     */
    public final void appendRefuelings() {
        // Local aliases for the instance's unit helper, filter and Context.
        FuelUnitLabels uh = unitHelper;
        FiltroHistoricoDTO f = filter;
        Context ctx = activity;

        try {
            // A new DAO per call. listInverted receives the filter too, and the in-loop checks
            // below are applied on top of whatever list it returns.
            AbastecimentoDAO dao = new AbastecimentoDAO(ctx);
            List<AbastecimentoDTO> refuelings = dao.listInverted(vehicleId, f);

            // A null or empty list writes nothing, not even the ##Refuelling marker or the header
            // row.
            if (refuelings != null && refuelings.size() > 0) {
                csv += "##Refuelling\n";

                // Header row of 24 quoted columns: 7 for the main fuel, 5 each for fuels 2 and 3,
                // then 7 more. The data row below writes the same columns in the same order, so
                // adding or moving a column means changing both places.
                csv += "\"" + AppUtils.getOdometroLabel(ctx, vehicle.getUnidadeDistancia()) + "\",";
                csv += "\"" + ctx.getString(R.string.data) + "\",";
                csv += "\"" + ctx.getString(R.string.combustivel) + "\",";
                // String.format fills the price label's placeholder with the unit from unitHelper;
                // fuels 2 and 3 reuse the same unit.
                csv += "\"" + String.format(ctx.getString(R.string.preco), uh.getUnidade()) + "\",";
                csv += "\"" + ctx.getString(R.string.valor_total) + "\",";
                csv += "\"" + ctx.getString(R.string.volume) + "\",";
                csv += "\"" + ctx.getString(R.string.completou_tanque) + "\",";

                // Combustível 2
                csv += "\"" + ctx.getString(R.string.segundo_combustivel) + "\",";
                csv += "\"" + String.format(ctx.getString(R.string.preco), uh.getUnidade()) + "\",";
                csv += "\"" + ctx.getString(R.string.valor_total) + "\",";
                csv += "\"" + ctx.getString(R.string.volume) + "\",";
                csv += "\"" + ctx.getString(R.string.completou_tanque) + "\" 2,";

                // Combustível 3
                csv += "\"" + ctx.getString(R.string.terceiro_combustivel) + "\",";
                csv += "\"" + String.format(ctx.getString(R.string.preco), uh.getUnidade()) + "\",";
                csv += "\"" + ctx.getString(R.string.valor_total) + "\",";
                csv += "\"" + ctx.getString(R.string.volume) + "\",";
                csv += "\"" + ctx.getString(R.string.completou_tanque) + "\" 3,";

                csv += "\"" + ctx.getString(R.string.media) + "\",";
                csv += "\"" + ctx.getString(R.string.distancia) + "\",";
                csv += "\"" + ctx.getString(R.string.posto_combustivel) + "\",";
                csv += "\"" + ctx.getString(R.string.motorista) + "\",";
                csv += "\"" + ctx.getString(R.string.motivo) + "\",";
                csv += "\"" + ctx.getString(R.string.forma_pagamento) + "\",";
                // The last column has no trailing comma, and the row ends with a newline.
                csv += "\"" + ctx.getString(R.string.observacao) + "\"";
                csv += "\n";

                // Odometer of the last row written; 0 means none written yet, which leaves the
                // first distance cell empty.
                double odometroAnterior = 0;

                for (AbastecimentoDTO ref : refuelings) {

                    // --- Filtros: só aplicados quando combustível, posto ou motivo estão definidos;
                    // basta um critério coincidir para o registro entrar ---
                    if (f.idCombustivel > 0 || f.idPostoCombustivel > 0 || f.idTipoMotivo > 0) {
                        // A row passes when any one criterion matches (OR, not AND). The
                        // f.idCombustivel value is compared against all three fuel slots, so a match
                        // on the second or third fuel also counts.
                        boolean match = f.idCombustivel > 0
                                && (ref.idCombustivel == f.idCombustivel
                                || ref.idCombustivelDois == f.idCombustivel
                                || ref.idCombustivelTres == f.idCombustivel);
                        if (f.idPostoCombustivel > 0 && ref.idPostoCombustivel == f.idPostoCombustivel) {
                            match = true;
                        }
                        if (f.idTipoMotivo > 0 && ref.idTipoMotivo == f.idTipoMotivo) {
                            match = true;
                        }
                        // The payment and driver criteria are tested only inside this block. When
                        // f.idCombustivel, f.idPostoCombustivel and f.idTipoMotivo are all 0, a value set in
                        // f.idFormaPagamento or f.idMotorista alone does not filter anything.
                        if (f.idFormaPagamento > 0 && ref.idFormaPagamento == f.idFormaPagamento) {
                            match = true;
                        }
                        if (f.idMotorista > 0 && ref.idMotorista == f.idMotorista) {
                            match = true;
                        }
                        if (!match) {
                            continue;
                        }
                    }

                    // --- Escrita de campos ---

                    csv += "\"" + String.valueOf(ref.odometro) + "\",";
                    // Each value is wrapped in double quotes and followed by a comma, except the
                    // note at the end of the row.
                    csv += "\"" + AppUtils.formatDateTime(ref.getData()) + "\",";
                    // fuelName gives an empty string for an id of 0 or below, so an unused fuel
                    // slot becomes an empty cell.
                    csv += "\"" + fuelName(ref.idCombustivel) + "\",";
                    csv += "\"" + AppUtils.formatDecimalEnglish(ref.getPreco(), ctx) + "\",";
                    csv += "\"" + AppUtils.formatDecimalEnglish(ref.getValorTotal(), ctx) + "\",";
                    csv += "\"" + AppUtils.formatDecimalEnglish(ref.getVolumeEfetivo(), ctx) + "\",";

                    // The yes/no cells come from the sim and nao string resources, so they follow
                    // the device language.
                    if (ref.isTanqueCheio()) {
                        csv += "\"" + ctx.getString(R.string.sim) + "\",";
                    } else {
                        csv += "\"" + ctx.getString(R.string.nao) + "\",";
                    }

                    // Combustível 2
                    csv += "\"" + fuelName(ref.idCombustivelDois) + "\",";

                    // The second fuel's price is rounded here to 3 decimals. The first and third
                    // fuels read their price through getters instead.
                    double preco2 = AppUtils.roundValue(ctx,
                            ref.precoDois, 3);

                    csv += "\"" + AppUtils.formatDecimalEnglish(preco2, ctx) + "\",";
                    csv += "\"" + AppUtils.formatDecimalEnglish(ref.getValorTotalDois(), ctx) + "\",";
                    csv += "\"" + AppUtils.formatDecimalEnglish(ref.getVolumeDoisEfetivo(), ctx) + "\",";

                    if (ref.isTanqueCheioDois()) {
                        csv += "\"" + ctx.getString(R.string.sim) + "\",";
                    } else {
                        csv += "\"" + ctx.getString(R.string.nao) + "\",";
                    }

                    // Combustível 3
                    csv += "\"" + fuelName(ref.idCombustivelTres) + "\",";
                    csv += "\"" + AppUtils.formatDecimalEnglish(ref.getPrecoTres(), ctx) + "\",";
                    csv += "\"" + AppUtils.formatDecimalEnglish(ref.getValorTotalTres(), ctx) + "\",";
                    csv += "\"" + AppUtils.formatDecimalEnglish(ref.getVolumeTresEfetivo(), ctx) + "\",";

                    if (ref.isTanqueCheioTres()) {
                        csv += "\"" + ctx.getString(R.string.sim) + "\",";
                    } else {
                        csv += "\"" + ctx.getString(R.string.nao) + "\",";
                    }

                    // Médias
                    String rateios = "";
                    // getRateios is cast to ArrayList<FuelPeriod>, and the unit labels are joined
                    // with "; ", which puts no comma into the cell. Example: labels A and B give
                    // "A; B"; no periods give an empty cell.
                    for (FuelPeriod ft : (ArrayList<FuelPeriod>) ref.getRateios()) {
                        if (TextUtils.isEmpty(rateios)) {
                            rateios = ft.getUnitLabel();
                        } else {
                            rateios += "; " + ft.getUnitLabel();
                        }
                    }
                    csv += "\"" + rateios + "\",";

                    // Distância
                    if (odometroAnterior == 0) {
                        csv += "\"\",";
                    } else {
                        double distancia = odometroAnterior - ref.odometro;
                        csv += "\"" + String.valueOf(distancia) + "\",";
                    }
                    // Set only after a row is written, because filtered rows hit continue first;
                    // the next distance then spans any skipped records.
                    odometroAnterior = ref.odometro;

                    // Station, driver, reason and payment names go through the cached lookups; an
                    // id of 0 or below gives an empty cell.
                    csv += "\"" + gasStationName(ref.idPostoCombustivel) + "\",";
                    csv += "\"" + driverName(ref.idMotorista) + "\",";
                    csv += "\"" + reasonName(ref.idTipoMotivo) + "\",";
                    csv += "\"" + paymentName(ref.idFormaPagamento) + "\",";
                    // The free-text note is passed through sanitize directly, with no cache.
                    csv += "\"" + sanitize(ref.getObservacao()) + "\"";

                    csv += "\n";
                }

                // A blank line closes the section, separating it from whatever section is appended
                // next.
                csv += "\n";
            }

        } catch (Exception e) {
            // Any exception ends the section early. It is logged under this code and swallowed,
            // the rows already added stay in csv, and the caller gets no signal.
            AppUtils.logError(ctx, "E000207", e);
        }
    }


    /**
     * Percursos (rotas).
     * Filtra por local de origem/destino, motivo e motorista.
     */
    public final void appendRoutes() {
        // Local aliases; the vehicle supplies the distance unit used in two header labels.
        VeiculoDTO veiculo = vehicle;
        FiltroHistoricoDTO f = filter;
        Context ctx = activity;

        try {
            PercursoDAO dao = new PercursoDAO(ctx);
            // A new DAO per call. listByPeriod receives the filter, and the in-loop checks below
            // add the location, reason and driver criteria on top.
            ArrayList<PercursoDTO> percursos = dao.listByPeriod(vehicleId, f);

            // As with refuelings, an empty or null list adds no ##Route marker and no header.
            if (percursos != null && percursos.size() > 0) {
                csv += "##Route\n";

                // Header row of 12 quoted columns, matching the order of the 12 values written per
                // route below.
                csv += "\"" + ctx.getString(R.string.data_inicial) + "\",";
                csv += "\"" + ctx.getString(R.string.data_final) + "\",";
                csv += "\"" + ctx.getString(R.string.odometro_inicial) + "\",";
                csv += "\"" + ctx.getString(R.string.odometro_final) + "\",";
                csv += "\"" + AppUtils.getOdometroLabel(ctx, veiculo.getUnidadeDistancia()) + "\",";
                // The per-distance price label takes its placeholder from MiscUtils.distanceUnit
                // for the vehicle's unit.
                csv += "\"" + String.format(ctx.getString(R.string.valor_distancia),
                        MiscUtils.distanceUnit(veiculo.getUnidadeDistancia())) + "\",";
                csv += "\"" + ctx.getString(R.string.total) + "\",";
                csv += "\"" + ctx.getString(R.string.origem) + "\",";
                csv += "\"" + ctx.getString(R.string.destino) + "\",";
                csv += "\"" + ctx.getString(R.string.motivo) + "\",";
                csv += "\"" + ctx.getString(R.string.motorista) + "\",";
                csv += "\"" + ctx.getString(R.string.observacao) + "\"";
                csv += "\n";

                // Routes are written in the order listByPeriod returns them; unlike refuelings, no
                // value is carried from one row to the next.
                for (PercursoDTO percurso : percursos) {

                    // --- Filtros: só aplicados quando local ou motivo estão definidos ---
                    if (f.idLocal > 0 || f.idTipoMotivo > 0) {
                        // Same OR rule as for refuelings. A location id matches either the origin
                        // or the destination. The driver criterion only counts when f.idLocal or
                        // f.idTipoMotivo is set.
                        boolean match = f.idLocal > 0
                                && (percurso.idLocalOrigem == f.idLocal
                                || percurso.idLocalDestino == f.idLocal);
                        if (f.idTipoMotivo > 0 && percurso.idTipoMotivo == f.idTipoMotivo) {
                            match = true;
                        }
                        if (f.idMotorista > 0 && percurso.idMotorista == f.idMotorista) {
                            match = true;
                        }
                        if (!match) {
                            continue;
                        }
                    }

                    // Start and end times both go through AppUtils.formatDateTime, the same
                    // formatter used for refueling and service dates.
                    csv += "\"" + AppUtils.formatDateTime(percurso.dataHoraInicial) + "\",";
                    csv += "\"" + AppUtils.formatDateTime(percurso.dataHoraFinal) + "\",";
                    csv += "\"" + String.valueOf(percurso.odometroInicial) + "\",";
                    csv += "\"" + String.valueOf(percurso.odometroFinal) + "\",";
                    // The distance cell comes from getDistanciaPercorrida, printed with
                    // String.valueOf; the rate and route total use formatDecimalEnglish.
                    csv += "\"" + String.valueOf(percurso.getDistanciaPercorrida()) + "\",";
                    csv += "\"" + AppUtils.formatDecimalEnglish(percurso.valorDistancia, ctx) + "\",";
                    csv += "\"" + AppUtils.formatDecimalEnglish(percurso.getValorPercurso(), ctx) + "\",";
                    // Origin and destination share the localName cache with service locations.
                    csv += "\"" + localName(percurso.idLocalOrigem) + "\",";
                    csv += "\"" + localName(percurso.idLocalDestino) + "\",";
                    csv += "\"" + reasonName(percurso.idTipoMotivo) + "\",";
                    csv += "\"" + driverName(percurso.idMotorista) + "\",";
                    // The note is sanitized, so commas in it become spaces.
                    csv += "\"" + sanitize(percurso.observacao) + "\"";
                    csv += "\n";
                }

                // Blank line closing the route section.
                csv += "\n";
            }

        } catch (Exception e) {
            // Logged and swallowed like the refueling section, keeping any rows already appended.
            AppUtils.logError(ctx, "E000256", e);
        }
    }


    /**
     * Serviços.
     * Com período definido filtra por data; cada serviço gera uma linha por tipo de serviço.
     * Filtra por local, motorista, forma de pagamento e tipo de serviço.
     */
    public final void appendServices() {
        // Local aliases for the filter and Context.
        FiltroHistoricoDTO f = filter;
        Context ctx = activity;

        try {
            ServicoDao dao = new ServicoDao(ctx);
            List<ServicoDTO> servicos;

            // Com período definido, filtra também pela data
            if (f.dataInicial != null && f.dataFinal != null) {
                // Taken only when both ends of the period are set. The SQL reduces Data to its
                // date, so the time of day does not matter and both end days are included by
                // BETWEEN. The dates are bound as parameters after AppUtils.formatDbDate.
                servicos = dao.queryList(
                        "IdVeiculo=? AND date(strftime('%Y-%m-%d', Data)) BETWEEN ? AND ? ",
                        "Odometro DESC",
                        null,
                        new String[]{
                                String.valueOf(vehicleId),
                                AppUtils.formatDbDate(f.dataInicial),
                                AppUtils.formatDbDate(f.dataFinal)
                        });
            } else {
                // Without a full period, every service of the vehicle is listed, with Data as
                // tiebreak for equal odometers; a period with only one end set is not applied.
                servicos = dao.listWhere(vehicleId,
                        "IdVeiculo",
                        "Odometro DESC, Data DESC");
            }

            // An empty or null list adds no ##Service marker and no header.
            if (servicos != null && servicos.size() > 0) {
                csv += "##Service\n";

                // Header row of 8 quoted columns, matching the 8 values written per type entry
                // below.
                csv += "\"" + AppUtils.getOdometroLabel(ctx, vehicle.getUnidadeDistancia()) + "\",";
                csv += "\"" + ctx.getString(R.string.data) + "\",";
                csv += "\"" + ctx.getString(R.string.valor_total) + "\",";
                csv += "\"" + ctx.getString(R.string.tipo_servico) + "\",";
                csv += "\"" + ctx.getString(R.string.local_servico) + "\",";
                csv += "\"" + ctx.getString(R.string.motorista) + "\",";
                csv += "\"" + ctx.getString(R.string.forma_pagamento) + "\",";
                csv += "\"" + ctx.getString(R.string.observacao) + "\"";
                csv += "\n";

                // One TabelaDao serves the whole loop, reading each service's type entries by
                // service id.
                TabelaDao tDao = new TabelaDao(ctx, 5);

                for (ServicoDTO servico : servicos) {

                    // One extra query per service to fetch its type entries.
                    ArrayList<ServicoTipoServicoDTO> servicoTipoServicos =
                            tDao.getTiposServico(servico.id);

                    // A service with no type entries is skipped even when no filter is set,
                    // because rows are only produced per type entry.
                    if (servicoTipoServicos == null ||
                            servicoTipoServicos.size() <= 0) {
                        continue;
                    }

                    // --- Filtros: só aplicados quando local ou tipo de serviço estão definidos ---
                    if (f.idLocal > 0 || f.idTipoServico > 0) {
                        // Filtering is switched on by f.idLocal or f.idTipoServico. Once it is on,
                        // a match on location, driver or payment is enough to keep the service.
                        boolean match = f.idLocal > 0 && servico.idLocal == f.idLocal;
                        // Driver and payment only count once location or service type has switched
                        // filtering on.
                        if (f.idMotorista > 0 && servico.idMotorista == f.idMotorista) {
                            match = true;
                        }
                        if (f.idFormaPagamento > 0 && servico.idFormaPagamento == f.idFormaPagamento) {
                            match = true;
                        }
                        // The service types are checked only when no other criterion matched. Any
                        // one type equal to f.idTipoServico keeps the whole service, and then every
                        // one of its types is written.
                        if (!match) {
                            // também testamos pelo tipo de serviço
                            for (ServicoTipoServicoDTO stsDTO : servicoTipoServicos) {
                                // The loop keeps running after a hit; match only ever turns true,
                                // so the outcome is the same.
                                if (f.idTipoServico > 0 && stsDTO.idTipoServico == f.idTipoServico) {
                                    match = true;
                                }
                            }
                        }
                        if (!match) {
                            continue;
                        }
                    }

                    // --- Exportação ---
                    for (ServicoTipoServicoDTO stsDTO : servicoTipoServicos) {

                        // One row per type entry: odometer, date, location, driver, payment and
                        // note repeat, while value and type change. Example: a service with types
                        // valued 80 and 120 writes two rows with those values; no row holds their
                        // sum.
                        csv += "\"" + String.valueOf(servico.odometro) + "\",";
                        csv += "\"" + AppUtils.formatDateTime(servico.data) + "\",";
                        csv += "\"" + AppUtils.formatDecimalEnglish(stsDTO.valor, ctx) + "\",";
                        csv += "\"" + serviceTypeName(stsDTO.idTipoServico) + "\",";
                        csv += "\"" + localName(servico.idLocal) + "\",";
                        csv += "\"" + driverName(servico.idMotorista) + "\",";
                        csv += "\"" + paymentName(servico.idFormaPagamento) + "\",";
                        csv += "\"" + sanitize(servico.observacao) + "\"";
                        csv += "\n";
                    }
                }

                // Blank line closing the service section.
                csv += "\n";
            }

        } catch (Exception e) {
            // Logged and swallowed; rows already appended for earlier services stay in csv.
            AppUtils.logError(ctx, "E000209", e);
        }
    }

    /**
     * Returns "" for ids of 0 or below without a DAO call. Otherwise it reads the cache, or
     * queries fuelDao and stores the name. An id with no record returns "" and is not cached, so
     * it is queried again next time.
     */
    public final String fuelName(int idFuel) {
        if (idFuel <= 0) {
            return "";
        }

        String fuelName = "";
        Integer key = idFuel;
        // containsKey uses the boxed key and get uses the int, which autoboxes to an equal
        // Integer, so both read the same entry.
        if (idFuelNameMap.containsKey(key)) {
            fuelName = (String) idFuelNameMap.get(idFuel);
        } else {
            CombustivelDTO fuel = (CombustivelDTO) fuelDao.findByPrimaryKey(idFuel);
            if (fuel != null) {
                // The map stores the name as read; only the value returned on this first lookup
                // goes through sanitize.
                idFuelNameMap.put(idFuel, fuel.name);
                fuelName = sanitize(fuel.name);
            }
        }
        return fuelName;
    }

    /**
     * Same cache pattern as fuelName over payment methods, using the record's nome field.
     */
    public final String paymentName(int idPayment) {
        if (idPayment <= 0) {
            return "";
        }

        String paymentName = "";
        Integer key = idPayment;
        if (idPaymentNameMap.containsKey(key)) {
            paymentName = (String) idPaymentNameMap.get(idPayment);
        } else {
            FormaPagamentoDTO payment = (FormaPagamentoDTO) paymentDao.findByPrimaryKey(idPayment);
            idPaymentNameMap.put(idPayment, payment.nome);
            paymentName = sanitize(payment.nome);
        }
        return paymentName;
    }

    /**
     * Serves route origins and destinations and service locations, so all three share one cache.
     */
    public final String localName(int idLocal) {
        if (idLocal <= 0) {
            return "";
        }

        String localName = "";
        Integer key = idLocal;
        if (idLocalNameMap.containsKey(key)) {
            localName = (String) idLocalNameMap.get(idLocal);
        } else {
            LocalDTO local = (LocalDTO) localDao.findByPrimaryKey(idLocal);
            idLocalNameMap.put(idLocal, local.nome);
            localName = sanitize(local.nome);
        }
        return localName;
    }

    /**
     * Same cache pattern over gas stations, called once per written refueling row.
     */
    public final String gasStationName(int idGasStation) {
        if (idGasStation <= 0) {
            return "";
        }

        String gasStationName = "";
        Integer key = idGasStation;
        if (idGasStationNameMap.containsKey(key)) {
            gasStationName = (String) idGasStationNameMap.get(idGasStation);
        } else {
            PostoCombustivelDTO local = (PostoCombustivelDTO) gasStationDao.findByPrimaryKey(idGasStation);
            idGasStationNameMap.put(idGasStation, local.nome);
            gasStationName = sanitize(local.nome);
        }
        return gasStationName;
    }

    /**
     * The cached value is the record's getFullName; used by all three sections.
     */
    public final String driverName(int idDriver) {
        if (idDriver <= 0) {
            return "";
        }

        String driverName = "";
        Integer key = idDriver;
        if (idDriverNameMap.containsKey(key)) {
            driverName = (String) idDriverNameMap.get(idDriver);
        } else {
            ColaboradorDTO driver = (ColaboradorDTO) driverDao.findByPrimaryKey(idDriver);
            idDriverNameMap.put(idDriver, driver.getFullName());
            driverName = sanitize(driver.getFullName());
        }
        return driverName;
    }

    /**
     * Same cache pattern over expense types, with its own map and DAO.
     */
    public final String expenseName(int idExpense) {
        if (idExpense <= 0) {
            return "";
        }

        String expenseName = "";
        Integer key = idExpense;
        if (idExpenseNameMap.containsKey(key)) {
            expenseName = (String) idExpenseNameMap.get(idExpense);
        } else {
            TipoDespesaDTO local = (TipoDespesaDTO) expenseDao.findByPrimaryKey(idExpense);
            idExpenseNameMap.put(idExpense, local.nome);
            expenseName = sanitize(local.nome);
        }
        return expenseName;
    }

    /**
     * Same cache pattern over income types, with its own map and DAO.
     */
    public final String incomeName(int idIncome) {
        if (idIncome <= 0) {
            return "";
        }

        String incomeName = "";
        Integer key = idIncome;
        if (idIncomeNameMap.containsKey(key)) {
            incomeName = (String) idIncomeNameMap.get(idIncome);
        } else {
            TipoReceitaDTO local = (TipoReceitaDTO) incomeDao.findByPrimaryKey(idIncome);
            idIncomeNameMap.put(idIncome, local.nome);
            incomeName = sanitize(local.nome);
        }
        return incomeName;
    }

    /**
     * Shared by refuelings and routes, so a reason looked up in one section is served from the map
     * in the other.
     */
    public final String reasonName(int idReason) {
        if (idReason <= 0) {
            return "";
        }

        String reasonName = "";
        Integer key = idReason;
        if (idReasonNameMap.containsKey(key)) {
            reasonName = (String) idReasonNameMap.get(idReason);
        } else {
            TipoMotivoDTO local = (TipoMotivoDTO) reasonDao.findByPrimaryKey(idReason);
            idReasonNameMap.put(idReason, local.nome);
            reasonName = sanitize(local.nome);
        }
        return reasonName;
    }

    /**
     * Called once per service type entry, so a type repeated across services is read from the DAO
     * once.
     */
    public final String serviceTypeName(int idServiceType) {
        if (idServiceType <= 0) {
            return "";
        }

        String serviceTypeName = "";
        Integer key = idServiceType;
        if (idServiceTypeNameMap.containsKey(key)) {
            serviceTypeName = (String) idServiceTypeNameMap.get(idServiceType);
        } else {
            TipoServicoDTO local = (TipoServicoDTO) serviceTypeDao.findByPrimaryKey(idServiceType);
            idServiceTypeNameMap.put(idServiceType, local.nome);
            serviceTypeName = sanitize(local.nome);
        }
        return serviceTypeName;
    }

    /**
     * Upper-cases exportName in place, changing the field itself, then prefixes the current local
     * time as yyyyMMdd_HHmmss. Example: exportName "history" gives 8 date digits, an underscore, 6
     * time digits, then "_HISTORY.csv". Two calls within the same second return the same name.
     */
    public final String buildFileName() {
        exportName = exportName.toUpperCase();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);
        String agora = sdf.format(new Date());
        return agora + "_" + exportName + ".csv";
    }

    /**
     * Null or empty input gives ""; otherwise each comma becomes one space, and every other
     * character, including double quotes and line breaks, is kept. Example: "Oil, filter" becomes
     * "Oil  filter". Static, so it needs no instance.
     */
    public static String sanitize(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        return str.replace(",", " ");
    }
}
