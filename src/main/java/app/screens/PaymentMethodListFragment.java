/*
 * Configures the payment methods list screen. setup() sets the inherited layout, empty-state
 * resources, new-record activity and screen code, and creates the DAO. loadData2() loads the
 * methods returned by listAll() into a fresh PaymentMethodAdapter and attaches it to the list.
 */
package app.screens;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroFormaPagamentoActivity;
import br.com.ixdavel.ctncar.activity.VisualizarDefaultActivity;
import br.com.ixdavel.ctncar.db.FormaPagamentoDAO;
import br.com.ixdavel.ctncar.db.FormaPagamentoDTO;

import java.util.ArrayList;

import app.listing.PaymentMethodAdapter;

public class PaymentMethodListFragment extends ListFragment<FormaPagamentoDTO> {

    public FormaPagamentoDAO paymentMethodDao;

    @Override
    public final void setup() {
        this.listActivity = VisualizarDefaultActivity.class;
        this.layoutId = R.layout.listagem_fragment;
        this.screenName = "Listagem de Formas de Pagamento";
        this.emptyTitleRes = R.string.add_primeira_forma_pagamento;
        this.emptyColorRes = R.color.add_default;
        this.emptyImageRes = R.drawable.ic_add_forma_pagamento;
        this.cadastroActivity = CadastroFormaPagamentoActivity.class;
        this.tela = 46;
        this.paymentMethodDao = new FormaPagamentoDAO(this.activity);
    }

    @Override
    public final void loadData2() {
        this.actionModeHolder = new PaymentMethodAdapter(getHostActivity());

        // The adapter is linked back to this fragment before its items are set, as on the other
        // list screens, and updateEmptyState receives the same list.
        this.actionModeHolder.fragment = this;
        ArrayList<FormaPagamentoDTO> paymentMethods = this.paymentMethodDao.listAll();
        actionModeHolder.setItems(paymentMethods);
        updateEmptyState(paymentMethods);
        this.listView.setAdapter(actionModeHolder);
    }
}
