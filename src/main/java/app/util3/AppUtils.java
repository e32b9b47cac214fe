/*
 * Static helpers shared across the app: permission checks and requests, file and MIME lookups,
 * number, currency, date and size formatting with matching lenient parsers, snackbars, error
 * reporting, and typed access to one private preferences file. Every pref helper goes through
 * getPreferences, so flags such as FezLogin, UsarSemLogin, ConcluiuSincronizacao and
 * ConcluiuTutorial are shared with the rest of the app. Launch navigation is a chain:
 * goToLoginOrStart, then startLoginFlow, then goToInitialScreen, then goToHome, each step deciding
 * from those flags. Most formatters and parsers catch their own exceptions, log a code through
 * logError and return "0", "", 0 or null.
 */
package app.util3;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.os.LocaleListCompat;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.BaseActivity;
import br.com.ixdavel.ctncar.activity.CadastroVeiculoSimplesActivity;
import br.com.ixdavel.ctncar.activity.InicioActivity;
import br.com.ixdavel.ctncar.activity.LoginActivity;
import br.com.ixdavel.ctncar.activity.SincronizacaoIntroducaoActivity;
import br.com.ixdavel.ctncar.activity.TutorialActivity;
import br.com.ixdavel.ctncar.db.AbastecimentoDTO;
import br.com.ixdavel.ctncar.db.ChecklistDTO;
import br.com.ixdavel.ctncar.db.DespesaDTO;
import br.com.ixdavel.ctncar.db.MultiComparator;
import br.com.ixdavel.ctncar.db.ReceitaDTO;
import br.com.ixdavel.ctncar.db.ServicoDTO;
import br.com.ixdavel.ctncar.db.UsuarioDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.inc.AppApplication;
import br.com.ixdavel.ctncar.notificacao.NotificacaoAlarm;

import app.dialogs.AbstractDialog;
import app.dialogs.ConfirmationDialog;
import app.dialogs.PermissionRequestAction;
import app.callbacks.LocationCallback;
import app.util2.MiscUtils;
import app.screens.MultiListener;
import app.sync2.SessionManager;
import app.tasks.TaskRequestQueue;

import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import okio.ByteString;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Every member is static; the class only groups them.
 */
public abstract class AppUtils {
    public static final String[] documentExtensions = {"jpeg", "jpg", "png", "gif", "svg", "txt", "pdf", "docx", "doc", "xlsx", "xls", "csv"};
    /**
     * Unlike documentExtensions, gif and svg are left out.
     */
    public static final String[] imageExtensions = {"jpeg", "jpg", "png"};
    /**
     * Palettes hold color resource ids, not resolved colors; each must go through
     * ContextCompat.getColor before drawing.
     */
    public static final int[] chartColors2 = {R.color.grafico_01, R.color.grafico_03};
    public static final int[] chartColors4 = {R.color.grafico_03, R.color.grafico_05, R.color.grafico_07, R.color.grafico_09};
    public static final int[] chartColors32 = {R.color.grafico_01, R.color.grafico_02, R.color.grafico_03, R.color.grafico_04, R.color.grafico_05, R.color.grafico_06, R.color.grafico_07, R.color.grafico_08, R.color.grafico_09, R.color.grafico_10, R.color.grafico_11, R.color.grafico_12, R.color.grafico_13, R.color.grafico_14, R.color.grafico_15, R.color.grafico_16, R.color.grafico_17, R.color.grafico_18, R.color.grafico_19, R.color.grafico_20, R.color.grafico_21, R.color.grafico_22, R.color.grafico_23, R.color.grafico_24, R.color.grafico_25, R.color.grafico_26, R.color.grafico_27, R.color.grafico_28, R.color.grafico_29, R.color.grafico_30, R.color.grafico_31, R.color.grafico_32};
    /**
     * Same 32 resources as chartColors32, but the odd-numbered ones come first and the
     * even-numbered after, so neighbouring entries are two steps apart in the base palette.
     */
    public static final int[] chartColorsAlt32 = {R.color.grafico_01, R.color.grafico_03, R.color.grafico_05, R.color.grafico_07, R.color.grafico_09, R.color.grafico_11, R.color.grafico_13, R.color.grafico_15, R.color.grafico_17, R.color.grafico_19, R.color.grafico_21, R.color.grafico_23, R.color.grafico_25, R.color.grafico_27, R.color.grafico_29, R.color.grafico_31, R.color.grafico_02, R.color.grafico_04, R.color.grafico_06, R.color.grafico_08, R.color.grafico_10, R.color.grafico_12, R.color.grafico_14, R.color.grafico_16, R.color.grafico_18, R.color.grafico_20, R.color.grafico_22, R.color.grafico_24, R.color.grafico_26, R.color.grafico_28, R.color.grafico_30, R.color.grafico_32};
    public static final MultiComparator cacheRecentItems = new MultiComparator(13);
    public static final MultiComparator cacheRecentItemsAlt = new MultiComparator(14);

    /**
     * These read build-time boolean resources, so the answer is fixed per build and resource
     * configuration.
     */
    public static boolean isConfigDev(Context context) {
        return context.getResources().getBoolean(R.bool.ConfigDev);
    }

    public static boolean isDevUpload(Context context) {
        return context.getResources().getBoolean(R.bool.DevUpload);
    }

    public static boolean isConfigPrint(Context context) {
        return context.getResources().getBoolean(R.bool.ConfigPrint);
    }

    /**
     * Large and extra-large screens count as tablets.
     */
    public static boolean isTablet(Context context) {
        // Size bits are ordered small, normal, large, xlarge, so >= LARGE takes only the last two;
        // a normal-size screen is never a tablet here.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static Date addToDate(Date date, int i, int i2) {
        // The Calendar starts at the current moment and only day, month and year are copied from
        // date, so the result carries the current time of day, not the one in date.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, date.getDate());
        calendar.set(Calendar.MONTH, date.getMonth());
        // Date.getYear counts years from 1900.
        calendar.set(Calendar.YEAR, date.getYear() + 1900);
        // i is a Calendar field and i2 the amount to add. Calendar clamps an overflowing day, so
        // adding 1 to MONTH from the 31st lands on the last day of the next month.
        calendar.add(i, i2);
        return calendar.getTime();
    }

    /**
     * Kind 1 is reading storage (media images from API 33), kind 2 notifications (checked only
     * from API 33); any other kind, or notifications on older APIs, counts as granted. When z is
     * set and the permission is missing, a dialog explains it with message i2 and its action
     * requests it. The return value is the state now, not after the dialog.
     */
    public static boolean checkPermission(Activity activity, int i, boolean z, int i2) {
        boolean z2 = true;
        if (i == 1) {
            if (Build.VERSION.SDK_INT >= 33) {
                z2 = ContextCompat.checkSelfPermission(activity, "android.permission.READ_MEDIA_IMAGES") == 0;
            } else {
                z2 = ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") == 0;
            }
        } else if (i == 2 && Build.VERSION.SDK_INT >= 33) {
            z2 = ContextCompat.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS") == 0;
            if (!z2) {
                // The first refusal only records that the app has asked. On later calls, if the
                // system no longer shows a rationale, the permission was refused for good, so the
                // dialog is suppressed because a request would not bring up the system prompt.
                if (getPrefBoolean(activity, "PediuPermissaoNotificacao")) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.POST_NOTIFICATIONS")) {
                        z = false;
                    }
                } else {
                    putPrefBoolean(activity, "PediuPermissaoNotificacao", true);
                }
            }
        }
        if (!z2 && z) {
            AbstractDialog confirmationDialog = new ConfirmationDialog(activity, 12);
            confirmationDialog.messageRes = i2;
            confirmationDialog.actionListener = new PermissionRequestAction(activity, i);
            confirmationDialog.show();
        }
        return z2;
    }

    public static boolean checkStoragePermission(Activity activity, boolean z, boolean z2) {
        // z2 picks the export wording of the explanation; otherwise the plain storage wording is
        // shown.
        return checkPermission(activity, 1, z, !z2 ? R.string.permissao_storage_descricao : R.string.permissao_storage_exportar_descricao);
    }

    /**
     * Request codes 101 (storage) and 102 (notifications) come back in the activity's permission
     * result; kind 2 below API 33 and any other kind request nothing.
     */
    public static void requestPermission(Activity activity, int i) {
        if (i == 1) {
            if (Build.VERSION.SDK_INT >= 33) {
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_MEDIA_IMAGES"}, 101);
                return;
            }
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 101);
            return;
        }
        if (i == 2 && Build.VERSION.SDK_INT >= 33) {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.POST_NOTIFICATIONS"}, 102);
        }
    }

    /**
     * Opens the system details screen of this package, where permissions can be changed by hand.
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    // Asks Google location services for a location and passes the result to the callback.
    public static void requestLocation(Context context, LocationCallback locationCallback) {
        try {
            // Without fine location permission nothing is requested and the callback is never
            // called. Only the last known location is asked for, so no fresh fix is started.
            if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                LocationServices.getFusedLocationProviderClient(context).getLastLocation().addOnCompleteListener(new MultiListener(locationCallback, 7));
            }
        } catch (Exception e) {
            logError(context, "E000333", e);
        }
    }

    public static double getCoefficient(Context context, int i) {
        // Zero when VeiculoDao finds no range for i.
        DateRange odometerRange = new VeiculoDao(context).getOdometerRange(i);
        if (odometerRange != null) {
            return odometerRange.amount;
        }
        return 0.0d;
    }

    public static String getFileExtension(String str) {
        // lastIndexOf > 0 means a name with no dot, or with only a leading dot such as ".pdf", has
        // no extension. Example: "Nota.PDF" gives "pdf"; "a.tar.gz" gives null because "gz" is not
        // in documentExtensions.
        int lastIndexOf = str.lastIndexOf(46);
        if (lastIndexOf > 0) {
            String substring = str.substring(lastIndexOf + 1).toLowerCase();
            if (Arrays.asList(documentExtensions).contains(substring)) {
                return substring;
            }
            return null;
        }
        return null;
    }

    public static int getFileIconRes(String str) {
        // Matching ignores case. gif shares the image icon, while svg and any unknown, null or
        // empty extension get the generic file icon.
        return !TextUtils.isEmpty(str) ? str.equalsIgnoreCase("jpeg") ? R.drawable.ic_form_arquivo_img : str.equalsIgnoreCase("jpg") ? R.drawable.ic_form_arquivo_img : str.equalsIgnoreCase("png") ? R.drawable.ic_form_arquivo_img : str.equalsIgnoreCase("gif") ? R.drawable.ic_form_arquivo_img : str.equalsIgnoreCase("pdf") ? R.drawable.ic_form_arquivo_pdf : str.equalsIgnoreCase("docx") ? R.drawable.ic_form_arquivo_doc : str.equalsIgnoreCase("doc") ? R.drawable.ic_form_arquivo_doc : str.equalsIgnoreCase("xlsx") ? R.drawable.ic_form_arquivo_xls : str.equalsIgnoreCase("xls") ? R.drawable.ic_form_arquivo_xls : str.equalsIgnoreCase("csv") ? R.drawable.ic_form_arquivo_csv : str.equalsIgnoreCase("txt") ? R.drawable.ic_form_arquivo_txt : R.drawable.ic_form_arquivo : R.drawable.ic_form_arquivo;
    }

    public static String getMimeType(File file) {
        String fileExtension = getFileExtension(file.getName());
        return !TextUtils.isEmpty(fileExtension) ? (fileExtension.equalsIgnoreCase("doc") || fileExtension.equalsIgnoreCase("docx")) ? "application/msword" : fileExtension.equalsIgnoreCase("pdf") ? "application/pdf" : (fileExtension.equalsIgnoreCase("xls") || fileExtension.equalsIgnoreCase("xlsx")) ? "application/vnd.ms-excel" : fileExtension.equalsIgnoreCase("gif") ? "image/gif" : (fileExtension.equalsIgnoreCase("jpg") || fileExtension.equalsIgnoreCase("jpeg")) ? "image/jpeg" : fileExtension.equalsIgnoreCase("png") ? "image/png" : (fileExtension.equalsIgnoreCase("txt") || fileExtension.equalsIgnoreCase("csv")) ? "text/plain" : fileExtension.equalsIgnoreCase("svg") ? "image/svg+xml" : "*/*" : "*/*";
    }

    public static String getLastOdometroText(BaseActivity baseActivity, double d, int i) {
        String formatDistance = formatDistance(baseActivity, d, i);
        // Kind 3 is measured in hours, so it uses the hour-meter text; every other kind uses the
        // odometer text, both filled with formatDistance's value and unit.
        return i == 3 ? String.format(baseActivity.getString(R.string.ultimo_horimetro), formatDistance) : String.format(baseActivity.getString(R.string.ultimo_odometro), formatDistance);
    }

    public static SplitTag getAppLocale() {
        Locale locale;
        // A per-app language set through AppCompat wins; with none set, the system locale is used.
        LocaleListCompat applicationLocales = AppCompatDelegate.getApplicationLocales();
        if (!applicationLocales.isEmpty()) {
            locale = applicationLocales.get(0);
        } else {
            locale = null;
        }
        if (locale == null) {
            locale = Resources.getSystem().getConfiguration().locale;
        }
        String language = locale.getLanguage();
        String country = locale.getCountry();
        SplitTag splitTag = new SplitTag();
        String displayName = locale.getDisplayName();
        // Only the first letter stays capital: a display name "English (United States)" becomes
        // "English (united states)".
        splitTag.label = displayName.substring(0, 1).toUpperCase() + displayName.substring(1).toLowerCase();
        // The tag is language-country, such as "pt-BR", or just "pt" for a locale without a
        // country.
        if (TextUtils.isEmpty(country)) {
            splitTag.tag = language;
        } else {
            splitTag.tag = language + "-" + country;
        }
        return splitTag;
    }

    public static File getAppFileDir(Context context, String str) {
        File file;
        try {
            // Null when there is no external storage, when creating either folder fails, or when
            // anything throws. The folder sits in the app-specific external files dir.
            File externalFilesDir = context.getExternalFilesDir(null);
            if (externalFilesDir != null) {
                file = new File(externalFilesDir, "Drivvo");
                if (!file.exists() && !file.mkdirs()) {
                    file = null;
                }
            } else {
                file = null;
            }
        } catch (Exception unused) {
            file = null;
        }
        if (file != null) {
            // str names a subfolder, created on demand; null if it cannot be made.
            File file2 = new File(file, str);
            if (!file2.exists() && !file2.mkdirs()) {
                return null;
            }
            return file2;
        }
        return null;
    }

    public static File getAppFile(Context context, String str) {
        // Files live in the "Files" subfolder. Only that folder is created; the returned File
        // itself is not.
        File file = getAppFileDir(context, "Files");
        if (file == null) {
            return null;
        }
        return new File(file, str);
    }

    public static int getColorForTipo(Context context, int i) {
        int i2;
        // Record kinds 1 to 7 each get their own action-bar color; any other kind gets the default
        // color.
        switch (i) {
            case 1:
                i2 = R.color.ab_abastecimento;
                break;
            case 2:
                i2 = R.color.ab_despesa;
                break;
            case 3:
                i2 = R.color.ab_receita;
                break;
            case 4:
                i2 = R.color.ab_servico;
                break;
            case 5:
                i2 = R.color.ab_percurso;
                break;
            case 6:
                i2 = R.color.ab_lembrete;
                break;
            case 7:
                i2 = R.color.ab_checklist;
                break;
            default:
                i2 = R.color.ab_default;
                break;
        }
        return ContextCompat.getColor(context, i2);
    }

    public static SharedPreferences getPreferences(Context context) {
        // Mode 0 is private; every pref helper in this class reads and writes this single file.
        return context.getSharedPreferences("Preferencias", 0);
    }

    public static Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static void saveRecarregarVeiculo(Context context, boolean z) {
        putPrefBoolean(context, "RecarregarVeiculo", z);
    }

    public static void saveAcaoAposCadastro(BaseActivity baseActivity, boolean z) {
        putPrefBoolean(baseActivity, "AcaoAposCadastro", z);
    }

    public static int getVersionCode(Context context) {
        // The legacy int versionCode; on failure the error is logged and 0 is returned.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            logError(context, "E000187", e);
            return 0;
        }
    }

    /**
     * Empty string after logging when the package info cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            logError(context, "E000177", e);
            return "";
        }
    }

    public static String formatTime(Context context, Date date) {
        if (date != null) {
            try {
                // 24-hour clock with English digits whatever the device locale; a null date gives
                // an empty string.
                return new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(date);
            } catch (Exception e) {
                logError(context, "E000253", e);
                return "";
            }
        }
        return "";
    }

    public static int getTableId(String str) {
        // Both the table-name form and the sync-key form of each entity are accepted. Null or
        // unknown names give 0. Example: "TbPostoCombustivel" and "posto_combustivel" both give 2.
        if ("TbCombustivel".equals(str) || "combustivel".equals(str)) {
            return 1;
        }
        if ("TbPostoCombustivel".equals(str) || "posto_combustivel".equals(str)) {
            return 2;
        }
        if ("TbLocal".equals(str) || "local".equals(str)) {
            return 3;
        }
        if ("TbTipoDespesa".equals(str) || "tipo_despesa".equals(str)) {
            return 4;
        }
        if ("TbTipoMotivo".equals(str) || "tipo_motivo".equals(str)) {
            return 5;
        }
        if ("TbTipoServico".equals(str) || "tipo_servico".equals(str)) {
            return 6;
        }
        if ("TbTipoReceita".equals(str) || "tipo_receita".equals(str)) {
            return 7;
        }
        if ("TbVeiculo".equals(str) || "veiculo".equals(str)) {
            return 8;
        }
        if ("TbAbastecimento".equals(str) || "abastecimento".equals(str)) {
            return 9;
        }
        if ("TbDespesa".equals(str) || "despesa".equals(str)) {
            return 10;
        }
        if ("TbDespesaTipoDespesa".equals(str) || "despesa_tipo_despesa".equals(str)) {
            return 11;
        }
        if ("TbServico".equals(str) || "servico".equals(str)) {
            return 12;
        }
        if ("TbServicoTipoServico".equals(str) || "servico_tipo_servico".equals(str)) {
            return 13;
        }
        if ("TbReceita".equals(str) || "receita".equals(str)) {
            return 14;
        }
        if ("TbPercurso".equals(str) || "percurso".equals(str)) {
            return 15;
        }
        if ("TbLembrete".equals(str) || "lembrete".equals(str)) {
            return 16;
        }
        if ("TbConquista".equals(str) || "conquista".equals(str)) {
            return 17;
        }
        if ("TbArquivo".equals(str) || "arquivo".equals(str)) {
            return 18;
        }
        if ("TbVeiculoUsuario".equals(str) || "veiculo_usuario".equals(str)) {
            return 19;
        }
        if ("TbColaborador".equals(str) || "colaborador".equals(str)) {
            return 20;
        }
        if ("TbFormaPagamento".equals(str) || "forma_pagamento".equals(str)) {
            return 21;
        }
        if ("TbChecklist".equals(str) || "checklist".equals(str)) {
            return 22;
        }
        return ("TbFormulario".equals(str) || "formulario".equals(str)) ? 23 : 0;
    }

    public static String getTableKey(String str) {
        // Any name accepted by getTableId maps to its camelCase key, so "TbPostoCombustivel" and
        // "posto_combustivel" both give "postoCombustivel"; id 0 gives null.
        switch (getTableId(str)) {
            case 1:
                return "combustivel";
            case 2:
                return "postoCombustivel";
            case 3:
                return "local";
            case 4:
                return "tipoDespesa";
            case 5:
                return "tipoMotivo";
            case 6:
                return "tipoServico";
            case 7:
                return "tipoReceita";
            case 8:
                return "veiculo";
            case 9:
                return "abastecimento";
            case 10:
                return "despesa";
            case 11:
                return "despesaTipoDespesa";
            case 12:
                return "servico";
            case 13:
                return "servicoTipoServico";
            case 14:
                return "receita";
            case 15:
                return "percurso";
            case 16:
                return "lembrete";
            case 17:
                return "conquista";
            case 18:
                return "arquivo";
            case 19:
                return "veiculoUsuario";
            case 20:
                return "colaborador";
            case 21:
                return "formaPagamento";
            case 22:
                return "checklist";
            case 23:
                return "formulario";
            default:
                return null;
        }
    }

    public static void goToHome(Activity activity) {
        // Set on every path, before the screen is chosen.
        putPrefBoolean(activity, "ExibirNotificacao", true);
        // A returning user opens the home on top of the current task, marked with Abriu.
        if (getPrefBoolean(activity, "ConcluiuTutorial")) {
            Intent intent = new Intent(activity, InicioActivity.class);
            intent.putExtra("Abriu", true);
            // What the start screen was opened with (a notification's or a widget's extras) goes on to the home.
            intent.putExtras(activity.getIntent());
            activity.startActivity(intent);
            activity.finish();
            return;
        }
        try {
            // First pass only: alarms are scheduled here, and a failure is logged without stopping
            // navigation.
            NotificacaoAlarm.scheduleAlarm(activity);
        } catch (Exception e) {
            logError(activity, "E000281", e);
        }
        putPrefBoolean(activity, "RecarregarVeiculo", false);
        // Marking the tutorial done makes every later call take the branch above.
        putPrefBoolean(activity, "ConcluiuTutorial", true);
        Intent intent2 = new Intent(activity, InicioActivity.class);
        // The four flags start the home in a fresh task, dropping the start and login screens;
        // AbriuLogin marks this first entry.
        intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent2.putExtra("AbriuLogin", true);
        activity.startActivity(intent2);
        activity.finish();
    }

    public static int getStorageLimit(Context context) {
        // A server limit counts only while the pro plan is available and only when it is non-zero;
        // otherwise the default 250 is returned.
        if (TaskRequestQueue.isProAvailable(context)) {
            SharedPreferences preferences = getPreferences(context);
            int i = preferences.getInt("PlanoDrivvoServerArmazenamento", 0);
            if (i != 0) {
                return i;
            }
        }
        return 250;
    }

    public static int getTipoUsuario(Context context) {
        int prefInt = getPrefInt(context, "UsuarioTipoUsuario");
        // 0 means not cached yet: the stored user fills the cache with type, corporate use and
        // licence expiry, then the value is read again.
        if (prefInt == 0) {
            UsuarioDTO loadUsuario = SessionManager.loadUsuario(context, true);
            if (loadUsuario != null) {
                putPrefBoolean(context, "UsuarioUsoCorporativo", loadUsuario.usoCorporativo);
                putPrefInt(context, loadUsuario.tipoUsuario, "UsuarioTipoUsuario");
                putPrefDate(context, "UsuarioCnhValidade", loadUsuario.cnhValidade);
            }
            // The default 1 applies only when the key was never written, which is the case when no
            // stored user was found.
            return getPreferences(context).getInt("UsuarioTipoUsuario", 1);
        }
        return prefInt;
    }

    public static Tracker getTracker(Context context) {
        AppApplication appApplication = (AppApplication) context.getApplicationContext();
        Tracker tracker;
        // Locking on the application sets up the tracker and the crash handler once even with
        // concurrent callers. The ExceptionReporter wraps the previous default handler, so a
        // second setup would wrap it twice.
        synchronized (appApplication) {
            if (appApplication.tracker == null) {
                GoogleAnalytics analytics = GoogleAnalytics.getInstance(appApplication);
                Tracker newTracker = analytics.newTracker(appApplication.getString(R.string.ConfigGoogleAnalyticsTrackingId));
                appApplication.tracker = newTracker;
                Thread.setDefaultUncaughtExceptionHandler(new ExceptionReporter(newTracker, Thread.getDefaultUncaughtExceptionHandler(), appApplication));
            }
            tracker = appApplication.tracker;
        }
        return tracker;
    }

    public static void goToLoginOrStart(Activity activity) {
        // Without login and without the skip-login choice, the login screen replaces this one. A
        // logged-in user has the skip-login flag cleared, so both flags are never on together
        // after this call.
        if (!getPrefBoolean(activity, "FezLogin")) {
            if (!getPreferences(activity).getBoolean("UsarSemLogin", false)) {
                activity.startActivity(new Intent(activity, LoginActivity.class));
                activity.finish();
                return;
            }
        } else {
            putPrefBoolean(activity, "UsarSemLogin", false);
        }
        startLoginFlow(activity);
    }

    public static void startLoginFlow(Activity activity) {
        // Only a logged-in user who has not finished the first sync goes to the sync intro, in a
        // new cleared task; anyone else goes on to the initial screen.
        if (getPrefBoolean(activity, "FezLogin") && !getPreferences(activity).getBoolean("ConcluiuSincronizacao", false)) {
            Intent intent = new Intent(activity, SincronizacaoIntroducaoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            activity.finish();
            return;
        }
        goToInitialScreen(activity);
    }

    public static void goToInitialScreen(Activity activity) {
        if (getPrefBoolean(activity, "FezLogin")) {
            // Reaching this point counts as the first sync done for a logged-in user, so
            // startLoginFlow will not send them to the intro again.
            putPrefBoolean(activity, "ConcluiuSincronizacao", true);
        }
        VeiculoDao veiculoDao = new VeiculoDao(activity);
        // Users with vehicles and no adjust flag go home. Otherwise corporate users still go home,
        // an adjust flag opens the tutorial, and having no vehicle opens the simple vehicle form.
        if (!veiculoDao.hasVehiclesForUser() || veiculoDao.hasAdjustFlag()) {
            if (PlanFeatures.isCorporateUser(activity)) {
                goToHome(activity);
                return;
            }
            if (new VeiculoDao(activity).hasAdjustFlag()) {
                activity.startActivity(new Intent(activity, TutorialActivity.class));
                activity.finish();
                return;
            } else {
                activity.startActivity(new Intent(activity, CadastroVeiculoSimplesActivity.class));
                activity.finish();
                return;
            }
        }
        goToHome(activity);
    }

    public static String formatSizeMb(double d) {
        // Input is in megabytes; from 1024 it switches to gigabytes. Example: 1536 gives "1.50 GB"
        // and 512.3 gives "512.30 MB", with the default locale's decimal separator.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        if (d >= 1024.0d) {
            return decimalFormat.format(d / 1024.0d) + " GB";
        }
        return decimalFormat.format(d) + " MB";
    }

    public static String formatSize(int i) {
        // Gigabytes are whole numbers rounded half-even: 1536 gives "2 GB", 2560 gives "2 GB",
        // 3584 gives "4 GB". Below 1024 the plain integer is shown with MB.
        if (i >= 1024) {
            return new DecimalFormat("0").format(i / 1024.0d) + " GB";
        }
        return i + " MB";
    }

    public static String formatOdometro(BaseActivity baseActivity, double d, int i) {
        // Kind 3 shows one decimal, other kinds whole numbers, without grouping and with the
        // device's decimal separator.
        return i == 3 ? formatDecimalLocalized(baseActivity, d, 1) : formatDecimalLocalized(baseActivity, d, 0);
    }

    public static String getOdometroLabel(Context context, int i) {
        // The unit comes from MiscUtils.distanceUnit; kind 3 uses the hour-meter label.
        String distanceUnit = MiscUtils.distanceUnit(i);
        return i == 3 ? String.format(context.getString(R.string.horimetro_dis), distanceUnit) : String.format(context.getString(R.string.odometro_dis), distanceUnit);
    }

    public static String formatDistance(Context context, double d, int i) {
        // Value and unit are joined by one space. Example: 12345.6 with a kind other than 3 rounds
        // half-even to "12346" followed by the unit.
        return (i == 3 ? formatNumber(context, d, 1) : formatNumber(context, d, 0)) + " " + MiscUtils.distanceUnit(i);
    }

    public static String formatMoney(double d, Context context) {
        // Three or two decimals by the config; the # patterns drop trailing zeros, so 12.50 shows
        // as "12.5".
        return br.com.ixdavel.ctncar.db.TabelaDao.getConfiguracao(context).threeDecimalPlaces ? formatNumber(context, d, 3) : formatNumber(context, d, 2);
    }

    public static String formatCurrency(double d, Context context) {
        try {
            // With decimalPlaces off the amount is rounded to a whole number and shown without
            // decimals; with it on, it is first rounded to three places, then shown with at least
            // three or two decimals by threeDecimalPlaces. Example: 12.5 with decimals off rounds
            // half-even to 12.
            boolean z = br.com.ixdavel.ctncar.db.TabelaDao.getConfiguracao(context).decimalPlaces;
            double roundValue = roundValue(context, d, z ? 3 : 0);
            NumberFormat currencyInstance = NumberFormat.getCurrencyInstance();
            // The currency code comes from the config; an invalid code throws, which is logged and
            // gives "0".
            currencyInstance.setCurrency(Currency.getInstance(br.com.ixdavel.ctncar.db.TabelaDao.getConfiguracao(context).valueFormat));
            if (z) {
                if (br.com.ixdavel.ctncar.db.TabelaDao.getConfiguracao(context).threeDecimalPlaces) {
                    currencyInstance.setMinimumFractionDigits(3);
                } else {
                    currencyInstance.setMinimumFractionDigits(2);
                }
            } else {
                currencyInstance.setMinimumFractionDigits(0);
            }
            return currencyInstance.format(roundValue);
        } catch (Exception e) {
            logError(context, "E000133", e);
            return "0";
        }
    }

    public static String formatAmount(double d, Context context) {
        // Same decimal rule as formatMoney, but through formatDecimalLocalized, so only the
        // device's decimal separator is used and there is no grouping.
        return br.com.ixdavel.ctncar.db.TabelaDao.getConfiguracao(context).threeDecimalPlaces ? formatDecimalLocalized(context, d, 3) : formatDecimalLocalized(context, d, 2);
    }

    public static String formatValueWithUnit(Context context, double d, String str) {
        return formatMoney(d, context) + " " + str;
    }

    public static String formatNumber(Context context, double d, int i) {
        DecimalFormat decimalFormat;
        try {
            // Places are 3, 2, 1 or 0; any other value falls back to two. The # patterns print no
            // trailing zeros and no grouping.
            if (i == 3) {
                decimalFormat = new DecimalFormat("#.###");
            } else if (i == 2) {
                decimalFormat = new DecimalFormat("#.##");
            } else if (i == 1) {
                decimalFormat = new DecimalFormat("#.#");
            } else {
                decimalFormat = i == 0 ? new DecimalFormat("#") : new DecimalFormat("#.##");
            }
            // Symbols are the default locale's, so the decimal separator follows the device. The
            // config currency is set on them, and an unknown code makes the whole call log and
            // return "0".
            DecimalFormatSymbols instance = DecimalFormatSymbols.getInstance();
            instance.setCurrency(Currency.getInstance(br.com.ixdavel.ctncar.db.TabelaDao.getConfiguracao(context).valueFormat));
            decimalFormat.setDecimalFormatSymbols(instance);
            return decimalFormat.format(d);
        } catch (Exception e) {
            logError(context, "E000131", e);
            return "0";
        }
    }

    public static String formatDecimalEnglish(double d, Context context) {
        try {
            // Always a dot separator and at most three decimals, rounded half-even: 1234.5678
            // gives "1234.568".
            DecimalFormat decimalFormat = new DecimalFormat("#.###");
            decimalFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.ENGLISH));
            return decimalFormat.format(d);
        } catch (Exception e) {
            logError(context, "E000288", e);
            return "0";
        }
    }

    public static String formatDecimalLocalized(Context context, double d, int i) {
        char c;
        DecimalFormat decimalFormat;
        try {
            // Only the device's decimal separator is kept: a comma locale gets "," with "." for
            // grouping, any other locale gets "."; grouping is off either way. Example: 1234.5
            // with 2 places gives "1234,5" in a comma locale and "1234.5" elsewhere.
            Locale locale = Locale.getDefault();
            DecimalFormatSymbols localeSymbols;
            if (locale != null && (localeSymbols = DecimalFormatSymbols.getInstance(locale)) != null) {
                c = localeSymbols.getDecimalSeparator();
            } else {
                c = '.';
            }
            if (i == 3) {
                decimalFormat = new DecimalFormat("#.###");
            } else if (i == 2) {
                decimalFormat = new DecimalFormat("#.##");
            } else if (i == 1) {
                decimalFormat = new DecimalFormat("#.#");
            } else {
                // Any unknown place count falls back to two.
                decimalFormat = i == 0 ? new DecimalFormat("#") : new DecimalFormat("#.##");
            }
            DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.US);
            if (c == ',') {
                decimalFormatSymbols.setDecimalSeparator(',');
                decimalFormatSymbols.setGroupingSeparator('.');
            } else {
                decimalFormatSymbols.setDecimalSeparator('.');
                decimalFormatSymbols.setGroupingSeparator(',');
            }
            decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
            decimalFormat.setGroupingUsed(false);
            return decimalFormat.format(d);
        } catch (Exception e) {
            logError(context, "E000132", e);
            return "0";
        }
    }

    public static String formatDecimalNoGroup(double d, Context context) {
        DecimalFormat decimalFormat;
        try {
            if (br.com.ixdavel.ctncar.db.TabelaDao.getConfiguracao(context).threeDecimalPlaces) {
                // US symbols and no grouping give text that Double.valueOf can read back: 1234.5
                // gives "1234.5".
                decimalFormat = new DecimalFormat("#.###");
            } else {
                decimalFormat = new DecimalFormat("#.##");
            }
            DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.US);
            decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
            decimalFormat.setGroupingUsed(false);
            return decimalFormat.format(d);
        } catch (Exception e) {
            logError(context, "E000132", e);
            return "0";
        }
    }

    public static double roundValue(Context context, double d, int i) {
        DecimalFormat decimalFormat;
        try {
            // Rounding happens by formatting with US symbols and parsing back, so DecimalFormat's
            // half-even rule applies: with 0 places 2.5 gives 2.0 and 3.5 gives 4.0. Unknown place
            // counts fall back to three, not to two as in the formatters.
            if (i == 3) {
                decimalFormat = new DecimalFormat("#.###");
            } else if (i == 2) {
                decimalFormat = new DecimalFormat("#.##");
            } else if (i == 1) {
                decimalFormat = new DecimalFormat("#.#");
            } else {
                decimalFormat = i == 0 ? new DecimalFormat("#") : new DecimalFormat("#.###");
            }
            decimalFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
            return Double.valueOf(decimalFormat.format(d)).doubleValue();
        } catch (Exception e) {
            logError(context, "E000136", e);
            return 0.0d;
        }
    }

    public static Date normalizeDate(Context context, Date date) {
        // The yyyy-MM-dd round trip drops the time of day, giving midnight in the default time
        // zone.
        return parseDbDate(context, formatDbDate(date));
    }

    public static double parseDoubleLocalized(String str) {
        try {
            // Null, empty and a lone dot give 0.
            if (!TextUtils.isEmpty(str) && !".".equals(str)) {
                // Only digits, dots and commas survive, so currency symbols and spaces go, and so
                // does a minus sign: "-5" gives 5.
                String replaceAll = str.replaceAll("[^\\d\\.,]", "");
                // Plain integers and dot decimals are kept as they are. Otherwise "12,5" becomes
                // "12.5", "1.234,56" becomes "1234.56" and "1,234.56" becomes "1234.56". "1,234"
                // matches the comma-decimal case and gives 1.234.
                if (!Pattern.compile("[\\d]+").matcher(replaceAll).matches() && !Pattern.compile("[\\d]+[.]\\d+").matcher(replaceAll).matches()) {
                    if (Pattern.compile("[\\d]+[,]\\d+").matcher(replaceAll).matches()) {
                        replaceAll = replaceAll.replaceAll(",", ".");
                    } else if (Pattern.compile("[.\\d]+[,]\\d+").matcher(replaceAll).matches()) {
                        replaceAll = replaceAll.replaceAll("\\.", "").replaceAll(",", ".");
                    } else if (Pattern.compile("[,\\d]+[.]\\d+").matcher(replaceAll).matches()) {
                        replaceAll = replaceAll.replaceAll(",", "");
                    }
                }
                // Any comma left turns into a dot: "1,2,3" becomes "1.2.3", which fails to parse
                // and, like any exception here, gives 0 without logging.
                if (replaceAll.contains(",")) {
                    replaceAll = replaceAll.replaceAll(",", ".");
                }
                if (!TextUtils.isEmpty(replaceAll)) {
                    return Double.valueOf(replaceAll).doubleValue();
                }
                return 0.0d;
            }
            return 0.0d;
        } catch (Exception unused) {
            return 0.0d;
        }
    }

    public static int parseIntSafe(Context context, String str) {
        try {
            if (TextUtils.isEmpty(str)) {
                return 0;
            }
            // All non-digits are dropped, so "1.234" gives 1234 and "-7" gives 7; a number past
            // the int range throws, is logged and gives 0.
            String replaceAll = str.replaceAll("[^\\d]", "");
            if (TextUtils.isEmpty(replaceAll)) {
                return 0;
            }
            if (!TextUtils.isDigitsOnly(replaceAll)) {
                return 0;
            }
            return Integer.parseInt(replaceAll);
        } catch (Exception e) {
            logError(context, "E000134", e);
            return 0;
        }
    }

    public static double parseDoubleSafe(Context context, String str) {
        try {
            if (TextUtils.isEmpty(str)) {
                return 0.0d;
            }
            // No cleanup: only Java's own number syntax parses, so "12,5" is logged and gives 0.
            return Double.valueOf(str).doubleValue();
        } catch (Exception e) {
            logError(context, "E000345", e);
            return 0.0d;
        }
    }

    public static String formatDbDate(Date date) {
        // Fixed yyyy-MM-dd with English digits; validateOdometro compares dates in this form as
        // text.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date);
    }

    public static String formatDate(Context context, Date date) {
        if (date != null) {
            try {
                // The pattern comes from the user's config; an invalid pattern throws, is logged
                // and gives "".
                return new SimpleDateFormat(br.com.ixdavel.ctncar.db.TabelaDao.getConfiguracao(context).dateFormat, Locale.getDefault()).format(date);
            } catch (Exception e) {
                logError(context, "E000137", e);
                return "";
            }
        }
        return "";
    }

    public static String formatMonthYear(Context context, Date date) {
        if (date != null) {
            try {
                return new SimpleDateFormat("MM/yyyy", Locale.getDefault()).format(date);
            } catch (Exception e) {
                logError(context, "E000224", e);
                return "";
            }
        }
        return "";
    }

    public static String formatDateTime(Date date) {
        if (date != null) {
            // Null stays null here, unlike the empty string the other formatters return.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(date);
        }
        return null;
    }

    public static Date parseDateTime(Context context, String str) {
        // Empty text and the text "null" count as no date. A date-only string fails the first
        // pattern, is logged, and is then read at midnight; if both patterns fail, the result is
        // null.
        if (!TextUtils.isEmpty(str) && !"null".equalsIgnoreCase(str)) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(str);
            } catch (Exception e) {
                logError(context, "E000125", e);
                try {
                    return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(str);
                } catch (Exception unused) {
                    logError(context, "E000126", e);
                    return null;
                }
            }
        }
        return null;
    }

    public static Date parseDbDate(Context context, String str) {
        // A string that also has a time part still parses, since SimpleDateFormat stops reading
        // after the date.
        if (!TextUtils.isEmpty(str) && !"null".equalsIgnoreCase(str)) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(str);
            } catch (Exception e) {
                logError(context, "E000124", e);
                return null;
            }
        }
        return null;
    }

    public static Date parseDateTimeNoContext(String str) {
        // Same two-step parse as parseDateTime, without a context and without logging.
        if (!TextUtils.isEmpty(str) && !"null".equalsIgnoreCase(str)) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(str);
            } catch (Exception unused) {
                try {
                    return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(str);
                } catch (Exception unused2) {
                    return null;
                }
            }
        }
        return null;
    }

    public static void showNoInternetSnackbar(Context context, View view) {
        showErrorSnackbarRes(context, view, R.string.erro_sem_internet);
    }

    public static Snackbar showErrorSnackbarRes(Context context, View view, int i) {
        return showErrorSnackbarAction(context, context.getString(i), view, R.string.ok, null);
    }

    public static void showErrorSnackbar(Context context, String str, View view) {
        // Indefinite: stays until its action is tapped or another snackbar replaces it.
        showSnackbar(context, str, view, R.string.ok, R.color.erro, null, -2);
    }

    public static Snackbar showErrorSnackbarAction(Context context, String str, View view, int i, View.OnClickListener onClickListener) {
        return showSnackbar(context, str, view, i, R.color.erro, onClickListener, -2);
    }

    public static void showWarningSnackbar(Context context, String str, View view) {
        // Same error color as showErrorSnackbar, but with the short duration.
        showSnackbar(context, str, view, R.string.ok, R.color.erro, null, -1);
    }

    public static void showInfoSnackbar(Context context, String str, View view) {
        // Neutral text color and the long duration.
        showSnackbar(context, str, view, R.string.ok, R.color.texto, null, 0);
    }

    public static Snackbar showSnackbar(Context context, String str, View view, int i, int i2, View.OnClickListener onClickListener, int i3) {
        // i3 is a Snackbar duration (-2 indefinite, -1 short, 0 long), i the action text resource
        // and i2 the background color resource.
        Snackbar make = Snackbar.make(view, str, i3);
        make.setBackgroundTint(ContextCompat.getColor(context, i2));
        make.setActionTextColor(ContextCompat.getColor(context, R.color.branco));
        make.setTextColor(ContextCompat.getColor(context, R.color.branco));
        make.setTextMaxLines(5);
        // Snackbar shows an action only when it has a listener, so a do-nothing listener keeps the
        // button; tapping it just dismisses.
        if (onClickListener == null) {
            make.setAction(i, new NoOpClickListener());
        } else {
            make.setAction(i, onClickListener);
        }
        make.show();
        return make;
    }

    public static void showToast(Context context, int i) {
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(context, context.getString(i), 1).show();
    }

    public static void showErrorMessage(Context context, String str, View view) {
        showErrorSnackbarAction(context, str, view, R.string.ok, null);
    }

    public static String md5(String str) {
        ByteString empty = ByteString.EMPTY;
        // Digest of the UTF-8 bytes, as 32 lowercase hex characters.
        return ByteString.encodeUtf8(str).md5().hex();
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            // False when there is no connectivity service, no active network, a network that is
            // not both available and connected, or an exception.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected()) {
                    return true;
                }
                return false;
            }
            return false;
        } catch (Exception e) {
            logError(context, "E000141", e);
            return false;
        }
    }

    public static int daysBetween(Context context, Date date, Date date2) {
        if (date != null && date2 != null) {
            try {
                // Both dates are cut to midnight first, so times of day never count. Rounding the
                // millisecond difference absorbs a 23- or 25-hour day at a daylight-saving change,
                // which still counts as 1. The result is negative when date2 is before date.
                Date normalizedDate = normalizeDate(context, date);
                return (int) Math.round((normalizeDate(context, date2).getTime() - normalizedDate.getTime()) / 86400000.0d);
            } catch (Exception e) {
                logError(context, "E000121", e);
                return 0;
            }
        }
        return 0;
    }

    public static SplitTag getLocaleInfo(Locale locale) {
        // Only locales with a country give a result; others give null. Unlike getAppLocale, the
        // rest of the display name keeps its case.
        String language = locale.getLanguage();
        String country = locale.getCountry();
        if (!TextUtils.isEmpty(country)) {
            SplitTag splitTag = new SplitTag();
            splitTag.tag = language + "-" + country;
            String displayName = locale.getDisplayName();
            splitTag.label = displayName.substring(0, 1).toUpperCase() + displayName.substring(1);
            return splitTag;
        }
        return null;
    }

    public static Locale parseLocale(String str) {
        // Underscore is tried before hyphen, and only the first two parts are used: "pt_BR" and
        // "pt-BR" both give language pt with country BR, while "pt" gives a language-only locale.
        if (str.contains("_")) {
            String[] split = str.split("_");
            return new Locale(split[0], split[1]);
        } else if (str.contains("-")) {
            String[] split2 = str.split("-");
            return new Locale(split2[0], split2[1]);
        } else {
            return new Locale(str);
        }
    }

    /**
     * Checks odometer d of vehicle i on date against that vehicle's fuel, expense, service, income
     * and checklist records, in this order. A record conflicts when it has a higher reading on an
     * earlier day or a lower reading on a later day; records on the same day never conflict. The
     * first conflict shows an error snackbar on view with its reading, formatted with unit kind
     * i2, and its date, and the method returns false.
     */
    public static boolean validateOdometro(final BaseActivity baseActivity, final int i, final double d, final Date date, final int i2, final View view) {
        // Dates compare as yyyy-MM-dd text, which sorts like the dates themselves. Example: 1000
        // on some day conflicts with a fueling at 1200 the day before or at 900 the day after. The
        // fuel and service queries have no Odometro > 0 condition, so a zero reading on a later
        // day also matches there.
        AbastecimentoDTO abastecimentoDTO = (AbastecimentoDTO) new br.com.ixdavel.ctncar.db.AbastecimentoDAO(baseActivity).queryFirst("((Odometro > ? AND date(strftime('%Y-%m-%d', Data)) < ?)  OR (Odometro < ? AND date(strftime('%Y-%m-%d', Data)) > ?))  AND IdVeiculo =?", new String[]{String.valueOf(d), formatDbDate(date), String.valueOf(d), formatDbDate(date), String.valueOf(i)}, null);
        if (abastecimentoDTO != null) {
            String formatDistance = formatDistance(baseActivity, abastecimentoDTO.odometro, i2);
            showErrorSnackbar(baseActivity, String.format(baseActivity.getString(R.string.erro_odometro_data_abastecimento), formatDistance, formatDate(baseActivity, abastecimentoDTO.data)), view);
            return false;
        }
        // Expense, income and checklist records with reading 0 are left out; among several
        // conflicts the highest reading is reported.
        DespesaDTO despesaDTO = (DespesaDTO) new br.com.ixdavel.ctncar.db.DespesaDAO(baseActivity).queryFirst("((Odometro > ? AND date(strftime('%Y-%m-%d', Data)) < ?)  OR (Odometro < ? AND date(strftime('%Y-%m-%d', Data)) > ?))  AND IdVeiculo = ? AND Odometro > 0", new String[]{String.valueOf(d), formatDbDate(date), String.valueOf(d), formatDbDate(date), String.valueOf(i)}, "Odometro DESC");
        if (despesaDTO != null) {
            String formatDistance2 = formatDistance(baseActivity, despesaDTO.odometro, i2);
            showErrorSnackbar(baseActivity, String.format(baseActivity.getString(R.string.erro_odometro_data_despesa), formatDistance2, formatDate(baseActivity, despesaDTO.data)), view);
            return false;
        }
        ServicoDTO servicoDTO = (ServicoDTO) new br.com.ixdavel.ctncar.db.ServicoDao(baseActivity).queryFirst("((Odometro > ? AND date(strftime('%Y-%m-%d', Data)) < ?)  OR (Odometro < ? AND date(strftime('%Y-%m-%d', Data)) > ?))  AND IdVeiculo = ?", new String[]{String.valueOf(d), formatDbDate(date), String.valueOf(d), formatDbDate(date), String.valueOf(i)}, "Odometro DESC");
        if (servicoDTO != null) {
            String formatDistance3 = formatDistance(baseActivity, servicoDTO.odometro, i2);
            showErrorSnackbar(baseActivity, String.format(baseActivity.getString(R.string.erro_odometro_data_servico), formatDistance3, formatDate(baseActivity, servicoDTO.data)), view);
            return false;
        }
        ReceitaDTO receitaDTO = (ReceitaDTO) new br.com.ixdavel.ctncar.db.ReceitaDAO(baseActivity).queryFirst("((Odometro > ? AND date(strftime('%Y-%m-%d', Data)) < ?)  OR (Odometro < ? AND date(strftime('%Y-%m-%d', Data)) > ?))  AND IdVeiculo = ? AND Odometro > 0", new String[]{String.valueOf(d), formatDbDate(date), String.valueOf(d), formatDbDate(date), String.valueOf(i)}, "Odometro DESC");
        if (receitaDTO != null) {
            String formatDistance4 = formatDistance(baseActivity, receitaDTO.odometro, i2);
            showErrorSnackbar(baseActivity, String.format(baseActivity.getString(R.string.erro_odometro_data_receita), formatDistance4, formatDate(baseActivity, receitaDTO.data)), view);
            return false;
        }
        ChecklistDTO checklistDTO = (ChecklistDTO) new br.com.ixdavel.ctncar.db.ChecklistDao(baseActivity).queryFirst("((Odometro > ? AND date(strftime('%Y-%m-%d', Data)) < ?)  OR (Odometro < ? AND date(strftime('%Y-%m-%d', Data)) > ?))  AND IdVeiculo = ? AND Odometro > 0", new String[]{String.valueOf(d), formatDbDate(date), String.valueOf(d), formatDbDate(date), String.valueOf(i)}, "Odometro DESC");
        if (checklistDTO != null) {
            String formatDistance5 = formatDistance(baseActivity, checklistDTO.odometro, i2);
            showErrorSnackbar(baseActivity, String.format(baseActivity.getString(R.string.erro_odometro_data_checklist), formatDistance5, formatDate(baseActivity, checklistDTO.data)), view);
            return false;
        }
        return true;
    }

    public static void resetPlanoDrivvo(Context context) {
        // Clears every local and server plan key: a null string or date removes the key, and the
        // counts go back to 0.
        putPrefBoolean(context, "PlanoDrivvoLocal", false);
        putPrefDate(context, "PlanoDrivvoLocalDataCompra", null);
        putPrefString(context, "PlanoDrivvoLocalPlano", null);
        putPrefDate(context, "PlanoDrivvoServerDataSincronizacao", null);
        putPrefString(context, "PlanoDrivvoServerPlano", null);
        putPrefDate(context, "PlanoDrivvoServerDataCompra", null);
        putPrefDate(context, "PlanoDrivvoServerDataExpiracao", null);
        putPrefBoolean(context, "PlanoDrivvoServerRenovacaoAutomatica", false);
        putPrefBoolean(context, "PlanoDrivvoServerUsoCorporativo", false);
        putPrefInt(context, 0, "PlanoDrivvoServerVeiculos");
        putPrefInt(context, 0, "PlanoDrivvoServerColaboradores");
        putPrefInt(context, 0, "PlanoDrivvoServerArmazenamento");
    }

    /**
     * Clears only the server plan, as resetPlanoDrivvo does, but keeps the local plan and the
     * server sync date.
     */
    public static void clearServerPlan(Context context) {
        putPrefString(context, "PlanoDrivvoServerPlano", null);
        putPrefDate(context, "PlanoDrivvoServerDataCompra", null);
        putPrefDate(context, "PlanoDrivvoServerDataExpiracao", null);
        putPrefBoolean(context, "PlanoDrivvoServerRenovacaoAutomatica", false);
        putPrefBoolean(context, "PlanoDrivvoServerUsoCorporativo", false);
        putPrefInt(context, 0, "PlanoDrivvoServerVeiculos");
        putPrefInt(context, 0, "PlanoDrivvoServerColaboradores");
        putPrefInt(context, 0, "PlanoDrivvoServerArmazenamento");
    }

    /**
     * The content is copied into the cache dir under its display name, overwriting any file of
     * that name. Only the last path segment of the name is kept, so the copy lands directly in the
     * cache dir. Any IOException gives null.
     */
    public static File copyUriToCache(Context context, Uri uri) {
        try {
            File file = new File(context.getCacheDir(), new File(getFileName(context, uri)).getName());
            try (InputStream openInputStream = context.getContentResolver().openInputStream(uri);
                 OutputStream fileOutputStream = new FileOutputStream(file, false)) {
                // Copies in 1 KB chunks until read returns -1; both streams close on return or on
                // failure.
                byte[] bArr = new byte[1024];
                while (true) {
                    int read = openInputStream.read(bArr);
                    if (read != -1) {
                        fileOutputStream.write(bArr, 0, read);
                    } else {
                        return file;
                    }
                }
            }
        } catch (IOException unused) {
            return null;
        }
    }

    public static String getFileName(Context context, Uri uri) {
        // Only the display name column is asked for. With no row, or when the query throws
        // (logged), the URI's path is returned instead.
        String[] strArr = {"_display_name"};
        try {
            Cursor query = context.getContentResolver().query(uri, strArr, null, null, null);
            String string = null;
            boolean found;
            try {
                int columnIndexOrThrow = query.getColumnIndexOrThrow("_display_name");
                found = query.moveToFirst();
                if (found) {
                    string = query.getString(columnIndexOrThrow);
                }
            } catch (Throwable th) {
                // Closes the cursor on failure and keeps a close error as suppressed, as
                // try-with-resources does.
                if (query != null) {
                    try {
                        query.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                }
                throw th;
            }
            query.close();
            if (found) {
                return string;
            }
        } catch (Exception e) {
            logError(context, "E000320", e);
        }
        return uri.getPath();
    }

    // Reports the error to the crash reporter and to the local error log.
    public static void logError(Context context, String str, Throwable th) {
        try {
            // Every error goes to Crashlytics, logcat gets a copy only when the ConfigLogErro
            // resource is on, and ErrorLogger.save stores the code with the error. Anything thrown
            // while logging is swallowed, so callers inside catch blocks never get a second
            // exception.
            FirebaseCrashlytics.getInstance().recordException(th);
            if (context.getResources().getBoolean(R.bool.ConfigLogErro)) {
                Log.e("ERRO: ", str);
                th.printStackTrace();
            }
            ErrorLogger.save(context, str, th);
        } catch (Exception unused) {
        }
    }

    public static void logMessage(BaseActivity baseActivity, String str, String str2) {
        try {
            // Logcat only with ConfigLogErro. Crashlytics gets str2 as a breadcrumb, not as an
            // exception, and Analytics gets a non-fatal exception hit described as "code -
            // message", dispatched at once.
            if (baseActivity.getResources().getBoolean(R.bool.ConfigLogErro)) {
                Log.e("ERRO: ".concat(str), str2);
            }
            String description = str + " - " + str2;
            FirebaseCrashlytics.getInstance().log(str2);
            Tracker tracker = getTracker(baseActivity);
            if (tracker != null) {
                HitBuilders.HitBuilder<HitBuilders.ExceptionBuilder> builder = new HitBuilders.ExceptionBuilder();
                builder.set("&exd", description).setFatal(false);
                tracker.send(builder.build());
                GoogleAnalytics.getInstance(baseActivity).dispatchLocalHits();
            }
        } catch (Exception unused) {
        }
    }

    // Network failures are not reported.
    public static void logNonNetworkError(Context context, String str, Throwable th) {
        try {
            // All four network types are IOException subclasses, so in effect any IOException is
            // skipped and everything else goes to logError.
            if (!(th instanceof ConnectException) && !(th instanceof UnknownHostException)
                    && !(th instanceof SocketException) && !(th instanceof SocketTimeoutException)
                    && !(th instanceof IOException)) {
                logError(context, str, th);
            }
        } catch (Exception unused) {
        }
    }

    public static int getPrefInt(Context context, String str) {
        // Missing keys read as 0.
        return getPreferences(context).getInt(str, 0);
    }

    public static boolean isTrueString(String str) {
        // Case-insensitive "true", "yes", "y" or "s", or exactly "1"; null and anything else are
        // false.
        return str != null && ("true".equalsIgnoreCase(str) || "yes".equalsIgnoreCase(str) || "y".equalsIgnoreCase(str) || "s".equalsIgnoreCase(str) || "1".equals(str));
    }

    public static void putPrefBoolean(Context context, String str, boolean z) {
        // commit writes to disk on the calling thread and returns only when done.
        getPreferences(context).edit().putBoolean(str, z).commit();
    }

    /**
     * Value comes before key in this signature, unlike putPrefBoolean and putPrefString.
     */
    public static void putPrefInt(Context context, int i, String str) {
        getPreferences(context).edit().putInt(str, i).commit();
    }

    public static void putPrefString(Context context, String str, String str2) {
        getPreferences(context).edit().putString(str, str2).commit();
    }

    public static void putPrefDate(Context context, String str, Date date) {
        // Stored as yyyy-MM-dd HH:mm:ss text; null removes the key.
        putPrefString(context, str, date != null ? formatDateTime(date) : null);
    }

    public static Date getPrefDate(Context context, String str) {
        String string = getPreferences(context).getString(str, null);
        // A missing or empty value gives null; otherwise parseDateTime reads it, date-only text
        // included.
        if (string != null && !TextUtils.isEmpty(string)) {
            return parseDateTime(context, string);
        }
        return null;
    }

    public static boolean getPrefBoolean(Context context, String str) {
        // Missing keys read as false.
        return getPreferences(context).getBoolean(str, false);
    }

    public static void shakeView(Object obj) {
        if (obj != null) {
            // Any object with a translationX property swings sideways over 500 ms, the swings
            // shrinking from 25 to 6 before coming back to 0; null does nothing.
            ObjectAnimator.ofFloat(obj, "translationX", 0.0f, 25.0f, -25.0f, 25.0f, -25.0f, 15.0f, -15.0f, 6.0f, -6.0f, 0.0f).setDuration(500L).start();
        }
    }
}
