package plans;

import android.view.View;

import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.PlanosNovoActivity;

/** Clicks of the new plans screen: 0 subscribe, 1 restore, 2 pro card, 3 individual card, 4 fleet plans link. */
public final class ClickListenerFactory implements View.OnClickListener {
    private final PlanosNovoActivity activity;
    private final int kind;

    public ClickListenerFactory(PlanosNovoActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                // Buys the product of the selected plan and period; the custom fleet has none.
                String key = activity.annualSelected ? activity.getAnnualPlanKey() : activity.getMonthlyPlanKey();
                if (key != null) {
                    activity.purchaseState = 2;
                    activity.billingController.startSkuPurchase(key);
                }
                break;
            case 1:
                // As on PlanosActivity: the sync date is cleared before the purchases are asked again.
                AppUtils.putPrefDate(activity, "PlanoDrivvoServerDataSincronizacao", null);
                activity.billingController.queryPurchases();
                break;
            case 2:
                activity.selectPlanFromCard(1);
                break;
            case 3:
                activity.selectPlanFromCard(2);
                break;
            default:
                activity.modeToggle.setVisibility(View.VISIBLE);
                activity.viewFleetPlansText.setVisibility(View.GONE);
                activity.modeToggle.check(R.id.btnModoEmpresa);
                break;
        }
    }
}
