package preferencias;

import android.content.Context;

import br.com.ixdavel.ctncar.widget.AcoesWidgetProvider;

/**
 * Settings of the actions widget kept per widget id: the vehicle chosen in
 * AcoesWidgetConfigureActivity.
 */
public final class WidgetPreferencias {

    public static void removerPreferencias(Context context, int appWidgetId) {
        context.getSharedPreferences(AcoesWidgetProvider.PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .remove(AcoesWidgetProvider.PREF_PREFIX_ID_VEICULO + appWidgetId)
                .remove(AcoesWidgetProvider.PREF_PREFIX_NOME_VEICULO + appWidgetId)
                .apply();
    }
}
