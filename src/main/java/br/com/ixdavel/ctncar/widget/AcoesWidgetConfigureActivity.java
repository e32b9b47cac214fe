/*
 * Runs the configuration step of the actions widget. It takes the widget id from the launching
 * intent and opens the vehicle search over the labels listed by VeiculoDao. When a vehicle comes
 * back, it stores that vehicle's id and name in AcoesWidgetProvider's preferences, under keys
 * suffixed with the widget id. It then redraws that widget and returns RESULT_OK; any other
 * outcome finishes with the cancelled result set at start.
 */
package br.com.ixdavel.ctncar.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import br.com.ixdavel.ctncar.activity.SearchActivity;
import br.com.ixdavel.ctncar.db.Search;
import br.com.ixdavel.ctncar.db.VeiculoDao;

import java.util.ArrayList;

import app.util3.SearchType;

/**
 * Activity de configuração do widget de Ações.
 * Abre a SearchActivity para selecionar o veículo vinculado ao widget.
 */
public class AcoesWidgetConfigureActivity extends Activity {

    /**
     * Kept as a field because onActivityResult needs it for the preference keys and for the result
     * intent.
     */
    public int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that leaving at any point before success reports the configuration as
        // cancelled to the widget host.
        setResult(RESULT_CANCELED);

        // Pega o ID do widget a configurar
        Intent intent = getIntent();
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

        // Without a widget id there is nothing to configure, so the activity closes at once.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        // Busca lista de veículos e abre a SearchActivity
        VeiculoDao db = new VeiculoDao(this);
        ArrayList<Search> listaVeiculos = db.listLabels();

        SearchActivity.start(this, 0, SearchType.SEARCH_VEICULO, listaVeiculos, false, false, 0, false, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            SearchType tipo = (SearchType) data.getSerializableExtra("search_tipo");
            Search item = data.getParcelableExtra("search_item");

            // Only a vehicle pick with a positive id is accepted; for example, an item with id 0
            // falls through to the plain finish below.
            if (tipo != null && item != null && tipo == SearchType.SEARCH_VEICULO && item.id > 0) {
                int idVeiculo = item.id;

                // Salva a seleção associada ao widget
                String nomeVeiculo = item.nome;
                getSharedPreferences(AcoesWidgetProvider.PREFS_NAME, Context.MODE_PRIVATE)
                        .edit()
                        .putInt(AcoesWidgetProvider.PREF_PREFIX_ID_VEICULO + appWidgetId, idVeiculo)
                        .apply();
                
                // Salva também o nome para exibição rápida
                getSharedPreferences(AcoesWidgetProvider.PREFS_NAME, Context.MODE_PRIVATE)
                        .edit()
                        .putString(AcoesWidgetProvider.PREF_PREFIX_NOME_VEICULO + appWidgetId, nomeVeiculo)
                        .apply();

                // Atualiza o widget
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
                // Redraws now so the widget shows the chosen name and per-module buttons without
                // waiting for the next update.
                AcoesWidgetProvider.updateWidget(this, appWidgetManager, appWidgetId);

                // Retorna sucesso
                Intent resultValue = new Intent();
                // The widget host expects the same widget id back in the result extras.
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                setResult(RESULT_OK, resultValue);
                finish();
                return;
            }
        }

        // Se cancelou ou item inválido
        finish();
    }
}
