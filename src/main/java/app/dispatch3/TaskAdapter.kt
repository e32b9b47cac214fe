package app.dispatch3

import app.sync2.SessionManager
import app.util3.AppUtils
import b8.h_2
import br.com.ixdavel.ctncar.R
import br.com.ixdavel.ctncar.activity.AlterarSenhaActivity
import br.com.ixdavel.ctncar.activity.AlterarSenhaLoginActivity
import br.com.ixdavel.ctncar.db.UsuarioDAO
import br.com.ixdavel.ctncar.db.OptionsProvider
import br.com.ixdavel.ctncar.ws.model.models.WsUsuarioDTO
import app.dialog.v_2
import c8.l0_2
import c8.m_2
import com.google.android.gms.ads.internal.client.zzbe
import com.google.android.gms.ads.internal.util.client.zzo
import com.google.android.gms.ads.internal.zzv
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener
import com.google.android.gms.ads.mediation.customevent.CustomEventNativeListener
import com.google.android.gms.ads.nonagon.signalgeneration.zzaa
import com.google.android.gms.ads.nonagon.signalgeneration.zzau
import com.google.android.gms.ads.nonagon.signalgeneration.zzbk
import com.google.android.gms.common.api.internal.zabe
import com.google.android.gms.common.api.internal.zaca
import com.google.android.gms.common.internal.zaj
import com.google.android.gms.internal.ads.s2_2
import com.google.android.gms.internal.ads.zzbcl
import com.google.android.gms.internal.ads.zzdbj
import com.google.android.gms.internal.ads.zzdeg
import com.google.android.gms.internal.ads.zzdeh
import com.google.android.gms.internal.ads.zzgcd
import com.google.android.gms.internal.play_billing.a0_2
import e1.f_2
import f0.n_2
import f0.r_2
import f8.e
import g8.o_2
import g8.p_2
import g8.q_2
import g8.u_2
import android.content.Context
import android.os.Handler
import android.util.Log
import android.util.Pair
import android.widget.Toast
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.StringWriter
import java.net.CookieManager
import java.util.Collections
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass
import app.listeners.q2_2
import org.json.JSONException
import org.json.JSONObject
import y8.q0_2

// kind selects the role of this instance; target holds the object that role works on.
class TaskAdapter(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) :
    CustomEventBannerListener,
    CustomEventInterstitialListener,
    CustomEventNativeListener,
    h_2,
    y8.g,
    zzgcd,
    m_2,
    g8.g,
    m1.b,
    zaj {

    companion object {
        @Volatile @JvmField var instance: TaskAdapter? = null
    }

    /**
     * The default target depends on kind. The cast in each method assumes the matching kind: 3 for
     * lookup, 18 for removeRoute, and any other value for readOnlyView.
     */
    constructor(kind: Int) : this(
        when (kind) {
            3 -> ConcurrentHashMap<Any, Any>(16)
            11 -> p_2(e.l)
            18 -> LinkedHashSet<Any?>()
            else -> HashSet<Any?>()
        },
        kind,
    )

    constructor(context: Context) : this(OptionsProvider(context, 8), 23)

    constructor(handler: Handler) : this(f_2(handler), 14)

    /**
     * With no core threads and a SynchronousQueue, each task either reuses an idle thread or
     * starts a new one. Idle threads end after 60 seconds.
     */
    constructor(threadFactory: d8.f_2) : this(
        ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue<Runnable>(), threadFactory),
        15,
    )

    constructor(manager: CookieManager) : this(q2_2(manager, 23), 12)

    /**
     * This names the settings cache file that readCachedSettings reads.
     */
    constructor(fileStore: y4.c) : this(File(fileStore.B as File, "com.crashlytics.settings.json"), 1)

    private fun ignoreFailure(call: y8.d?, error: Throwable?) {}

    override fun a(): o_2 {
        var firstException: IOException? = null

        // Each pass makes one attempt. Leaving the loop means the flag checked here was set, and
        // that is reported as "Canceled" below rather than as the last failure.
        while (! (target as q_2).k.N) {
            try {
                val chain = (target as q_2).b()

                if (!chain.isReady()) {
                    var exchange = chain.g()
                    // If the first step yields neither a request nor an exception, the second step
                    // is tried before giving up on this pass.
                    if (exchange.b == null && exchange.c == null) {
                        exchange = chain.c()
                    }

                    val request = exchange.b
                    val exception = exchange.c
                    // This is thrown from inside the try. If it is an IOException, the catch below
                    // records it and decides whether to retry.
                    if (exception != null) {
                        throw exception
                    }

                    if (request != null) {
                        (target as q_2).p.addFirst(request)
                        continue
                    }
                }
                return chain.a()
            } catch (e: IOException) {
                // The first failure stays the primary exception and later ones are attached to it
                // as suppressed. The final throw then carries every attempt.
                if (firstException == null) {
                    firstException = e
                } else {
                    firstException.addSuppressed(e)
                }
                // When a(null) refuses another attempt, the accumulated failure ends the loop.
                if (!(target as q_2).a(null)) throw firstException!!
            }
        }
        throw IOException("Canceled")
    }

    override fun b(baseClass: KClass<*>, actualClass: KClass<*>, serializer: u7.b) =
        (target as b8.g).k(baseClass, actualClass, serializer, true)

    override fun c(baseClass: KClass<*>, function: (Any?) -> Any?) = (target as b8.g).g(baseClass, function, true)

    override fun d(): u_2 = target as q_2

    override fun e(kClass: KClass<*>, serializer: u7.b) = (target as b8.g).l(kClass, b8.a_2(serializer), true)

    override fun f(url: c8.s_2): List<*> = (target as q2_2).f(url)

    override fun g(call: y8.d?, error: Throwable?) {
        // Kind 8 ignores the failure. Kind 27 dismisses the dialog before showing the error
        // tooltip.
        when (kind) {
            8 -> {}
            27 -> {
                val screen = (target as AlterarSenhaActivity)
                screen.dialogListener.a()
                screen.showTooltip(R.string.erro_alterar_senha, screen.confirmButton)
            }
            else -> {
                val screen = (target as AlterarSenhaLoginActivity)
                screen.showTooltip(R.string.erro_alterar_senha, screen.alterarButton)
            }
        }
    }

    override fun get(): Any {
        val context = (target as d7.a_2).y as Context
        return v_2(context, n0.b(21), n0.b(20), 18)
    }

    override fun h(kClass: KClass<*>, provider: androidx.compose.material3.carousel.e) =
        (target as b8.g).l(kClass, b8.b(provider), true)

    override fun i(url: c8.s_2, list: List<*>) = (target as q2_2).i(url, list)

    override fun j(baseClass: KClass<*>, function: (Any?) -> Any?) = (target as b8.g).i(baseClass, function, true)

    @Synchronized
    fun removeRoute(route: l0_2) {
        (target as LinkedHashSet<Any?>).remove(route)
    }

    /**
     * An IOException is swallowed, so the result may be partial or empty.
     */
    fun encode(value: Any?): String {
        val writer = StringWriter()
        try {
            val config = (target as h5.d)
            val feeder = h5.e(writer, config.a, config.b, config.c, config.d)
            feeder.h(value)
            feeder.j()
            feeder.b.flush()
        } catch (_: IOException) {
        }
        return writer.toString()
    }

    override fun m(call: y8.d?, response: q0_2) {
        when (kind) {
            8 -> {
                if (response.a.N) {
                    val usuario = (response.b as WsUsuarioDTO)
                    SessionManager.saveUser((target as UsuarioDAO).context as Context, usuario)
                }
            }
            27 -> {
                val screen = (target as AlterarSenhaActivity)
                // The dialog is dismissed before either outcome is handled.
                screen.dialogListener.a()
                if (response.a.N) {
                    val usuario = (response.b as WsUsuarioDTO)
                    SessionManager.saveUser(screen.activity, usuario)
                    Toast.makeText(screen.activity, R.string.msg_alterar_senha, Toast.LENGTH_LONG).show()
                    screen.finish()
                } else {
                    screen.showTooltip(R.string.erro_alterar_senha, screen.confirmButton)
                }
            }
            else -> {
                val screen = (target as AlterarSenhaLoginActivity)
                // On success this starts the login flow instead of just closing the screen as kind
                // 27 does.
                if (response.a.N) {
                    val usuario = (response.b as WsUsuarioDTO)
                    SessionManager.saveUser(screen.activity, usuario)
                    Toast.makeText(screen.activity, R.string.msg_alterar_senha, Toast.LENGTH_LONG).show()
                    AppUtils.startLoginFlow(screen.activity)
                } else {
                    screen.showTooltip(R.string.erro_alterar_senha, screen.alterarButton)
                }
            }
        }
    }

    fun lookup(
        descriptor: w7.g,
        key: a8.q_2,
    ): Any? {
        // This is a two-level lookup. It returns null when the descriptor has no inner map.
        val map = (target as ConcurrentHashMap<Any, Any>).get(descriptor) as Map<Any?, Any?>?
        return map?.get(key)
    }

    /**
     * The view reads through to the live set, so later changes show in it. The lock covers only
     * creating the view.
     */
    fun readOnlyView(): Set<*> = synchronized(target as HashSet<*>) { Collections.unmodifiableSet(target as HashSet<*>) }

    fun isConnected(): Boolean {
        val connection: zaca? = (target as zabe).d
        return connection != null && connection.e()
    }

    @Throws(JSONException::class)
    fun parseSettings(obj: JSONObject): a5.d {
        // getInt throws JSONException if the version is missing. Only version 3 gets the full
        // parse; every other version logs and falls back to defaults.
        val version = obj.getInt("settings_version")
        val transform =
            if (version != 3) {
                Log.e(
                    "FirebaseCrashlytics",
                    "Could not determine SettingsJsonTransform for settings version $version. Using default settings values.",
                    null,
                )
                k5.e(1)
            } else {
                k5.e(2)
            }
        val provider = (target as n0.b)

        return when (transform.x) {
            1 -> k5.e.n(provider)
            else -> {
                obj.optInt("settings_version", 0)
                val cacheDuration = obj.optInt("cache_duration", 3600)
                val uploadRate = obj.optDouble("on_demand_upload_rate_per_minute", 10.0)
                val backoffBase = obj.optDouble("on_demand_backoff_base", 1.2)
                val backoffStep = obj.optInt("on_demand_backoff_step_duration_seconds", 60)

                val session =
                    if (obj.has("session")) {
                        val sessionJson = obj.getJSONObject("session")
                        val maxCustomExceptionEvents =
                            sessionJson.optInt("max_custom_exception_events", 8)
                        a5.c(maxCustomExceptionEvents)
                    } else {
                        // A missing session object gives the same default of 8 as a session object
                        // without that field.
                        a5.c(JSONObject().optInt("max_custom_exception_events", 8))
                    }

                // Unlike the optional fields, a missing "features" object throws JSONException.
                val features = obj.getJSONObject("features")
                val collectReports = features.optBoolean("collect_reports", true)
                val collectAnrs = features.optBoolean("collect_anrs", false)
                val collectBuildIds = features.optBoolean("collect_build_ids", false)

                val featureFlags = a5.b(collectReports, collectAnrs, collectBuildIds)

                // expires_at is used as given. Otherwise the expiry is now plus cache_duration
                // seconds; for example, the default 3600 adds 3,600,000 ms. The 1000L keeps the
                // product in Long.
                val expiresAt =
                    if (obj.has("expires_at")) {
                        obj.optLong("expires_at")
                    } else {
                        System.currentTimeMillis() + cacheDuration * 1000L
                    }

                a5.d(expiresAt, session, featureFlags, uploadRate, backoffBase, backoffStep)
            }
        }
    }

    fun postResponse(
        req: n_2,
        resp: r_2,
        afterDelivery: a0_2,
    ) {
        // The request is marked delivered before the response runnable is posted, so the flag is
        // already set when that runnable runs.
        req.markDelivered()
        req.addMarker("post-response")
        (target as f_2).execute(s2_2(req, resp, afterDelivery, 5))
    }

    fun readCachedSettings(): JSONObject? {
        var stream: FileInputStream? = null
        try {
            // Levels 3 and 2 are Android's DEBUG and VERBOSE.
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)
            }
            val settingsFile = (target as File)
            if (!settingsFile.exists()) {
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", null)
                }
                return null
            }

            stream = FileInputStream(settingsFile)
            val json = s4.f_2.i(stream)
            return JSONObject(json)
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e)
            return null
        } finally {
            // stream is still null here if the file was missing or could not be opened.
            s4.f_2.b(stream, "Error while closing settings cache file.")
        }
    }

    override fun zza(error: Throwable) {
        when (kind) {
            9 -> {
                zzv.B.g.i("SignalGeneratorImpl.initializeWebViewForSignalCollection", error)
                val generator = (target as zzau)
                val attempts = generator.b0
                zzaa.d(
                    generator.J,
                    "sgf",
                    Pair("sgf_reason", error.message),
                    Pair("se", "query_g"),
                    Pair("ad_format", "BANNER"),
                    Pair("rtype", Integer.toString(6)),
                    Pair("scar", "true"),
                    Pair("sgi_rn", Integer.toString(attempts.get())),
                )
                zzo.e("Failed to initialize webview for loading SDKCore. ", error)

                val enabled = zzbe.d.c.a(zzbcl.n9) as Boolean

                // Retries happen only while the flag is on and no success has been recorded in a0,
                // which zzb sets.
                if (enabled && !generator.a0.get()) {
                    // getAndIncrement returns the count before incrementing. With a maximum of 3,
                    // retries run at counts 0, 1 and 2, so there are three retries at most.
                    val attempt = attempts.getAndIncrement()
                    val maxAttempts = zzbe.d.c.a(zzbcl.o9) as Int

                    if (attempt < maxAttempts) {
                        generator.C5()
                    }
                }
            }
            else -> {
                val listener: zzdbj = (target as zzdeh)
                val message = error.message
                // The listener is locked so the q0 call is not interleaved with other code
                // synchronized on the same listener.
                synchronized(listener) {
                    listener.q0(zzdeg(message))
                }
            }
        }
    }

    override fun zzb(value: Any?) {
        when (kind) {
            9 -> {
                val generator = (target as zzau)
                val signals = (value as zzbk)
                zzo.b("Initialized webview successfully for SDKCore.")

                val enabled = zzbe.d.c.a(zzbcl.n9) as Boolean

                if (enabled) {
                    zzaa.d(
                        generator.J,
                        "sgs",
                        Pair("se", "query_g"),
                        Pair("ad_format", "BANNER"),
                        Pair("rtype", Integer.toString(6)),
                        Pair("scar", "true"),
                        Pair("sgi_rn", Integer.toString(generator.b0.get())),
                    )

                    // This is set only when the flag is on. It is what stops zza from retrying
                    // after a success.
                    generator.a0.set(true)
                }
            }
            else -> {
                val listener = (target as zzdeh)
                listener.r0(value as zzbk?)
            }
        }
    }
}
