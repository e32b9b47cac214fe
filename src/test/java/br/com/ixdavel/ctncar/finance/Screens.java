package br.com.ixdavel.ctncar.finance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.SearchActivity;
import br.com.ixdavel.ctncar.activity.VisualizarDefaultActivity;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.utils.RobotoEditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Small steps the finance tests share: a vehicle, a named-type form, a list/detail screen, its texts. */
public final class Screens {
    static Context app() { return RuntimeEnvironment.getApplication(); }

    static int vehicle() {
        VeiculoDTO v = new VeiculoDTO(app());
        v.nome = "Carro";
        v.ativo = true;
        VeiculoDao dao = new VeiculoDao(app());
        dao.insertLocal(v);
        return dao.size;
    }

    /** Saves a name through one of the cadastro_nome forms and returns the new id. */
    static int named(Class<? extends Activity> form, String nome) {
        Activity a = Robolectric.buildActivity(form).setup().get();
        ((RobotoEditText) a.findViewById(R.id.et_nome)).setText(nome);
        shadowOf(a).clickMenuItem(R.id.action_salvar);
        idle();
        return shadowOf(a).getResultIntent().getIntExtra("id", 0);
    }

    /** Opens screen tela of VisualizarDefaultActivity for the vehicle and record id. */
    static Activity screen(int tela, int idVeiculo, int id) {
        // Robolectric's own spinner calls the listener on every setSelection, even the same one.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        Intent in = new Intent(app(), VisualizarDefaultActivity.class)
                .putExtra("tela", tela).putExtra("id_veiculo", idVeiculo).putExtra("id", id);
        Activity a = Robolectric.buildActivity(VisualizarDefaultActivity.class, in).setup().get();
        idle();
        return a;
    }

    /** Clicks row pos of the list screen's RecyclerView and returns the intent it started. */
    static Intent clickRow(Activity a, int pos) {
        RecyclerView rv = a.findViewById(R.id.LV_Listagem);
        rv.measure(1000, 2000);
        rv.layout(0, 0, 1000, 2000);
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
        idle();
        return shadowOf(a).getNextStartedActivity();
    }

    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** In the search picker started by pick, ticks the first rows with the given values and saves. */
    static Intent pickWithValues(Intent pick, String... values) {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, pick).setup().get();
        RecyclerView list = search.recyclerView;
        for (int i = 0; i < values.length; i++) {
            list.measure(1000, 2000);
            list.layout(0, 0, 1000, 2000);
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            idle();
            list.measure(1000, 2000);
            list.layout(0, 0, 1000, 2000);
            ((RobotoEditText) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.et_valor))
                    .setText(values[i]);
        }
        shadowOf(search).clickMenuItem(R.id.action_salvar);
        return shadowOf(search).getResultIntent();
    }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }
}
