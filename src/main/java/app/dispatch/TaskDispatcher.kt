package app.dispatch

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import android.view.MotionEvent
import android.view.View

import androidx.browser.customtabs.CustomTabsClient

import api.ApiClient

import appcore.AppInstance

import br.com.ixdavel.ctncar.R
import br.com.ixdavel.ctncar.db.RecordDao
import br.com.ixdavel.ctncar.db.RecordItem
import br.com.ixdavel.ctncar.ws.model.models.WsAssinaturaDTO
import br.com.ixdavel.ctncar.ws.model.models.WsPlanoDTO
import br.com.ixdavel.ctncar.ws.model.models.WsToken

import cachekey.ResourceKey

import collectionutil.CollectionUtil

import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.internal.client.zza
import com.google.android.gms.ads.internal.client.zzbc
import com.google.android.gms.ads.internal.client.zzbe
import com.google.android.gms.ads.internal.client.zzs
import com.google.android.gms.ads.internal.overlay.zzaa
import com.google.android.gms.ads.internal.overlay.zzc
import com.google.android.gms.ads.internal.util.client.zzo
import com.google.android.gms.ads.internal.util.zze
import com.google.android.gms.ads.internal.zzv
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.internal.ads.c5_2
import com.google.android.gms.internal.ads.k7_2
import com.google.android.gms.internal.ads.o4_2
import com.google.android.gms.internal.ads.p4_2
import com.google.android.gms.internal.ads.r7_2
import com.google.android.gms.internal.ads.yc
import com.google.android.gms.internal.ads.zi
import com.google.android.gms.internal.ads.zzaoy
import com.google.android.gms.internal.ads.zzapd
import com.google.android.gms.internal.ads.zzapm
import com.google.android.gms.internal.ads.zzaps
import com.google.android.gms.internal.ads.zzapy
import com.google.android.gms.internal.ads.zzatn
import com.google.android.gms.internal.ads.zzbcl
import com.google.android.gms.internal.ads.zzbdm
import com.google.android.gms.internal.ads.zzbee
import com.google.android.gms.internal.ads.zzbjo
import com.google.android.gms.internal.ads.zzbjv
import com.google.android.gms.internal.ads.zzbkb
import com.google.android.gms.internal.ads.zzbmk
import com.google.android.gms.internal.ads.zzbmw
import com.google.android.gms.internal.ads.zzbnm
import com.google.android.gms.internal.ads.zzbnt
import com.google.android.gms.internal.ads.zzbok
import com.google.android.gms.internal.ads.zzbrd
import com.google.android.gms.internal.ads.zzcab
import com.google.android.gms.internal.ads.zzcaf
import com.google.android.gms.internal.ads.zzcex
import com.google.android.gms.internal.ads.zzcff
import com.google.android.gms.internal.ads.zzcgh
import com.google.android.gms.internal.ads.zzcmh
import com.google.android.gms.internal.ads.zzcmi
import com.google.android.gms.internal.ads.zzcmk
import com.google.android.gms.internal.ads.zzcom
import com.google.android.gms.internal.ads.zzcpq
import com.google.android.gms.internal.ads.zzcqz
import com.google.android.gms.internal.ads.zzcuz
import com.google.android.gms.internal.ads.zzcwg
import com.google.android.gms.internal.ads.zzcwl
import com.google.android.gms.internal.ads.zzded
import com.google.android.gms.internal.ads.zzdgb
import com.google.android.gms.internal.ads.zzdgc
import com.google.android.gms.internal.ads.zzdnl
import com.google.android.gms.internal.ads.zzebe
import com.google.android.gms.internal.ads.zzebk
import com.google.android.gms.internal.ads.zzebm
import com.google.android.gms.internal.ads.zzeya
import com.google.android.gms.internal.ads.zzezt
import com.google.android.gms.internal.ads.zzfbo
import com.google.android.gms.internal.ads.zzfbr
import com.google.android.gms.internal.ads.zzfdg
import com.google.android.gms.internal.ads.zzfdk
import com.google.android.gms.internal.ads.zzfgw
import com.google.android.gms.internal.ads.zzfhh
import com.google.android.gms.internal.ads.zzfhk
import com.google.android.gms.internal.ads.zzfja
import com.google.android.gms.internal.ads.zzfni
import com.google.android.gms.internal.ads.zzfnl
import com.google.android.gms.internal.ads.zzfpf
import com.google.android.gms.internal.ads.zzgcd
import com.google.android.gms.internal.ads.zzgch
import com.google.android.gms.internal.ads.zzgcs
import com.google.android.gms.internal.ads.zzgwj
import com.google.android.gms.internal.ads.zzhez
import com.google.android.gms.internal.ads.zzwj

import components.Component

import delivery.ResponseDelivery

import dialogs.ConfirmListener

import eventstore.EventRepository

import factories.CachedProvider
import factories.ProviderFactory

import app.util3.AppUtils

import http.CallBatch
import http.ClientBuilder
import http.HttpClient
import http.RestAdapter
import http.Url
import http.UrlBuilder

import httpcall.HttpCall
import httpcall.PendingCall

import httputil.HttpUtil
import httputil.NamedThreadFactory

import imagecache.CachedResource
import imagecache.ResourceReference
import imagecache.ResourceReleaseListener
import imagecache.ResourceThreadFactory

import instances.InstanceHolder

import java.io.IOException
import java.io.InterruptedIOException
import java.lang.ref.ReferenceQueue
import java.net.Socket
import java.net.URISyntaxException
import java.util.ArrayDeque
import java.util.Collections
import java.util.Date
import java.util.Objects
import java.util.UUID
import java.util.concurrent.BlockingQueue
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

import kotlin.coroutines.CoroutineContext

import netqueue.CacheWorker
import netqueue.QueuedRequest
import netqueue.QueuedResponse
import netqueue.RequestCompleteListener
import netqueue.RequestLog

import org.json.JSONObject

import providers.ValueProvider

import rest.BuiltInConverter
import rest.RestPlatform

import scheduling.SettingsSource
import scheduling.WorkScheduling

import screens.BaseScreen
import screens.ListScreen

import service.SubscriptionService

import sessions.ServiceBinder
import sessions.SessionController

import stream.DataSink
import stream.DataSource
import stream.DuplexStream

import streamsocket.SocketSink
import streamsocket.SocketSource

import sync.SyncGuard

import tasks.DispatchRunnable

/**
 * Shared implementation whose role is chosen by [kind]; the four slots hold the
 * collaborators of that role.
 */
class TaskDispatcher : zzgcd<Any?>, zzcaf<Any?>, zzezt, zzdgc, zzded, zzfnl, RequestCompleteListener, Component,
    ConfirmListener, DuplexStream, ProviderFactory<Any> {

    /**
     * kind is fixed at construction. Every slot cast below assumes the layout that kind's
     * constructor set, so a method used with another kind fails with ClassCastException.
     */
    @JvmField
    val kind: Int

    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null

    @JvmField
    var fourth: Any? = null

    @JvmField
    var first: Any? = null

    constructor(kind: Int) {
        this.kind = kind
        // Kind 18 starts DispatchRunnable on its own single thread as soon as it is built. second
        // maps keys to ResourceReference and third is the queue those references are registered
        // with.
        when (kind) {
            18 -> {
                val executor: Executor = Executors.newSingleThreadExecutor(ResourceThreadFactory())
                second = HashMap<Any?, Any?>()
                third = ReferenceQueue<Any>()
                first = executor
                executor.execute(DispatchRunnable(this, 5))
                return
            }
            // Kind 26 is the builder state used by build(): third holds converter factories and
            // fourth holds call adapter factories. second (base URL) and first (client) start
            // null.
            26 -> {
                third = ArrayList<Any?>()
                fourth = ArrayList<Any?>()
                return
            }
            else -> {
                // Here second holds ready async calls, third holds running async calls and fourth
                // holds running sync calls, as finish and findCallWithHost read them.
                second = ArrayDeque<Any?>()
                third = ArrayDeque<Any?>()
                fourth = ArrayDeque<Any?>()
                return
            }
        }
    }

    /**
     * Argument order differs from slot order: name goes to first, and the next value goes to
     * fourth. The kind 8 callback built in zzb passes (url, signals, loader, params), which gives
     * first=url, fourth=signals, second=loader and third=params. The kind 8 branches of zza and
     * zzb read exactly that layout.
     */
    constructor(kind: Int, name: String?, fourthValue: Any?, secondValue: Any?, thirdValue: Any?) {
        this.kind = kind
        second = secondValue
        first = name
        third = thirdValue
        fourth = fourthValue
    }

    /**
     * flag is never read. It separates this overload from the kind-only constructor, so all four
     * slots stay null instead of being filled with collections.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(service: IntentService, token: WsToken?, list: List<*>?) {
        kind = 1
        second = service
        first = token
        third = list
        fourth = ApiClient.forContext(service).create(SubscriptionService::class.java) as SubscriptionService
    }

    constructor(component: k7_2) {
        kind = 7
        second = component
    }

    constructor(source: yc, zzcuz1: zzcuz, executor: Executor) {
        kind = 13
        first = source
        second = zzcuz1
        third = executor
    }

    constructor(worker: zzaoy, queue: BlockingQueue<*>, delivery: zzapd) {
        kind = 3
        first = HashMap<Any?, Any?>()
        fourth = delivery
        second = worker
        third = queue
    }

    constructor(handler: zzbkb, map: Map<*, *>, webView: zza, action: String?) {
        kind = 4
        second = map
        third = webView
        first = action
        fourth = handler
    }

    constructor(config: zzfbo, adapter: zzbrd, format: AdFormat) {
        kind = 10
        fourth = null
        first = config
        second = adapter
        third = format
    }

    /**
     * third and fourth are fresh arrays sized from source.a. flags is kept as passed, and its
     * length is not checked against that size.
     */
    constructor(source: zzwj, flags: BooleanArray) {
        kind = 16
        first = source
        second = flags
        val size = source.a
        third = BooleanArray(size)
        fourth = BooleanArray(size)
    }

    /**
     * Same role as the kind 3 constructor, but the slots differ: delivery goes to second, worker
     * to third and queue to fourth, while kind 3 puts worker in second, queue in third and
     * delivery in fourth.
     */
    constructor(worker: CacheWorker, queue: BlockingQueue<*>, delivery: ResponseDelivery) {
        kind = 17
        first = HashMap<Any?, Any?>()
        second = delivery
        third = worker
        fourth = queue
    }

    constructor(firstValue: Any?, secondValue: Any?, thirdValue: Any?, fourthValue: Any?, kind: Int) {
        this.kind = kind
        first = firstValue
        second = secondValue
        third = thirdValue
        fourth = fourthValue
    }

    constructor(
        fourthValue: Any?,
        firstValue: Any?,
        secondValue: Any?,
        thirdValue: Any?,
        kind: Int,
        flag: Boolean,
    ) {
        this.kind = kind
        first = firstValue
        second = secondValue
        third = thirdValue
        fourth = fourthValue
    }

    @Throws(IOException::class)
    constructor(socket: Socket) {
        kind = 24
        first = socket
        second = AtomicInteger()
        third = SocketSource(this)
        fourth = SocketSink(this)
    }

    /**
     * Moves a newly queued call into the ready queue, releases finished calls and starts as many
     * ready calls as the limits allow (64 running calls, 5 per host).
     */
    fun finish(readyCall: PendingCall? = null, syncCall: HttpCall? = null, finishedCall: PendingCall? = null) {
        val unusedZone = HttpUtil.utcZone
        // This is read once, before the lock, so one finish pass either promotes calls or fails
        // them all, never both.
        val shutdown = (executorService() as ThreadPoolExecutor).isShutdown
        val batch: CallBatch = synchronized(this) {
            // A synchronous call must still be in the sync deque (fourth). Finishing it twice
            // throws.
            if (syncCall != null && !(fourth as ArrayDeque<HttpCall>).remove(syncCall)) {
                throw IllegalStateException("Call wasn't in-flight!")
            }
            // The host count is decremented before the running deque is checked, so a call missing
            // from the deque still gives back its host slot before the exception.
            if (finishedCall != null) {
                finishedCall.hostCallCount.decrementAndGet()
                if (!(third as ArrayDeque<PendingCall>).remove(finishedCall)) {
                    throw IllegalStateException("Call wasn't in-flight!")
                }
            }
            if (readyCall != null) {
                (second as ArrayDeque<PendingCall>).add(readyCall)
                // Calls to one host share a single AtomicInteger, so the limit of 5 counts every
                // call to that host. The running deque is searched before the ready deque.
                // readyCall is already queued here, so if no other call has this host the search
                // finds readyCall itself and its counter stays unchanged.
                val existing = findCallWithHost((readyCall.call.request.url as Url).host)
                if (existing != null) {
                    readyCall.hostCallCount = existing.hostCallCount
                }
            }
            // The running deques are only read here, so nothing in the lock changes on this path.
            if ((syncCall != null || finishedCall != null) && (shutdown || (third as ArrayDeque<*>).isEmpty())) {
                (fourth as ArrayDeque<*>).isEmpty()
            }
            if (!shutdown) {
                val list = ArrayList<PendingCall>()
                val iterator = (second as ArrayDeque<PendingCall>).iterator()
                while (iterator.hasNext()) {
                    val call = iterator.next()
                    // Promotion stops at 64 running async calls. A call skipped because its host
                    // already has 5 stays in the ready queue, in its place, for the next finish.
                    if ((third as ArrayDeque<*>).size >= 64) {
                        break
                    }
                    if (call.hostCallCount.get() < 5) {
                        iterator.remove()
                        call.hostCallCount.incrementAndGet()
                        list.add(call)
                        (third as ArrayDeque<PendingCall>).add(call)
                    }
                }
                CallBatch(list, 0)
            } else {
                val list = CollectionUtil.toList(second as ArrayDeque<*>)
                (second as ArrayDeque<*>).clear()
                CallBatch(list, 0)
            }
        }
        // Callbacks and pool submission run after the lock is released, so a failure handler can
        // call back into finish without deadlocking on this dispatcher.
        val size = batch.calls.size
        for (position in 0 until size) {
            val call = batch.calls[position] as PendingCall
            if (call !== readyCall) {
                val unusedCall = call.call
            }
            if (shutdown) {
                val failure = InterruptedIOException("executor rejected")
                failure.initCause(null)
                call.call.closeWithError(failure)
                call.callback.onFailure(failure)
            } else {
                val service = executorService()
                val httpCall = call.call
                val unusedMask = 2 or 3
                try {
                    try {
                        (service as ThreadPoolExecutor).execute(call)
                        continue
                    } catch (e: RejectedExecutionException) {
                        val failure = InterruptedIOException("executor rejected")
                        failure.initCause(e)
                        call.call.closeWithError(failure)
                        call.callback.onFailure(failure)
                    }
                } catch (e: Throwable) {
                    // Any other throwable also releases the call's host slot and running entry
                    // before it is rethrown, so the 64 and 5 limits never count a call that never
                    // started.
                    val dispatcher = httpCall.client.dispatcher
                    dispatcher.finish(finishedCall = call)
                    throw e
                }
                val dispatcher = httpCall.client.dispatcher
                dispatcher.finish(finishedCall = call)
            }
        }
    }

    private fun ignoreFailure(e: Throwable) {}

    private fun discardFailure(e: Throwable) {}

    @Throws(zzfpf::class)
    fun initProgram(): Boolean {
        return synchronized(this) {
            try {
                first!!.javaClass.getDeclaredMethod("init").invoke(first) as Boolean
            } catch (e: Exception) {
                // Any failure, including a missing method or a wrong return type, is wrapped with
                // code 2001.
                throw zzfpf(e, 2001)
            }
        }
    }

    /**
     * Unlike the other reflective calls, a failure here is logged with code 2007 and the elapsed
     * milliseconds, and null is returned instead of throwing. The first map argument is always
     * null.
     */
    fun collectSignals(map: Map<*, *>?): ByteArray? {
        synchronized(this) {
            val currentTimeMillis = System.currentTimeMillis()
            try {
                return first!!.javaClass.getDeclaredMethod("xss", Map::class.java, Map::class.java)
                    .invoke(first, null, map) as ByteArray?
            } catch (e: Exception) {
                (fourth as zzfni).b(2007, System.currentTimeMillis() - currentTimeMillis, e)
                return null
            }
        }
    }

    @Throws(zzdgb::class)
    override fun a(flag: Boolean, context: Context, zzcwg1: zzcwg) {
        val adapter = second as zzbrd
        val shown: Boolean
        try {
            val ordinal = (third as AdFormat).ordinal
            shown = when (ordinal) {
                1 -> adapter.E(ObjectWrapper(context))
                2 -> adapter.i5(ObjectWrapper(context))
                5 -> adapter.F(ObjectWrapper(context))
                else -> false
            }
        } catch (e: Throwable) {
            throw zzdgb(e)
        }
        if (!shown) {
            throw zzdgb("Adapter failed to show.")
        }
        val listener = fourth as zzcwl?
        if (listener != null) {
            val flagKey = zzbcl.v1
            // The listener is notified only when the zzbcl.v1 setting is false and the config's Y
            // is 2.
            if (!(zzbe.d.c.a(flagKey) as Boolean) && (first as zzfbo).Y == 2) {
                listener.a()
            }
        }
    }

    /**
     * A replaced reference has its resource nulled and is cleared. When it later reaches
     * cleanupReference it stops at the null resource, so a stale entry never reports a release.
     */
    fun activate(key: ResourceKey, resource: CachedResource) {
        synchronized(this) {
            val reference = ResourceReference(key, resource, third as ReferenceQueue<Any>)
            val previous = (second as HashMap<ResourceKey, ResourceReference>).put(key, reference)
            if (previous != null) {
                previous.resource = null
                previous.clear()
            }
        }
    }

    /**
     * The last path segment must be empty, meaning the path ends in "/". A path of "/api/" gives
     * segments ["api", ""] and passes; "/api" gives ["api"] and throws.
     */
    fun baseUrl(url: String?) {
        Objects.requireNonNull(url, "baseUrl == null")
        val builder = UrlBuilder()
        builder.parse(null, url)
        val parsed = builder.build()
        val segments = parsed.pathSegments
        if ("" != segments[segments.size - 1]) {
            throw IllegalArgumentException("baseUrl must end in /: $parsed")
        }
        second = parsed
    }

    /**
     * Converter order is the built-in converter, then the added factories, then platform defaults.
     * With 2 added and 1 default, capacity is 2 + 1 + 1 = 4. Added adapter factories likewise come
     * before platform defaults. Both lists are unmodifiable.
     */
    fun build(): RestAdapter {
        val converterFactories = third as ArrayList<Any?>
        if ((second as Url?) == null) {
            throw IllegalStateException("Base URL required.")
        }
        val configured = first as HttpClient?
        val client = configured ?: HttpClient(ClientBuilder())
        val callbackExecutor = RestPlatform.callbackExecutor
        val platform = RestPlatform.current
        val adapterFactories = fourth as ArrayList<Any?>
        val allAdapterFactories = ArrayList<Any?>(adapterFactories)
        val defaultAdapterFactories = platform.callAdapterFactories(callbackExecutor)
        allAdapterFactories.addAll(defaultAdapterFactories)
        val defaultConverterFactories = platform.converterFactories()
        val size = defaultConverterFactories.size
        val capacity = converterFactories.size + 1 + size
        val allConverterFactories = ArrayList<Any?>(capacity)
        allConverterFactories.add(BuiltInConverter(0))
        allConverterFactories.addAll(converterFactories)
        allConverterFactories.addAll(defaultConverterFactories)
        val baseUrl = second as Url
        val converters = Collections.unmodifiableList(allConverterFactories)
        val adapters = Collections.unmodifiableList(allAdapterFactories)
        defaultAdapterFactories.size
        return RestAdapter(client, baseUrl, converters, adapters, callbackExecutor)
    }

    /**
     * The map entry for the key is always removed. Non-cacheable references and references with no
     * resource stop there without a callback. The release listener runs outside the lock.
     */
    fun cleanupReference(reference: ResourceReference) {
        val resource = synchronized(this) {
            (second as HashMap<Any?, Any?>).remove(reference.key)
            if (!reference.cacheable) {
                return
            }
            reference.resource ?: return
        }
        val released = CachedResource(resource, true, false, reference.key, fourth as ResourceReleaseListener)
        (fourth as ResourceReleaseListener).onResourceReleased(reference.key, released)
    }

    override fun getSink(): DataSink {
        return fourth as SocketSink
    }

    fun executorService(): ExecutorService {
        val executor: ThreadPoolExecutor
        // The pool is created lazily under the lock, so concurrent first calls share one executor.
        synchronized(this) {
            if ((first as ThreadPoolExecutor?) == null) {
                val unit = TimeUnit.SECONDS
                val queue = SynchronousQueue<Runnable>()
                val name = HttpUtil.clientName + " Dispatcher"
                val threadFactory = NamedThreadFactory(name, false)
                // There are no core threads, the pool has no practical maximum and the queue is a
                // SynchronousQueue. Every accepted task therefore gets a thread at once, and idle
                // threads end after 60 seconds. The 64-call and 5-per-host limits come only from
                // finish, not from the pool.
                first = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, unit, queue, threadFactory)
            }
            executor = first as ThreadPoolExecutor
        }
        return executor
    }

    /**
     * Every call builds a new object. Kind 21 returns a kind 20 dispatcher laid out as
     * first=executor, second=events, third=scheduling and fourth=guard. Other kinds return a
     * SessionController.
     */
    override fun get(): Any {
        when (kind) {
            21 -> {
                val executor = (first as ValueProvider).get() as Executor
                val eventRepository = (second as ValueProvider).get() as EventRepository
                val scheduling = (third as WorkScheduling).get() as WorkScheduling
                val guard = (fourth as ValueProvider).get() as SyncGuard
                return TaskDispatcher(executor, eventRepository, scheduling, guard, 20)
            }
            else -> {
                val app = (first as InstanceHolder).instance as AppInstance
                val settings = (second as ValueProvider).get() as SettingsSource
                val context = (third as ValueProvider).get() as CoroutineContext
                val binder = (fourth as CachedProvider).get() as ServiceBinder
                return SessionController(app, settings, context, binder)
            }
        }
    }

    override fun getSource(): DataSource {
        return third as SocketSource
    }

    /**
     * The caller must hold this lock. Running calls are searched before ready ones, and the first
     * host match wins.
     */
    fun findCallWithHost(host: String?): PendingCall? {
        val running = (third as ArrayDeque<*>).iterator()
        while (running.hasNext()) {
            val call = running.next() as PendingCall
            if ((call.call.request.url as Url).host == host) {
                return call
            }
        }
        val ready = (second as ArrayDeque<*>).iterator()
        while (ready.hasNext()) {
            val call = ready.next() as PendingCall
            if ((call.call.request.url as Url).host == host) {
                return call
            }
        }
        return null
    }

    /**
     * The first request for a key stores a null list. This marks the key as in flight with nobody
     * waiting, and false tells the caller to send it to the network. Later requests for the same
     * key are queued behind it and get true. containsKey is needed because the stored value may be
     * null.
     */
    fun holdIfInFlight(request: QueuedRequest): Boolean {
        synchronized(this) {
            val waiting = first as HashMap<String?, MutableList<QueuedRequest>?>
            val cacheKey = request.getCacheKey()
            if (!waiting.containsKey(cacheKey)) {
                waiting.put(cacheKey, null)
                request.setNetworkRequestCompleteListener(this)
                if (RequestLog.enabled) {
                    RequestLog.verbose("new request, sending to network %s", cacheKey)
                }
                return false
            }
            var list = waiting.get(cacheKey)
            if (list == null) {
                list = ArrayList()
            }
            request.addMarker("waiting-for-response")
            list.add(request)
            waiting.put(cacheKey, list)
            if (RequestLog.enabled) {
                RequestLog.verbose("Request for cacheKey=%s is in flight, putting on hold.", cacheKey)
            }
        }
        return true
    }

    /**
     * If other requests were waiting, the oldest is re-sent. The rest of the list, even when
     * empty, is put back so the key still counts as in flight. With no waiters the key is removed,
     * and the next request for it goes to the network.
     */
    fun onNoUsableResponse(request: QueuedRequest) {
        synchronized(this) {
            val waiting = first as HashMap<String?, MutableList<QueuedRequest>?>
            val cacheKey = request.getCacheKey()
            val list = waiting.remove(cacheKey)
            if (list != null && !list.isEmpty()) {
                if (RequestLog.enabled) {
                    RequestLog.debug("%d waiting requests for cacheKey=%s; resend to network", list.size, cacheKey)
                }
                val next = list.removeAt(0)
                waiting.put(cacheKey, list)
                next.setNetworkRequestCompleteListener(this)
                if ((third as CacheWorker?) != null) {
                    val queue = fourth as BlockingQueue<QueuedRequest>?
                    if (queue != null) {
                        try {
                            queue.put(next)
                        } catch (e: InterruptedException) {
                            RequestLog.error("Couldn't add request to queue. %s", e.toString())
                            Thread.currentThread().interrupt()
                            val worker = third as CacheWorker
                            worker.quit = true
                            worker.interrupt()
                        }
                    }
                }
            }
        }
    }

    override fun onNegative() {
        val screen: BaseScreen = fourth as ListScreen
        screen.logEvent(screen.screenName, "Excluir " + (first as String), "Nao")
    }

    /**
     * Waiters are released only by a cache entry whose ttl has not passed yet. For example, a ttl
     * 1000 ms in the future delivers this one response to every waiting request. A null entry or
     * an expired ttl re-sends one waiter instead. Delivery happens outside the lock.
     */
    fun onResponseReceived(request: QueuedRequest, response: QueuedResponse) {
        val entry = response.cacheEntry
        if (entry != null) {
            val currentTimeMillis = System.currentTimeMillis()
            if (entry.ttl >= currentTimeMillis) {
                val cacheKey = request.getCacheKey()
                val list = synchronized(this) {
                    (first as HashMap<String?, MutableList<QueuedRequest>?>).remove(cacheKey)
                }
                if (list != null) {
                    if (RequestLog.enabled) {
                        RequestLog.debug("Releasing %d waiting requests for cacheKey=%s.", list.size, cacheKey)
                    }
                    for (waitingRequest in list) {
                        (second as ResponseDelivery).postResponse(waitingRequest, response, null)
                    }
                }
                return
            }
        }
        onNoUsableResponse(request)
    }

    /**
     * A check runs when the stored expiry is missing or not in the future by AppUtils.daysBetween,
     * or when the last sync is missing or 7 or more days old. For example, a sync 6 days ago with
     * expiry 10 days ahead does nothing.
     */
    fun syncPlan() {
        val token = first as WsToken
        val context = second as Context
        val expiration = AppUtils.getDate(context, "PlanoDrivvoServerDataExpiracao")
        var allValidated = true
        val expired = !(expiration != null && AppUtils.daysBetween(context, Date(), expiration) > 0)
        val lastSync = AppUtils.getDate(context, "PlanoDrivvoServerDataSincronizacao")
        val syncDue = !(lastSync != null && AppUtils.daysBetween(context, lastSync, Date()) < 7)
        if (expired || syncDue) {
            val list = third as List<WsAssinaturaDTO>?
            if (list != null) {
                for (dto in list) {
                    // A failed or throwing validation only marks the batch as not all validated.
                    // The loop continues, so every subscription is still sent. A null list counts
                    // as all validated.
                    try {
                        if ((fourth as SubscriptionService).validateSubscription(token.token, dto).execute().raw.successful) {
                            continue
                        }
                    } catch (e: Exception) {
                    }
                    allValidated = false
                }
            }
            // The stored plan is only refreshed when every subscription was validated.
            if (allValidated) {
                try {
                    // A non-successful response clears the stored plan. A thrown exception leaves
                    // the stored plan and sync date unchanged.
                    val response = (fourth as SubscriptionService).fetchPlan(token.token).execute()
                    if (response.raw.successful) {
                        savePlan(response.body as WsPlanoDTO?)
                    } else {
                        savePlan(null)
                    }
                } catch (e: Exception) {
                }
                return
            }
        }
    }

    fun savePlan(dto: WsPlanoDTO?) {
        val context = second as Context
        // The sync date is written before the null check, so a cleared plan also waits the 7-day
        // window before the next check.
        AppUtils.putDate(context, "PlanoDrivvoServerDataSincronizacao", Date())
        if (dto == null) {
            AppUtils.clearServerPlan(context)
            return
        }
        AppUtils.putString(context, "PlanoDrivvoServerPlano", dto.plano)
        AppUtils.putDate(context, "PlanoDrivvoServerDataCompra", AppUtils.parseDate(dto.dataCompra))
        AppUtils.putDate(context, "PlanoDrivvoServerDataExpiracao", AppUtils.parseDate(dto.dataExpiracao))
        AppUtils.putBoolean(context, "PlanoDrivvoServerRenovacaoAutomatica", dto.renovacaoAutomatica)
        AppUtils.putBoolean(context, "PlanoDrivvoServerUsoCorporativo", dto.usoCorporativo)
        // putInt takes the value before the key, unlike the other setters here.
        AppUtils.putInt(context, dto.veiculos, "PlanoDrivvoServerVeiculos")
        AppUtils.putInt(context, dto.colaboradores, "PlanoDrivvoServerColaboradores")
        AppUtils.putInt(context, dto.armazenamento, "PlanoDrivvoServerArmazenamento")
    }

    /**
     * Mirrors onNoUsableResponse with the slots of kind 3: waiting map in first, worker in second,
     * queue in third.
     */
    fun onNoUsableAdResponse(request: zzapm) {
        synchronized(this) {
            val waiting = first as HashMap<String?, MutableList<zzapm>?>
            val cacheKey = request.b()
            val list = waiting.remove(cacheKey)
            if (list == null || list.isEmpty()) {
                return
            }
            if (zzapy.a) {
                zzapy.c("%d waiting requests for cacheKey=%s; resend to network", list.size, cacheKey)
            }
            val next = list.removeAt(0)
            (first as HashMap<String?, MutableList<zzapm>?>).put(cacheKey, list)
            next.j(this)
            try {
                (third as BlockingQueue<zzapm>).put(next)
            } catch (e: InterruptedException) {
                zzapy.b("Couldn't add request to queue. %s", e.toString())
                Thread.currentThread().interrupt()
                val worker = second as zzaoy
                worker.B = true
                worker.interrupt()
                return
            }
        }
    }

    override fun onPositive() {
        val screen = fourth as ListScreen
        val screenName = screen.screenName
        val itemName = first as String
        screen.logEvent(screenName, "Excluir " + itemName, "Sim")
        // The list is reloaded whether the delete succeeded or failed.
        if ((second as RecordDao).delete((third as RecordItem).id)) {
            screen.showMessage(R.string.msg_excluir_sucesso)
        } else {
            screen.logEvent(screen.screenName, "DB Error Delete", itemName)
            AppUtils.showError(screen.hostActivity, screen.getString(R.string.erro_excluir), screen.contentView)
        }
        screen.reload()
    }

    /**
     * Overwrites first and returns this so it can be chained after construction.
     */
    fun withLabel(label: String): TaskDispatcher {
        first = label
        return this
    }

    override fun toString(): String {
        when (kind) {
            24 -> {
                return (first as Socket).toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * Mirrors onResponseReceived: only a cache entry with e not yet past releases the waiters
     * through the delivery in fourth.
     */
    fun onAdResponseReceived(request: zzapm, response: zzaps) {
        val entry = response.b
        if (entry != null) {
            val currentTimeMillis = System.currentTimeMillis()
            if (entry.e >= currentTimeMillis) {
                val cacheKey = request.b()
                val list = synchronized(this) {
                    (first as HashMap<String?, MutableList<zzapm>?>).remove(cacheKey)
                }
                if (list != null) {
                    if (zzapy.a) {
                        zzapy.c("Releasing %d waiting requests for cacheKey=%s.", list.size, cacheKey)
                    }
                    for (waitingRequest in list) {
                        (fourth as zzapd).a(waitingRequest, response, null)
                    }
                }
                return
            }
        }
        onNoUsableAdResponse(request)
    }

    /**
     * Mirrors holdIfInFlight: a null list marks a key already sent to the network, and true means
     * the request was parked.
     */
    fun holdAdRequestIfInFlight(request: zzapm): Boolean {
        synchronized(this) {
            val waiting = first as HashMap<String?, MutableList<zzapm>?>
            val cacheKey = request.b()
            if (!waiting.containsKey(cacheKey)) {
                waiting.put(cacheKey, null)
                request.j(this)
                if (zzapy.a) {
                    zzapy.a("new request, sending to network %s", cacheKey)
                }
                return false
            }
            var list = waiting.get(cacheKey)
            if (list == null) {
                list = ArrayList()
            }
            request.d("waiting-for-response")
            list.add(request)
            waiting.put(cacheKey, list)
            if (zzapy.a) {
                zzapy.a("Request for cacheKey=%s is in flight, putting on hold.", cacheKey)
            }
        }
        return true
    }

    fun buildComponent(): r7_2 {
        zzhez.b(third as Context?, Context::class.java)
        zzhez.b(first as String?, String::class.java)
        zzhez.b(fourth as zzs?, zzs::class.java)
        return r7_2(second as k7_2, third as Context, first as String, fourth as zzs)
    }

    @Throws(zzfpf::class)
    fun reportTouchEvent(event: MotionEvent?) {
        synchronized(this) {
            try {
                val currentTimeMillis = System.currentTimeMillis()
                val map = HashMap<String, Any?>()
                map.put("t", Throwable())
                map.put("aid", null)
                map.put("evt", event)
                // On success the elapsed time is logged with code 3003. Failures are wrapped with
                // code 2005 and nothing is logged.
                first!!.javaClass.getDeclaredMethod("he", Map::class.java).invoke(first, map)
                (fourth as zzfni).c(3003, System.currentTimeMillis() - currentTimeMillis)
            } catch (e: Exception) {
                throw zzfpf(e, 2005)
            }
        }
    }

    @Throws(zzfpf::class)
    fun queryStatus(): Int {
        return synchronized(this) {
            try {
                // Failures are wrapped with code 2006. A non-Int result also fails, through the
                // cast.
                first!!.javaClass.getDeclaredMethod("lcs").invoke(first) as Int
            } catch (e: Exception) {
                throw zzfpf(e, 2006)
            }
        }
    }

    @Throws(zzfpf::class)
    fun closeProgram() {
        synchronized(this) {
            try {
                val currentTimeMillis = System.currentTimeMillis()
                // On success the elapsed time is logged with code 3001. Failures are wrapped with
                // code 2003.
                first!!.javaClass.getDeclaredMethod("close").invoke(first)
                (fourth as zzfni).c(3001, System.currentTimeMillis() - currentTimeMillis)
            } catch (e: Exception) {
                throw zzfpf(e, 2003)
            }
        }
    }

    override fun zza(result: Any?) {
        val engine: zzbmw = result as zzbnt
        zze.k("callJs > getEngine: Promise fulfilled")
        val args = second
        val callback = third as zzcab
        val call = fourth as zzbok
        val reference = first as zzbnm
        try {
            val unusedUtil = zzv.B.c
            // A fresh UUID keys this call. It is stored with c5_2 and sent in the JSON as "id".
            val id = UUID.randomUUID().toString()
            zzbjo.o.b(id, c5_2(call, reference, callback))
            val json = JSONObject()
            json.put("id", id)
            json.put("args", call.b.zzb_4(args))
            engine.p0(call.d, json)
            return
        } catch (e: Exception) {
            // On failure the callback gets the exception, and reference.d() runs even if reporting
            // throws.
            try {
                callback.c(e)
                zzo.e("Unable to invokeJavascript", e)
            } finally {
                reference.d()
            }
            return
        }
    }

    override fun zza(e: Throwable) {
        when (kind) {
            4 -> {
                zzv.B.g.i("OpenGmsgHandler.attributionReportingManager", e)
                return
            }
            6 -> {
                zzo.g("Failed to parse gmsg params for: " + (third as Uri?).toString())
                return
            }
            8 -> {
                (fourth as zzcmk).e
                    .zza(zzcmh(this, e, second as zzfja, first as String?,
                        third as com.google.android.gms.ads.internal.util.client.zzv))
                return
            }
            9 -> return
            12 -> {
                val failureFlag = zzbcl.u5
                if (zzbe.d.c.a(failureFlag) as Boolean) {
                    zze.l("Banner ad failed to load", e)
                }
                // The loader's own lock is held while its error is set and reported, matching the
                // success path in zzb.
                synchronized(fourth as zzeya) {
                    val error = zzfdk.b(e, (third as zzcpq).c().l)
                    (fourth as zzeya).n = error
                    (third as zzcpq).d().k0(error)
                    zzfdg.b(error.x, "BannerAdLoader.onFailure", e)
                    val loader = fourth as zzeya
                    if (loader.m) {
                        loader.f()
                        val current = fourth as zzeya
                        current.h.r0(current.j.a())
                    }
                    // When zzbee.c.c() is true and first is set, the tracker gets the event.
                    // Otherwise the loader's reporter does. Both mark it with b(false).
                    val tracker = if (zzbee.c.c() as Boolean) first as zzfhh? else null
                    if (tracker != null) {
                        tracker.c(error)
                        val event = second as zzfgw
                        event.e(e)
                        event.b(false)
                        tracker.a(event)
                        tracker.h()
                    } else {
                        val reporter: zzfhk = (fourth as zzeya).i
                        val event = second as zzfgw
                        event.h(error)
                        event.e(e)
                        event.b(false)
                        reporter.b(event.zzm())
                    }
                }
                return
            }
            else -> return
        }
    }

    override fun zzb(result: Any?) {
        when (kind) {
            4 -> {
                val map = second as MutableMap<String, Any?>
                var url = result as String?
                val urlFlag = zzbcl.F9
                val settings = zzbe.d
                if (settings.c.a(urlFlag) as Boolean) {
                    map.put("u", url)
                }
                val handler = fourth as zzbkb
                val adWebView = third as zza
                val action = first as String?
                val tracker: zzebk? = handler.e
                val webView = adWebView as zzcex
                val adConfig = webView.zzD()
                val adResponse = webView.zzR()
                var responseId = ""
                val configEnabled: Boolean
                if (adConfig != null && adResponse != null) {
                    responseId = adResponse.b
                    configEnabled = adConfig.b()
                } else {
                    configEnabled = false
                }
                val scKey = zzbcl.na
                val flags = settings.c
                var scFlag: Boolean
                // scFlag stays true unless the na setting is on and "sc" is exactly "0".
                if ((flags.a(scKey) as Boolean) && map.containsKey("sc") && (map["sc"] as String) == "0") {
                    scFlag = false
                } else {
                    scFlag = true
                }
                val igClFlag: Boolean
                if ((flags.a(zzbcl.nc) as Boolean) && map.containsKey("ig_cl")
                    && (map["ig_cl"] as String) == "true"
                ) {
                    igClFlag = true
                } else {
                    igClFlag = false
                }
                // An already expanded WebView is not expanded again. Only a log line is written.
                if ("expand".equals(action, ignoreCase = true)) {
                    if (webView.r()) {
                        zzo.g("Cannot expand WebView that is already expanded.")
                    } else {
                        handler.g(false)
                        (adWebView as zzcgh).j("1" == map["custom_close"], zzbkb.b(map), scFlag)
                    }
                } else if ("webapp".equals(action, ignoreCase = true)) {
                    handler.g(false)
                    val lockScreenAllowed = (flags.a(zzbcl.xb) as Boolean)
                        && Objects.equals(map["is_allowed_for_lock_screen"], "1")
                    // A url is loaded directly. Without one, the "html" and "baseurl" entries are
                    // used.
                    if (url != null) {
                        (adWebView as zzcgh).N("1" == map["custom_close"], zzbkb.b(map), url, scFlag, lockScreenAllowed)
                    } else {
                        (adWebView as zzcgh)
                            .V("1" == map["custom_close"], zzbkb.b(map), map["html"] as String?,
                                map["baseurl"] as String?, scFlag)
                    }
                } else if ("chrome_custom_tab".equals(action, ignoreCase = true)) {
                    val context = webView.getContext()
                    // On opt-out (reason 10) or with no usable custom tab provider (reason 4),
                    // execution falls through to handler.f with the two package entries added
                    // below.
                    if (flags.a(zzbcl.w4) as Boolean) {
                        zze.k("User opt out chrome custom tab.")
                        handler.i(10)
                    } else {
                        if (if (flags.a(zzbcl.u4) as Boolean)
                                CustomTabsClient.getPackageName(context, null) != null else zzbdm.a(context)
                        ) {
                            handler.g(true)
                            // An empty url ends here with reason 7 and no fallback to handler.f.
                            if (TextUtils.isEmpty(url)) {
                                zzo.g("Cannot open browser with null or empty url")
                                handler.i(7)
                                return
                            }
                            val uri = Uri.parse(url)
                            val trackedUri = zzbkb.d(zzbkb.c(webView.getContext(), webView.g(), uri, webView.zzF(),
                                webView.zzi(), webView.h0()))
                            // When handler.h takes the url, no overlay is opened.
                            if (configEnabled && tracker != null
                                && handler.h(adWebView, webView.getContext(), trackedUri.toString(), responseId)
                            ) {
                                return
                            }
                            handler.g = o4_2(handler)
                            val overlayHost = adWebView as zzcgh
                            val target = trackedUri.toString()
                            val overlayListener: zzaa = handler.g
                            val wrapper = ObjectWrapper(overlayListener)
                            overlayHost.l0(zzc(null, target, null, null, null, null, null, null, wrapper, true), scFlag,
                                igClFlag, responseId)
                            return
                        }
                        handler.i(4)
                    }
                    map.put("use_first_package", "true")
                    map.put("use_running_process", "true")
                    handler.f(adWebView, map, configEnabled, responseId, scFlag, igClFlag)
                } else if ("app".equals(action, ignoreCase = true)
                    && "true".equals(map["system_browser"] as String?, ignoreCase = true)
                ) {
                    handler.f(adWebView, map, configEnabled, responseId, scFlag, igClFlag)
                } else if ("open_app".equals(action, ignoreCase = true)) {
                    if (flags.a(zzbcl.P7) as Boolean) {
                        handler.g(true)
                        val packageName = map["p"] as String?
                        if (packageName == null) {
                            zzo.g("Package name missing from open app action.")
                        } else if (!configEnabled || tracker == null
                            || !handler.h(adWebView, webView.getContext(), packageName, responseId)
                        ) {
                            val packageManager: PackageManager? = webView.getContext().getPackageManager()
                            if (packageManager == null) {
                                zzo.g("Cannot get package manager from open app action.")
                            } else {
                                val launchIntentForPackage = packageManager.getLaunchIntentForPackage(packageName)
                                if (launchIntentForPackage != null) {
                                    val overlayHost = adWebView as zzcgh
                                    val overlayListener: zzaa = handler.g
                                    overlayHost.l0(zzc(launchIntentForPackage, overlayListener), scFlag, igClFlag, responseId)
                                }
                            }
                        }
                    }
                } else {
                    handler.g(true)
                    val intentUrl = map["intent_url"] as String?
                    val intent: Intent?
                    if (!TextUtils.isEmpty(intentUrl)) {
                        intent = try {
                            Intent.parseUri(intentUrl, 0)
                        } catch (e: URISyntaxException) {
                            zzo.e("Error parsing the url: " + intentUrl, e)
                            null
                        }
                    } else {
                        intent = null
                    }
                    if (intent != null && intent.getData() != null) {
                        val data = intent.getData()
                        // Uri.EMPTY data is left untouched, while other data is replaced by the
                        // tracked URI.
                        if (Uri.EMPTY != data) {
                            val trackedUri = zzbkb.d(zzbkb.c(webView.getContext(), webView.g(), data, webView.zzF(),
                                webView.zzi(), webView.h0()))
                            if (!TextUtils.isEmpty(intent.getType())) {
                                val typeFlag = zzbcl.Q7
                                if (zzbe.d.c.a(typeFlag) as Boolean) {
                                    // Intent.setData clears any type, so setDataAndType is used to
                                    // keep the type when the Q7 setting is on.
                                    intent.setDataAndType(trackedUri, intent.getType())
                                } else {
                                    intent.setData(trackedUri)
                                }
                            } else {
                                intent.setData(trackedUri)
                            }
                        }
                    }
                    val asyncFlag = zzbcl.l8
                    val isAsync = (zzbe.d.c.a(asyncFlag) as Boolean) && "intent_async".equals(action, ignoreCase = true)
                        && map.containsKey("event_id")
                    val asyncResult = HashMap<String, Any?>()
                    // p4_2 captures the original scFlag before it is forced to false for the
                    // overlay opened below.
                    if (isAsync) {
                        handler.g = p4_2(scFlag, adWebView, asyncResult, map)
                        scFlag = false
                    }
                    if (intent != null) {
                        if (configEnabled && tracker != null
                            && handler.h(adWebView, webView.getContext(), intent.getData().toString(), responseId)
                        ) {
                            // When handler.h takes an async intent, the page is told true for its
                            // event_id. No overlay opens.
                            if (isAsync) {
                                asyncResult.put(map["event_id"] as String, true)
                                (adWebView as zzbmk).F("openIntentAsync", asyncResult)
                            }
                        } else {
                            val overlayHost = adWebView as zzcgh
                            val overlayListener: zzaa = handler.g
                            overlayHost.l0(zzc(intent, overlayListener), scFlag, igClFlag, responseId)
                        }
                    } else {
                        if (!TextUtils.isEmpty(url)) {
                            val uri = Uri.parse(url)
                            url = zzbkb.d(zzbkb.c(webView.getContext(), webView.g(), uri, webView.zzF(), webView.zzi(),
                                webView.h0())).toString()
                        }
                        if (configEnabled && tracker != null && handler.h(adWebView, webView.getContext(), url, responseId)) {
                            if (isAsync) {
                                asyncResult.put(map["event_id"] as String, true)
                                (adWebView as zzbmk).F("openIntentAsync", asyncResult)
                            }
                        } else {
                            val overlayHost = adWebView as zzcgh
                            val iValue = map["i"] as String?
                            val mValue = map["m"] as String?
                            val pValue = map["p"] as String?
                            val cValue = map["c"] as String?
                            val fValue = map["f"] as String?
                            val eValue = map["e"] as String?
                            val overlayListener: zzaa = handler.g
                            overlayHost.l0(zzc(iValue, url, mValue, pValue, cValue, fValue, eValue, overlayListener), scFlag,
                                igClFlag, responseId)
                        }
                    }
                }
                return
            }
            6 -> {
                val map = result as Map<*, *>
                val list = second as List<*>
                val gmsg = first as String?
                val webViewClient = fourth as zzcff
                val unusedField = zzcff.f0
                webViewClient.W(map, list, gmsg)
                return
            }
            8 -> {
                val loader = second as zzfja
                val url = result as String
                val executor: zzgcs = (fourth as zzcmk).e
                val params = third as com.google.android.gms.ads.internal.util.client.zzv
                executor.zza(zzcmi(loader, url, params))
                return
            }
            9 -> {
                val renderer = fourth as zzdnl
                val rendererTracker: zzebk = renderer.i
                val owner = third as zzcmk
                val adWebView = result as zzcex
                val config = first as zzfbo
                adWebView.q(config, second as zzfbr)
                val client: zzcff? = adWebView.t()
                val eventFlag = zzbcl.I9
                val settings = zzbe.d
                // Event handlers are attached only when the I9 setting is on and the web view has
                // a client.
                if ((settings.c.a(eventFlag) as Boolean) && client != null) {
                    client.h(owner, rendererTracker, renderer.j)
                    client.j(owner, rendererTracker, renderer.d)
                }
                val scionFlag = zzbcl.Bc
                if ((settings.c.a(scionFlag) as Boolean) && client != null) {
                    val view: View = client.x
                    // The "/logScionEvent" handler is removed and added again, so it is registered
                    // only once.
                    if (zzv.B.x.e(view.getContext())) {
                        client.p("/logScionEvent")
                        HashMap<Any?, Any?>()
                        val eventParams = config.w0
                        val context = view.getContext()
                        client.a("/logScionEvent", zzbjv(context, eventParams))
                    }
                }
                return
            }
            12 -> {
                val loader = fourth as zzeya
                val ad: zzcqz = result as zzcom
                synchronized(loader) {
                    val current = fourth as zzeya
                    if (current.m) {
                        current.d()
                    }
                    val tracker = if (zzbee.c.c() as Boolean) first as zzfhh? else null
                    if (tracker != null) {
                        tracker.g(ad.a.b)
                        tracker.e(ad.f.x)
                        val event = second as zzfgw
                        event.b(true)
                        tracker.a(event)
                        tracker.h()
                    } else {
                        val reporter: zzfhk = (fourth as zzeya).i
                        val event = second as zzfgw
                        event.d(ad.a.b)
                        event.w(ad.f.x)
                        event.b(true)
                        reporter.b(event.zzm())
                    }
                }
                return
            }
            else -> {
                val url = result as String
                val config = (first as zzcex).zzD()
                if (config != null && !config.i0) {
                    val params = config.x0
                    val signalsFlag = zzbcl.E9
                    val settings = zzbe.d
                    // The signals path runs only when the E9 setting is on, signals are present
                    // and zzcmk.b accepts the url. Otherwise the loader gets the url with no
                    // signals.
                    if ((settings.c.a(signalsFlag) as Boolean) && (second as zzcmk?) != null && zzcmk.b(url)) {
                        val signals = second as zzcmk
                        val loader = third as zzfja
                        val random = zzbc.f.e
                        if (!TextUtils.isEmpty(url)) {
                            val future = signals.c(url, signals.d.a, random)
                            val timeoutFlag = zzbcl.R9
                            // The R9 setting is read as a timeout in milliseconds for the signals
                            // future.
                            val timeoutMillis = (settings.c.a(timeoutFlag) as Int).toLong()
                            val scheduler = signals.g
                            val timedFuture = zzgch.h(future, timeoutMillis, TimeUnit.MILLISECONDS, scheduler)
                            val callback = TaskDispatcher(8, url, signals, loader, params)
                            val executor: zzgcs = signals.e
                            timedFuture.addListener(zi(0, timedFuture, callback), executor)
                        }
                    } else {
                        (third as zzfja).a(url, params, null)
                    }
                } else {
                    val response = (first as zzcex).zzR()
                    if (response == null) {
                        // A null response is reported as an error and no click event is sent.
                        val e = IllegalArgumentException("Common configuration cannot be null")
                        zzv.B.g.i("BufferingGmsgHandlers.getBufferingClickGmsgHandler", e)
                    } else {
                        val services = zzv.B
                        val currentTimeMillis = System.currentTimeMillis()
                        val webView = first as zzcex
                        val enabledForContext = services.g.a(webView.getContext())
                        val clickFlag = zzbcl.R5
                        val flaggedClick = (zzbe.d.c.a(clickFlag) as Boolean) && config != null && config.S
                        val hasClickData = config != null && config.d0 != null
                        // Event type 2 is used when any of the three conditions holds, and 1 only
                        // when none does.
                        val eventType = if (!enabledForContext && !flaggedClick && !hasClickData) 1 else 2
                        val responseId = response.b
                        val event = zzebm(eventType, currentTimeMillis, responseId, url)
                        val tracker = fourth as zzebk
                        tracker.g(zzebe(tracker, event))
                    }
                }
                return
            }
        }
    }

    companion object {
        @JvmStatic
        fun encodeProtoPayload(bytes: ByteArray?): String? {
            // Null input gives null output.
            if (bytes == null) {
                return null
            }
            val builder = zzatn.B()
            builder.n()
            val message = builder.y as zzatn
            val unusedFlags = 5 or 5
            zzatn.E(message, 5)
            val byteString = zzgwj.r(0, bytes.size, bytes)
            builder.n()
            zzatn.C(builder.y as zzatn, byteString)
            // Flag 11 combines the Android Base64 flags URL_SAFE (8), NO_WRAP (2) and NO_PADDING
            // (1).
            return Base64.encodeToString((builder.k() as zzatn).i(), 11)
        }
    }
}
