/*
 * Saves a service with two types and follows it through the screens. Two service types are created
 * through their form. The type button on the first item row opens a picker, and pickWithValues
 * ticks its first two rows with 120 and 80. After the save, service list 20 leads to a detail
 * showing both names and the 200 total, and type list 29 leads to Alinhamento's detail with its
 * own 120.
 */
package br.com.ixdavel.ctncar.finance;

import static br.com.ixdavel.ctncar.finance.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroServicoActivity;
import br.com.ixdavel.ctncar.activity.CadastroTipoServicoActivity;
import br.com.ixdavel.ctncar.db.ServicoDTO;
import br.com.ixdavel.ctncar.db.ServicoDao;
import br.com.ixdavel.ctncar.utils.RobotoEditText;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    @Test
    public void serviceWithTwoTypesIsSavedListedAndDetailedWithTheItemTotal() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        int idVeiculo = vehicle();
        // Only Alinhamento's id is kept because the type list is expected to show it first;
        // Balanceamento only needs to exist as the picker's second row.
        int alinhamento = named(CadastroTipoServicoActivity.class, "Alinhamento");
        named(CadastroTipoServicoActivity.class, "Balanceamento");

        ActivityController<CadastroServicoActivity> form = Robolectric.buildActivity(CadastroServicoActivity.class,
                new Intent(app(), CadastroServicoActivity.class).putExtra("id_veiculo", idVeiculo)).setup();
        CadastroServicoActivity a = form.get();
        ((RobotoEditText) a.findViewById(R.id.et_odometro)).setText("1200");
        // a.itens holds the form's item rows; the type button on row 0 starts the picker intent
        // that pickWithValues replays.
        a.itens.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fb_tipo_servico).findViewById(R.id.fb_click).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        form.pause();
        // 120 goes to the first picker row and 80 to the second, so the detail total checked below
        // is 120 + 80 = 200.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, pickWithValues(pick, "120", "80"));
        form.resume();
        idle();
        shadowOf(a).clickMenuItem(R.id.action_salvar);
        idle();

        assertTrue(a.isFinishing());
        List<ServicoDTO> stored = new ServicoDao(app()).listAll();
        assertEquals(1, stored.size());
        Intent toDetail = clickRow(screen(20, idVeiculo, 0), 0);
        String detail = texts(screen(toDetail.getIntExtra("tela", 0), idVeiculo, toDetail.getIntExtra("id", 0))
                .getWindow().getDecorView());
        assertTrue(detail, detail.contains("Alinhamento") && detail.contains("Balanceamento")
                && detail.contains(AppUtils.formatCurrency(200.0, app())));

        Intent toType = clickRow(screen(29, idVeiculo, 0), 0);
        assertEquals(alinhamento, toType.getIntExtra("id", 0));
        String type = texts(screen(toType.getIntExtra("tela", 0), idVeiculo, alinhamento).getWindow().getDecorView());
        // The type detail shows only Alinhamento's share, 120, not the 200 service total.
        assertTrue(type, type.contains("Alinhamento") && type.contains(AppUtils.formatCurrency(120.0, app())));
    }
}
