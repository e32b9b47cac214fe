package dimensao;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps, per widget id, the minimum width the launcher reports, and whether the widget is narrow
 * enough to show its rows in the compact form (title only).
 */
public final class WidgetLargura {

    /** Below this width (dp) the rows lose their second line. */
    public static final int LARGURA_COMPACTA = 180;

    public static SharedPreferences preferencias(Context context) {
        return context.getSharedPreferences("WidgetLargura", Context.MODE_PRIVATE);
    }

    public static void ajustar(Context context, int appWidgetId, int minWidth) {
        preferencias(context).edit().putBoolean("compacto_" + appWidgetId, minWidth < LARGURA_COMPACTA).apply();
    }

    public static void registrar(Context context, int appWidgetId, int minWidth) {
        preferencias(context).edit().putInt("largura_" + appWidgetId, minWidth).apply();
    }

    public static boolean isCompacto(Context context, int appWidgetId) {
        return preferencias(context).getBoolean("compacto_" + appWidgetId, false);
    }
}
