/*
 * Drives the home screen through Robolectric after seeding a no-login preference and one active
 * vehicle. openHome is the shared setup, and PlansTest calls it too: it makes AsyncTask work run
 * inline, saves the vehicle, builds InicioActivity through its full lifecycle and advances the
 * paused main looper so delayed work settles. The tests switch bottom tabs, open the floating
 * menu's entries and back out, compare toolbar titles, and save a vehicle through the full form
 * before opening the home. Each check reads the activity's own fields, such as currentFragment,
 * currentTab and fabMenuOpen.
 */
package br.com.ixdavel.ctncar.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.AbsSpinner;

import app.screens.HistoricoFragment;
import app.screens.ListagemLembreteFragment;
import app.screens.MoreOptionsFragment;
import app.screens.ReportFragment;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroAbastecimentoActivity;
import br.com.ixdavel.ctncar.activity.CadastroDespesaActivity;
import br.com.ixdavel.ctncar.activity.CadastroLembreteActivity;
import br.com.ixdavel.ctncar.activity.CadastroPercursoActivity;
import br.com.ixdavel.ctncar.activity.CadastroReceitaActivity;
import br.com.ixdavel.ctncar.activity.CadastroServicoActivity;
import br.com.ixdavel.ctncar.activity.CadastroVeiculoActivity;
import br.com.ixdavel.ctncar.activity.CadastroVeiculoSimplesActivity;
import br.com.ixdavel.ctncar.activity.InicioActivity;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.vehicle.VehicleFormTest;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The home screen with no login and one vehicle saved. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Advances the paused main looper's clock by ms and runs every task due in that span, so
     * posted and delayed work such as fragment transactions can finish before an assertion.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static InicioActivity openHome() {
        // Runs AsyncTask background work synchronously on the calling thread, so database loads
        // started while the home sets up are done when buildActivity returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppUtils.putPrefBoolean(RuntimeEnvironment.getApplication(), "UsarSemLogin", true);
        VeiculoDTO vehicle = new VeiculoDTO(RuntimeEnvironment.getApplication());
        vehicle.nome = "Carro";
        vehicle.ativo = true;
        new VeiculoDao(RuntimeEnvironment.getApplication()).insertLocal(vehicle);
        // setup() runs create, start, post-create, resume and visible in turn, and the two-second
        // idle then drains the work the home posts while starting.
        InicioActivity home = Robolectric.buildActivity(InicioActivity.class).setup().get();
        idle(2000);
        return home;
    }

    /** As on a device, selecting the entry already selected fires no callback (Robolectric's shadow always fires). */
    @Implements(AbsSpinner.class)
    public static class DeviceSpinnerShadow extends ShadowAbsSpinner {
        /**
         * Robolectric injects the spinner this shadow belongs to, so the override can read its
         * current selection.
         */
        @RealObject AbsSpinner spinner;

        @Implementation
        @Override
        protected void setSelection(int position) {
            // Only a change of position is passed on, so a repeated selection stays silent: with
            // entry 2 selected, setSelection(2) does nothing, while setSelection(3) reaches the
            // stock shadow.
            if (spinner.getSelectedItemPosition() != position) {
                super.setSelection(position);
            }
        }
    }

    @Test
    @Config(shadows = DeviceSpinnerShadow.class)
    public void eachBottomTabShowsItsFragment() {
        InicioActivity home = openHome();
        assertTrue(home.currentFragment instanceof HistoricoFragment);
        // tabs and shown are parallel arrays, so selecting tabs[i] must show shown[i]. The last
        // pair returns to history, so the loop also checks the way back to the first tab.
        int[] tabs = {R.id.relatorio, R.id.lembrete, R.id.mais, R.id.historico};
        Class<?>[] shown = {ReportFragment.class, ListagemLembreteFragment.class,
                MoreOptionsFragment.class, HistoricoFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            home.bottomNavigation.setSelectedItemId(tabs[i]);
            idle(500);
            assertEquals(shown[i], home.currentFragment.getClass());
            // The activity's field and the fragment actually hosted in FL_Conteudo are checked
            // separately, so they must agree.
            assertEquals(shown[i], home.getSupportFragmentManager().findFragmentById(R.id.FL_Conteudo).getClass());
        }
    }

    @Test
    public void eachFabEntryOpensItsFormForTheVehicleAndBackClosesMenuThenReturnsToHistory() {
        InicioActivity home = openHome();
        int[] entries = {R.id.btn_abastecimento, R.id.btn_despesa, R.id.btn_servico, R.id.btn_percurso,
                R.id.btn_receita, R.id.btn_lembrete};
        Class<?>[] forms = {CadastroAbastecimentoActivity.class, CadastroDespesaActivity.class,
                CadastroServicoActivity.class, CadastroPercursoActivity.class, CadastroReceitaActivity.class,
                CadastroLembreteActivity.class};
        // Each round opens the menu and asserts it is open before clicking its entry.
        // getNextStartedActivity removes the intent it returns, so every round reads only the
        // intent its own click started.
        for (int i = 0; i < entries.length; i++) {
            home.fabNew.performClick();
            idle(1000);
            assertTrue(home.fabMenuOpen);
            home.findViewById(entries[i]).performClick();
            idle(1000);
            Intent form = shadowOf(home).getNextStartedActivity();
            assertEquals(forms[i].getName(), form.getComponent().getClassName());
            // -1 is the fallback for an absent extra, and the next check requires a positive id,
            // so a missing extra cannot pass by matching.
            assertEquals(home.vehicleId, form.getIntExtra("id_veiculo", -1));
            assertTrue(home.vehicleId > 0);
        }
        // On the more-options tab with the menu open, the first back must only close the menu and
        // leave currentTab at the asserted value. Only a second back returns to tab 1 with the
        // history fragment.
        home.bottomNavigation.setSelectedItemId(R.id.mais);
        idle(500);
        home.fabNew.performClick();
        idle(1000);
        home.onBackPressed();
        assertEquals(false, home.fabMenuOpen);
        assertEquals(210, home.currentTab);
        home.onBackPressed();
        idle(500);
        assertEquals(1, home.currentTab);
        assertTrue(home.currentFragment instanceof HistoricoFragment);
    }

    @Test
    public void theHomeItsTabsAndAFormEachShowTheirOwnTitle() {
        InicioActivity home = openHome();
        // Titles are compared with the string resources, so the check follows whatever text the
        // current locale gives.
        assertEquals(home.getString(R.string.historico), home.toolbar.getTitle().toString());
        home.bottomNavigation.setSelectedItemId(R.id.mais);
        idle(500);
        assertEquals(home.getString(R.string.btn_mais_opcoes), home.toolbar.getTitle().toString());
        // The simple vehicle form is built on its own, with no home behind it, and must show its
        // own title.
        CadastroVeiculoSimplesActivity form = Robolectric.buildActivity(CadastroVeiculoSimplesActivity.class).setup().get();
        assertEquals(form.getString(R.string.cadastro_veiculo), form.toolbar.getTitle().toString());
    }

    @Test
    public void aVehicleSavedFromTheFullFormIsActiveSoTheHomeOpensItsForms() {
        // This repeats openHome's preparation but saves no vehicle, so the only vehicle is the one
        // the full form saves.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppUtils.putPrefBoolean(RuntimeEnvironment.getApplication(), "UsarSemLogin", true);
        CadastroVeiculoActivity form = Robolectric.buildActivity(CadastroVeiculoActivity.class).setup().get();
        VehicleFormTest.type(form, R.id.et_nome_veiculo, "Work van");
        VehicleFormTest.pick(form, R.id.fb_marca, 1);
        VehicleFormTest.type(form, R.id.et_modelo, "Kombi");
        VehicleFormTest.type(form, R.id.et_volume_tanque, "40");
        // clickMenuItem goes through the activity's options-item handling, as the toolbar's save
        // action would.
        shadowOf(form).clickMenuItem(R.id.action_salvar);
        idle(500);
        // The form-saved vehicle must be active, because the home below is built with no other
        // vehicle available.
        assertTrue(new VeiculoDao(form).getCurrentVehicle().ativo);

        InicioActivity home = Robolectric.buildActivity(InicioActivity.class).setup().get();
        idle(2000);
        home.fabNew.performClick();
        idle(1000);
        // The fill-up entry starting its form shows that the home found and used the vehicle the
        // form saved.
        home.findViewById(R.id.btn_abastecimento).performClick();
        idle(1000);
        assertEquals(CadastroAbastecimentoActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
