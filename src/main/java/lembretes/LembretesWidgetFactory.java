/*
 * The widget's list service calls these methods. onDataSetChanged reloads the rows into lembretes,
 * and getCount, getViewAt and getItemId then read that list by position. Each row's title and due
 * text are worked out when the row is drawn, from the type tables and the reminder's own alert
 * fields.
 */
package lembretes;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.LembreteDAO;
import br.com.ixdavel.ctncar.db.LembreteDTO;
import br.com.ixdavel.ctncar.db.TipoDespesaDTO;
import br.com.ixdavel.ctncar.db.TipoDespesaDao;
import br.com.ixdavel.ctncar.db.TipoServicoDAO;
import br.com.ixdavel.ctncar.db.TipoServicoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;

import dimensao.WidgetLargura;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the reminders widget: the active reminders of the selected vehicle, each with its
 * expense or service type and when it is due. Tapping a row opens the app on that reminder, with
 * the same extras a reminder notification carries.
 */
public final class LembretesWidgetFactory implements RemoteViewsService.RemoteViewsFactory {
    public final Context context;
    public final int appWidgetId;
    /**
     * Only the framework's data-change callback fills this list, and the position-based methods
     * index into it, so it must be reloaded before they see new data.
     */
    public final ArrayList<LembreteDTO> lembretes = new ArrayList<>();

    public LembretesWidgetFactory(Context context, int appWidgetId) {
        this.context = context;
        this.appWidgetId = appWidgetId;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        // The list is cleared first, so the early return when no vehicle is selected also leaves
        // the widget empty.
        lembretes.clear();
        // Errors leave the list empty, so the widget shows its empty view.
        try {
            VeiculoDTO veiculo = new VeiculoDao(context).getCurrentVehicle();
            if (veiculo == null) {
                return;
            }
            // The DAO returns a raw List, so each element is cast to LembreteDTO, and inactive
            // reminders are dropped.
            List lista = new LembreteDAO(context).listByVehicle2(veiculo.id);
            if (lista != null) {
                for (Object item : lista) {
                    LembreteDTO lembrete = (LembreteDTO) item;
                    if (lembrete.ativo) {
                        lembretes.add(lembrete);
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logError(context, "E000400", e);
        }
    }

    @Override
    public void onDestroy() {
        lembretes.clear();
    }

    @Override
    public int getCount() {
        return lembretes.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        LembreteDTO lembrete = lembretes.get(position);
        // On a compact widget only the title line is shown, and the due text is hidden.
        boolean compacto = WidgetLargura.isCompacto(context, appWidgetId);
        // The framework's list rows use TwoLineListItem, which RemoteViews may not inflate.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_lembretes_item);
        views.setTextViewText(android.R.id.text1, getTitulo(lembrete));
        views.setTextViewText(android.R.id.text2, getPrevisao(lembrete));
        views.setViewVisibility(android.R.id.text2, compacto ? android.view.View.GONE : android.view.View.VISIBLE);

        // The fill-in extras are merged into the click template the widget sets on its list, so
        // one pending intent serves every row.
        Intent fillIn = new Intent();
        fillIn.putExtra("notificacao_lembrete", true);
        fillIn.putExtra("notificacao_id_veiculo", lembrete.idVeiculo);
        fillIn.putExtra("notificacao_id", lembrete.id);
        views.setOnClickFillInIntent(android.R.id.text1, fillIn);
        return views;
    }

    /**
     * If tipo is true the reminder is an expense, otherwise a service. When the type row is
     * missing, only the bare label is shown, with no colon.
     */
    public String getTitulo(LembreteDTO lembrete) {
        if (lembrete.tipo) {
            TipoDespesaDTO tipoDespesa = (TipoDespesaDTO) new TipoDespesaDao(context).findByPrimaryKey(lembrete.idTipoDespesa);
            return context.getString(R.string.despesa) + (tipoDespesa != null ? ": " + tipoDespesa.nome : "");
        }
        TipoServicoDTO tipoServico = (TipoServicoDTO) new TipoServicoDAO(context).findByPrimaryKey(lembrete.idTipoServico);
        return context.getString(R.string.servico) + (tipoServico != null ? ": " + tipoServico.nome : "");
    }

    public String getPrevisao(LembreteDTO lembrete) {
        // A reminder can be due by date, by odometer, or both.
        String previsao = "";
        if (lembrete.dataAlerta != null) {
            previsao = AppUtils.formatDate(context, lembrete.dataAlerta);
        }
        // For example, a date alert plus an odometer of 15000 gives "date - 15000", an odometer
        // alone gives just "15000", and a value of 0 means no odometer alert.
        if (lembrete.valorAlerta > 0.0d) {
            String odometro = AppUtils.formatNumber(context, lembrete.valorAlerta, 0);
            previsao = previsao.length() > 0 ? previsao + " - " + odometro : odometro;
        }
        return previsao;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the framework use its default loading row.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The reminder's id is the row id, which is what makes the stable-ids answer below hold
        // across reloads.
        return lembretes.get(position).id;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
