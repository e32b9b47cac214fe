package app.listeners

import android.app.ActivityManager
import android.content.Intent
import android.database.Cursor
import android.database.SQLException
import android.location.Location
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.transition.TransitionManager
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode

import app.util3.AppUtils
import app.sync2.SessionManager
import app.listing.SelectableListAdapter
import app.listing.TranslationAdapter
import app.listing.TranslationViewHolder
import app.screens.BaseFragment
import app.screens.ConfiguracoesFragment
import app.screens.ContactFragment
import app.screens.ListFragment
import app.screens.LocationsMapFragment
import app.screens.VisualizarBaseFragment
import app.billing2.BillingManager

import br.com.ixdavel.ctncar.R
import br.com.ixdavel.ctncar.activity.BaseActivity
import br.com.ixdavel.ctncar.activity.CadastroTraducaoActivity
import br.com.ixdavel.ctncar.activity.ListagemDefaultActivity
import br.com.ixdavel.ctncar.activity.RestaurarBackupActivity
import br.com.ixdavel.ctncar.activity.SincronizacaoIntroducaoActivity
import br.com.ixdavel.ctncar.activity.VisualizarContaActivity
import br.com.ixdavel.ctncar.db.DatabaseManager
import br.com.ixdavel.ctncar.db.TabelaDTO
import br.com.ixdavel.ctncar.ws.model.models.WsResultado
import br.com.ixdavel.ctncar.ws.model.models.WsSync
import br.com.ixdavel.ctncar.ws.model.models.WsTraducaoDTO
import br.com.ixdavel.ctncar.ws.model.models.WsTraducaoRevisaoDTO

import com.google.android.gms.internal.measurement.zzoc
import com.google.android.gms.internal.measurement.zzpp
import com.google.android.gms.internal.measurement.zzr
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.measurement.internal.zzel
import com.google.android.gms.measurement.internal.zzes
import com.google.android.gms.measurement.internal.zzew
import com.google.android.gms.measurement.internal.zzey
import com.google.android.gms.measurement.internal.zzfz
import com.google.android.gms.measurement.internal.zzgi
import com.google.android.gms.measurement.internal.zzin
import com.google.android.gms.measurement.internal.zzkr
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.CookieManager
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.TimeoutException

import org.json.JSONException
import org.json.JSONObject

/**
 * One class serves many callback roles. kind picks the branch, and target must hold the type that
 * branch casts it to, or the cast throws ClassCastException. Methods that do not switch on kind
 * assume one fixed target type.
 */
class MultiCallback(@JvmField var target: Any?, @JvmField val kind: Int) :
    x.d, y8.g, p0.q_2, i0.b, zzr, zzes, q3.z0, q4.b, r4.a_2, q4.a_2, s0.k,
    SuccessContinuation<Any?, Void?>, c8.m_2, x.g
{

    // Builds the default target for a kind: 7 gets p0.a0_2(7), 8 gets p0.m_2(500L), and 12 nests a
    // kind 8 instance so l() can cast target to MultiCallback. Kind 17 has no target, and every
    // other kind falls back to p0.a0_2(7).
    constructor(kind: Int) : this(
        when (kind) {
            7  -> p0.a0_2(7)
            8  -> p0.m_2(500L)
            12 -> MultiCallback(8)
            17 -> null
            else -> p0.a0_2(7)
        },
        kind
    )

    // Always kind 21, the branch of then() that casts target to s4.j. st is not kept.
    constructor(job: s4.j, st: String) : this(job, 21)

    private fun teardown() {}

    private fun ignoreFailure(call: y8.d, error: Throwable) {}

    override fun a(handler: s4.o_2) {
        target = handler
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null)
        }
    }

    override fun b(bundle: Bundle, s: String?) {

        val measurement = target as zzin

        // Only a null or empty s is accepted. The bundle is logged as an "_err" event with origin
        // "auto" and the current wall-clock time.
        if (!TextUtils.isEmpty(s)) {
            throw IllegalStateException("Unexpected call on client side")
        }
        measurement.k("auto", "_err", bundle, true, true, System.currentTimeMillis())
    }

    fun checkSessionOnStart() {
        val tracker = target as zzkr

        tracker.e()
        val scion = tracker.x as zzgi
        val config = scion.F
        zzgi.f(config)
        if (config.m(System.currentTimeMillis())) {
            val foregroundConfig = scion.F
            zzgi.f(foregroundConfig)
            foregroundConfig.I.a(true)
            val runningAppProcessInfo = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(runningAppProcessInfo)
            if (runningAppProcessInfo.importance == 100) {
                val monitor: zzey = scion.G
                zzgi.h(monitor)
                monitor.L.a("Detected application was in foreground")
                startSession(System.currentTimeMillis(), false)
            }
        }

    }

    override fun o(level: Int, message: String, args: List<Any?>, isService: Boolean, isRemote: Boolean) {
        val scion = (target as zzfz).x as zzgi
        val levelIndex = level - 1
        val logger: zzew
        if (levelIndex != 0) {
            if (levelIndex != 1) {
                if (levelIndex != 3) {
                    if (levelIndex != 4) {
                        val monitor: zzey = scion.G
                        zzgi.h(monitor)
                        logger = monitor.J
                    } else if (isService) {
                        val monitor: zzey = scion.G
                        zzgi.h(monitor)
                        logger = monitor.H
                    } else if (!isRemote) {
                        val monitor: zzey = scion.G
                        zzgi.h(monitor)
                        logger = monitor.I
                    } else {
                        val monitor: zzey = scion.G
                        zzgi.h(monitor)
                        logger = monitor.G
                    }
                } else {
                    val monitor: zzey = scion.G
                    zzgi.h(monitor)
                    logger = monitor.L
                }
            } else if (isService) {
                val monitor: zzey = scion.G
                zzgi.h(monitor)
                logger = monitor.E
            } else if (!isRemote) {
                val monitor: zzey = scion.G
                zzgi.h(monitor)
                logger = monitor.F
            } else {
                val monitor: zzey = scion.G
                zzgi.h(monitor)
                logger = monitor.D
            }
        } else {
            val monitor: zzey = scion.G
            zzgi.h(monitor)
            logger = monitor.K
        }
        // Pick the logger overload matching the number of format arguments
        when (args.size) {
            // An empty list or more than three arguments falls through to the message-only
            // overload, so those arguments are not logged.
            1 -> logger.b(message, args[0])
            2 -> logger.c(message, args[0], args[1])
            3 -> logger.d(message, args[0], args[1], args[2])
            else -> logger.a(message)
        }
    }

    // Reads two bytes big-endian. shl and or bind equally and run left to right, and the left j()
    // reads first, so bytes 0x01 then 0x02 give 0x0102 = 258.
    override fun d(): Int = (
        j().toInt() shl 8 or j().toInt()
    )

    // Returns 0..255. End of stream throws s0.j, so callers never receive -1.
    override fun j(): Short {
        val read = (target as InputStream).read()
        if (read == -1) {
            throw s0.j()
        }
        return read.toShort()
    }

    // Returns how many bytes were actually skipped, which is less than length only at end of
    // stream. A negative length skips nothing and returns 0. Example: length 10 with 4 bytes left
    // returns 4.
    override fun skip(length: Long): Long {
        val inputStream = target as InputStream

        if (length < 0) {
            return 0
        }
        var current: Long = length
        while (current > 0) {
            var skip: Long = inputStream.skip(current)
            if (skip <= 0) {
                // skip() made no progress: fall back to reading a single byte
                if (inputStream.read() == -1) {
                    break
                }
                // The byte consumed by read() counts as one skipped, so each pass makes progress
                // or breaks.
                skip = 1L
            }
            current -= skip
        }
        return length - current
    }

    // Kind 6 ignores the failure, and kind 4 only dismisses the progress without a message. Kinds
    // not listed are treated as ContactFragment.
    override fun g(call: y8.d, error: Throwable) {
        when (kind) {
            2 -> {
                val syncActivity: SincronizacaoIntroducaoActivity = (target as SyncIntroCallback).activity
                syncActivity.syncData = null
                syncActivity.showRetryDialog()
            }
            3 -> {
                val accountActivity: VisualizarContaActivity = (target as DeleteAccountCallback).activity
                accountActivity.dismissProgress()
                AppUtils.showErrorSnackbarRes(accountActivity.activity, accountActivity.firstNameText, R.string.erro_apagar_conta)
            }
            4 -> {
                ((target as CallbackHolder).owner as TranslationAdapter).progress.dismiss()
            }
            6 -> {}
            else -> {
                val y = target as ContactFragment
                y.progress.dismiss()
                AppUtils.showNoInternetSnackbar(y.hostActivity, y.rootView)
                AppUtils.logErrorIfNotNetwork(y.hostActivity, "E000090", error)
            }
        }
    }

    override fun h(location: Location) {
        val latitude = location.latitude
        val longitude = location.longitude
        // Centers the map on the new location at zoom level 14.
        val update: CameraUpdate = CameraUpdateFactory.a(LatLng(latitude, longitude), 14.0f)
        (target as LocationsMapFragment).map.b(update)
    }

    override fun m(call: y8.d, response: y8.q0_2) {
        when (kind) {
            2 -> {
                val syncActivity: SincronizacaoIntroducaoActivity = (target as SyncIntroCallback).activity
                val rawResponse = response.a
                // A successful response with no body is handled like a failure and shows the retry
                // dialog. Failure codes other than 401 leave the screen unchanged.
                if (rawResponse.N) {
                    syncActivity.syncData = response.b as WsSync?
                    TransitionManager.beginDelayedTransition(syncActivity.rootLayout)
                    if (syncActivity.syncData == null) {
                        syncActivity.showRetryDialog()
                    } else {
                        val usuario = SessionManager.getLoggedUser(syncActivity.activity, true)
                        val context = syncActivity.activity
                        // Local and cloud data are compared only for account type 1, and only when
                        // the user is not corporate (after login) or ConfigPrint is false (before
                        // login). Every other user syncs from the cloud directly.
                        if ((
                            if (AppUtils.getPrefBoolean(context, "FezLogin")) {
                                !AppUtils.getPreferences(context).getBoolean("UsuarioUsoCorporativo", false)
                            } else {
                                !context.resources.getBoolean(R.bool.ConfigPrint)
                            }
                            ) && usuario.accountType == 1
                        ) {
                            val baseActivity = syncActivity.activity
                            var count: Int
                            try {
                                val cursor: Cursor? = DatabaseManager.getDatabase(baseActivity)
                                    .query("TbVeiculo", null, null, null, null, null, null)
                                if (cursor != null) {
                                    count = cursor.count
                                    cursor.close()
                                } else {
                                    count = -1
                                }
                            } catch (e: SQLException) {
                                AppUtils.logError(baseActivity, "E000262", e)
                                count = -1
                            }
                            val veiculoNum = syncActivity.syncData.veiculoNum
                            // When the local count is -1 (null cursor or failed query) or
                            // veiculoNum is negative, none of these four branches match and the
                            // screen is left unchanged.
                            if (veiculoNum > 0 && count > 0) {
                                syncActivity.trackEvent(syncActivity.screenName, "Validacao", "Dados Local e Nuvem")
                                syncActivity.messageText.setText(R.string.dados_local_web)
                                syncActivity.substituteDataLayout.visibility = View.VISIBLE
                                syncActivity.restoreBackupLayout.visibility = View.GONE
                            } else if (veiculoNum > 0 && count == 0) {
                                syncActivity.trackEvent(syncActivity.screenName, "Validacao", "Dados na Nuvem")
                                syncActivity.syncFromCloud()
                            } else if (veiculoNum == 0 && count > 0) {
                                syncActivity.trackEvent(syncActivity.screenName, "Validacao", "Dados Local")
                                syncActivity.syncPendingData()
                            } else if (veiculoNum == 0 && count == 0) {
                                syncActivity.trackEvent(syncActivity.screenName, "Validacao", "Nao tem Dados")
                                syncActivity.messageText.setText(R.string.possui_backup_outro_app)
                                syncActivity.substituteDataLayout.visibility = View.GONE
                                syncActivity.restoreBackupLayout.visibility = View.VISIBLE
                            }
                        } else {
                            syncActivity.syncFromCloud()
                        }
                    }
                } else if (rawResponse.B == 401) {
                    syncActivity.syncData = null
                    syncActivity.showRetryDialog()
                    SessionManager.clearSession()
                }
            }
            3 -> {
                val accountActivity: VisualizarContaActivity = (target as DeleteAccountCallback).activity
                accountActivity.dismissProgress()
                if (response.a.N) {
                    AppUtils.showToast(accountActivity.activity, R.string.msg_apagar_conta)
                    SessionManager.signOut(accountActivity.activity)
                } else {
                    AppUtils.showErrorSnackbarRes(accountActivity.activity, accountActivity.firstNameText, R.string.erro_apagar_conta)
                }
            }
            4 -> {
                val adapter = (target as CallbackHolder).owner as TranslationAdapter
                adapter.progress.dismiss()
                val rawResponse = response.a
                if (rawResponse.N) {
                    val translation = response.b as WsTraducaoDTO
                    adapter.translation = translation
                    val revisoes: List<WsTraducaoRevisaoDTO>? = translation.revisoes
                    // hasRevisions is false for both a null and an empty revision list.
                    adapter.hasRevisions = revisoes != null && revisoes.size > 0
                    adapter.notifyDataSetChanged()
                    Toast.makeText(adapter.context, R.string.msg_correcao_sucesso, Toast.LENGTH_LONG).show()
                    val listener = adapter.listener
                    if (listener != null) {
                        val updated = adapter.translation
                        val cadastro = listener.owner as CadastroTraducaoActivity
                        cadastro.translation = updated
                        cadastro.refresh()
                    }
                } else if (rawResponse.B == 401) {
                    SessionManager.clearSession()
                    Toast.makeText(adapter.context, R.string.erro_enviar_correcao, Toast.LENGTH_LONG).show()
                }
            }
            6 -> {
                val rawResponse = response.a
                if (rawResponse.N) {
                    val dto = response.b as WsTraducaoDTO?
                    ((target as CallbackHolder).owner as TranslationViewHolder).listener.onTranslationLoaded(dto)

                } else if (rawResponse.B == 401) {
                    SessionManager.clearSession()
                }
            }
            else -> {
                val y = target as ContactFragment
                y.progress.dismiss()

                if (response.a.N) {
                    val cadastro: WsResultado? = response.b as WsResultado?
                    if (cadastro == null || !cadastro.result) {
                        y.showMessage(R.string.erro_enviar_email)
                    } else {
                        y.showMessage(R.string.msg_email_sucesso)
                        y.subjectField.setText("")
                        y.messageField.setText("")
                    }
                } else {
                    y.showMessage(R.string.erro_enviar_email)
                }
            }
        }
    }

    override fun l(factory: p0.x_2): p0.p_2 {
        when (kind) {
            7 -> {
                return p0.c(target as p0.a0_2, 1)
            }
            else -> {
                return q0.a_2(target as MultiCallback)
            }
        }
    }

    // Copies the whole stream into file through a pooled 64 KiB buffer. Returns false on any
    // IOException, possibly after partial output is already on disk. The input stream is not
    // closed here.
    override fun e(data: Any, file: File, options: i0.h_2): Boolean {
        val st = data as InputStream
        val pool = target as m0.g
        val bArr = pool.d(ByteArray::class.java, 65536) as ByteArray
        var success = false
        var output: OutputStream? = null
        try {
            output = FileOutputStream(file)
            while (true) {
                val read = st.read(bArr)
                if (read == -1) {
                    break
                }
                output.write(bArr, 0, read)
            }
            // Closing here reports write errors as failure. The close in finally covers paths
            // where an exception skipped this one.
            output.close()
            success = true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            if (output != null) {
                try {
                    output.close()
                } catch (ignored: IOException) {
                }
            }
            // The buffer returns to the pool on every path, so bArr must not be used after this.
            pool.h(bArr)
        }
        return success
    }

    // Does nothing until a() has stored a handler. The breadcrumb time is taken relative to
    // core.d, and an event that fails to serialize is logged and dropped.
    override fun n(bundle: Bundle, event: String) {
        val handler: s4.o_2? = target as s4.o_2?
        if (handler != null) {
            try {
                // Example: event "e" with bundle {x=1} becomes
                // $A$:{"name":"e","parameters":{"x":1}}.
                val breadcrumb = "\$A\$:" + serializeEvent(bundle, event)
                val core = handler.a
                val timestamp = System.currentTimeMillis() - core.d
                core.o.a.a(s4.n_2(core, timestamp, breadcrumb, 0))
            } catch (e: JSONException) {
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null)
            }

        }
    }

    override fun q(bundle: Bundle) {
        (target as j4.c).a(bundle, "clx", "_ae")
    }

    // A load failure is logged and yields no cookies rather than an error. Only Cookie and Cookie2
    // headers are read, matched case-insensitively. Each pair becomes a cookie for the request
    // host with path "/" and the fixed expiry below.
    override fun f(url: c8.s_2): List<c8.l_2> {

        val cookieManager = target as CookieManager
        val toMultimap: Map<String, List<String>>
        try {
            toMultimap = cookieManager.get(url.i(), emptyMap<String, List<String>>())
        } catch (err: IOException) {
            val a = m8.e.a
            val v = url.h("/...")
            a.j(5, "Loading cookies failed for $v", err)
            return emptyList()
        }
        var cookies: MutableList<c8.l_2>? = null

        for ((key, value) in toMultimap) {
            if (!"Cookie".equals(key, true) && !"Cookie2".equals(key, true)) {
                continue
            }
            if (value.isNotEmpty()) {
                for (line in value) {
                    // The list is created only once a cookie header line is seen, so a map without
                    // one returns emptyList().
                    if (cookies == null) {
                        cookies = ArrayList()
                    }
                    val parseAll: MutableList<c8.l_2> = ArrayList()
                    val length2: Int = line.length
                    var i2 = 0

                    // Header is a list of name=value pairs separated by ';' or ','
                    while (i2 < length2) {
                        val pairEnd: Int = d8.e.c(i2, length2, line, ";,")
                        val equalsSign: Int = d8.e.d(line, '=', i2, pairEnd)
                        val name: String = d8.e.n(i2, equalsSign, line)
                        // Names starting with "$" are skipped and produce no cookie.
                        if (!name.startsWith("$")) {
                            var substring: String
                            if (equalsSign < pairEnd) {
                                substring = d8.e.n(equalsSign + 1, pairEnd, line)
                            } else {
                                // A pair with no '=' gets an empty value.
                                substring = ""
                            }
                            // Surrounding quotes are stripped: a="b c" yields b c. A lone " passes
                            // both prefix checks but fails the length check, so it is kept as is.
                            if (substring.startsWith("\"") && substring.endsWith("\"") && substring.length >= 2) {
                                substring = substring.substring(1, substring.length - 1)
                            }
                            // A name or value with surrounding whitespace throws
                            // IllegalArgumentException out of f(), unlike the load failure above.
                            if (name.trim() != name) {
                                throw IllegalArgumentException("name is not trimmed")
                            }
                            if (substring.trim() != substring) {
                                throw IllegalArgumentException("value is not trimmed")
                            }

                            val host = url.d
                            val domain: String = d8.d.b(host)
                                ?: throw IllegalArgumentException("unexpected domain: $host")
                            parseAll.add(c8.l_2(name, substring, 253402300799999L, domain, "/", false, false, false, false, null))
                        }
                        // Continues after the separator. When pairEnd equals length2 the loop
                        // ends.
                        i2 = pairEnd + 1
                    }
                    cookies.addAll(parseAll)
                }
            }
        }

        if (cookies != null) {
            return Collections.unmodifiableList(cookies)
        }

        return emptyList()
    }

    // Each cookie is written back as one Set-Cookie value. A save failure is logged and not
    // rethrown.
    override fun i(url: c8.s_2, list: List<c8.l_2>) {
        val arrayList: MutableList<String> = ArrayList()
        for (cookie in list) {
            arrayList.add(cookie.a(true))
        }
        val headers = mapOf("Set-Cookie" to arrayList)

        try {
            (target as CookieManager).put(url.i(), headers)
        } catch (err: IOException) {
            val a = m8.e.a
            val v = url.h("/...")
            a.j(5, "Saving cookies failed for $v", err)

        }
    }

    fun handlePurchasesUpdated(billingResult: e0.g?, purchases: List<Any?>?) {
        val manager = target as BillingManager
        if (billingResult != null) {
            val responseCode = billingResult.a
            // A null result, a non-zero response code, or a null purchase list leaves state
            // untouched.
            if (responseCode != 0 || purchases == null) {
                return
            }
            val validPurchases = manager.filterPurchases(purchases)
            // The stored sync value is cleared and purchases are synced only when filterPurchases
            // returns at least one item.
            if (validPurchases != null && validPurchases.size > 0) {
                AppUtils.savePreference(manager.context, "PlanoDrivvoServerDataSincronizacao", null)
                manager.syncPurchases()
            }
        }
    }

    // Kind 21 returns a task that completes when both sends finish. Every other kind starts the
    // same sends and returns an already completed task. Null settings send nothing and return a
    // completed task.
    override fun then(result: Any?): Task<Void?> {
        when (kind) {
            21 -> {
                val settings = result as a5.d?
                val controller = (target as s4.j).e
                val task: Task<Void?>
                if (settings == null) {
                    Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null)
                    task = Tasks.e(null)
                } else {
                    task = Tasks.f(Arrays.asList<Task<*>>(s4.l_2.a(controller), controller.m.u(controller.e_2.a, null)))
                }
                return task
            }
            else -> {
                val settings = result as a5.d?
                val holder = target as CallbackHolder
                val task: Task<Void?>
                if (settings == null) {
                    Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null)
                    task = Tasks.e(null)
                } else {
                    val controller = holder.owner as s4.l_2
                    s4.l_2.a(controller)
                    controller.m.u(controller.e_2.a, null)
                    controller.q.d(null)
                    task = Tasks.e(null)
                }
                return task
            }
        }
    }

    fun handleUncaughtException(
        settingsProvider: a5.f_2,
        thread: Thread,
        e: Throwable
    ) {
        val controller = target as s4.l_2
        // Holding the controller lock handles concurrent uncaught exceptions one at a time.
        // s4.x_2.a waits on the task; a timeout or other Exception is logged and swallowed so it
        // does not escape the handler.
        synchronized(controller) {
            val message = "Handling uncaught exception \"$e\" from thread ${thread.name}"
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", message, null)
            }
            v4.t1.n()

            val currentTimeMillis = System.currentTimeMillis()
            val task: Task<*> = controller.e_2.a.b(s4.j(controller, currentTimeMillis, e, thread, settingsProvider))
            try {
                s4.x_2.a(task)
            } catch (timeoutException: TimeoutException) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
            } catch (e2: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e2)
            }
        }
    }

    fun isDebugLoggingEnabled(): Boolean {
        val scion = target as zzgi
        // True only when scion.y is empty and the monitor's tag is loggable at DEBUG (3).
        if (TextUtils.isEmpty(scion.y)) {
            val monitor: zzey = scion.G
            zzgi.h(monitor)
            if (Log.isLoggable(monitor.p(), 3)) {
                return true
            }
        }
        return false
    }

    // The time is written to L on every call. A session starts only while I.b() is true, whether
    // set by the check just above or by an earlier call.
    fun checkSessionOnResume(timeMillis: Long, fromBackground: Boolean) {
        val tracker = target as zzkr
        tracker.e()
        tracker.i()
        val scion = tracker.x as zzgi
        val config = scion.F
        zzgi.f(config)
        if (config.m(timeMillis)) {
            val timeoutConfig = scion.F
            zzgi.f(timeoutConfig)
            timeoutConfig.I.a(true)
            zzpp.a()
            if (scion.E.o(null, zzel.E0)) {
                scion.l().k()
            }
        }
        val lastConfig = scion.F
        zzgi.f(lastConfig)
        lastConfig.L.b(timeMillis)
        val flagConfig = scion.F
        zzgi.f(flagConfig)
        if (flagConfig.I.b()) {
            startSession(timeMillis, fromBackground)
        }
    }

    fun startSession(timeMillis: Long, fromBackground: Boolean) {
        val tracker = target as zzkr
        tracker.e()
        val scion = tracker.x as zzgi
        if (scion.d()) {
            val config = scion.F
            zzgi.f(config)
            config.L.b(timeMillis)
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val monitor: zzey = scion.G
            zzgi.h(monitor)
            monitor.L.b("Session started, time", elapsedRealtime)
            // Session id is the start time in whole seconds: 1234567 ms gives 1234. The same id
            // goes to the "_sid" property and the "_s" event.
            val sessionId = timeMillis / 1000L
            val sidEvents: zzin = scion.N
            zzgi.g(sidEvents)
            sidEvents.v(timeMillis, sessionId, "auto", "_sid")
            val flagConfig = scion.F
            zzgi.f(flagConfig)
            flagConfig.I.a(false)
            val bundle = Bundle()
            bundle.putLong("_sid", sessionId)
            // "_aib" is added only when the b0 flag is on and fromBackground is true.
            if (scion.E.o(null, zzel.b0) && fromBackground) {
                bundle.putLong("_aib", 1L)
            }
            val sessionEvents: zzin = scion.N
            zzgi.g(sessionEvents)
            sessionEvents.n(timeMillis, bundle, "auto", "_s")
            zzoc.y.x.zza()
            if (scion.E.o(null, zzel.e0)) {
                val referrerConfig = scion.F
                zzgi.f(referrerConfig)
                val referrer = referrerConfig.Q.a()
                // The "_ssr" event is sent only when the stored referrer is non-empty.
                if (!TextUtils.isEmpty(referrer)) {
                    val referrerBundle = Bundle()
                    referrerBundle.putString("_ffr", referrer)
                    val referrerEvents: zzin = scion.N
                    zzgi.g(referrerEvents)
                    referrerEvents.n(timeMillis, referrerBundle, "auto", "_ssr")
                }
            }
        }
    }

    // Only records "Nao" for the kind's screen. Kind 24 does nothing.
    override fun k() {
        when (kind) {
            0 -> {
                val activity: BaseActivity = target as RestaurarBackupActivity
                activity.trackEvent(activity.screenName, "Restaurar Backup", "Nao")
            }
            5 -> {
                (target as SelectableListAdapter).trackEvent("Excluir Selecionados", "Nao")
            }
            24 -> {}
            else -> {
                val fragment: BaseFragment = target as VisualizarBaseFragment
                fragment.trackEvent(fragment.screenName, "Excluir Registro", "Nao")
            }

        }
    }

    override fun r() {
        when (kind) {
            0 -> {
                val activity = target as RestaurarBackupActivity
                activity.trackEvent(activity.screenName, "Restaurar Backup", "Sim")
                activity.trackEvent(activity.screenName, "Restaurar Backup", activity.selectedBackup.name)
                BackupRestoreTask(activity, activity.activity, activity.selectedBackup, activity.selectedFile).execute(*arrayOf<Void>())
            }
            5 -> {
                val adapter = target as SelectableListAdapter
                adapter.trackEvent("Excluir Selecionados", "Sim")
                @Suppress("UNCHECKED_CAST")
                val arr = adapter.getSelectedItems() as ArrayList<TabelaDTO>
                for (dto in arr) {
                    adapter.trackEvent("DB", "Delete")
                    if (!adapter.deleteItem(dto.id)) {
                        adapter.trackEvent("DB", "Error Delete")
                        adapter.failedItems.add(dto)
                    }
                }
                // Keep unselected items and selected ones whose deletion failed
                val filteredDataList = arrayListOf<TabelaDTO>()
                // selectedFlags and items are read by the same index, so they must be the same
                // length. A selected item is kept only if its deletion failed.
                val size = adapter.selectedFlags.size
                for (i in 0 until size) {

                    if (!(adapter.selectedFlags[i] as Boolean)) {
                        filteredDataList.add(adapter.items[i] as TabelaDTO)
                    } else {
                        @Suppress("UNCHECKED_CAST")
                        for (dto in adapter.failedItems as ArrayList<TabelaDTO>) {
                            if (dto == adapter.items[i]) {
                                filteredDataList.add(adapter.items[i] as TabelaDTO)
                            }
                        }
                    }
                }

                if (adapter.failedItems.size > 0) {
                    val context: AppCompatActivity = adapter.activity

                    val errorMessage: String = context.getString(R.string.erro_excluir_selecionados)

                    // The error message is shown only when the content view's first child is a
                    // ViewGroup. Otherwise the failure is not reported on screen.
                    val coordinator: ViewGroup? = try {
                        (context.findViewById<ViewGroup>(android.R.id.content)).getChildAt(0) as ViewGroup?
                    } catch (e: Exception) {
                        null
                    }

                    coordinator?.let {
                        AppUtils.showErrorMessage(context, errorMessage, it)
                    }

                }

                adapter.items = filteredDataList
                val actionMode: ActionMode? = adapter.actionMode
                if (actionMode != null) {
                    actionMode.finish()
                }
                val listFragment = adapter.fragment as ListFragment
                listFragment.refresh()
                listFragment.reloadData()
            }
            24 -> {
                val fragment = target as ConfiguracoesFragment
                val intent = Intent(fragment.parentActivity, ListagemDefaultActivity::class.java)
                intent.putExtra("tela", 2)
                // The result comes back to this fragment with request code 99.
                fragment.startActivityForResult(intent, 99)
            }
            else -> {
                val fragment: BaseFragment = target as VisualizarBaseFragment
                fragment.trackEvent(fragment.screenName, "Excluir Registro", "Sim")
                fragment.deleteRecord()
            }
        }
    }

    companion object {
        // Serializes an analytics event as {"name": ..., "parameters": {...}}
        @JvmStatic
        @Throws(JSONException::class)
        fun serializeEvent(bundle: Bundle, name: String): String {
            val event = JSONObject()
            val parameters = JSONObject()
            for (key in bundle.keySet()) {
                // Values go in unconverted. A null value makes JSONObject.put remove the key, so
                // such parameters are absent from the output.
                parameters.put(key, bundle.get(key))
            }
            event.put("name", name)
            event.put("parameters", parameters)
            return event.toString()
        }
    }

}
