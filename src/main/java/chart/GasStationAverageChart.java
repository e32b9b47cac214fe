package chart;

import app.sync.FuelFormatter;
import app.util3.AppUtils;
import app.util3.FuelPeriod;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.AbastecimentoDAO;
import br.com.ixdavel.ctncar.db.AbastecimentoDTO;
import br.com.ixdavel.ctncar.db.PostoCombustivelDAO;
import br.com.ixdavel.ctncar.db.PostoCombustivelDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.db.VeiculoDTO;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Plots one line series per fuel station, with the odometer on x and the first positive consumption
 * of each fill-up's rateios on y.
 */
public class GasStationAverageChart extends BaseLineChartFragment {

    /**
     * -1 means the "Outros" series has not been created yet; it is created at most once per
     * instance.
     */
    public int othersIndex = -1;

    // Listas paralelas para gerenciar os postos
    public final ArrayList<Integer> stationIds = new ArrayList<>();
    /**
     * stationIds, stationSeries and legendLabels must stay aligned: index i in each refers to the
     * same station. This assumes legendLabels is empty when loadData3 starts.
     */
    public final ArrayList<ArrayList<Entry>> stationSeries = new ArrayList<>();

    @Override
    public final void setup() {
        super.setup();

        this.screenName = "Grafico Veiculo - Medias por Postos de Combustiveis";
        this.titleRes = R.string.grafico_medias_postos_combustiveis;

        // x holds odometer readings, not timestamps.
        this.formatXAxisAsDates = false;
    }

    @Override
    public final void loadData3() {

        VeiculoDTO veiculo = new VeiculoDao(activity).findByPrimaryKey(parametros.veiculoId);
        AbastecimentoDAO dao = new AbastecimentoDAO(activity);

        List<AbastecimentoDTO> historico = dao.listByVehiclePeriod(parametros.veiculoId, parametros.dataAbasteci1, parametros.dataAbasteci2, false);

        // With fewer than two records nothing is plotted. With exactly two, one point remains
        // after the removal.
        if (historico.size() > 1) {
            // Descarta o registro de uma das pontas conforme a ordenacao configurada
            if (TabelaDao.getConfiguracao(activity).showLastRefuelAverage) {
                historico.remove(0);
            } else {
                historico.remove(historico.size() - 1);
            }

            FuelFormatter formatter = new FuelFormatter(activity, parametros.veiculoId);
            final String format = formatter.getUnitLabel(veiculo.getIdTipoCombustivel());

            String descMedia = String.format(activity.getString(R.string.media_efi), format);
            String distancia = AppUtils.getOdometroLabel(activity, veiculo.getUnidadeDistancia());

            for (AbastecimentoDTO abastecimento : historico) {
                // 1. Validação de Média
                double efi = 0;
                // efi stays 0 when no rateio has a positive consumption, so that fill-up is plotted
                // at y = 0.
                for (FuelPeriod fp : abastecimento.rateios) {
                    if (fp.consumption > 0) {
                        efi = fp.consumption;
                        break;
                    }
                }

                double odometro = abastecimento.odometro;
                int idPosto = abastecimento.idPostoCombustivel;

                // 2. GESTÃO DE POSTOS
                int indiceSerie;

                if (idPosto != 0) {
                    // The int is boxed and compared with equals, so matching is by value.
                    int pos = stationIds.indexOf(idPosto); // Verifica se já existe

                    if (pos == -1) {
                        // Novo posto encontrado
                        PostoCombustivelDTO posto = (PostoCombustivelDTO) new PostoCombustivelDAO(activity).findByPrimaryKey(idPosto);

                        stationIds.add(idPosto);
                        stationSeries.add(new ArrayList<>());

                        indiceSerie = stationSeries.size() - 1;

                        // Sincronizamos o nome na lista global para a legenda
                        legendLabels.add(posto.nome);
                    } else {
                        indiceSerie = pos;
                    }
                } else {
                    // "Outros" (sem posto vinculado ou ID 0)
                    if (othersIndex == -1) {
                        // Id 0 is stored only to keep the lists aligned. It is never searched for,
                        // because only non-zero ids reach indexOf.
                        stationIds.add(0);
                        stationSeries.add(new ArrayList<>());
                        othersIndex = stationSeries.size() - 1;

                        legendLabels.add(activity.getString(R.string.outros));
                    }
                    indiceSerie = othersIndex;
                }

                String labelPosto = legendLabels.get(indiceSerie);

                // 3. ADIÇÃO NA SÉRIE DE DADOS
                // Garante que usaremos o índice correto para postos existentes ou novos
                ArrayList<Entry> serieAtual = stationSeries.get(indiceSerie);

                String mensagem = labelPosto + "\r\n" +
                        distancia + ": " + AppUtils.formatDistance(activity, odometro, veiculo.getUnidadeDistancia()) + "\r\n" +
                        descMedia + ": " + AppUtils.formatMoney(efi, activity) + " " + formatter.getUnitLabel(veiculo.getIdTipoCombustivel());

                // The float cast drops precision above 16,777,216. For example, odometer
                // 16,777,217 is plotted as 16,777,216.
                serieAtual.add(new Entry((float) odometro, (float) efi, mensagem));
            }

            // 4. CONVERSÃO PARA O GRÁFICO
            int cor = 0;
            for (ArrayList<Entry> entries : stationSeries) {
                // Series were created in the same order as their labels, so the running counter
                // picks the matching legend text.
                dataSets.add(new LineDataSet(entries, legendLabels.get(cor)));
                cor++;
            }
        }
    }
}
