package remocao;

import android.content.Context;

/**
 * Sizes the actions widget records per widget id (its last minimum height and the heights seen so
 * far, used to pick the layout).
 */
public final class WidgetRemocao {

    public static void removerDados(Context context, int appWidgetId) {
        context.getSharedPreferences("drivvo_widget_rows_prefs", Context.MODE_PRIVATE)
                .edit()
                .remove("minHeightDp_" + appWidgetId)
                .remove("heightBuckets_" + appWidgetId)
                .apply();
    }
}
