/*
 * Lets the user pick an app language for translation and open a review. The language choice comes
 * back through onActivityResult from a search screen, is stored as selectedLanguage, and is shown
 * on the form button by refreshData. Both buttons share listeners built once as fields, with
 * indices 0 and 1.
 */
package br.com.ixdavel.ctncar.activity;

import android.content.Intent;

import app.listeners.TraducaoIdiomaClickListener;
import app.util3.AppUtils;
import app.util3.SearchType;
import app.util3.SplitTag;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.Search;
import br.com.ixdavel.ctncar.utils.FormButton;
import br.com.ixdavel.ctncar.utils.RobotoButton;

public class TraducaoSelecaoIdiomaActivity extends BaseActivity
{
    public static final int REQUEST_LANGUAGE = 0;

    public FormButton languageButton;
    public SplitTag selectedLanguage;
    public final TraducaoIdiomaClickListener onLanguageClick = new TraducaoIdiomaClickListener(this, 0);
    public final TraducaoIdiomaClickListener onReviewClick = new TraducaoIdiomaClickListener(this, 1);

    @Override
    public final void init() {
        layoutId = R.layout.traducao_selecao_idioma_activity;
        resultCode = R.string.traducao;
        screenName = "Traducao";
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result carries no data, so the current choice is kept.
        if (data == null) return;

        SearchType tipo = (SearchType) data.getSerializableExtra("search_tipo");
        Search search = data.getParcelableExtra("search_item");

        // The result is accepted only when the search type's ordinal is 16 and an item came back.
        // The item's uniqueId is parsed as a locale and turned into locale info.
        if (tipo != null && tipo.ordinal() == 16 && search != null) {
            selectedLanguage = AppUtils.getLocaleInfo(AppUtils.parseLocale(search.uniqueId));
        }
    }

    @Override
    public final void setupUi() {
        languageButton = findViewById(R.id.fb_idioma);
        languageButton.setOnClickListener(onLanguageClick);

        RobotoButton reviewButton = findViewById(R.id.btn_revisar);
        reviewButton.setOnClickListener(onReviewClick);
    }

    @Override
    public final void refreshData() {
        // With no choice made yet, the app's current locale is shown as the default.
        if (selectedLanguage == null) {
            selectedLanguage = AppUtils.getAppLocale();
        }

        languageButton.setValor(selectedLanguage.label);
    }
}
