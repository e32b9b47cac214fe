/*
 * Drives the vehicle, reading, reminder and vehicle-user forms under Robolectric and checks what
 * reaches the database, the screen and the saved state. The static helpers act as the user: pick
 * opens a picker button and feeds the chosen item back as a search result, type fills a field, and
 * fillSimpleForm runs the whole simple vehicle form through to its save. pick and fillSimpleForm
 * idle the main looper after acting, and the @Before hook runs AsyncTask work on the calling
 * thread, so a save has finished before any assertion reads it. recordAfterParcel checks that a
 * form's record survives a pause and a Parcel round trip.
 */
package br.com.ixdavel.ctncar.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.screens.VehicleListFragment;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroLeituraActivity;
import br.com.ixdavel.ctncar.activity.CadastroLembreteActivity;
import br.com.ixdavel.ctncar.activity.CadastroVeiculoActivity;
import br.com.ixdavel.ctncar.activity.CadastroVeiculoSimplesActivity;
import br.com.ixdavel.ctncar.activity.CadastroVeiculoUsuarioActivity;
import br.com.ixdavel.ctncar.activity.InicioActivity;
import br.com.ixdavel.ctncar.activity.ListagemDefaultActivity;
import br.com.ixdavel.ctncar.db.BandeiraRepository;
import br.com.ixdavel.ctncar.db.ChecklistDTO;
import br.com.ixdavel.ctncar.db.ChecklistDao;
import br.com.ixdavel.ctncar.db.LeituraDTO;
import br.com.ixdavel.ctncar.db.LembreteDTO;
import br.com.ixdavel.ctncar.db.Search;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.db.VeiculoUsuarioDTO;
import br.com.ixdavel.ctncar.utils.FormButton;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class VehicleFormTest {

    /**
     * Runs before every test: AsyncTask background work then executes on the calling thread
     * instead of an executor, so database work a form starts is done once the main looper idles.
     */
    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Taps a picker button, takes the offered item at index and hands it back as SearchActivity does. */
    public static void pick(Activity form, int buttonId, int index) {
        ((FormButton) form.findViewById(buttonId)).clickArea.performClick();
        // The picker is launched for a result; the test reads its intent instead of running it,
        // taking the offered list under search_itens and the type under search_tipo.
        Intent search = shadowOf(form).getNextStartedActivityForResult().intent;
        ArrayList<Search> items = search.getParcelableArrayListExtra("search_itens");
        // The reply carries the same search_tipo the request had, plus the chosen item; an index
        // past the end of the list throws IndexOutOfBoundsException here.
        Intent data = new Intent().putExtra("search_tipo", search.getSerializableExtra("search_tipo"))
                .putExtra("search_item", items.get(index));
        // Delivers the reply as an OK result for that very request intent, then idles the main
        // looper so whatever the form posts while handling it runs before pick returns.
        shadowOf(form).receiveResult(search, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * Looks for the Material snackbar's text view anywhere in the activity window and gives null
     * when none is showing, so a caller that calls contains on the result fails with
     * NullPointerException if no snackbar appeared.
     */
    public static String snackbar(Activity activity) {
        TextView text = activity.getWindow().getDecorView()
                .findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /**
     * Builds and starts the simple vehicle form, picks the first brand and first vehicle type,
     * types the model and a tank volume of 50, taps save and idles the looper; the form is
     * returned for use as a Context and for its started intents. An empty model drives the
     * validation path.
     */
    public static CadastroVeiculoSimplesActivity fillSimpleForm(String model) {
        CadastroVeiculoSimplesActivity form =
                Robolectric.buildActivity(CadastroVeiculoSimplesActivity.class).setup().get();
        pick(form, R.id.fb_marca, 0);
        pick(form, R.id.fb_tipo_veiculo, 0);
        type(form, R.id.et_modelo, model);
        type(form, R.id.et_volume_tanque, "50");
        form.findViewById(R.id.BTN_Cadastrar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    @Test
    public void simpleFormSavesFirstVehicleSelectsItAndGoesHome() {
        CadastroVeiculoSimplesActivity form = fillSimpleForm("Gol");

        VeiculoDTO saved = new VeiculoDao(form).getCurrentVehicle();
        assertEquals("Gol", saved.modelo);
        // The first vehicle saved is expected to be flagged principal.
        assertTrue(saved.principal);
        // Both picks took index 0, and the stored ids must be positive, unlike the -1 that a
        // typed-in brand stores.
        assertTrue(saved.idMarca > 0 && saved.idTipoVeiculo > 0);
        assertEquals(50.0, saved.volumeTanque, 0.001);
        // After saving, the form's next started activity must be InicioActivity.
        assertEquals(InicioActivity.class.getName(),
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void simpleFormWithoutModelShowsItsErrorAndSavesNothing() {
        // An empty model must block the save: the snackbar text includes the model field's label,
        // and no current vehicle exists.
        CadastroVeiculoSimplesActivity form = fillSimpleForm("");
        assertTrue(snackbar(form).contains(form.getString(R.string.modelo)));
        assertNull(new VeiculoDao(form).getCurrentVehicle());
    }

    @Test
    public void fullFormAddsSecondVehicleAndTheListShowsBoth() {
        // A first vehicle is saved through the simple form so the full form adds a second one.
        fillSimpleForm("Gol");
        CadastroVeiculoActivity form = Robolectric.buildActivity(CadastroVeiculoActivity.class).setup().get();
        type(form, R.id.et_nome_veiculo, "Work van");
        // Index 1 picks a different brand from the first vehicle's index 0.
        pick(form, R.id.fb_marca, 1);
        type(form, R.id.et_modelo, "Kombi");
        type(form, R.id.et_volume_tanque, "40");
        // The full form saves from its action_salvar menu item instead of a button; idling lets
        // the save finish.
        shadowOf(form).clickMenuItem(R.id.action_salvar);
        shadowOf(Looper.getMainLooper()).idle();

        ArrayList<VeiculoDTO> all = new VeiculoDao(form).listAll();
        assertEquals(2, all.size());
        // With tela set to 2 the list activity is expected to host a VehicleListFragment; idling
        // lets it load its rows.
        FragmentActivity list = Robolectric.buildActivity(ListagemDefaultActivity.class,
                new Intent().putExtra("tela", 2)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        VehicleListFragment fragment = null;
        // Scans every attached fragment; the last VehicleListFragment found wins, and if there is
        // none the variable stays null and the next line throws NullPointerException.
        for (androidx.fragment.app.Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof VehicleListFragment) fragment = (VehicleListFragment) f;
        }
        RecyclerView rv = fragment.listView;
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    @Test
    public void deletingAVehicleRemovesItAndItsLinkedRecordsOnly() {
        // The form returned by fillSimpleForm serves as the Context for the DAOs.
        android.content.Context ctx = fillSimpleForm("Gol");
        VeiculoDao dao = new VeiculoDao(ctx);
        int id = dao.getCurrentVehicle().id;
        VeiculoDTO other = new VeiculoDTO(ctx);
        other.nome = "Other";
        dao.insertLocal(other);
        ChecklistDao checklists = new ChecklistDao(ctx);
        // One checklist goes to the current vehicle and one to dao.size, which the test takes as
        // the id of the vehicle just inserted.
        for (int vehicle : new int[] {id, dao.size}) {
            ChecklistDTO checklist = new ChecklistDTO(ctx);
            checklist.idVeiculo = vehicle;
            checklist.data = new java.util.Date();
            checklists.insertLocal(checklist);
        }

        // Deleting the first vehicle must leave the other vehicle and exactly one checklist: a
        // delete that cleared no checklist leaves 2, one that cleared both leaves 0, and either
        // fails.
        assertTrue(dao.delete(id));
        assertNull(dao.findByPrimaryKey(id));
        assertEquals(1, dao.listAll().size());
        assertEquals(1, checklists.countRows(null, null));
    }

    @Test
    public void vehicleViewShowsTheBrandNameAndTheTankInLitres() {
        // Set before the form runs so the view screen reads this unit when it starts.
        android.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putString("unidade_medida", "1").commit(); // litres, not the US gallons
        VeiculoDTO saved = new VeiculoDao(fillSimpleForm("Gol")).getCurrentVehicle();
        // tela 3 with the vehicle's id is expected to open the view screen for that vehicle.
        Activity view = Robolectric.buildActivity(br.com.ixdavel.ctncar.activity.VisualizarDefaultActivity.class,
                new Intent().putExtra("tela", 3).putExtra("id", saved.id)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The expected name is looked up by the stored brand id, so the test does not depend on
        // which brand sits at index 0.
        String brand = new br.com.ixdavel.ctncar.db.BandeiraRepository(view, 2).findMarca(saved.idMarca).nome;
        assertEquals(brand, ((TextView) view.findViewById(R.id.TV_Marca)).getText().toString());
        // The 50 typed by fillSimpleForm is shown with an L suffix under the litre setting.
        assertEquals("50L", ((TextView) view.findViewById(R.id.TV_VolumeTanque)).getText().toString());
    }

    /** Pauses the form, has it save its state, and reads its record back from that Bundle written to a Parcel. */
    @SuppressWarnings("unchecked")
    static <T> T recordAfterParcel(ActivityController<? extends Activity> form) {
        Bundle state = new Bundle();
        // The activity is paused before its state is saved, in the order Android uses; the form's
        // record is stored under CadastroDTO.
        form.pause().saveInstanceState(state);
        Parcel parcel = Parcel.obtain();
        // Writing the Bundle to a Parcel and reading it back forces the record through its own
        // Parcelable write and read, which an in-memory Bundle would skip; a field the record does
        // not write comes back at its default.
        state.writeToParcel(parcel, 0);
        // Rewinds so createFromParcel reads from the start of what was just written.
        parcel.setDataPosition(0);
        Bundle back = Bundle.CREATOR.createFromParcel(parcel);
        // The rebuilt Bundle needs a class loader that knows the app's classes to recreate the
        // record; VeiculoDTO's loader is used for every record type read here.
        back.setClassLoader(VeiculoDTO.class.getClassLoader());
        T record = (T) back.getParcelable("CadastroDTO");
        // The record was unparcelled by getParcelable, so the Parcel can be returned to its pool.
        parcel.recycle();
        return record;
    }

    @Test
    public void readingVehicleReminderAndLinkFormsKeepTheirRecordThroughTheSavedState() {
        Activity app = fillSimpleForm("Gol");
        int vehicleId = new VeiculoDao(app).getCurrentVehicle().id;
        // The reading and reminder forms are opened for this saved vehicle through the id_veiculo
        // extra.
        Intent forVehicle = new Intent().putExtra("id_veiculo", vehicleId);

        ActivityController<CadastroLeituraActivity> reading = Robolectric.buildActivity(CadastroLeituraActivity.class, forVehicle).setup();
        type(reading.get(), R.id.etOdometro, "1500");
        type(reading.get(), R.id.etObsAbastecimento, "Trip");
        // Expected back: the vehicle id from the intent, 1500 parsed from the odometer text, and
        // the date the form had set on its live record.
        LeituraDTO leitura = recordAfterParcel(reading);
        assertEquals(vehicleId, leitura.idVeiculo);
        assertEquals(1500.0, leitura.odometro, 0.001);
        assertEquals(((LeituraDTO) reading.get().registro).data, leitura.data);
        assertEquals("Trip", leitura.observacao);

        ActivityController<CadastroVeiculoActivity> vehicle = Robolectric.buildActivity(CadastroVeiculoActivity.class).setup();
        // Using the count of brand names as the index takes the entry just after the last named
        // brand, so the brand text goes in et_marca.
        pick(vehicle.get(), R.id.fb_marca, new BandeiraRepository(app, 2).getMarcaNomes().size()); // "other", typed in
        type(vehicle.get(), R.id.et_marca, "Gurgel");
        type(vehicle.get(), R.id.et_modelo, "X12");
        type(vehicle.get(), R.id.et_volume_tanque, "40");
        type(vehicle.get(), R.id.et_observacao, "Blue");
        VeiculoDTO veiculo = recordAfterParcel(vehicle);
        // A typed-in brand is kept as -1 in idMarca with its text in marca.
        assertEquals(-1, veiculo.idMarca);
        assertEquals("Gurgel", veiculo.marca);
        assertEquals("X12", veiculo.modelo);
        assertEquals(40.0, veiculo.volumeTanque, 0.001);
        assertEquals("Blue", veiculo.observacao);

        ActivityController<CadastroLembreteActivity> reminder = Robolectric.buildActivity(CadastroLembreteActivity.class, forVehicle).setup();
        CadastroLembreteActivity form = reminder.get();
        form.fsUnicoRepetir.tvTexto2.performClick(); // repeat
        form.cbPeriodo.setChecked(true);
        pick(form, R.id.fb_data_tempo, 2); // every year
        type(form, R.id.et_quantidade, "2");
        type(form, R.id.et_observacao, "Tyres");
        LembreteDTO lembrete = recordAfterParcel(reminder);
        // Picked index 2 is expected to be stored as periodo 3, and the typed 2 as repetirTempo.
        assertEquals(3, lembrete.periodo);
        assertEquals(2, lembrete.repetirTempo);
        assertEquals("Tyres", lembrete.observacao);
        // With the period box checked, the record is expected to have temData set.
        assertTrue(lembrete.temData);

        ActivityController<CadastroVeiculoUsuarioActivity> link = Robolectric.buildActivity(CadastroVeiculoUsuarioActivity.class).setup();
        // Index 0 is the only vehicle saved in this test, so the link's vehicle id must equal
        // vehicleId.
        pick(link.get(), R.id.fb_veiculo, 0);
        VeiculoUsuarioDTO vinculo = recordAfterParcel(link);
        assertEquals(vehicleId, vinculo.idVeiculo);
        // A new link is expected to start active.
        assertTrue(vinculo.ativo);
    }
}
