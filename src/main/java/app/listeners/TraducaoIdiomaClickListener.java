/*
 * Handles the two buttons of the language selection screen. Type 0 builds a language list from the
 * platform's available locales and opens it through SearchActivity.startWithoutNovo, with each
 * entry carrying its locale tag as uniqueId. Any other type checks that a language was chosen and
 * that the network is up, then opens ListagemTraducaoActivity for that language's tag.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.util3.AppUtils;
import app.util3.SearchType;
import app.util3.SplitTag;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.BaseActivity;
import br.com.ixdavel.ctncar.activity.ListagemTraducaoActivity;
import br.com.ixdavel.ctncar.activity.SearchActivity;
import br.com.ixdavel.ctncar.activity.TraducaoSelecaoIdiomaActivity;
import br.com.ixdavel.ctncar.db.Search;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public final class TraducaoIdiomaClickListener implements View.OnClickListener {
    public final int type;
    public final TraducaoSelecaoIdiomaActivity activity;

    public TraducaoIdiomaClickListener(TraducaoSelecaoIdiomaActivity activity, int type) {
        super();
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0:
                activity.trackEvent(activity.screenName, "Idioma", "Click");
                BaseActivity baseActivity = activity.activity;
                // collects every available locale that maps to a language, sorted
                ArrayList<SplitTag> languages = new ArrayList<>();
                Locale[] availableLocales = Locale.getAvailableLocales();
                int length = availableLocales.length;
                for (int i = 0; i < length; i++) {
                    // getLocaleInfo returns null for locales it does not turn into a language
                    // entry, and those are skipped.
                    SplitTag splitTag = AppUtils.getLocaleInfo(availableLocales[i]);
                    if (splitTag != null) {
                        languages.add(splitTag);
                    }
                }
                // The order of the list comes from the comparator AppUtils.cacheRecentItems,
                // applied before the entries are converted.
                Collections.sort(languages, AppUtils.cacheRecentItems);
                ArrayList<Search> list = new ArrayList<>();
                for (SplitTag splitTag : languages) {
                    // Each Search gets id 0 and the label, while the locale tag goes into uniqueId
                    // so the chosen entry still carries its tag.
                    Search search = new Search(0, splitTag.label);
                    search.uniqueId = splitTag.tag;
                    list.add(search);
                }
                SearchActivity.startWithoutNovo(baseActivity, SearchType.SEARCH_IDIOMA, list);
                return;
            default:
                // Until a language is chosen, the language field is flagged and nothing opens.
                if (activity.selectedLanguage == null) {
                    activity.showFieldErrorRes(R.string.idioma, R.id.fb_idioma);
                } else if (!AppUtils.isNetworkAvailable(activity.activity)) {
                    AppUtils.showNoInternetSnackbar(activity.activity, activity.languageButton);
                } else {
                    Intent intent = new Intent(activity.activity, ListagemTraducaoActivity.class);
                    // Only the tag is passed to the translation list, under the extra key idioma.
                    intent.putExtra("idioma", activity.selectedLanguage.tag);
                    activity.startActivity(intent);
                }
                return;
        }
    }
}
