/*
 * Shows one route with its start and end times, odometer readings, distance, costs, origin and
 * destination, driver, reason, attached file and note. setup creates the location and route DAOs.
 * initViews loads the vehicle from parametros.veiculoId, binds the views and writes the two titles
 * with the vehicle's distance unit. loadData reads the route by parametros.qtdAbasteci and fills
 * every view, resolving related rows with DAOs created on the spot. loadData formats distances
 * with the vehicle that initViews loaded, so initViews must run first. onDataChanged refreshes the
 * host and hands the deleteWithSync result to afterDelete.
 */
package app.screens;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.util2.MiscUtils;
import app.util3.AdManager;
import app.util3.AppUtils;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroPercursoActivity;
import br.com.ixdavel.ctncar.activity.GraficoDefaultActivity;
import br.com.ixdavel.ctncar.db.ColaboradorDTO;
import br.com.ixdavel.ctncar.db.ColaboradorDao;
import br.com.ixdavel.ctncar.db.LocalDAO;
import br.com.ixdavel.ctncar.db.LocalDTO;
import br.com.ixdavel.ctncar.db.PercursoDAO;
import br.com.ixdavel.ctncar.db.PercursoDTO;
import br.com.ixdavel.ctncar.db.TipoMotivoDAO;
import br.com.ixdavel.ctncar.db.TipoMotivoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.utils.FormFileButton;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import java.util.Date;

public class RouteDetailFragment extends VisualizarBaseFragment {
    public PercursoDAO percursoDao;
    public LocalDAO localDao;
    public RobotoTextView dataInicialText;
    public RobotoTextView dataFinalText;
    public RobotoTextView odometroInicialText;
    public RobotoTextView odometroFinalText;
    public RobotoTextView origemText;
    public RobotoTextView destinoText;
    public RobotoTextView distanciaText;
    public RobotoTextView valorDistanciaText;
    public RobotoTextView totalText;
    public RobotoTextView motoristaText;
    public LinearLayout motivoLayout;
    public RobotoTextView motivoText;
    public FormFileButton arquivoButton;
    public LinearLayout observacaoLayout;
    public RobotoTextView observacaoText;
    public PercursoDTO percurso;
    /**
     * Set in initViews and read in loadData to get the distance unit for every odometer and
     * distance value.
     */
    public VeiculoDTO veiculo;

    @Override
    public final void onDataChanged() {
        refreshHost();
        afterDelete(percursoDao.deleteWithSync(percurso.id));
    }

    @Override
    public final void initViews() {
        super.initViews();
        VeiculoDao veiculoDao = new VeiculoDao(activity);
        // The result is dereferenced directly below through getUnidadeDistancia, so this screen
        // expects veiculoId to name an existing vehicle.
        veiculo = veiculoDao.findByPrimaryKey(parametros.veiculoId);

        dataInicialText = rootView.findViewById(R.id.TV_DataInicial);
        dataFinalText = rootView.findViewById(R.id.TV_DataFinal);
        odometroInicialText = rootView.findViewById(R.id.TV_OdometroInicial);
        odometroFinalText = rootView.findViewById(R.id.TV_OdometroFinal);
        distanciaText = rootView.findViewById(R.id.TV_Distancia);
        valorDistanciaText = rootView.findViewById(R.id.TV_ValorDistancia);
        totalText = rootView.findViewById(R.id.TV_Total);
        origemText = rootView.findViewById(R.id.TV_Origem);
        destinoText = rootView.findViewById(R.id.TV_Destino);
        motivoLayout = rootView.findViewById(R.id.LL_LinhaMotivo);
        motivoText = rootView.findViewById(R.id.TV_Motivo);
        motoristaText = rootView.findViewById(R.id.tv_motorista);

        arquivoButton = rootView.findViewById(R.id.ffb_arquivo);
        // The button receives its context here, before loadData passes it the route's file.
        arquivoButton.setCtx(activity);

        observacaoLayout = rootView.findViewById(R.id.LL_LinhaObservacao);
        observacaoText = rootView.findViewById(R.id.TV_Observacao);

        // Títulos com a unidade de distância do veículo
        RobotoTextView distanciaTituloText = rootView.findViewById(R.id.TV_DistanciaTitulo);
        // Both titles insert the same unit text into their format strings.
        String distanciaTexto = String.format(getString(R.string.distancia_dis), MiscUtils.distanceUnit(veiculo.getUnidadeDistancia()));
        distanciaTituloText.setText(distanciaTexto);

        RobotoTextView valorDistanciaTituloText = rootView.findViewById(R.id.TV_ValorDistanciaTitulo);
        String valorDistanciaTexto = String.format(getString(R.string.valor_distancia), MiscUtils.distanceUnit(veiculo.getUnidadeDistancia()));
        valorDistanciaTituloText.setText(valorDistanciaTexto);

        FrameLayout bannerView = rootView.findViewById(R.id.fl_admob);
        AdManager.loadBanner(activity, 16, bannerView);
    }

    @Override
    public final void loadData() {
        // qtdAbasteci carries the route id here. A missing row finishes the screen before any text
        // is set.
        percurso = (PercursoDTO) percursoDao.findByPrimaryKey(parametros.qtdAbasteci);
        if (percurso == null) {
            finishWithResult();
            return;
        }

        // The start is always shown as date plus time.
        String dataIniciadaFormatada = AppUtils.formatDate(activity, percurso.dataHoraInicial) + " " + AppUtils.formatTime(activity, percurso.dataHoraInicial);
        dataInicialText.setText(dataIniciadaFormatada);

        Date dataInicial = AppUtils.normalizeDate(activity, percurso.dataHoraInicial);
        Date dataFinal = AppUtils.normalizeDate(activity, percurso.dataHoraFinal);
        // The end shows only its time when normalizeDate and daysBetween put it on the start's
        // day; otherwise the date is prefixed. For example, a start at 08:00 and an end at 17:30
        // the same day shows just the time, while an end the next day shows date and time.
        if (AppUtils.daysBetween(activity, dataInicial, dataFinal) == 0) {
            String dataFinalFormatada = AppUtils.formatTime(activity, percurso.dataHoraFinal);
            dataFinalText.setText(dataFinalFormatada);
        } else {
            String dataFinalFormatada = AppUtils.formatDate(activity, percurso.dataHoraFinal) + " " + AppUtils.formatTime(activity, percurso.dataHoraFinal);
            dataFinalText.setText(dataFinalFormatada);
        }

        String odometroInicial = AppUtils.formatDistance(activity, percurso.odometroInicial, veiculo.getUnidadeDistancia());
        odometroInicialText.setText(odometroInicial);

        String odometroFinal = AppUtils.formatDistance(activity, percurso.odometroFinal, veiculo.getUnidadeDistancia());
        odometroFinalText.setText(odometroFinal);

        String distancia = AppUtils.formatDistance(activity, percurso.getDistanciaPercorrida(), veiculo.getUnidadeDistancia());
        distanciaText.setText(distancia);

        // The stored valorDistancia is shown as currency as it is, while the total comes from
        // getValorPercurso.
        String valorDistancia = AppUtils.formatCurrency(percurso.valorDistancia, activity);
        valorDistanciaText.setText(valorDistancia);

        String total = AppUtils.formatCurrency(percurso.getValorPercurso(), activity);
        totalText.setText(total);

        // Origin and destination rows that are not found produce empty text rather than an error.
        LocalDTO localOrigem = (LocalDTO) localDao.findByPrimaryKey(percurso.idLocalOrigem);
        LocalDTO localDestino = (LocalDTO) localDao.findByPrimaryKey(percurso.idLocalDestino);
        origemText.setText(localOrigem != null ? localOrigem.nome : "");
        destinoText.setText(localDestino != null ? localDestino.nome : "");

        ColaboradorDao colaboradorDao = new ColaboradorDao(activity);
        // The driver is looked up with a DAO built on each load; no match leaves the text empty.
        ColaboradorDTO motorista = (ColaboradorDTO) colaboradorDao.findByPrimaryKey(percurso.idMotorista);
        if (motorista != null)
            motoristaText.setText(motorista.getFullName());
        else
            motoristaText.setText("");

        int idTipoMotivo = percurso.idTipoMotivo;
        // The reason row appears only for an id above 0. An id that does not resolve still shows
        // the row, with empty text.
        if (idTipoMotivo > 0) {
            TipoMotivoDAO tipoMotivoDao = new TipoMotivoDAO(activity);
            TipoMotivoDTO tipoMotivoDTO = (TipoMotivoDTO) tipoMotivoDao.findByPrimaryKey(idTipoMotivo);

            motivoText.setText(tipoMotivoDTO != null ? tipoMotivoDTO.nome : "");
            motivoLayout.setVisibility(View.VISIBLE);
        } else
            motivoLayout.setVisibility(View.GONE);

        arquivoButton.setArquivoDTO(percurso.getArquivo());

        // TextUtils.isEmpty treats a null note like an empty one, and both hide the row.
        if (TextUtils.isEmpty(percurso.observacao))
            observacaoLayout.setVisibility(View.GONE);
        else {
            observacaoLayout.setVisibility(View.VISIBLE);
            observacaoText.setText(percurso.observacao);
        }
    }

    @Override
    public final void setup() {
        reportActivity = GraficoDefaultActivity.class;
        layoutId = R.layout.visualizar_percurso_fragment;
        screenName = "Visualizar Percurso";
        cadastroActivity = CadastroPercursoActivity.class;

        localDao = new LocalDAO(activity);
        percursoDao = new PercursoDAO(activity);
    }
}
