package br.com.ixdavel.ctncar.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.StartActivity;

import preferencias.WidgetPreferencias;

import remocao.WidgetRemocao;

/**
 * Shortcut widget with one vehicle per instance. It picks a full or compact layout from the
 * heights it has seen.
 */
public class AcoesWidgetProvider extends AppWidgetProvider {

    public static final String PREFS_NAME = "widget_acoes_prefs";
    public static final String PREF_PREFIX_ID_VEICULO = "id_veiculo_";
    public static final String PREF_PREFIX_NOME_VEICULO = "nome_veiculo_";
    public static final int DEFAULT_ID = 0;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        // A missing height option reads as 0.
        int minHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 0);

        // Salva a altura mínima do widget nas prefs compartilhadas
        context.getSharedPreferences("drivvo_widget_rows_prefs", Context.MODE_PRIVATE)
                .edit().putInt("minHeightDp_" + appWidgetId, minHeight).apply();

        // Acumular histórico de alturas conhecidas (arredondado para múltiplos de 10)
        android.content.SharedPreferences mem = context.getSharedPreferences("drivvo_widget_rows_prefs", Context.MODE_PRIVATE);
        // Known heights are stored per widget as ascending comma-separated values, for example
        // "100,180".
        String key = "heightBuckets_" + appWidgetId;
        String stored = mem.getString(key, "");
        java.util.Set<Integer> set = new java.util.HashSet<>();
        if (stored != null && !stored.isEmpty()) {
            for (String p : stored.split(",")) {
                try {
                    // Entries that cannot be parsed are skipped.
                    set.add(Integer.parseInt(p.trim()));
                } catch (Exception ignored) {}
            }
        }
        // Heights are rounded to the nearest multiple of 10: 147 becomes 150, and 144 becomes 140.
        // The set drops duplicates.
        set.add(Math.round(minHeight / 10f) * 10);
        Integer[] arr = set.toArray(new Integer[0]);
        java.util.Arrays.sort(arr);
        // Mantém lista curta: min, segundo mínimo, segundo máximo, max (se houver
        // mais de 6)
        if (arr.length > 6) {
            int min1 = arr[0];
            int min2 = arr[1];
            int max2 = arr[arr.length - 2];
            int max1 = arr[arr.length - 1];
            set = new java.util.HashSet<>();
            set.add(min1);
            set.add(min2);
            set.add(max2);
            set.add(max1);
        }
        StringBuilder sb = new StringBuilder();
        Integer[] arr2 = set.toArray(new Integer[0]);
        java.util.Arrays.sort(arr2);
        for (int i = 0; i < arr2.length; i++) {
            if (i > 0) sb.append(",");
            sb.append(arr2[i]);
        }
        mem.edit().putString(key, sb.toString()).apply();

        // Redraws so the layout follows the new size.
        updateWidget(context, appWidgetManager, appWidgetId);
    }

    /**
     * Rebuilds the whole widget (layout, vehicle name, every click target) and pushes it. The
     * configure activity also calls this.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // Verificar altura disponível para decidir layout
        Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
        // With no options the height is 0, which falls below the 150 fallback and selects the
        // compact layout.
        int minHeight = options != null ? options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 0) : 0;

        int layoutId;
        // Derivar layout a partir do histórico de alturas conhecidas (buckets)
        android.content.SharedPreferences mem = context.getSharedPreferences("drivvo_widget_rows_prefs", Context.MODE_PRIVATE);
        String stored = mem.getString("heightBuckets_" + appWidgetId, "");
        if (stored != null && !stored.isEmpty()) {
            String[] parts = stored.split(",");
            // The array is sized for every part, but m counts only parsed values, so sorting and
            // reads stay within the first m entries.
            int[] nums = new int[parts.length];
            int m = 0;
            for (String p : parts) {
                try {
                    nums[m++] = Integer.parseInt(p.trim());
                } catch (Exception ignored) {}
            }
            if (m > 1) {
                java.util.Arrays.sort(nums, 0, m);
                int minKnown = nums[0];
                int secondMin = nums[1];
                // The threshold is halfway between the two smallest known heights. With buckets
                // 100,180 it is 140, so a height of 150 gets the full layout and 110 gets the
                // compact one.
                int midBorder = (minKnown + secondMin) / 2;
                layoutId = (minHeight > midBorder) ? R.layout.widget_acoes : R.layout.widget_acoes_compacto;
            } else {
                // Apenas um valor conhecido: usar fallback estático
                layoutId = (minHeight > 150) ? R.layout.widget_acoes : R.layout.widget_acoes_compacto;
            }
        } else {
            // With fewer than two known heights, a fixed threshold of 150 is used.
            layoutId = (minHeight > 150) ? R.layout.widget_acoes : R.layout.widget_acoes_compacto;
        }

        RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);

        // Recupera o veículo associado a este widget específico
        int idVeiculo = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(PREF_PREFIX_ID_VEICULO + appWidgetId, -1);
        
        // Recupera o nome do veículo salvo
        String nomeVeiculo = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(PREF_PREFIX_NOME_VEICULO + appWidgetId, null);
        
        // The saved name is shown only when both a positive id and a non-empty name are stored.
        if (idVeiculo > 0 && nomeVeiculo != null && !nomeVeiculo.isEmpty()) {
            // Mostra o nome do veículo selecionado
            views.setTextViewText(R.id.tv_nome_veiculo, nomeVeiculo);
        } else {
            // Mostra "Veículo" (label padrão) quando não houver seleção
            views.setTextViewText(R.id.tv_nome_veiculo, context.getString(R.string.veiculo));
        }

        // Configura o clique no header para abrir a configuração
        Intent configIntent = new Intent(context, AcoesWidgetConfigureActivity.class);
        // The action is unique per widget, because extras are ignored when PendingIntents are
        // matched.
        configIntent.setAction("WIDGET_ACOES_CONFIG_" + appWidgetId);
        configIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // FLAG_CANCEL_CURRENT replaces any earlier intent with the same request code and action.
        PendingIntent configPendingIntent = PendingIntent.getActivity(
                context,
                appWidgetId + 10000,
                configIntent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        // The header always opens configuration. Without a vehicle every button opens it too, so
        // no action starts without a vehicle id.
        views.setOnClickPendingIntent(R.id.header, configPendingIntent);

        // Configura cliques para cada botão
        if (idVeiculo <= 0) {
            // Sem veículo: todos os botões abrem configuração
            views.setOnClickPendingIntent(R.id.btn_abastecimento, configPendingIntent);
            views.setOnClickPendingIntent(R.id.btn_despesa, configPendingIntent);
            views.setOnClickPendingIntent(R.id.btn_servico, configPendingIntent);
            views.setOnClickPendingIntent(R.id.btn_percurso, configPendingIntent);
            views.setOnClickPendingIntent(R.id.btn_receita, configPendingIntent);
            views.setOnClickPendingIntent(R.id.btn_checklist, configPendingIntent);
            views.setOnClickPendingIntent(R.id.btn_lembrete, configPendingIntent);
        } else {
            // Com veículo: cada botão abre a tela específica via StartActivity
            setupActionButton(context, views, appWidgetId, R.id.btn_abastecimento, idVeiculo, 1);
            setupActionButton(context, views, appWidgetId, R.id.btn_despesa, idVeiculo, 2);
            setupActionButton(context, views, appWidgetId, R.id.btn_servico, idVeiculo, 4);
            setupActionButton(context, views, appWidgetId, R.id.btn_percurso, idVeiculo, 5);
            setupActionButton(context, views, appWidgetId, R.id.btn_receita, idVeiculo, 3);
            setupActionButton(context, views, appWidgetId, R.id.btn_checklist, idVeiculo, 7);
            setupActionButton(context, views, appWidgetId, R.id.btn_lembrete, idVeiculo, 6);
        }

        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Configura um botão de ação com PendingIntent para abrir StartActivity
     * @param context Contexto
     * @param views RemoteViews do widget
     * @param appWidgetId ID do widget
     * @param buttonId ID do botão
     * @param idVeiculo ID do veículo selecionado
     * @param modulo Código do módulo de novo cadastro
     */
    public static void setupActionButton(Context context, RemoteViews views, int appWidgetId, int buttonId, int idVeiculo, int modulo) {
        // Extras pass the vehicle and module code to StartActivity. NEW_TASK is added because the
        // launch comes from outside an activity.
        Intent intent = new Intent(context, StartActivity.class);
        // Adiciona action única para garantir que cada botão crie um PendingIntent distinto
        intent.setAction("WIDGET_ACOES_" + appWidgetId + "_" + modulo);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.putExtra("widget_id_veiculo", idVeiculo);
        intent.putExtra("widget_modulo_novo_cadastro", modulo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        // Request code único por widget e tipo de botão
        int requestCode = appWidgetId * 100 + modulo;

        // Cancela o PendingIntent anterior, se existir, antes de recriá-lo
        PendingIntent existente = PendingIntent.getActivity(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE
        );
        // FLAG_NO_CREATE only looks up an existing intent and gives null when none exists.
        if (existente != null) {
            existente.cancel();
        }
        
        // The request code is appWidgetId * 100 + modulo. For example, widget 42 with module 5
        // gives 4205.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        
        views.setOnClickPendingIntent(buttonId, pendingIntent);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            // Stored data is cleared for each removed widget id.
            WidgetRemocao.removerDados(context, appWidgetId);
            WidgetPreferencias.removerPreferencias(context, appWidgetId);
        }
    }
}
