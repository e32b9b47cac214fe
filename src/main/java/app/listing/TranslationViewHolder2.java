/*
 * Row holder for one translation in TranslationAdapter2. It shows the English text, the
 * translation in the user's language and the user's vote state, and it wires three
 * TranslationClickListener instances on each bind, one for each of the status icon, delete icon
 * and choose button.
 */
package app.listing;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.transition.TransitionManager;

import app.sync2.SessionManager;
import app.listeners.MultiTaskHandler;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.ListagemTraducaoActivity;
import br.com.ixdavel.ctncar.utils.RobotoButton;
import br.com.ixdavel.ctncar.utils.RobotoTextView;
import br.com.ixdavel.ctncar.ws.model.models.WsTraducaoDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsTraducaoVotoDTO;

import java.util.Locale;

@SuppressWarnings("rawtypes")
public final class TranslationViewHolder2 extends BaseViewHolder2 {
    public final RobotoButton chooseButton;
    public final ImageView deleteIcon;
    public final LinearLayout layout;
    public final RobotoTextView mySuggestionText;
    public final RobotoTextView nameEnText;
    public final TranslationAdapter2 owner;
    public final ProgressBar progress;
    public final ImageView statusIcon;
    public final RobotoTextView suggestionTitle;
    public final RobotoTextView translatedText;
    public final RobotoTextView userLangText;

    public TranslationViewHolder2(final TranslationAdapter2 owner2, final View view) {
        super(view);
        owner = owner2;
        layout = view.findViewById(R.id.LL_Conteudo);
        // Locale.ENGLISH.getDisplayLanguage() names English in the device's default locale, for
        // example "inglês" under Portuguese, and the next line turns that into "Inglês", so the
        // label reads in the user's language.
        String englishName = Locale.ENGLISH.getDisplayLanguage();
        String capitalizedEnglishLanguage = englishName.substring(0, 1).toUpperCase() + englishName.substring(1).toLowerCase();

        final RobotoTextView englishText = view.findViewById(R.id.tv_idioma_ingles);
        englishText.setText(capitalizedEnglishLanguage);

        nameEnText = view.findViewById(R.id.tv_traducao_en);
        userLangText = view.findViewById(R.id.tv_idioma_usuario);
        translatedText = view.findViewById(R.id.tv_traducao_idioma);
        suggestionTitle = view.findViewById(R.id.tv_sua_sugestao_titulo);
        mySuggestionText = view.findViewById(R.id.tv_sua_sugestao);
        deleteIcon = view.findViewById(R.id.IV_Excluir);
        statusIcon = view.findViewById(R.id.IV_Status);
        progress = view.findViewById(R.id.PB_Progress);
        chooseButton = view.findViewById(R.id.BTN_EscolherSugerir);
    }

    @Override
    public void bind(final int position) {
        // Translations start at adapter position 1
        final WsTraducaoDTO dto = (WsTraducaoDTO) owner.items.get(position - 1);

        // Holders are recycled, so each bind first resets the spinner, status icon and suggestion
        // views to their defaults before applying this item's state.
        progress.setVisibility(View.GONE);
        statusIcon.setVisibility(View.VISIBLE);
        suggestionTitle.setVisibility(View.GONE);
        mySuggestionText.setVisibility(View.GONE);

        nameEnText.setText(dto.en);
        userLangText.setText(owner.callback.label);
        translatedText.setText(dto.traducao);

        boolean isDeleteVisible = false;

        final String mySuggestion = dto.getMinhaSugestao();

        // There are three states. Not voted shows the plain thumb. Voted for the translation now
        // shown shows the active thumb; TextUtils.equals also treats two nulls as equal here.
        // Voted for a different suggestion shows the selected thumb and reveals that suggestion
        // and the delete icon. For example, with traducao "A", own suggestion "B" and a vote cast,
        // the row shows the selected thumb, displays "B" and makes delete visible.
        if (dto.getVotei()) {
            if (!TextUtils.equals(dto.traducao, mySuggestion)) {
                statusIcon.setImageResource(R.drawable.ic_polegar_selecionado);

                suggestionTitle.setVisibility(View.VISIBLE);
                mySuggestionText.setVisibility(View.VISIBLE);
                mySuggestionText.setText(mySuggestion);

                isDeleteVisible = true;
            } else {
                statusIcon.setImageResource(R.drawable.ic_polegar_ativo);
            }
        } else {
            statusIcon.setImageResource(R.drawable.ic_polegar);
        }

        // Fresh listeners on each bind carry this row's dto, so a recycled holder never acts on a
        // previous item. Action 0 toggles the vote, 1 withdraws the suggestion and 2 opens the
        // editor.
        statusIcon.setOnClickListener(new TranslationClickListener(this, dto, 0));
        deleteIcon.setVisibility(isDeleteVisible ? View.VISIBLE : View.GONE);
        deleteIcon.setOnClickListener(new TranslationClickListener(this, dto, 1));
        chooseButton.setOnClickListener(new TranslationClickListener(this, dto, 2));
    }

    /**
     * When online, the status icon gives way to the spinner with a transition, and the vote goes
     * out after a login check. The next bind hides the spinner again. When offline, a snackbar
     * appears only while extraAdapter is set.
     */
    public void sendVote(final WsTraducaoVotoDTO vote) {
        if (AppUtils.isNetworkAvailable(owner.activity)) {
            // The delayed transition must start before the visibility changes so that they
            // animate.
            TransitionManager.beginDelayedTransition(layout);

            progress.setVisibility(View.VISIBLE);
            statusIcon.setVisibility(View.GONE);

            // MultiTaskHandler gets code 5 together with this holder and the vote.
            SessionManager.checkLogin(owner.activity, new MultiTaskHandler(5, this, vote));
        } else {
            if (owner.extraAdapter != null) {
                ListagemTraducaoActivity activity = owner.extraAdapter;

                AppUtils.showNoInternetSnackbar(activity.activity, activity.recyclerView);
            }
        }
    }
}
