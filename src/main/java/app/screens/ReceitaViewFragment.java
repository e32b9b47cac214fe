package app.screens;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.util3.AdManager;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroReceitaActivity;
import br.com.ixdavel.ctncar.activity.GraficoDefaultActivity;
import br.com.ixdavel.ctncar.db.ColaboradorDao;
import br.com.ixdavel.ctncar.db.ColaboradorDTO;
import br.com.ixdavel.ctncar.db.ReceitaDAO;
import br.com.ixdavel.ctncar.db.ReceitaDTO;
import br.com.ixdavel.ctncar.db.TipoReceitaDAO;
import br.com.ixdavel.ctncar.db.TipoReceitaDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.utils.FormFileButton;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

/**
 * Read-only screen for one income record, looked up by parametros.qtdAbasteci and shown with the
 * distance unit of the vehicle in parametros.veiculoId.
 */
public class ReceitaViewFragment extends VisualizarBaseFragment {
    public ReceitaDAO receitaDao;
    public ReceitaDTO receita;

    public VeiculoDTO veiculo;

    public RobotoTextView odometroText;
    public RobotoTextView dataText;
    public RobotoTextView tipoText;
    public RobotoTextView motoristaText;
    public RobotoTextView valorText;
    public FormFileButton arquivoButton;
    public LinearLayout observacaoLayout;
    public RobotoTextView observacaoText;

    /**
     * Deletes the shown record. The host is marked for reload first, and afterDelete gets whether the delete
     * with sync succeeded. receita must already be loaded by loadData, since its id is read here.
     */
    @Override
    public final void onDataChanged() {
        refreshHost();

        // apaga a receita do banco de dados
        boolean sucesso = receitaDao.deleteWithSync(receita.id);

        afterDelete(sucesso);
    }

    // region Initialization
    @Override
    public final void setup() {
        reportActivity = GraficoDefaultActivity.class;
        layoutId = R.layout.visualizar_receita_fragment;
        screenName = "Visualizar Receita";
        cadastroActivity = CadastroReceitaActivity.class;

        receitaDao = new ReceitaDAO(activity);
    }

    @Override
    public final void initViews() {
        super.initViews();

        // The vehicle is loaded once here; loadData uses only its distance unit when it formats
        // the odometer.
        veiculo = new VeiculoDao(activity).findByPrimaryKey(parametros.veiculoId);

        // passar as views xml para variáveis
        odometroText = (RobotoTextView) rootView.findViewById(R.id.TV_Odometro);
        dataText = (RobotoTextView) rootView.findViewById(R.id.TV_Data);
        valorText = (RobotoTextView) rootView.findViewById(R.id.tv_valor);
        tipoText = (RobotoTextView) rootView.findViewById(R.id.tv_tipo_receita);
        motoristaText = (RobotoTextView) rootView.findViewById(R.id.tv_motorista);
        observacaoLayout = (LinearLayout) rootView.findViewById(R.id.LL_LinhaObservacao);
        arquivoButton = (FormFileButton) rootView.findViewById(R.id.ffb_arquivo);
        // The context is given here, before loadData hands the button the attached file.
        arquivoButton.setCtx(activity);
        observacaoText = (RobotoTextView) rootView.findViewById(R.id.TV_Observacao);

        FrameLayout adFrame = (FrameLayout) rootView.findViewById(R.id.fl_admob);
        AdManager.loadBanner(activity, 14, adFrame);
    }
    // endregion

    @Override
    public final void loadData() {
        // carrega a receita do banco de dados
        receita = (ReceitaDTO) receitaDao.findByPrimaryKey(parametros.qtdAbasteci);

        // When no record matches the id, the screen closes and no field is filled.
        if (receita == null) {
            finishWithResult();
            return;
        }

        // preencher campos com valor da receita
        odometroText.setText(AppUtils.formatDistance(activity, receita.odometro, veiculo.getUnidadeDistancia()));
        dataText.setText(AppUtils.formatDate(activity, receita.data) + " - " + AppUtils.formatTime(activity, receita.data));

        // busca tipo de receita no banco de dados
        TipoReceitaDTO tipo = (TipoReceitaDTO) new TipoReceitaDAO(activity).findByPrimaryKey(receita.idTipoReceita);
        // A missing type or driver blanks the field, so text from a record shown earlier does not
        // remain.
        if (tipo == null) {
            // limpa o campo
            tipoText.setText("");
        } else {
            // define o nome do tipo da receita
            tipoText.setText(tipo.nome);
        }

        // busca motorista no banco de dados
        ColaboradorDTO colaborador = (ColaboradorDTO) new ColaboradorDao(activity).findByPrimaryKey(receita.idMotorista);
        if (colaborador == null) {
            // limpa o campo
            motoristaText.setText("");
        } else {
            // define o nome do motorista
            motoristaText.setText(colaborador.getFullName());
        }

        // mostrar valor
        valorText.setText(AppUtils.formatCurrency(receita.valor, activity));

        // define o arquivo
        arquivoButton.setArquivoDTO(receita.getArquivo());

        // mostrar ou ocultar layout de observacao
        if (TextUtils.isEmpty(receita.observacao)) {
            // An empty or null observation hides the whole row, label included.
            observacaoLayout.setVisibility(View.GONE);
        } else {
            observacaoLayout.setVisibility(View.VISIBLE);
            observacaoText.setText(receita.observacao);
        }
    }
}
