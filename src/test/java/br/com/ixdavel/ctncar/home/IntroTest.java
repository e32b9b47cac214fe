/*
 * Starts the first-run intro and the update intro directly and steps through their pages with
 * their buttons. The helper click presses a button and drains the main looper, and started reads
 * the class of the activity the screen started next. Both intros must end by setting their
 * completion preferences and starting LoginActivity.
 */
package br.com.ixdavel.ctncar.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import app.util3.AppUtils;

import br.com.ixdavel.ctncar.activity.IntroducaoActivity;
import br.com.ixdavel.ctncar.activity.IntroducaoAtualizacaoActivity;
import br.com.ixdavel.ctncar.activity.LoginActivity;
import br.com.ixdavel.ctncar.db.TabelaDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The two intro screens, started directly (nothing in the app opens them). */
@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    /**
     * Idling after the click runs whatever the click posted, such as a page change, before the
     * caller asserts.
     */
    static void click(View button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * This throws NullPointerException when nothing was started, so a missing start fails the
     * test. Each call consumes the intent it reads.
     */
    static String started(Activity screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void introPagesThroughItsThreePagesAndReadyEndsItAtTheLogin() {
        IntroducaoActivity intro = Robolectric.buildActivity(IntroducaoActivity.class).setup().get();
        assertEquals(3, intro.viewPager.getAdapter().getCount());
        assertEquals(View.GONE, intro.readyButton.getVisibility());
        // Two clicks move from page 0 to page 2, the last of three, where ready replaces next and
        // skip.
        click(intro.nextButton);
        click(intro.nextButton);
        assertEquals(2, intro.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, intro.readyButton.getVisibility());
        assertEquals(View.GONE, intro.nextButton.getVisibility());
        assertEquals(View.GONE, intro.skipButton.getVisibility());

        click(intro.readyButton);
        assertTrue(AppUtils.getPrefBoolean(UpdateAndTutorialTest.app(), "ConcluiuIntroducao"));
        assertTrue(AppUtils.getPrefBoolean(UpdateAndTutorialTest.app(), "ConcluiuIntroducaoAtualizacao32"));
        assertEquals(LoginActivity.class.getName(), started(intro));
        assertTrue(intro.isFinishing());
    }

    @Test
    public void updateIntroLoadsTheConfigurationAndItsNextButtonEndsAfterTheFourthPage() {
        // Lets the configuration load started during setup finish inline, so configuracaoAtual is
        // already set when buildActivity returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        IntroducaoAtualizacaoActivity intro = Robolectric.buildActivity(IntroducaoAtualizacaoActivity.class).setup().get();
        assertNotNull(TabelaDao.configuracaoAtual);
        assertEquals(4, intro.viewPager.getAdapter().getCount());
        // Three clicks reach pages 1, 2 and 3 with nothing started yet. Only a fourth click, made
        // on the last page, ends the intro.
        for (int page = 1; page < 4; page++) {
            click(intro.nextButton);
            assertEquals(page, intro.viewPager.getCurrentItem());
        }
        assertEquals(null, shadowOf(intro).getNextStartedActivity());
        click(intro.nextButton);
        assertTrue(AppUtils.getPrefBoolean(UpdateAndTutorialTest.app(), "ConcluiuIntroducaoAtualizacao32"));
        assertEquals(LoginActivity.class.getName(), started(intro));
    }
}
