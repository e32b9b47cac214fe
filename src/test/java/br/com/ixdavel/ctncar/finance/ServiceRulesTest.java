/*
 * Checks the order of the service form's validation. With nothing filled in, the error names the
 * odometer, labelled for the vehicle's distance unit. Once 900 is typed as the odometer, the error
 * moves on to the service type. After both refused saves the form is still open and no service row
 * exists.
 */
package br.com.ixdavel.ctncar.finance;

import static br.com.ixdavel.ctncar.finance.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroServicoActivity;
import br.com.ixdavel.ctncar.db.ServicoDao;
import br.com.ixdavel.ctncar.utils.RobotoEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ServiceRulesTest {

    @Test
    public void aServiceNeedsItsOdometerFirstAndThenAServiceType() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        int idVeiculo = vehicle();
        CadastroServicoActivity a = Robolectric.buildActivity(CadastroServicoActivity.class,
                new Intent(app(), CadastroServicoActivity.class).putExtra("id_veiculo", idVeiculo)).setup().get();
        String format = a.getString(R.string.erro_campo);

        shadowOf(a).clickMenuItem(R.id.action_salvar);
        idle();
        String shown = texts(a.getWindow().getDecorView());
        // The expected text formats erro_campo with the label the app builds from the vehicle's
        // distance unit, so the check follows whatever unit the vehicle uses.
        assertTrue(shown, shown.contains(String.format(format, AppUtils.getOdometroLabel(a, a.veiculo.getUnidadeDistancia()))));

        ((RobotoEditText) a.findViewById(R.id.et_odometro)).setText("900");
        shadowOf(a).clickMenuItem(R.id.action_salvar);
        idle();
        shown = texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains(String.format(format, a.getString(R.string.tipo_servico))));
        assertFalse(a.isFinishing());
        // An empty service table shows that neither refused save wrote a partial record.
        assertTrue(new ServicoDao(app()).listAll().isEmpty());
    }
}
