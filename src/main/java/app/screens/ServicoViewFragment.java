package app.screens;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util3.AdManager;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroServicoActivity;
import br.com.ixdavel.ctncar.activity.GraficoDefaultActivity;
import br.com.ixdavel.ctncar.db.BaseTableDao;
import br.com.ixdavel.ctncar.db.ColaboradorDao;
import br.com.ixdavel.ctncar.db.ColaboradorDTO;
import br.com.ixdavel.ctncar.db.LocalDAO;
import br.com.ixdavel.ctncar.db.LocalDTO;
import br.com.ixdavel.ctncar.db.ServicoDao;
import br.com.ixdavel.ctncar.db.ServicoDTO;
import br.com.ixdavel.ctncar.db.ServicoTipoServicoDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.db.TipoServicoDAO;
import br.com.ixdavel.ctncar.db.TipoServicoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.utils.FormFileButton;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import java.util.ArrayList;

/**
 * Read-only screen for one service record. It lists each service type with its own value and shows
 * a total computed from those items.
 */
public class ServicoViewFragment extends VisualizarBaseFragment {
    public VeiculoDTO veiculo;
    public ServicoDao servicoDao;
    public ServicoDTO servico;

    public RobotoTextView odometroText;
    public RobotoTextView dataText;
    public RobotoTextView localText;
    public LinearLayout itensLayout;
    public RobotoTextView motoristaText;
    public RobotoTextView valorText;
    public FormFileButton arquivoButton;
    public LinearLayout observacaoLayout;
    public RobotoTextView observacaoText;

    /**
     * Deletes the shown record. The host is marked for reload first, and afterDelete gets whether the delete
     * with sync succeeded. servico must already be loaded by loadData.
     */
    @Override
    public final void onDataChanged() {
        refreshHost();

        // apaga o servico do banco de dados
        boolean sucesso = servicoDao.deleteWithSync(servico.id);

        afterDelete(sucesso);
    }

    // region Initialization
    @Override
    public final void setup() {
        reportActivity = GraficoDefaultActivity.class;
        layoutId = R.layout.visualizar_servico_fragment;
        screenName = "Visualizar Servico";
        cadastroActivity = CadastroServicoActivity.class;

        servicoDao = new ServicoDao(activity);
    }

    @Override
    public final void initViews() {
        super.initViews();

        // The vehicle is used only for the distance unit of the odometer text.
        veiculo = new VeiculoDao(activity).findByPrimaryKey(parametros.veiculoId);

        // passar as views xml para variáveis
        odometroText = (RobotoTextView) rootView.findViewById(R.id.TV_Odometro);
        dataText = (RobotoTextView) rootView.findViewById(R.id.TV_Data);
        localText = (RobotoTextView) rootView.findViewById(R.id.TV_Local);
        itensLayout = (LinearLayout) rootView.findViewById(R.id.ll_itens);
        valorText = (RobotoTextView) rootView.findViewById(R.id.TV_ValorTotal);
        motoristaText = (RobotoTextView) rootView.findViewById(R.id.tv_motorista);
        arquivoButton = (FormFileButton) rootView.findViewById(R.id.ffb_arquivo);
        arquivoButton.setCtx(activity);
        observacaoLayout = (LinearLayout) rootView.findViewById(R.id.LL_LinhaObservacao);
        observacaoText = (RobotoTextView) rootView.findViewById(R.id.TV_Observacao);

        FrameLayout adFrame = (FrameLayout) rootView.findViewById(R.id.fl_admob);
        AdManager.loadBanner(activity, 15, adFrame);
    }
    // endregion

    @Override
    public final void loadData() {
        // carrega o servico do banco de dados
        servico = (ServicoDTO) servicoDao.findByPrimaryKey(parametros.qtdAbasteci);

        if (servico == null) {
            finishWithResult();
            return;
        }

        // preencher campos com valor do servico
        odometroText.setText(AppUtils.formatDistance(activity, servico.odometro, veiculo.getUnidadeDistancia()));
        dataText.setText(AppUtils.formatDate(activity, servico.data) + " - " + AppUtils.formatTime(activity, servico.data));

        // busca o local no banco de dados
        LocalDTO local = (LocalDTO) new LocalDAO(activity).findByPrimaryKey(servico.idLocal);
        // A missing location blanks the field, so text from a record shown earlier does not
        // remain.
        if (local == null) {
            // limpa o campo
            localText.setText("");
        } else {
            // define o nome do local
            localText.setText(local.nome);
        }

        // busca a lista de servicos
        TabelaDao tabelaDao = new TabelaDao(activity, 5);
        // Each item links this service to one service type with its own value.
        ArrayList<ServicoTipoServicoDTO> lista = tabelaDao.getTiposServico(servico.id);
        // The total shown is the sum of the item values, not a stored field of the service. For
        // example, items of 50.00 and 30.00 show 80.00, and no items show zero.
        double total = 0;
        BaseTableDao tipoServicoDao = new TipoServicoDAO(activity);
        // mostra os itens na tela
        itensLayout.removeAllViews();
        for (ServicoTipoServicoDTO item : lista) {
            // cria a view a partir do XML
            LayoutInflater inflater = LayoutInflater.from(activity);
            // Inflated without a parent; the row is attached only by the addView call below.
            View view = inflater.inflate(R.layout.visualizar_item_valor, null, false);

            // busca as TextViews
            TextView descricao = (RobotoTextView) view.findViewById(R.id.tv_tipo);
            TextView valor = (RobotoTextView) view.findViewById(R.id.tv_valor);

            TipoServicoDTO servicoTipo = (TipoServicoDTO) tipoServicoDao.findByPrimaryKey(item.idTipoServico);
            // definir o tipo do item
            descricao.setText(servicoTipo != null ? servicoTipo.nome : "");
            // definir o valor do item
            valor.setText(AppUtils.formatCurrency(item.valor, activity));

            // The total is added up in the same loop that builds the rows, so the total always
            // matches the items listed.
            total += item.valor;

            // adiciona o item na lista
            itensLayout.addView(view);
        }

        // busca motorista no banco de dados
        ColaboradorDTO colaborador = (ColaboradorDTO) new ColaboradorDao(activity).findByPrimaryKey(servico.idMotorista);
        if (colaborador == null) {
            // limpa o campo
            motoristaText.setText("");
        } else {
            // define o nome do motorista
            motoristaText.setText(colaborador.getFullName());
        }

        // mostra o preco total
        valorText.setText(AppUtils.formatCurrency(total, activity));

        // define o arquivo
        arquivoButton.setArquivoDTO(servico.getArquivo());

        // mostrar ou ocultar layout de observacao
        if (TextUtils.isEmpty(servico.observacao)) {
            // An empty or null observation hides the whole row, label included.
            observacaoLayout.setVisibility(View.GONE);
        } else {
            observacaoLayout.setVisibility(View.VISIBLE);
            observacaoText.setText(servico.observacao);
        }
    }
}
