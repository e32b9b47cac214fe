/*
 * Drives each extra screen through VisualizarFragmentActivity under Robolectric. open builds the
 * host with a screen code and a vehicle id, shows searches the view tree for visible text, and
 * recommends fills in the calculator and reads which label appears. The contact test also runs a
 * local HTTP server that must receive the message, and two tests first store a vehicle through
 * ReminderTest.saveVehicle. The main looper is idled after each action, so posted work runs before
 * the asserts.
 */
package br.com.ixdavel.ctncar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.screens.MoreOptionsFragment;
import app.util3.AppUtils;
import app.util3.Badge;
import app.util3.OptionItem;

import br.com.ixdavel.ctncar.activity.SincronizacaoActivity;
import br.com.ixdavel.ctncar.activity.VisualizarContaActivity;
import br.com.ixdavel.ctncar.activity.VisualizarFragmentActivity;
import br.com.ixdavel.ctncar.db.ConquistaDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.inc.TestAppApplication;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Flex calculator, contact form, about and more options, each in its host screen. */
@RunWith(RobolectricTestRunner.class)
public class ExtrasTest {

    /**
     * The screen code goes in "tela" and the vehicle in "id_veiculo", and the tests that use no
     * stored vehicle pass 0.
     */
    static VisualizarFragmentActivity open(int tela, int vehicleId) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, VisualizarFragmentActivity.class).putExtra("tela", tela).putExtra("id_veiculo", vehicleId);
        VisualizarFragmentActivity activity = Robolectric.buildActivity(VisualizarFragmentActivity.class, intent).setup().get();
        // setup leaves tasks posted during creation in the queue, so idling the looper lets them
        // run before the caller inspects views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The search is depth-first. A matching but hidden TextView gives false only for its own
     * branch, so the search goes on through the siblings, and a later visible match still returns
     * true.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Enters both prices, taps calculate and returns whether the ethanol label is the one shown.
     * The inner assert fails unless exactly one of the two labels is visible.
     */
    static boolean recommends(VisualizarFragmentActivity activity, String ethanol, String gasoline) {
        ((EditText) activity.findViewById(R.id.et_etanol)).setText(ethanol);
        ((EditText) activity.findViewById(R.id.et_gasolina)).setText(gasoline);
        activity.findViewById(R.id.BTN_Calcular).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.TV_RecomendadoEtanol).isShown() != activity.findViewById(R.id.TV_RecomendadoGasolina).isShown());
        return activity.findViewById(R.id.TV_RecomendadoEtanol).isShown();
    }

    @Test
    public void flexCalculatorRecommendsByTheSeventyPercentThreshold() {
        VisualizarFragmentActivity activity = open(200, 0);
        // 3.50 / 5.00 is exactly 0.70 and still recommends ethanol, while 3.80 / 5.00 is 0.76,
        // above the threshold, so gasoline is shown.
        assertTrue(recommends(activity, "3.50", "5.00"));
        assertTrue(!recommends(activity, "3.80", "5.00"));
        // calculatorData keeps the ethanol price of the last calculation, so it holds 3.80 after
        // the second run.
        assertEquals(3.80, activity.calculatorData.ethanolPrice, 0.001);
    }

    @Test
    public void contactFormNeedsAMessageThenReachesTheServerAndAboutShowsTheVersion() throws Exception {
        VisualizarFragmentActivity activity = open(203, 0);
        ((EditText) activity.findViewById(R.id.et_nome)).setText("Ana");
        ((EditText) activity.findViewById(R.id.et_sobrenome)).setText("Lima");
        ((EditText) activity.findViewById(R.id.et_email)).setText("ana@example.com");
        ((EditText) activity.findViewById(R.id.et_assunto)).setText("Ajuda");
        // This first send has every field except the message, so the screen must show the
        // missing-field error, built from erro_campo with the message label.
        shadowOf(activity).clickMenuItem(R.id.action_enviar);
        shadowOf(Looper.getMainLooper()).idle();
        String error = String.format(activity.getString(R.string.erro_campo), activity.getString(R.string.mensagem));
        assertTrue(shows(activity.getWindow().getDecorView(), error));

        AtomicReference<String> received = new AtomicReference<>();
        // The port may still be held, for example by an earlier run. bind is retried every 100 ms,
        // up to 601 attempts or about a minute, before the BindException is rethrown.
        HttpServer server = HttpServer.create();
        for (int i = 0; ; i++) {
            try {
                server.bind(new InetSocketAddress("127.0.0.1", 8089), 0);
                break;
            } catch (java.net.BindException busy) {
                if (i == 600) {
                    throw busy;
                }
                Thread.sleep(100);
            }
        }
        // Records the request body and answers with result true, so the screen treats the send as
        // a success.
        server.createContext("/contato/app", exchange -> {
            received.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = "{\"result\":true}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            TestAppApplication.forgetSnackbars(); // the success snackbar is not to wait behind the error's
            ((EditText) activity.findViewById(R.id.et_mensagem)).setText("Texto da mensagem");
            shadowOf(activity).clickMenuItem(R.id.action_enviar);
            String sent = activity.getString(R.string.msg_email_sucesso);
            // The request completes asynchronously, so this loop polls up to 600 times, 50 ms
            // apart, and idles the looper each time so the success snackbar can appear.
            for (int i = 0; i < 600 && !shows(activity.getWindow().getDecorView(), sent); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The server must have received the message text, which shows that the form reached
            // the network and did not only show a snackbar.
            assertTrue(received.get().contains("Texto da mensagem"));
            assertTrue(shows(activity.getWindow().getDecorView(), sent));
        } finally {
            // The server is stopped in finally, so the port is freed even when an assert fails.
            server.stop(0);
        }

        VisualizarFragmentActivity about = open(204, 0);
        String version = AppUtils.getVersionName(about);
        assertNotNull(version);
        // The about screen's version text must end with " - " followed by the installed version
        // name.
        assertTrue(((TextView) about.findViewById(R.id.TV_Versao)).getText().toString().endsWith(" - " + version));
        about.findViewById(R.id.LL_Site).performClick();
        // Tapping the site row must start an activity with a view intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(about).getNextStartedActivity().getAction());
    }

    @Test
    public void eachMoreOptionsEntryOpensItsScreen() {
        int vehicleId = ReminderTest.saveVehicle(RuntimeEnvironment.getApplication());
        VisualizarFragmentActivity activity = open(210, vehicleId);
        MoreOptionsFragment fragment = null;
        // If several MoreOptionsFragments are present, the last one found is used.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MoreOptionsFragment) {
                fragment = (MoreOptionsFragment) f;
            }
        }
        RecyclerView list = fragment.listView;
        // Measuring at 1080 by 20000 pixels lays out every row at once, so
        // findViewHolderForAdapterPosition returns a holder for each index rather than null for
        // rows off screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < fragment.items.size(); i++) {
            OptionItem item = fragment.items.get(i);
            // Only entries of kind 2 are tapped, and the other kinds are skipped.
            if (item.kind != 2) {
                continue;
            }
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity takes the intent off the queue, so each tap is checked
            // against its own launch.
            Intent started = shadowOf(activity).getNextStartedActivity();
            // Entries for these two activity classes, and the numeric entry 47, must start
            // nothing. Other numeric entries open the host with their tertiaryValue as "tela", and
            // the rest open their activityClass.
            if (item.activityClass == VisualizarContaActivity.class || item.activityClass == SincronizacaoActivity.class
                    || (item.numeric && item.tertiaryValue == 47)) {
                assertNull(item.label, started);
            } else if (item.numeric) {
                assertEquals(item.label, item.tertiaryValue, started.getIntExtra("tela", 0));
            } else {
                assertEquals(item.label, item.activityClass.getName(), started.getComponent().getClassName());
            }
        }
    }

    @Test
    public void achievementsUnlockOnlyTheFirstBadgeForAVehicleWithoutRecords() {
        int vehicleId = ReminderTest.saveVehicle(RuntimeEnvironment.getApplication());
        VisualizarFragmentActivity activity = open(202, vehicleId);
        GridView grid = activity.findViewById(R.id.GV_Badges);
        // All 20 badges are listed, but a vehicle with no records stores only the first one as
        // earned.
        assertEquals(20, grid.getAdapter().getCount());
        List<?> stored = new TabelaDao(activity, 2).listWhere(vehicleId, "IdVeiculo", null);
        assertEquals(1, stored.size());
        assertEquals(Badge.BADGES[0].badgeId, ((ConquistaDTO) stored.get(0)).badgeId);
        // In the grid, earned badges show their unlocked icon and the others their locked icon,
        // and the test checks this on the first two cells.
        ImageView first = grid.getAdapter().getView(0, null, grid).findViewById(R.id.IV_Img);
        ImageView second = grid.getAdapter().getView(1, null, grid).findViewById(R.id.IV_Img);
        assertEquals(Badge.BADGES[0].unlockedIcon, shadowOf(first.getDrawable()).getCreatedFromResId());
        assertEquals(Badge.BADGES[1].lockedIcon, shadowOf(second.getDrawable()).getCreatedFromResId());
    }
}
