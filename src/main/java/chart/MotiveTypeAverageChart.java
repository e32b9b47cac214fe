package chart;

import app.sync.FuelFormatter;
import app.util3.AppUtils;
import app.util3.FuelPeriod;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.AbastecimentoDAO;
import br.com.ixdavel.ctncar.db.AbastecimentoDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.db.TipoMotivoDAO;
import br.com.ixdavel.ctncar.db.TipoMotivoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.db.VeiculoDTO;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * One line series per reason type, with the odometer on x and the first positive consumption of
 * each fill-up's rateios on y.
 */
public class MotiveTypeAverageChart extends BaseLineChartFragment {

    /**
     * Stays -1 until the first fill-up without a reason creates the "Outros" series.
     */
    public int othersIndex = -1;

    // Listas paralelas: a posição 'i' em motiveIds corresponde à série em 'i' da outra lista
    public final ArrayList<Integer> motiveIds = new ArrayList<>();
    /**
     * legendLabels also follows this index, so it must be empty when loadData3 begins.
     */
    public final ArrayList<ArrayList<Entry>> motiveSeries = new ArrayList<>();

    @Override
    public final void setup() {
        super.setup();

        this.screenName = "Grafico Veiculo - Medias por Tipo de Motivos";
        this.titleRes = R.string.grafico_medias_tipo_motivo;

        // x carries odometer readings rather than dates.
        this.formatXAxisAsDates = false;
    }

    @Override
    public final void loadData3() {
        VeiculoDTO veiculo = new VeiculoDao(activity).findByPrimaryKey(parametros.veiculoId);
        AbastecimentoDAO dao = new AbastecimentoDAO(activity);

        List<AbastecimentoDTO> historico = dao.listByVehiclePeriod(parametros.veiculoId, parametros.dataAbasteci1, parametros.dataAbasteci2, false);
        // Needs at least two records, because one is always discarded below.
        if (historico.size() <= 1) return;

        // Descarta o registro de uma das pontas conforme a ordenacao configurada
        if (TabelaDao.getConfiguracao(activity).showLastRefuelAverage) {
            historico.remove(0);
        } else {
            historico.remove(historico.size() - 1);
        }

        FuelFormatter formatter = new FuelFormatter(activity, parametros.veiculoId);
        final String format = formatter.getUnitLabel(veiculo.getIdTipoCombustivel());
        final String descMedia = String.format(activity.getString(R.string.media_efi), format);
        final String distancia = AppUtils.getOdometroLabel(activity, veiculo.getUnidadeDistancia());

        for (AbastecimentoDTO abastecimento : historico) {
            // 1. Validação de Média
            double efi = 0;
            // Without a positive consumption, the point sits at y = 0.
            for (FuelPeriod fp : abastecimento.rateios) {
                if (fp.consumption > 0) {
                    efi = fp.consumption;
                    break;
                }
            }

            double odometro = abastecimento.odometro;
            int idMotive = abastecimento.idTipoMotivo;

            // 2. GESTÃO DOS MOTIVOS
            int indiceSerie;

            if (idMotive != 0) {
                int pos = motiveIds.indexOf(idMotive);

                if (pos == -1) {
                    // Se o motivo não existe no gráfico, buscamos no banco
                    TipoMotivoDTO tipo = (TipoMotivoDTO) new TipoMotivoDAO(activity).findByPrimaryKey(idMotive);

                    motiveIds.add(idMotive);
                    motiveSeries.add(new ArrayList<>());

                    indiceSerie = motiveSeries.size() - 1;
                    legendLabels.add(tipo.nome);
                } else {
                    indiceSerie = pos;
                }
            } else {
                // Categoria "Outros" (para abastecimentos sem motivo)
                if (othersIndex == -1) {
                    // The 0 placeholder keeps motiveIds the same length as motiveSeries. Lookups
                    // only use non-zero ids, so it never matches.
                    motiveIds.add(0);
                    motiveSeries.add(new ArrayList<>());
                    othersIndex = motiveSeries.size() - 1;

                    legendLabels.add(activity.getString(R.string.outros));
                }
                indiceSerie = othersIndex;
            }

            String labelMotive = legendLabels.get(indiceSerie);

            // 3. ADIÇÃO NA SÉRIE DE DADOS
            // Usamos o índice correto para motivos já existentes ou novos
            ArrayList<Entry> serieAtual = motiveSeries.get(indiceSerie);

            String msg = labelMotive + "\r\n" +
                    distancia + ": " + AppUtils.formatDistance(activity, odometro, veiculo.getUnidadeDistancia()) + "\r\n" +
                    descMedia + ": " + AppUtils.formatMoney(efi, activity) + " " + formatter.getUnitLabel(veiculo.getIdTipoCombustivel());

            // Odometer values above 16,777,216 lose precision in the float cast.
            serieAtual.add(new Entry((float) odometro, (float) efi, msg));
        }

        // 4. CONVERSÃO PARA O GRÁFICO
        int indice = 0;
        for (ArrayList<Entry> entries : motiveSeries) {
            // Labels were appended in the same order as the series, so indice selects the right
            // one.
            LineDataSet dataset = new LineDataSet(entries, legendLabels.get(indice));
            dataSets.add(dataset);
            indice++;
        }
    }
}
