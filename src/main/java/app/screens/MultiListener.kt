package app.screens

import android.content.Context
import android.location.Location
import android.text.TextUtils

import br.com.ixdavel.ctncar.R
import br.com.ixdavel.ctncar.activity.AtualizarActivity
import br.com.ixdavel.ctncar.utils.FormFileButton
import br.com.ixdavel.ctncar.ws.model.models.WsResultadoVersao
import br.com.ixdavel.ctncar.ws.model.models.WsToken

import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.internal.client.zzbe
import com.google.android.gms.ads.internal.overlay.zzz
import com.google.android.gms.ads.internal.zzk
import com.google.android.gms.dynamic.DeferredLifecycleHelper
import com.google.android.gms.dynamic.LifecycleDelegate
import com.google.android.gms.dynamic.OnDelegateCreatedListener
import com.google.android.gms.internal.ads.g4_2
import com.google.android.gms.internal.ads.od
import com.google.android.gms.internal.ads.zzapq
import com.google.android.gms.internal.ads.zzapv
import com.google.android.gms.internal.ads.zzbcl
import com.google.android.gms.internal.ads.zzcab
import com.google.android.gms.internal.ads.zzfol
import com.google.android.gms.internal.ads.zzfta
import com.google.android.gms.internal.ads.zzftb
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.OnTokenCanceledListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

import app.dispatch3.TaskAdapter
import app.api.ArquivoService
import app.api.TokenStore
import callbacks.DialogCallback
import callbacks.LocationReceiver
import deps.Dependency
import deps.DependencyWrapper
import app.dispatch.TaskDispatcher
import fragment.FragmentEntry
import fragment.FragmentListener
import fragment.FragmentRecord
import httplog.LogLevel
import httplog.LoggingInterceptor
import httputil.Durations
import inject.InstanceFactory
import inject.InstanceProvider
import interceptor.ContextInterceptor
import json.JsonTokenReader
import lifecycle.LifecycleAction
import net.CharsetReader
import net.DownloadRequest
import net.NetClient
import net.NetClientBuilder
import net.VersionChecker
import app.util.NetworkUtils
import rest.ApiCall
import rest.ApiResponse
import rest.BodyConverter
import rest.ResponseCallback
import app.listeners.CsvExportTask
import text.EntryJoiner
import app.util3.AppUtils
import util.CallbackHolder

import java.io.IOException
import java.net.CookieManager
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

import kotlin.text.Charsets

// Shared listener; [kind] selects the variant and [target] is the object that variant works on.
class MultiListener(
    val target: Any,
    val kind: Int
) : OnSuccessListener<Void>,
    OnTokenCanceledListener,
    OnDelegateCreatedListener<LifecycleDelegate>,
    OnUserEarnedRewardListener,
    ResponseCallback,
    OnCompleteListener<Location>,
    zzfol,
    InstanceProvider,
    FragmentListener,
    zzftb,
    BodyConverter,
    TokenStore,
    zzapq {

    /**
     * The Gson instance is not kept; kind 19 sends convert into the JSON-parsing branch with the
     * adapter as target.
     */
    constructor(gson: com.google.gson.j, adapter: com.google.gson.x_2) : this(adapter, 19)

    override fun onCallback() {
        // A missing callback is ignored.
        val callback: DialogCallback? = (target as CallbackHolder).callback
        if (callback != null) {
            callback.onCallback()
        }
    }

    /**
     * The elapsed time is measured from the given start to now, in milliseconds.
     */
    override fun b(eventType: Int, startTimeMillis: Long) {
        val x = (target as zzk).F
        x.c(eventType, System.currentTimeMillis() - startTimeMillis)
    }

    override fun c(event: zzfta) {
        val overlay = target as zzz
        // The overlay's value is replaced only when the event carries a non-empty string and the
        // flag check is false.
        if (!TextUtils.isEmpty(event.b())) {
            val bb: g4_2 = zzbcl.bb
            if (!(zzbe.d.c.a(bb) as Boolean)) {
                overlay.a = event.b()
            }
        }
        when (event.a()) {
            8152 ->
                overlay.a("onLMDOverlayOpened", HashMap<String, String>())
            8153 ->
                overlay.a("onLMDOverlayClicked", HashMap<String, String>())

            8155 ->
                overlay.a("onLMDOverlayClose", HashMap<String, String>())

            // This code resets the overlay state instead of reporting an event.
            8157 -> {
                overlay.a = null
                overlay.b = null
                overlay.e = false
            }

            // These three codes share one failure report, which carries the numeric code under
            // "error".
            8160, 8161, 8162 -> {
                val map = HashMap<String, String>()
                map.put("error", event.a().toString())
                overlay.a("onLMDOverlayFailedToOpen", map)
            }
        }
    }

    override fun setDelegate(delegate: LifecycleDelegate?) {
        @Suppress("UNCHECKED_CAST")
        val lifecycleHelper: DeferredLifecycleHelper<LifecycleDelegate> =
            target as DeferredLifecycleHelper<LifecycleDelegate>
        lifecycleHelper.a = delegate

        // Actions queued before the delegate existed run once, in queue order. They are then
        // dropped, so none runs twice.
        val iterator = lifecycleHelper.c.iterator()
        while (iterator.hasNext()) {
            (iterator.next() as LifecycleAction).run()
        }
        lifecycleHelper.c.clear()
        lifecycleHelper.b = null
    }

    override fun f(response: zzapv) {
        return (target as zzcab).c(response)
    }

    override fun get(): Any {
        val dependency = (target as InstanceFactory).get() as Dependency
        return DependencyWrapper(dependency)
    }

    override fun convert(value: Any?): Any? {
        // Kind 15 delegates to the wrapped converter; every other kind parses JSON with the target
        // adapter.
        return when (kind) {
            15 -> {
                val request = value as DownloadRequest
                od.i(
                    (target as BodyConverter).convert(
                        request
                    )
                )
            }
            else -> {
                val downloadRequest = value as DownloadRequest

                // The reader is cached on the request, so a second convert call reuses it instead
                // of wrapping the source again.
                val responseBody = downloadRequest.reader ?: run {
                    val source = downloadRequest.source()

                    val mediaType = downloadRequest.contentType()

                    // Charset from the content type's "charset" parameter, with a fallback
                    // when the parameter is missing or names an unsupported charset.
                    var charset: Charset?
                    if (mediaType != null) {
                        val parameters = mediaType.parameters
                        var charsetName: String? = null
                        // Parameters are stored as flat name/value pairs, so names sit at even
                        // indices and each value follows its name. For example, ["charset",
                        // "utf-8"] yields "utf-8". The name match ignores case, and only the first
                        // "charset" is used.
                        for (i in parameters.indices step 2) {
                            if (parameters[i].equals("charset", ignoreCase = true)) {
                                charsetName = parameters[i + 1]
                                break
                            }
                        }
                        charset = null
                        if (charsetName != null) {
                            // An unsupported or malformed name throws an IllegalArgumentException
                            // subclass, which is swallowed so the fallback below applies.
                            try {
                                charset = java.nio.charset.Charset.forName(charsetName)
                            } catch (_: IllegalArgumentException) {
                            }
                        }
                        if (charset == null) {
                            charset = Charsets.b
                        }
                    } else {
                        charset = Charsets.b
                    }

                    CharsetReader(
                        source,
                        charset
                    ).also { downloadRequest.reader = it }
                }

                val jsonReader = JsonTokenReader(responseBody)
                jsonReader.mode = 2
                try {
                    val answer = (target as com.google.gson.x_2).b(jsonReader)
                    // If anything remains after the value, the parse fails, so trailing content is
                    // rejected rather than ignored.
                    if (jsonReader.peek() != 10) {
                        throw com.google.gson.m_2("JSON document was not fully consumed.")
                    }
                    answer
                } finally {
                    downloadRequest.close()
                }
            }
        }
    }

    override fun j(message: String, eventType: Int, startTimeMillis: Long) {
        (target as zzk).F.d(eventType, System.currentTimeMillis() - startTimeMillis, null, null, message)
    }

    override fun onFailure(
        requestCancelledEvent: ApiCall,
        throwable: Throwable
    ) {
        // Kind 6 targets a VersionChecker. Other kinds expect a MultiListener whose own target is
        // a FormFileButton, as created in saveToken.
        when (kind) {
            6 -> {
                AppUtils.logError((target as VersionChecker).context as Context, "E000028", throwable)
            }
            else -> {
                ((target as MultiListener).target as FormFileButton).showDownloadError()
            }
        }

    }

    override fun onResponse(
        requestCancelledEvent: ApiCall,
        obj: ApiResponse
    ) {

        when (kind) {
            6 -> {
                val eventBus = target as VersionChecker
                if (obj.raw.successful) {
                    eventBus.handleVersion((obj.body as WsResultadoVersao))
                    val taskAdapter = eventBus.listener as TaskAdapter?
                    if (taskAdapter != null) {
                        val registerActivity = taskAdapter.owner as AtualizarActivity
                        val baseActivity = registerActivity.activity
                        val versaoAtual = AppUtils.getVersionCode(baseActivity)
                        val versaoAntiga = AppUtils.getPrefInt(baseActivity, "VersionCode")
                        // This is true only when both versions are positive and the stored one is
                        // newer. For example, stored 120 and current 118 give true, so neither the
                        // date reset nor the navigation runs. A stored 0 always gives false.
                        val resultado = versaoAntiga > versaoAtual && versaoAntiga > 0 && versaoAtual > 0
                        if (!resultado) {
                            AppUtils.putPrefDate(baseActivity, "DataPrimeiroAvisoAtualizacao", null)
                        }
                        if (!resultado) {
                            AppUtils.goToLoginOrStart(registerActivity.activity)
                        }
                    }
                }
            }
            else -> {
                val select = (target as MultiListener).target as FormFileButton
                if (obj.raw.successful) {
                    // The CSV export task receives the downloaded body; a failed response shows
                    // the download error instead.
                    select.listener = CsvExportTask(select, 4)
                    select.listener.execute(obj.body as DownloadRequest?)
                } else {
                    select.showDownloadError()
                }
            }
        }
    }

    override fun clearToken() {
        return (target as FormFileButton).showDownloadError()
    }

    @Throws(IOException::class)
    fun appendEntries(combined: StringBuilder, iterator: MutableIterator<*>) {
        val formEncodedBuilder = target as EntryJoiner
        if (iterator.hasNext()) {
            val next = iterator.next() as MutableMap.MutableEntry<*, *>
            combined.append(EntryJoiner.toText(next.key))
                .append("=")
                .append(EntryJoiner.toText(next.value))
            while (iterator.hasNext()) {
                combined.append(formEncodedBuilder.separator)
                val next2 = iterator.next() as MutableMap.MutableEntry<*, *>
                combined.append(EntryJoiner.toText(next2.key))
                    .append("=")
                    .append(EntryJoiner.toText(next2.value))
            }
        }
    }

    override fun toString(): String {
        // Kinds 10 and 11 add the wrapped fragment to the default text.
        return when (kind) {
            10 -> {
                super.toString() + "{fragment=" + (target as FragmentEntry) + "}"
            }
            11 -> {
                super.toString() + "{fragment=" + (target as FragmentRecord) + "}"
            }
            else -> {
                super.toString()
            }
        }

    }

    /**
     * A success result is forwarded to the target as a cancellation.
     */
    override fun onSuccess(result: Void?) {
        return (target as OnTokenCanceledListener).onCanceled()
    }

    override fun onCanceled() {
        return (target as TaskCompletionSource<*>).a.v()
    }

    override fun onComplete(task: Task<Location>) {
        // A location is delivered only when task.q() holds and task.n() is non-null; otherwise
        // nothing is called.
        if (task.q() && task.n() != null) {
            val location: Location? = task.n()
            val baseActivity = target as LocationReceiver
            if (location != null) {
                baseActivity.onLocation(location)
            }
        }
    }

    override fun saveToken(wsToken: WsToken) {
        val context = (this.target as FormFileButton).activity
        // The client is built on first use and shared afterwards, so the build-type settings below
        // take effect only on that first build.
        if (NetworkUtils.fallbackClient == null) {
            val url = context.getString(R.string.DrivvoApiURL)
            val builder = NetClientBuilder()
            val cookieManager = CookieManager()
            val description = TaskAdapter(cookieManager)
            builder.cookieJar = description
            builder.interceptors.add(ContextInterceptor(context))
            // Header logging and the longer timeouts apply only to development or test
            // configurations.
            if (context.resources.getBoolean(R.bool.ConfigDev) ||
                context.resources.getBoolean(R.bool.ConfigTeste)
            ) {
                val logging = LoggingInterceptor()
                logging.level = LogLevel.HEADERS
                builder.interceptors.add(logging)
                // Timeouts for development and test builds are given in minutes.
                val unit = TimeUnit.MINUTES
                builder.readTimeout = Durations.check()
                builder.connectTimeout = Durations.check()
            }
            val build = NetClient(builder)
            val dispatcherBuilder = TaskDispatcher(26)
            dispatcherBuilder.setBaseUrl(url)
            dispatcherBuilder.client = build
            NetworkUtils.fallbackClient = dispatcherBuilder.build()
        }
        // The response returns through kind 16, which reaches the FormFileButton via this
        // listener's target.
        NetworkUtils.fallbackClient!!.create(ArquivoService::class.java).download(
            (wsToken.token),
            (target as FormFileButton).arquivo.fileName
        ).enqueue(MultiListener(this, 16))
    }
}
