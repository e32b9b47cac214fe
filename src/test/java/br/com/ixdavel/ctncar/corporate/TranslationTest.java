/*
 * Tests the translation revision flow: choosing a language on the selection screen, listing that
 * language's texts, filtering them by search and sending a revision from the edit form. Two
 * translatable keys are registered on the test server first. The chosen language travels as the
 * idioma extra from the selection screen to the list. The edit form's result is fed back to the
 * list, which must then show the new translation in its adapter.
 */
package br.com.ixdavel.ctncar.corporate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroTraducaoActivity;
import br.com.ixdavel.ctncar.activity.ListagemTraducaoActivity;
import br.com.ixdavel.ctncar.activity.TraducaoSelecaoIdiomaActivity;
import br.com.ixdavel.ctncar.api.AccountTest;
import br.com.ixdavel.ctncar.db.Search;
import br.com.ixdavel.ctncar.finance.Screens;
import br.com.ixdavel.ctncar.utils.FormButton;
import br.com.ixdavel.ctncar.ws.model.models.WsTraducaoDTO;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Translations: pick a language, list its texts (with search), send a revision from the edit screen. */
@RunWith(RobolectricTestRunner.class)
public class TranslationTest extends Corporate {

    @Test
    public void aRevisionSentForAListedTextReachesTheServerAndComesBackToTheList() {
        AccountTest.createAccount("segredo1");
        // Registers two keys with their source texts on the server; these become the rows of the
        // list.
        server.translatable("salvar", "Save");
        server.translatable("excluir", "Delete");

        TraducaoSelecaoIdiomaActivity languages = Robolectric.buildActivity(TraducaoSelecaoIdiomaActivity.class).setup().get();
        ((FormButton) languages.findViewById(R.id.fb_idioma)).clickArea.performClick();
        // The language field opens a search screen for a result, and its intent carries the
        // candidate languages as Search items.
        Intent search = shadowOf(languages).getNextStartedActivityForResult().intent;
        ArrayList<Search> items = search.getParcelableArrayListExtra("search_itens");
        Search ptBr = items.stream().filter(s -> "pt-BR".equals(s.uniqueId)).findFirst().get();
        // Answers the search as if pt-BR had been chosen, copying search_tipo from the request
        // into the result along with the chosen item.
        shadowOf(languages).receiveResult(search, Activity.RESULT_OK, new Intent()
                .putExtra("search_tipo", search.getSerializableExtra("search_tipo")).putExtra("search_item", ptBr));
        languages.findViewById(R.id.btn_revisar).performClick();
        Intent in = shadowOf(languages).getNextStartedActivity();
        assertEquals("pt-BR", in.getStringExtra("idioma"));

        ListagemTraducaoActivity list = Robolectric.buildActivity(ListagemTraducaoActivity.class, in).setup().get();
        // The list fetches its items asynchronously; items stays null until that finishes.
        AccountTest.await(() -> list.items != null);
        // row() measures and lays out the RecyclerView first, because a RecyclerView that was
        // never laid out has no view holders to look up.
        assertTrue(Screens.texts(row(list.recyclerView, 2)).contains("Delete|"));
        // Submitting sav narrows the adapter to the single key whose text matches, salvar with
        // Save.
        list.queryListener.onQueryTextSubmit("sav");
        idle();
        assertEquals(1, list.adapter.items.size());

        // With one item left, its suggest button sits in the row at adapter position 1 of the
        // laid-out list.
        row(list.recyclerView, 1).findViewById(R.id.BTN_EscolherSugerir).performClick();
        Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
        CadastroTraducaoActivity form = Robolectric.buildActivity(CadastroTraducaoActivity.class, edit).setup().get();
        ((EditText) row(form.listaRevisoes, 1).findViewById(R.id.et_traduzir)).setText("Salvar");
        row(form.listaRevisoes, 1).findViewById(R.id.BTN_Enviar).performClick();
        // Sending is asynchronous; the form's translation field takes the new text once the send
        // completes.
        AccountTest.await(() -> "Salvar".equals(form.traducao.traducao));
        // The server now counts exactly one revision with the text Salvar for the pt-BR key
        // salvar.
        assertEquals(Collections.singletonMap("Salvar", 1), server.revisions("pt-BR", "salvar"));

        form.navigateUp();
        // Hands the form's result intent to the list with result code 99, as if the form had
        // returned; the adapter's first item then carries the revised text.
        shadowOf(list).receiveResult(edit, 99, shadowOf(form).getResultIntent());
        assertEquals("Salvar", ((WsTraducaoDTO) list.adapter.items.get(0)).traducao);
    }
}
