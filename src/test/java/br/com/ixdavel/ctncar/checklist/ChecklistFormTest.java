/*
 * Exercises forms, checklists and readings through their Robolectric screens against one vehicle
 * inserted before each test. A form with two required questions is built through its screen, given
 * question ids as a sync answer would, and then offered to a checklist that answers it. row lays
 * out a screen's RecyclerView so its view holders exist, save clicks the save menu item, and shown
 * renders a listing or detail screen and collects all its text for contains checks. The tests
 * cover saving, showing a synced multiple-choice answer, refusing a missing required answer, and
 * saving a reading.
 */
package br.com.ixdavel.ctncar.checklist;

import static br.com.ixdavel.ctncar.vehicle.VehicleFormTest.pick;
import static br.com.ixdavel.ctncar.vehicle.VehicleFormTest.snackbar;
import static br.com.ixdavel.ctncar.vehicle.VehicleFormTest.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listing.FormQuestionTextHolder;
import app.listing.FormQuestionViewHolder;
import app.listing.FormularioQuestaoViewHolder;
import app.listing.TitleDescriptionViewHolder;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroChecklistActivity;
import br.com.ixdavel.ctncar.activity.CadastroFormularioActivity;
import br.com.ixdavel.ctncar.activity.CadastroLeituraActivity;
import br.com.ixdavel.ctncar.activity.ListagemDefaultActivity;
import br.com.ixdavel.ctncar.activity.VisualizarDefaultActivity;
import br.com.ixdavel.ctncar.db.ChecklistDTO;
import br.com.ixdavel.ctncar.db.ChecklistDao;
import br.com.ixdavel.ctncar.db.FormularioDTO;
import br.com.ixdavel.ctncar.db.FormularioDao;
import br.com.ixdavel.ctncar.db.LeituraDAO;
import br.com.ixdavel.ctncar.db.LeituraDTO;
import br.com.ixdavel.ctncar.db.Search;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.utils.FormCheck;
import br.com.ixdavel.ctncar.ws.model.models.WsChecklistResposta;
import br.com.ixdavel.ctncar.ws.model.models.WsFormularioQuestaoDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsFormularioQuestaoOpcaoDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ChecklistFormTest {
    int vehicleId;

    @Before
    public void oneVehicle() {
        // AsyncTasks run inline so loads and saves started by the screens finish before the next
        // assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        VeiculoDao dao = new VeiculoDao(RuntimeEnvironment.getApplication());
        VeiculoDTO vehicle = new VeiculoDTO(RuntimeEnvironment.getApplication());
        vehicle.nome = "Car";
        vehicle.modelo = "Gol";
        vehicle.idTipoCombustivel = 1;
        dao.insertLocal(vehicle);
        // The DAO's size after the insert serves as the new vehicle's id in every intent below.
        vehicleId = dao.size;
    }

    /**
     * Idles the main looper first so pending adapter updates are applied before layout.
     */
    static RecyclerView.ViewHolder row(Activity activity, int recyclerId, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        View rv = activity.findViewById(recyclerId);
        // An exact 1080 × 5000 size lays out a tall list so the holders for all rows the tests use
        // are bound; without measure and layout findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        // Views that are not a RecyclerView give null; shown relies on this, calling it on the
        // content view only to idle and lay out the screen.
        return rv instanceof RecyclerView ? ((RecyclerView) rv).findViewHolderForAdapterPosition(position) : null;
    }

    static void save(Activity form) {
        shadowOf(form).clickMenuItem(R.id.action_salvar);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Walks the view tree depth first and joins every TextView's text, each followed by a bar, so
     * a check like "|Daily|" matches a whole text rather than part of one.
     */
    static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    String shown(Class<? extends Activity> screen, int tela, int id) {
        Activity activity = Robolectric.buildActivity(screen, new Intent().putExtra("tela", tela)
                .putExtra("id_veiculo", vehicleId).putExtra("id", id)).setup().get();
        row(activity, android.R.id.content, 0);
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * Row 0 of the form list is the title and description holder; each later position starts as an
     * add-field row and becomes that question's holder once a type is picked.
     */
    int createFormWithTwoQuestions() {
        CadastroFormularioActivity form = Robolectric.buildActivity(CadastroFormularioActivity.class).setup().get();
        ((TitleDescriptionViewHolder) row(form, R.id.rv_formulario, 0)).titleField.setText("Daily");
        for (int question = 1; question <= 2; question++) {
            row(form, R.id.rv_formulario, question).itemView.findViewById(R.id.ll_novo_campo).performClick();
            // Clicking the add-field row starts a search screen for a result; the test answers it
            // with the first offered field type, echoing back the search_tipo it was sent.
            Intent search = shadowOf(form).getNextStartedActivityForResult().intent;
            ArrayList<Search> types = search.getParcelableArrayListExtra("search_itens");
            shadowOf(form).receiveResult(search, Activity.RESULT_OK, new Intent()
                    .putExtra("search_tipo", search.getSerializableExtra("search_tipo")).putExtra("search_item", types.get(0)));
            FormularioQuestaoViewHolder holder = (FormularioQuestaoViewHolder) row(form, R.id.rv_formulario, question);
            holder.titleEdit.setText("Question " + question);
            holder.requiredSwitch.setChecked(true);
        }
        save(form);
        // Primary key 1 holds because this is the first form saved in the test's database.
        FormularioDTO saved = (FormularioDTO) new FormularioDao(form).findByPrimaryKey(1);
        assertEquals("Daily", saved.titulo);
        assertEquals(2, saved.questoes.size());
        // The sync's answer gives the questions their ids; only synced forms are offered to checklists.
        for (int i = 0; i < 2; i++) ((WsFormularioQuestaoDTO) saved.questoes.get(i)).idFormularioQuestao = 10 + i;
        // Questions get ids 10 and 11 and the form is updated as if from the server, which the
        // checklist's form picker requires.
        new FormularioDao(form).updateFromServer(saved);
        return saved.id;
    }

    /**
     * The odometer is typed before the picker opens; pausing and resuming the controller mirrors
     * the picker covering the screen, so the checklist rebuilds its question rows for the picked
     * form.
     */
    CadastroChecklistActivity openChecklist(int formId, String odometer) {
        ActivityController<CadastroChecklistActivity> screen = Robolectric.buildActivity(
                CadastroChecklistActivity.class, new Intent().putExtra("id_veiculo", vehicleId)).setup();
        type(screen.get(), R.id.et_odometro, odometer);
        screen.pause(); // the picker covers the form; it resumes with the picked form
        pick(screen.get(), R.id.fb_formulario, 0);
        return screen.resume().get();
    }

    @Test
    public void formWithTwoQuestionsIsAnsweredByAChecklistShownInItsDetail() {
        int formId = createFormWithTwoQuestions();
        // Screen 47 lists forms and screen 48 shows one form's detail, both found by the texts
        // they render.
        assertTrue(shown(ListagemDefaultActivity.class, 47, 0).contains("Daily|"));
        assertTrue(shown(VisualizarDefaultActivity.class, 48, formId).contains("|Daily|"));
        CadastroChecklistActivity checklist = openChecklist(formId, "1200");
        for (int question = 0; question < 2; question++) {
            ((FormQuestionTextHolder) row(checklist, R.id.rv_formulario, question)).editText.setText("Answer " + question);
        }
        save(checklist);

        ChecklistDTO saved = (ChecklistDTO) new ChecklistDao(checklist).findByPrimaryKey(1);
        assertEquals(formId, saved.idFormulario);
        assertEquals(1200.0, saved.odometro, 0.01);
        assertEquals(2, saved.respostas.size());
        // Screen 50 is the checklist detail, which shows the form title and both answers.
        String shown = shown(VisualizarDefaultActivity.class, 50, saved.id);
        assertTrue(shown, shown.contains("Daily") && shown.contains("Answer 0") && shown.contains("Answer 1"));
    }

    @Test
    public void syncedMultipleChoiceAnswerWithSpacesShowsBothOptionsInItsDetailAndForm() {
        // A question of field type 3 with two options whose ids and orders are 1 and 2, inserted
        // directly as a synced form without going through the form screen.
        WsFormularioQuestaoDTO question = new WsFormularioQuestaoDTO();
        question.idFormularioQuestao = 10; question.titulo = "Checked"; question.tipoCampo = 3;
        question.opcoes = new ArrayList<>();
        for (String title : new String[] {"Oil", "Tires"}) {
            WsFormularioQuestaoOpcaoDTO option = new WsFormularioQuestaoOpcaoDTO();
            option.idFormularioQuestaoOpcao = question.opcoes.size() + 1; option.titulo = title; option.ordem = option.idFormularioQuestaoOpcao;
            question.opcoes.add(option);
        }
        FormularioDTO form = new FormularioDTO(RuntimeEnvironment.getApplication());
        form.titulo = "Daily"; form.questoes.add(question);
        FormularioDao forms = new FormularioDao(RuntimeEnvironment.getApplication());
        forms.insertFromServer(form);
        WsChecklistResposta answer = new WsChecklistResposta();
        // The answer holds both option ids with an empty piece and a space between them, and both
        // must still be recognised.
        answer.idFormularioQuestao = 10; answer.resposta = "1,, 2";
        ChecklistDTO stored = new ChecklistDTO(RuntimeEnvironment.getApplication());
        stored.idVeiculo = vehicleId; stored.idFormulario = forms.size; stored.data = new Date(); stored.odometro = 1200;
        stored.respostas.add(answer);
        ChecklistDao checklists = new ChecklistDao(RuntimeEnvironment.getApplication());
        checklists.insertFromServer(stored);

        String shown = shown(VisualizarDefaultActivity.class, 50, checklists.size);
        // The detail joins the chosen option titles with CRLF inside one text.
        assertTrue(shown, shown.contains("Oil\r\nTires|"));
        CadastroChecklistActivity edit = Robolectric.buildActivity(CadastroChecklistActivity.class,
                new Intent().putExtra("id_veiculo", vehicleId).putExtra("id", checklists.size)).setup().get();
        FormCheck check = (FormCheck) ((FormQuestionViewHolder) row(edit, R.id.rv_formulario, 0)).control;
        // Opening the stored checklist for editing marks both options as selected in the
        // question's FormCheck control.
        assertEquals(Arrays.asList(true, true), Arrays.asList(check.options.get(0).selecionado, check.options.get(1).selecionado));
    }

    @Test
    public void checklistMissingARequiredAnswerIsRefusedWithItsMessage() {
        // Both questions are required, and only the first is answered before saving.
        int formId = createFormWithTwoQuestions();
        CadastroChecklistActivity checklist = openChecklist(formId, "1200");
        ((FormQuestionTextHolder) row(checklist, R.id.rv_formulario, 0)).editText.setText("Answer 0");
        save(checklist);
        // The refusal shows a snackbar naming the unanswered question and stores no checklist row.
        assertTrue(snackbar(checklist).contains("Question 2"));
        assertEquals(0, new ChecklistDao(checklist).countRows(null, null));
    }

    @Test
    public void readingSavedThroughItsFormIsStored() {
        CadastroLeituraActivity form = Robolectric.buildActivity(CadastroLeituraActivity.class,
                new Intent().putExtra("id_veiculo", vehicleId)).setup().get();
        // A reading needs only the vehicle from the intent and a typed odometer; it is the first
        // row, so key 1 finds it.
        type(form, R.id.etOdometro, "1500");
        save(form);
        LeituraDTO saved = (LeituraDTO) new LeituraDAO(form).findByPrimaryKey(1);
        assertEquals(vehicleId, saved.idVeiculo);
        assertEquals(1500.0, saved.odometro, 0.01);
    }
}
