/*
 * Checks that every screen holding an ad slot opens with that slot empty and taking no room.
 * emptySlotsOnScreen lays out a window's view tree at a fixed size, and emptySlots then walks the
 * tree, asserting on each slot it meets. The test seeds records, opens each listed detail screen
 * through VisualizarDefaultActivity, and then steps through the five report tabs on the home
 * screen. It runs AsyncTasks inline and idles the looper after each step, so screens are fully
 * loaded before the views are checked.
 */
package br.com.ixdavel.ctncar.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import app.screens.ReportFragment;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.InicioActivity;
import br.com.ixdavel.ctncar.activity.VisualizarDefaultActivity;
import br.com.ixdavel.ctncar.db.CombustivelDao;
import br.com.ixdavel.ctncar.history.HistoryTest;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Every screen that holds an ad slot (fl_admob) opens with the slot hidden and empty. */
@RunWith(RobolectricTestRunner.class)
public class AdSlotsTest {

    /** Counts the ad slots under v, failing on one that holds anything or takes any room. */
    static int emptySlots(View v, String where) {
        // A slot counts once and its children are not searched, so a slot inside another slot
        // would not be counted.
        if (v.getId() == R.id.fl_admob) {
            assertEquals(where, 0, ((ViewGroup) v).getChildCount());
            // A slot passes if it is hidden or gone, or if it is visible but was laid out with
            // zero height.
            assertTrue(where, v.getVisibility() != View.VISIBLE || v.getHeight() == 0);
            return 1;
        }
        int n = 0;
        // For a plain View the instanceof test fails at once, so a leaf that is not a slot adds 0.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            n += emptySlots(((ViewGroup) v).getChildAt(i), where);
        }
        return n;
    }

    static int emptySlotsOnScreen(View root, String where) {
        // Without an explicit measure and layout, every height stays 0, and the visibility check
        // above would pass for any slot.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 5000);
        return emptySlots(root, where);
    }

    static void idle() {
        // Advances the paused main looper by 500 ms, so posts delayed up to that long also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void eachScreenWithAnAdSlotOpensWithTheSlotEmpty() {
        Context app = RuntimeEnvironment.getApplication();
        // Makes AsyncTasks run inline on the calling thread, so screens load their data before
        // idle returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        new CombustivelDao(app).insertDefaults(1);
        // saveRecords returns the vehicle id that the screens below are opened for.
        int vehicle = HistoryTest.saveRecords(app);

        // Fill-up, fuel, expense, station, service, expense/reason/service type,
        // route, place, revenue, revenue type, payment method, form and checklist details.
        int[] screens = {6, 9, 12, 18, 21, 24, 27, 30, 33, 36, 38, 40, 46, 48, 50};
        for (int tela : screens) {
            Intent in = new Intent(app, VisualizarDefaultActivity.class)
                    .putExtra("tela", tela).putExtra("id_veiculo", vehicle).putExtra("id", 1);
            Activity screen = Robolectric.buildActivity(VisualizarDefaultActivity.class, in).setup().get();
            idle();
            // Requires at least one slot on each screen, besides checking that every slot found is
            // empty.
            assertTrue("screen " + tela, emptySlotsOnScreen(screen.getWindow().getDecorView(), "screen " + tela) > 0);
        }

        // The vehicle report's tabs: general, fuel, expense, revenue and service.
        InicioActivity home = Robolectric.buildActivity(InicioActivity.class).setup().get();
        idle();
        home.bottomNavigation.setSelectedItemId(R.id.relatorio);
        idle();
        // Pages are switched on the report fragment's own ViewPager, which must exist once the
        // report item is selected.
        ViewPager tabs = ((ReportFragment) home.currentFragment).viewPager;
        int slots = 0;
        for (int tab = 0; tab < 5; tab++) {
            tabs.setCurrentItem(tab);
            idle();
            // The whole window is walked at each tab, so slots in pages the pager keeps attached
            // are counted again at later steps.
            slots += emptySlotsOnScreen(home.getWindow().getDecorView(), "report tab " + tab);
        }
        assertTrue(slots >= 5);
    }
}
