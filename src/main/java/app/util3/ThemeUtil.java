/*
 * Chooses the app-wide night mode and stores the choice. Free users get their saved theme
 * preference only until a fixed cutoff date and light afterwards. PRO users always get their saved
 * preference, which defaults to system.
 */
package app.util3;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import java.util.Date;

import app.tasks.TaskRequestQueue;

public abstract class ThemeUtil {

    // Modos de forçar o tema globalmente
    public static void applyTheme(Context context) {
        
        String themeVal;
        // Na versão gratuita, força o tema claro a partir da data limite
        if(!TaskRequestQueue.isProAvailable(context)) {
            
            Date validDate = AppUtils.parseDateTime(context, "2026-01-01 00:00:00");
            // This uses the device clock, and Date.before is strict, so the exact moment of the
            // cutoff already counts as past.
            if(new Date().before( validDate ))
                themeVal = PreferenceManager.getDefaultSharedPreferences(context).getString("theme", "system");
            else
                themeVal = "light";
        } else  // Versão PRO -> Lê preferência
            themeVal = PreferenceManager.getDefaultSharedPreferences(context).getString("theme", "system");

        setNightMode(themeVal);   // Aplica o modo no AppCompatDelegate

        // Atualiza SharedPreferences
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Because the value is written back, a free user past the cutoff has light stored, and it
        // stays their preference after becoming PRO until they change it.
        editor.putString("theme", themeVal);
        editor.apply();
    }

    /**
     * light and dark map to fixed modes; system and any other string, including an unexpected
     * stored value, follow the system setting.
     */
    public static void setNightMode(String themeVal) {
        switch (themeVal) {
            case "light":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case "dark":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case "system":
            default:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
        }
    }
}
