/*
 * Drives the settings screen under Robolectric through its preferences' change listeners or
 * clicks. It then clears TabelaDao's static configuration cache so the values are read back from
 * the configuration table. openSettings builds the activity and returns the fragment placed in
 * FL_Conteudo. The tests also check AppCompatDelegate's app locales and night mode. Both are
 * process-wide, so the first test puts the night mode back when it finishes.
 */
package br.com.ixdavel.ctncar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import app.screens.ConfiguracoesFragment;

import br.com.ixdavel.ctncar.activity.ConfiguracoesActivity;
import br.com.ixdavel.ctncar.db.ConfiguracaoDTO;
import br.com.ixdavel.ctncar.db.DatabaseManager;
import br.com.ixdavel.ctncar.db.TabelaDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Settings: each change is written to the configuration table and read back. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    static ConfiguracoesFragment openSettings() {
        ConfiguracoesActivity activity = Robolectric.buildActivity(ConfiguracoesActivity.class).setup().get();
        // The looper is idled so the fragment transaction commits before the fragment is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        return (ConfiguracoesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.FL_Conteudo);
    }

    @Test
    public void changesAreStoredAndTheLanguageThemeAndAlertTimeApply() throws Exception {
        ConfiguracoesFragment fragment = openSettings();

        ListPreference volume = fragment.findPreference("unidade_medida");
        // callChangeListener runs the fragment's listener with the new value without opening the
        // list dialog, and the stored row is expected to reflect it.
        volume.callChangeListener("2");
        ListPreference idioma = fragment.findPreference("idioma");
        idioma.callChangeListener("en");
        ListPreference tema = fragment.findPreference("theme");
        tema.callChangeListener("dark");
        Preference hora = fragment.findPreference("p_hora_notificacao");
        hora.performClick();
        // Clicking the time preference shows a TimePickerDialog. Setting 7:05 and pressing OK must
        // store hour 7 and minute 5, with the summary zero-padded as "07:05".
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The static cache is cleared so the following read is not served from the cached
        // instance.
        TabelaDao.configuracaoAtual = null;
        ConfiguracaoDTO stored = TabelaDao.getConfiguracao(RuntimeEnvironment.getApplication());
        assertEquals(2, stored.measureUnit);
        assertEquals("en", stored.language);
        assertEquals("en", AppCompatDelegate.getApplicationLocales().toLanguageTags());
        assertEquals(7, stored.getReminderTimeParts()[0]);
        assertEquals(5, stored.getReminderTimeParts()[1]);
        assertEquals("07:05", hora.getSummary().toString());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The night mode is static and would carry into later tests in the same process, so it is
        // reset here.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void aStoredNullCurrencyFormatIsFilledInAndTheAmountExampleIsFormatted() {
        Context ctx = RuntimeEnvironment.getApplication();
        TabelaDao.getConfiguracao(ctx); // the first use stores the configuration row
        // FormatoValor is nulled directly in SQL, bypassing the DTO, and the cache is cleared so
        // the screen meets the null.
        DatabaseManager.getWritableDatabase(ctx).execSQL("UPDATE TbConfiguracao SET FormatoValor = NULL");
        TabelaDao.configuracaoAtual = null;

        ConfiguracoesFragment fragment = openSettings();
        // Opening the screen fills the null format in: the example amount shows as "$1,000,000.00"
        // and the stored default becomes "USD".
        assertEquals("$1,000,000.00", fragment.findPreference("formato_moeda").getSummary().toString());
        assertEquals("USD", new TabelaDao(ctx, 1).getConfiguracaoPadrao().valueFormat);
    }

    @Test
    public void aReminderDayCountBeyondIntDoesNotCrashAndTheSystemLanguageIsStored() {
        ConfiguracoesFragment fragment = openSettings();

        Preference dias = fragment.findPreference("numero_dias_exibir_lembrete");
        // "99999999999" is larger than Integer.MAX_VALUE (2147483647). The test expects no
        // exception and a stored day count of 0.
        dias.callChangeListener("99999999999");
        ListPreference idioma = fragment.findPreference("idioma");
        // "system" is stored as it is, and the app locale list is emptied, which makes AppCompat
        // follow the system locale.
        idioma.callChangeListener("system");

        TabelaDao.configuracaoAtual = null;
        ConfiguracaoDTO stored = TabelaDao.getConfiguracao(RuntimeEnvironment.getApplication());
        assertEquals(0, stored.reminderDays);
        assertEquals("system", stored.language);
        assertTrue(AppCompatDelegate.getApplicationLocales().isEmpty());
    }
}
