/*
 * Row showing the English text of the adapter's current translation under a label naming English
 * in the device's default language, plus a best-translation view shown only while the adapter's
 * showingDialog flag is set. The texts are filled once at construction, and bind only toggles that
 * view's visibility.
 */
package app.listing;

import android.view.View;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import java.util.Locale;

public final class EnglishTranslationViewHolder extends BaseItemViewHolder {
    public final TranslationAdapter adapter;
    public final RobotoTextView bestTranslation;

    public EnglishTranslationViewHolder(TranslationAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        String language = Locale.ENGLISH.getDisplayLanguage();
        // Capitalises the first letter and lowercases the rest, so "english" becomes "English".
        language = language.substring(0, 1).toUpperCase() + language.substring(1).toLowerCase();
        RobotoTextView englishLabel = itemView.findViewById(R.id.TV_IdiomaIngles);
        englishLabel.setText(language);

        RobotoTextView englishTranslationText = itemView.findViewById(R.id.TV_Comparar);
        englishTranslationText.setText(adapter.translation.en);

        bestTranslation = itemView.findViewById(R.id.TV_MelhorTraducao);
    }

    @Override
    public void bind(int position) {
        int visibility = adapter.showingDialog ? View.VISIBLE : View.GONE;
        bestTranslation.setVisibility(visibility);
    }
}
