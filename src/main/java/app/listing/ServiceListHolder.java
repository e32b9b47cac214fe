/*
 * History row for a service entry that can list several service types. After the base bind fills
 * the common fields, bind checks the entry's number. Above 1, it loads the service-type links by
 * the entry's quantity, puts the first type's name into the title and adds one inflated row per
 * remaining type found in the type table. Otherwise it hides the container.
 */
package app.listing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.BaseTableDao;
import br.com.ixdavel.ctncar.db.ServicoTipoServicoDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.db.TipoServicoDAO;
import br.com.ixdavel.ctncar.db.TipoServicoDTO;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import java.util.ArrayList;
import java.util.Iterator;

public final class ServiceListHolder extends LancamentoViewHolder {
    public final LinearLayout container;
    public final HistoryAdapter adapter2;

    public ServiceListHolder(HistoryAdapter adapter, View view) {
        super(adapter, view, 5);
        this.adapter2 = adapter;
        bindButtons(view);
        this.container = (LinearLayout) view.findViewById(R.id.ll_itens);
    }

    @Override
    public final void bind(int i) {
        HistoryAdapter adapter = this.adapter2;
        Context context = adapter.context;
        // lancamento is read only after super.bind(i) has run for this position.
        super.bind(i);
        int i2 = this.lancamento.number;
        LinearLayout linearLayout = this.container;
        if (i2 > 1) {
            // Clearing first stops rows from an earlier bind of a recycled holder from piling up;
            // 0 is View.VISIBLE.
            linearLayout.removeAllViews();
            linearLayout.setVisibility(0);
            TabelaDao tabelaDao = new TabelaDao(context, 5);
            ArrayList tiposServico = tabelaDao.getTiposServico(this.lancamento.quantity);
            BaseTableDao baseTableDao = new TipoServicoDAO(context);
            Iterator it = tiposServico.iterator();
            int i3 = 0;
            while (it.hasNext()) {
                ServicoTipoServicoDTO servicoTipoServicoDTO = (ServicoTipoServicoDTO) it.next();
                // The first link only sets the title and gets no row of its own. Example: three
                // links give the first name as title and two rows below.
                if (i3 == 0) {
                    String stringServicoTipoServico = HistoryAdapter.getServiceTypeName(adapter, servicoTipoServicoDTO.idTipoServico);
                    this.tvTitulo.setText(stringServicoTipoServico);
                } else {
                    TipoServicoDTO tipoServicoDTO = (TipoServicoDTO) baseTableDao.findByPrimaryKey(servicoTipoServicoDTO.idTipoServico);
                    // A link whose type id has no row in the type table is skipped without adding
                    // anything.
                    if (tipoServicoDTO != null) {
                        View viewInflate = LayoutInflater.from(context).inflate(R.layout.historico_item_detalhe_item, (ViewGroup) null, false);
                        ((RobotoTextView) viewInflate.findViewById(R.id.TV_Titulo)).setText(tipoServicoDTO.nome);
                        linearLayout.addView(viewInflate);
                    }
                }
                i3++;
            }
            return;
        }
        // 8 is View.GONE, so single-type entries take no space for the list.
        linearLayout.setVisibility(8);
    }
}
