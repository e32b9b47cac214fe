/*
 * Refreshes the plans screen from stored subscription state. Index 0 works out which single plan
 * is owned and since when, then passes that to every plan view. Any other index only turns off the
 * highlight of the PRO plan view. Because it touches views, it must run on the main thread.
 */
package app.listeners;

import android.view.View;

import app.tasks.TaskRequestQueue;
import app.util3.AppUtils;
import br.com.ixdavel.ctncar.activity.BaseActivity;
import br.com.ixdavel.ctncar.activity.PlanosActivity;

import java.util.Date;

public final class PlanosUpdateRunnable implements Runnable {

    public final PlanosActivity activity;
    public final int index;

    public PlanosUpdateRunnable(PlanosActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (index) {
            case 0:
                Date dataCompra;
                String plano = null;
                boolean isIndividual = false;
                boolean isPro = false;
                boolean isFrota_10 = false;
                boolean isFrota_20 = false;
                boolean isFrota_25 = false;
                boolean isFrota_30 = false;
                boolean isFrota_50 = false;
                boolean isFrota_100 = false;
                boolean isFrota_ilimitado = false;

                // The plan name and purchase date are read only when PRO is available; otherwise
                // plano and dataCompra stay null, so every view gets false with no date.
                if (TaskRequestQueue.isProAvailable(activity.activity)) {
                    plano = TaskRequestQueue.getUnlimitedFleetSku(activity.activity);
                    BaseActivity baseActivity = activity.activity;
                    // Logged-in users get the date stored under the server key, others the one
                    // under the local key.
                    if (AppUtils.getPrefBoolean(baseActivity, "FezLogin"))
                        dataCompra = AppUtils.getPrefDate(baseActivity, "PlanoDrivvoServerDataCompra");
                    else
                        dataCompra = AppUtils.getPrefDate(baseActivity, "PlanoDrivvoLocalDataCompra");
                } else {
                    dataCompra = null;
                }

                if (plano != null) {
                    // Matching ignores case, so "FROTA_10" sets isFrota_10. An unknown or null
                    // name leaves every flag false, while dataCompra may still hold a date.
                    if (plano.equalsIgnoreCase("individual"))
                        isIndividual = true;
                    else if (plano.equalsIgnoreCase("pro"))
                        isPro = true;
                    else if (plano.equalsIgnoreCase("frota_10"))
                        isFrota_10 = true;
                    else if (plano.equalsIgnoreCase("frota_20"))
                        isFrota_20 = true;
                    else if (plano.equalsIgnoreCase("frota_25"))
                        isFrota_25 = true;
                    else if (plano.equalsIgnoreCase("frota_30"))
                        isFrota_30 = true;
                    else if (plano.equalsIgnoreCase("frota_50"))
                        isFrota_50 = true;
                    else if (plano.equalsIgnoreCase("frota_100"))
                        isFrota_100 = true;
                    else if (plano.equalsIgnoreCase("frota_ilimitado"))
                        isFrota_ilimitado = true;
                }

                // Every view is updated, not only the owned one, so at most one view is told it is
                // owned and the rest are set to not owned.
                activity.individualPlanView.setPlanoAdquiridoDesde(isIndividual, dataCompra);
                // PRO owners no longer see the individual plan view.
                if (isPro)
                    activity.individualPlanView.setVisibility(View.GONE);

                activity.proPlanView.setPlanoAdquiridoDesde(isPro, dataCompra);
                activity.fleet10PlanView.setPlanoAdquiridoDesde(isFrota_10, dataCompra);
                activity.fleet20PlanView.setPlanoAdquiridoDesde(isFrota_20, dataCompra);
                activity.fleet25PlanView.setPlanoAdquiridoDesde(isFrota_25, dataCompra);
                // This code only ever makes fleet25PlanView and fleetUnlimitedPlanView visible
                // when owned and never hides them.
                if (isFrota_25)
                    activity.fleet25PlanView.setVisibility(View.VISIBLE);

                activity.fleet30PlanView.setPlanoAdquiridoDesde(isFrota_30, dataCompra);
                activity.fleet50PlanView.setPlanoAdquiridoDesde(isFrota_50, dataCompra);
                activity.fleet100PlanView.setPlanoAdquiridoDesde(isFrota_100, dataCompra);
                activity.fleetUnlimitedPlanView.setPlanoAdquiridoDesde(isFrota_ilimitado, dataCompra);
                if (isFrota_ilimitado)
                    activity.fleetUnlimitedPlanView.setVisibility(View.VISIBLE);
                break;
            default:
                activity.proPlanView.setDestaque(false);
                break;
        }
    }
}
