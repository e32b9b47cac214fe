package subscription;

import android.content.Context;

import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;

/** The plan the server gave the account (stored by the plan sync), as the new plans screen shows it. */
public final class PlanStatus {
    private PlanStatus() {
    }

    public static boolean hasPlan(Context context) {
        return AppUtils.getPreferences(context).getString("PlanoDrivvoServerPlano", null) != null;
    }

    /** "PRO", the individual plan's name, the fleet plan's name with its size, or the server's word. */
    public static String getPlanName(Context context) {
        String plano = AppUtils.getPreferences(context).getString("PlanoDrivvoServerPlano", "");
        if (plano.equalsIgnoreCase("pro")) {
            return context.getString(R.string.pro).toUpperCase();
        }
        if (plano.equalsIgnoreCase("individual")) {
            return context.getString(R.string.individual);
        }
        if (plano.toLowerCase().startsWith("frota_")) {
            return String.format(context.getString(R.string.plano_frota), plano.substring(6));
        }
        return plano;
    }
}
