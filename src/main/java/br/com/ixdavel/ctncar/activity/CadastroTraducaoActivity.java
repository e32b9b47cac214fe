/*
 * Shows one translation entry and its revisions in a list, then hands the translation object back
 * to the calling screen. onContentReady reads the "idioma" and "traducao" extras from the
 * launching intent. setupUi builds the RecyclerView and a TranslationAdapter from them, and
 * navigateUp returns the current traducao as the result. refreshData does nothing, because all
 * content comes from the intent.
 */
package br.com.ixdavel.ctncar.activity;

import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ActivityCallbacks;
import app.listing.TranslationAdapter;
import app.ui.widget.DividerItemDecoration;
import app.util3.AppUtils;
import app.util3.SplitTag;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.ws.model.models.WsTraducaoDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsTraducaoRevisaoDTO;

import java.util.List;

public class CadastroTraducaoActivity extends BaseActivity {
    public TranslationAdapter adapter;
    public RecyclerView listaRevisoes;
    public WsTraducaoDTO traducao;
    public SplitTag idioma;

    @Override
    public final void navigateUp() {
        Intent intent = new Intent();

        intent.putExtra("traducao", traducao);
        // The translation is returned under the "traducao" extra with result code 99, so the
        // caller can tell this result apart and read back the object.
        setResult(99, intent);
        finish();
    }
    @Override
    public final void init() {
        layoutId = R.layout.cadastro_traducao_activity;
        resultCode = R.string.traducao;
        screenName = "Cadastro de Traducao";
    }

    @Override
    public final void setupUi() {
        // setupUi needs traducao to be set already, for example by onContentReady; if it is still
        // null the screen closes without building the list.
        if( traducao == null ){
            finish();
            return;
        }

        // Listagem
        listaRevisoes = findViewById(R.id.LV_Listagem);

        // A view cache size of 0 keeps no off-screen views, so rows scrolled back into view are
        // bound again from the adapter.
        listaRevisoes.setItemViewCacheSize(0);
        listaRevisoes.setHasFixedSize(false);
        listaRevisoes.setLayoutManager(new LinearLayoutManager(activity));
        listaRevisoes.addItemDecoration(new DividerItemDecoration(activity));

        adapter = new TranslationAdapter(activity, idioma);
        listaRevisoes.setAdapter(adapter);

        adapter.translation = traducao;
        List<WsTraducaoRevisaoDTO> revisoes = traducao.revisoes;
        // hasRevisions is true only for a non-null, non-empty revision list, so both null and
        // empty lead the adapter down the same path.
        adapter.hasRevisions = revisoes != null && revisoes.size() > 0;
        adapter.notifyDataSetChanged();
        adapter.callback = new ActivityCallbacks(this, 8);
    }

    @Override
    public final void refreshData() { }

    @Override
    public final void onContentReady() {
        Intent intent = getIntent();
        if ( intent != null ) {
            // An empty or missing locale string leaves idioma unchanged. Otherwise the string is
            // parsed into a Locale and converted to a SplitTag through AppUtils.
            String localeString = intent.getStringExtra("idioma");
            if( !TextUtils.isEmpty(localeString) )
                idioma = AppUtils.getLocaleInfo(AppUtils.parseLocale(localeString));

            // A missing "traducao" extra leaves any translation that is already held in place.
            WsTraducaoDTO obj = intent.getParcelableExtra("traducao");
            if( obj != null )
                traducao = obj;
        }
    }
}
