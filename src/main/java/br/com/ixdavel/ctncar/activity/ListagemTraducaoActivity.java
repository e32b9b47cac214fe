/*
 * Shows a searchable list of translations for the language passed in the idioma extra.
 * onContentReady turns that extra into a SplitTag, setupUi builds the RecyclerView and a
 * TranslationAdapter2 for that tag, and refreshData loads the translations after a session check
 * when no items are held yet. The search view feeds TraducaoQueryListener, the query text is kept
 * across recreation under Pesquisa, and an edited translation returned with result code 99
 * replaces its row in the adapter.
 */
package br.com.ixdavel.ctncar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listing.TranslationAdapter2;
import app.listeners.ActivityCallbacks;
import app.listeners.TraducaoQueryListener;
import app.sync2.SessionManager;
import app.util3.AppUtils;
import app.util3.SplitTag;
import app.ui.widget.DividerItemDecoration;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.ws.model.models.WsTraducaoDTO;

import java.util.List;

public class ListagemTraducaoActivity extends BaseActivity {

   public static final int DEFAULT_STATE = 0;

   public SplitTag splitTag;
   public RecyclerView recyclerView;
   public final TraducaoQueryListener queryListener = new TraducaoQueryListener(this);
   public List<WsTraducaoDTO> items;
   public TranslationAdapter2 adapter;
   public String searchQuery;

   @Override
   public final void init() {
      this.layoutId = R.layout.listagem_traducao_activity;
      this.resultCode = R.string.traducao;
      this.screenName = "Traducao";
   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);

      // Only result code 99 with a traducao extra updates the list; the request code is not
      // checked.
      if (resultCode == 99) {
         if (data != null) {
            WsTraducaoDTO traducaoSelecionada = data.getParcelableExtra("traducao");
            if (traducaoSelecionada != null) {
               this.adapter.updateItem(traducaoSelecionada);
            }
         }
      }
   }

   @Override
   public final void onContentReady() {
      Intent intent = this.getIntent();
      if (intent != null) {
         String lang = intent.getStringExtra("idioma");

         // An empty or missing idioma leaves splitTag null, which makes setupUi finish the
         // activity.
         if (!TextUtils.isEmpty(lang)) {
            this.splitTag = AppUtils.getLocaleInfo(AppUtils.parseLocale(lang));
         }
      }
   }

   @Override
   public final boolean onCreateOptionsMenu(Menu menu) {
      menu.clear();
      this.getMenuInflater().inflate(R.menu.pesquisar, menu);
      MenuItem item = menu.findItem(R.id.action_search);
      SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
      searchView.setOnQueryTextListener(this.queryListener);

      return super.onCreateOptionsMenu(menu);
   }

   @Override
   public final void setupUi() {

      if (this.splitTag == null) {
         this.finish();
      }

      this.recyclerView = this.findViewById(R.id.LV_Listagem);
      // With a view cache size of 0, rows scrolled off screen go straight to the recycled pool and
      // are rebound when they come back.
      this.recyclerView.setItemViewCacheSize(0);
      this.recyclerView.setHasFixedSize(false);
      this.recyclerView.addItemDecoration(new DividerItemDecoration(this.activity));

      LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity);
      this.recyclerView.setLayoutManager(layoutManager);

      this.adapter = new TranslationAdapter2(this.activity, this.splitTag);
      this.recyclerView.setAdapter(this.adapter);
      this.adapter.extraAdapter = this;
   }

   @Override
   public final void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);

      if (outState != null) {
         // The query is written even when it is null, so restoreState then sets searchQuery back
         // to null.
         outState.putString("Pesquisa", this.searchQuery);
      }
   }

   @Override
   public final void restoreState(Bundle savedState) {
      super.restoreState(savedState);

      if (savedState != null) {
         if (savedState.containsKey("Pesquisa")) {
            this.searchQuery = savedState.getString("Pesquisa");
         }
      }
   }

   @Override
   public final void refreshData() {
      // Loads only while the list is null or empty, so a refresh after the items have arrived does
      // nothing.
      if (this.items == null || this.items.size() == 0) {
         this.loadTranslations();
      }
   }

   public final void loadTranslations() {
      boolean isNetWorkAvailable = AppUtils.isNetworkAvailable(this.activity);
      if (isNetWorkAvailable) {
         this.showProgress();
         // The session check runs before any load, and ActivityCallbacks carries on from its
         // result.
         SessionManager.checkLogin(this.activity, new ActivityCallbacks(this, 18));
      } else {
         String message = this.activity.getString(R.string.erro_sem_internet);
         // When offline, the error snackbar offers a retry that calls this method again, so the
         // network is checked afresh on each tap.
         AppUtils.showErrorSnackbarAction(this.activity, message, this.recyclerView, R.string.tentar_novamente, v -> loadTranslations());
      }
   }
}
