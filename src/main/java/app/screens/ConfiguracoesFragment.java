/*
 * Settings screen that mirrors one ConfiguracaoDTO into the preference widgets and writes most
 * user edits straight back to the database. onCreatePreferences loads the DTO from saved state or
 * TabelaDao, binds each widget by key, fills the widgets and the currency list, and then calls
 * updateSummaries. Each edit reaches onPreferenceChange, which picks a branch by preference key,
 * updates the matching DTO field and calls saveConfiguracao, which stores the DTO and reloads it.
 * The DTO is the state all these methods share, and onSaveInstanceState parcels it so a recreated
 * fragment resumes from it.
 */
package app.screens;

import br.com.ixdavel.ctncar.activity.ListagemDefaultActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.ConfiguracaoDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;

import app.dialogs.AbstractDialog;
import app.dialogs.ConfirmationDialog;
import app.dialogs.TimeSetListener;
import app.listeners.MultiTaskHandler;
import app.tasks.TaskRequestQueue;
import app.util3.AppUtils;
import app.util3.GeofenceStarter;
import app.util3.SplitTag;
import app.util3.TextPair;
import app.util3.ThemeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;

public class ConfiguracoesFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {
    /**
     * The single in-memory copy of the settings; each handler changes it and then persists it.
     * saveConfiguracao swaps in a freshly loaded instance, so a reference taken before a save
     * points to the replaced object.
     */
    public ConfiguracaoDTO configuracao;

    public ListPreference unidadeMedida;
    public ListPreference unidadeMedidaGas;
    public ListPreference eficienciaCombustivel;
    public CheckBoxPreference mediaUltimoAbastecimento;
    public EditTextPreference numeroKmExibirLembrete;
    public EditTextPreference numeroDiasExibirLembrete;
    public Preference horaNotificacao;
    public CheckBoxPreference notificacaoAbastecimento;
    public CheckBoxPreference notificacaoCalibragem;
    public CheckBoxPreference notificacaoPostoCombustivel;
    public CheckBoxPreference vibrarAoNotificar;
    public ListPreference tema;
    public ListPreference idioma;
    public ListPreference formatoData;
    public ListPreference formatoMoeda;
    public CheckBoxPreference tresCasasDecimais;
    public CheckBoxPreference casasDecimais;

    public final TimeSetListener timeSetListener = new TimeSetListener(this, 1);

    /**
     * Host activity captured in onCreatePreferences and used as the context for DAO calls,
     * formatting and dialogs; it is null until that method runs.
     */
    public FragmentActivity activity;

    public ConfiguracoesFragment() {
    }

    /**
     * Writes the current DTO through a new TabelaDao, then reassigns configuracao from
     * TabelaDao.carregarConfiguracao, so after each call the field holds what was read back from
     * storage rather than the object that was edited.
     */
    public final void saveConfiguracao() {
        TabelaDao tabelaDao = new TabelaDao(activity, 1);
        tabelaDao.update(configuracao);
        configuracao = TabelaDao.carregarConfiguracao(activity);
    }

    /**
     * Recomputes the text shown under several preferences from configuracao; it runs at the end of
     * setup and after currency or decimal changes. It also re-applies both decimal checkboxes,
     * because onPreferenceChange can change one flag as a side effect of the other and the widget
     * would otherwise show a stale state.
     */
    public final void updateSummaries() {
        String distancia = AppUtils.formatDistance(activity, configuracao.reminderDistance, 1);
        String text = String.format(getString(R.string.exibir_lembrete_distancia), distancia);
        numeroKmExibirLembrete.setSummary(text);

        text = String.format(getString(R.string.exibir_lembrete_dias), String.valueOf(configuracao.reminderDays));
        numeroDiasExibirLembrete.setSummary(text);

        // The currency summary shows a sample amount of 1,000,000 formatted by
        // AppUtils.formatCurrency, as an example of how amounts will look.
        String currencyExample = AppUtils.formatCurrency(1000000d, activity);
        formatoMoeda.setSummary(currencyExample);

        int[] reminderTimeParts = configuracao.getReminderTimeParts();
        // Each part is zero-padded to two digits, so parts {7, 5} become "07:05"; only indexes 0
        // and 1 of the array are read.
        String summary = String.format("%02d", reminderTimeParts[0]) + ":" + String.format("%02d", reminderTimeParts[1]);
        horaNotificacao.setSummary(summary);

        tresCasasDecimais.setChecked(configuracao.threeDecimalPlaces);
        casasDecimais.setChecked(configuracao.decimalPlaces);
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The XML must declare every key looked up below; each lookup is cast and used without a
        // null check, so a missing or renamed key fails here.
        setPreferencesFromResource(R.xml.configuracoes, rootKey);

        if (savedInstanceState != null) {
            // Restores the DTO parcelled under the same key that onSaveInstanceState writes; when
            // the key is absent, configuracao stays null and is loaded from the database further
            // down.
            if (savedInstanceState.containsKey("CadastroDTO")) {
                configuracao = savedInstanceState.getParcelable("CadastroDTO");
            }
        }

        // Must come before the database load below, which takes the activity as its context.
        activity = getActivity();

        if (configuracao == null) {
            configuracao = TabelaDao.getConfiguracao(activity);
        }

        unidadeMedida = (ListPreference) findPreference("unidade_medida");
        unidadeMedida.setOnPreferenceChangeListener(this);
        unidadeMedidaGas = (ListPreference) findPreference("unidade_medida_gas");
        unidadeMedidaGas.setOnPreferenceChangeListener(this);
        eficienciaCombustivel = (ListPreference) findPreference("eficiencia_combustivel");
        eficienciaCombustivel.setOnPreferenceChangeListener(this);
        mediaUltimoAbastecimento = (CheckBoxPreference) findPreference("media_ultimo_abastecimento");
        mediaUltimoAbastecimento.setOnPreferenceChangeListener(this);
        numeroKmExibirLembrete = (EditTextPreference) findPreference("numero_km_exibir_lembrete");
        numeroKmExibirLembrete.setOnPreferenceChangeListener(this);
        numeroDiasExibirLembrete = (EditTextPreference) findPreference("numero_dias_exibir_lembrete");
        numeroDiasExibirLembrete.setOnPreferenceChangeListener(this);
        // This time preference gets a click listener instead of a change listener, so its value
        // never passes through onPreferenceChange.
        horaNotificacao = findPreference("p_hora_notificacao");
        horaNotificacao.setOnPreferenceClickListener(new TimePickerPreferenceListener(this));
        notificacaoAbastecimento = (CheckBoxPreference) findPreference("notificacao_de_abastecimento");
        notificacaoAbastecimento.setOnPreferenceChangeListener(this);
        notificacaoCalibragem = (CheckBoxPreference) findPreference("notificacao_de_calibragem");
        notificacaoCalibragem.setOnPreferenceChangeListener(this);
        notificacaoPostoCombustivel = (CheckBoxPreference) findPreference("notificacao_de_posto_combustivel");
        notificacaoPostoCombustivel.setOnPreferenceChangeListener(this);
        vibrarAoNotificar = (CheckBoxPreference) findPreference("vibrar_ao_notificar");
        vibrarAoNotificar.setOnPreferenceChangeListener(this);
        tema = (ListPreference) findPreference("theme");
        tema.setOnPreferenceChangeListener(this);
        idioma = (ListPreference) findPreference("idioma");
        idioma.setOnPreferenceChangeListener(this);
        formatoData = (ListPreference) findPreference("formato_data");
        formatoData.setOnPreferenceChangeListener(this);
        formatoMoeda = (ListPreference) findPreference("formato_moeda");
        formatoMoeda.setOnPreferenceChangeListener(this);
        tresCasasDecimais = (CheckBoxPreference) findPreference("tres_casas_decimais");
        tresCasasDecimais.setOnPreferenceChangeListener(this);
        casasDecimais = (CheckBoxPreference) findPreference("casas_decimais");
        casasDecimais.setOnPreferenceChangeListener(this);

        // List values are held as strings, so numeric DTO fields are converted here and parsed
        // back with Integer.valueOf in onPreferenceChange.
        unidadeMedida.setValue(String.valueOf(configuracao.measureUnit));
        unidadeMedidaGas.setValue(String.valueOf(configuracao.getGasMeasureUnitOrDefault()));
        eficienciaCombustivel.setValue(String.valueOf(configuracao.fuelEfficiency));
        mediaUltimoAbastecimento.setChecked(configuracao.showLastRefuelAverage);
        numeroKmExibirLembrete.setText(String.valueOf(configuracao.reminderDistance));
        numeroDiasExibirLembrete.setText(String.valueOf(configuracao.reminderDays));
        notificacaoAbastecimento.setChecked(configuracao.refuelNotification);
        notificacaoCalibragem.setChecked(configuracao.calibrationNotification);
        notificacaoPostoCombustivel.setChecked(configuracao.gasStationNotification);
        vibrarAoNotificar.setChecked(configuracao.vibrateNotification);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
        // The theme is not part of the DTO; it is read from the default shared preferences under
        // "theme", falling back to "system" when unset.
        tema.setValue(sharedPref.getString("theme", "system"));

        String languageTag = configuracao.getLanguage();

        // Older versions stored tags with "_" separators; normalize them to BCP 47
        if (languageTag != null && languageTag.contains("_")) {
            // For example "pt_BR" becomes "pt-BR". The normalized tag is saved at once, so on the
            // next load the tag has no "_" and this branch is skipped.
            languageTag = languageTag.replaceAll("_", "-");
            configuracao.language = languageTag;
            saveConfiguracao();
        } else if ("system".equals(configuracao.getLanguage())) {
            // A stored "system" is replaced by the tag of the locale the app currently uses, and
            // that tag is saved.
            SplitTag splitTag = AppUtils.getAppLocale();
            configuracao.language = splitTag.tag;
            saveConfiguracao();
        }

        idioma.setValue(languageTag);
        formatoData.setValue(configuracao.dateFormat);

        // Builds the currency choices from every currency Java reports, skipping codes that start
        // with "X", and pairs each code with a "CODE - display name" label such as "EUR - Euro".
        ArrayList<TextPair> currencies = new ArrayList<>();
        for (Currency currency : Currency.getAvailableCurrencies()) {
            if (currency.getCurrencyCode().startsWith("X")) continue;
            TextPair currencyPair = new TextPair();
            currencyPair.key = currency.getCurrencyCode();
            currencyPair.value = currency.getCurrencyCode() + " - " + currency.getDisplayName();
            currencies.add(currencyPair);
        }
        // The lists are filled in the order that the AppUtils.cacheRecentItemsAlt comparator
        // produces.
        Collections.sort(currencies, AppUtils.cacheRecentItemsAlt);

        // Despite the local names, values holds the labels and becomes the visible entries, while
        // entries holds the codes that become the stored entry values. Both arrays share one
        // index, so label i always belongs to code i.
        CharSequence[] values = new CharSequence[currencies.size()];
        CharSequence[] entries = new CharSequence[currencies.size()];
        int index = 0;
        for (TextPair currency : currencies) {
            values[index] = currency.value;
            entries[index] = currency.key;
            index++;
        }
        formatoMoeda.setEntries(values);
        formatoMoeda.setEntryValues(entries);
        // Set after the entry values exist so the stored currency code can match an entry.
        formatoMoeda.setValue(configuracao.valueFormat);

        tresCasasDecimais.setChecked(configuracao.threeDecimalPlaces);
        casasDecimais.setChecked(configuracao.decimalPlaces);

        // Runs after every widget is filled and the language is normalized, since the summaries
        // are read from configuracao.
        updateSummaries();

        // The distance preference title joins the two unit labels with " / ".
        String kmString = activity.getString(R.string.km);
        String sep = " / ";
        String milesString = activity.getString(R.string.milha);
        String resultString = kmString + sep + milesString;

        Preference pDistancia = findPreference("p_distancia");
        pDistancia.setTitle(resultString);
        // The distance unit belongs to each vehicle, so the vehicle list opens; its result comes
        // back to this fragment with request code 99.
        pDistancia.setOnPreferenceClickListener(preference -> {
            Intent intent = new Intent(activity, ListagemDefaultActivity.class);
            intent.putExtra("tela", 2);
            startActivityForResult(intent, 99);
            return true;
        });
    }

    /**
     * Picks a branch by preference key: each known key copies newValue into its DTO field, mostly
     * persists it, and returns true so the widget keeps the new value. An unknown key returns
     * false and the change is rejected. List and text values arrive as strings, checkboxes as
     * Boolean.
     */
    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        if ("unidade_medida".equals(preference.getKey())) {
            // Integer.valueOf throws NumberFormatException on a non-numeric string, so the entry
            // values for these three lists must be integers.
            configuracao.measureUnit = Integer.valueOf(newValue.toString());
            saveConfiguracao();
        } else if ("unidade_medida_gas".equals(preference.getKey())) {
            configuracao.gasMeasureUnit = Integer.valueOf(newValue.toString());
            saveConfiguracao();
        } else if ("eficiencia_combustivel".equals(preference.getKey())) {
            configuracao.fuelEfficiency = Integer.valueOf(newValue.toString());
            saveConfiguracao();
        } else if ("media_ultimo_abastecimento".equals(preference.getKey())) {
            boolean isShow = (Boolean) newValue;
            configuracao.showLastRefuelAverage = isShow;
            saveConfiguracao();

            // The explanatory dialog appears only when the option is switched on; switching it off
            // just saves.
            if (isShow) {
                AbstractDialog dialog = new ConfirmationDialog(activity, 9);
                dialog.titleRes = R.string.configuracoes;
                dialog.messageRes = R.string.msg_configuracao_media_ultimo_abastecimento;
                dialog.positiveRes = R.string.ok;
                dialog.show();
            }
        } else if ("numero_km_exibir_lembrete".equals(preference.getKey())) {
            String nString = newValue.toString();

            // Empty or non-digit text, including a minus sign or a decimal point, stores 0: "1500"
            // gives 1500, while "" and "-5" both give 0.
            if (!TextUtils.isEmpty(nString) && TextUtils.isDigitsOnly(nString)) {
                configuracao.reminderDistance = AppUtils.parseIntSafe(activity, nString);
            } else {
                configuracao.reminderDistance = 0;
            }

            saveConfiguracao();
        } else if ("numero_dias_exibir_lembrete".equals(preference.getKey())) {
            String nString = newValue.toString();
            // Same rule as the distance reminder: only plain digit strings are parsed, and
            // anything else becomes 0 days.
            if (!TextUtils.isEmpty(nString) && TextUtils.isDigitsOnly(nString)) {
                configuracao.reminderDays = AppUtils.parseIntSafe(activity, nString);
            } else {
                configuracao.reminderDays = 0;
            }
            saveConfiguracao();
        } else if ("notificacao_de_abastecimento".equals(preference.getKey())) {
            configuracao.refuelNotification = (Boolean) newValue;
            saveConfiguracao();
        } else if ("notificacao_de_calibragem".equals(preference.getKey())) {
            configuracao.calibrationNotification = (Boolean) newValue;
            saveConfiguracao();
        } else if ("notificacao_de_posto_combustivel".equals(preference.getKey())) {
            configuracao.gasStationNotification = (Boolean) newValue;
            saveConfiguracao();
            // Called after the save and for both on and off, so the stored DTO already carries the
            // new flag when the geofence setup starts.
            GeofenceStarter.start(activity);
        } else if ("vibrar_ao_notificar".equals(preference.getKey())) {
            configuracao.vibrateNotification = (Boolean) newValue;
            saveConfiguracao();
        } else if ("theme".equals(preference.getKey())) {
            String nString = newValue.toString();

            // The theme is never written to the DTO. When isProAvailable passes, the night mode
            // changes at once; otherwise a confirmation dialog with code 18 carries the chosen
            // value in a MultiTaskHandler, and the method still returns true.
            if (TaskRequestQueue.isProAvailable(activity)) {
                ThemeUtil.setNightMode(nString);
            } else {
                AbstractDialog dialog = new ConfirmationDialog(activity, 18);
                dialog.messageRes = R.string.msg_versao_frota;
                dialog.callback = new MultiTaskHandler(18, this, nString);
                dialog.show();
            }
        } else if ("idioma".equals(preference.getKey())) {
            String nString = newValue.toString();
            configuracao.language = nString;

            // "system" clears the app locale list so the device language applies. The choice is
            // saved in both cases.
            if ("system".equals(nString)) {
                AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList());
            } else {
                AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(nString));
            }
            saveConfiguracao();
        } else if ("formato_data".equals(preference.getKey())) {
            configuracao.dateFormat = newValue.toString();
            saveConfiguracao();
        } else if ("formato_moeda".equals(preference.getKey())) {
            configuracao.valueFormat = newValue.toString();
            saveConfiguracao();
            updateSummaries();
        } else if ("tres_casas_decimais".equals(preference.getKey())) {
            // The assignment sits inside the condition, so the new value is stored and then
            // tested. Checking three decimal places therefore also turns decimalPlaces on, which
            // keeps the rule that three places implies decimals enabled; unchecking it leaves
            // decimalPlaces unchanged.
            if (configuracao.threeDecimalPlaces = (Boolean) newValue) {
                configuracao.decimalPlaces = true;
            }
            saveConfiguracao();
            updateSummaries();
        } else if ("casas_decimais".equals(preference.getKey())) {
            configuracao.decimalPlaces = (Boolean) newValue;

            // This is the reverse side of the rule above: disabling decimals also clears three
            // decimal places, and updateSummaries then unticks that box to match.
            if (!configuracao.decimalPlaces) {
                configuracao.threeDecimalPlaces = false;
            }
            saveConfiguracao();
            updateSummaries();
        } else {
            // The distance and time preferences never register this listener, so only an
            // unexpected key reaches this branch.
            return false;
        }
        return true;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Nothing is written when the DTO is null; onCreatePreferences then loads it from the
        // database instead.
        if (outState != null && configuracao != null) {
            outState.putParcelable("CadastroDTO", configuracao);
        }
        super.onSaveInstanceState(outState);
    }

}
