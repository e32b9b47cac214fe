package br.com.ixdavel.ctncar.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.VersaoProActivity;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The PRO screen of another version, which nothing opens: started directly it shows the store's
 * prices and the PRO benefits, and a purchase the user cancels leaves the app unpaid. */
@RunWith(RobolectricTestRunner.class)
public class VersaoProTest {

    @Test
    public void proScreenShowsStorePricesAndBenefitPagesAndACancelledPurchaseLeavesTheAppUnpaid() {
        VersaoProActivity pro = Robolectric.buildActivity(VersaoProActivity.class).setup().get();
        Date lastSync = new Date(1_700_000_000_000L);
        AppUtils.putPrefDate(pro, "PlanoDrivvoServerDataSincronizacao", lastSync);
        shadowOf(Looper.getMainLooper()).idle();

        // Stand-in price list: pro month R$ 14,90; 3 months less 10% = R$ 40,23; a year less 20% = R$ 143,04.
        assertTrue(text(pro, R.id.tv_plano_anual_valor), text(pro, R.id.tv_plano_anual_valor).contains("143,04"));
        assertTrue(text(pro, R.id.btn_trimestral), text(pro, R.id.btn_trimestral).contains("40,23"));
        assertTrue(text(pro, R.id.btn_mensal), text(pro, R.id.btn_mensal).contains("14,90"));
        // TaskRequestQueue.isProAvailable answers yes, as in the first commit: the PRO client line shows.
        assertEquals(View.VISIBLE, pro.findViewById(R.id.TV_ClientePro).getVisibility());

        ViewPager pager = pro.findViewById(R.id.pager);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(7, pages.getCount());
        assertEquals(pro.getString(R.string.sem_anuncios_descricao),
                ((TextView) pages.getItem(0).getView()).getText().toString());

        pro.findViewById(R.id.btn_mensal).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Cancelled: the paid branch would clear the sync date and store the plan.
        assertEquals(lastSync, AppUtils.getPrefDate(pro, "PlanoDrivvoServerDataSincronizacao"));
        assertFalse(AppUtils.getPrefBoolean(pro, "PlanoDrivvoLocal"));
        assertNull(AppUtils.getPreferences(pro).getString("PlanoDrivvoLocalPlano", null));
        assertFalse(pro.isFinishing());
    }

    @Test
    public void restoreForgetsTheStoredPlanAndBackReturnsTheReloadResult() {
        VersaoProActivity pro = Robolectric.buildActivity(VersaoProActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AppUtils.putPrefBoolean(pro, "PlanoDrivvoLocal", true);
        AppUtils.putPrefString(pro, "PlanoDrivvoServerPlano", "pro");

        pro.findViewById(R.id.btn_restaurar_compra).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The store stand-in owns nothing, so nothing is stored again.
        assertFalse(AppUtils.getPrefBoolean(pro, "PlanoDrivvoLocal"));
        assertNull(AppUtils.getPreferences(pro).getString("PlanoDrivvoServerPlano", null));

        pro.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(pro.isFinishing());
        assertEquals(99, shadowOf(pro).getResultCode());
        assertTrue(shadowOf(pro).getResultIntent().getBooleanExtra("ResultRecarregar", false));
    }

    private static String text(VersaoProActivity pro, int id) {
        return ((TextView) pro.findViewById(id)).getText().toString();
    }
}
