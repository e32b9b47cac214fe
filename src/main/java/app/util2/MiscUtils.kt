package app.util2

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import app.ads.AdLoadListener
import app.billing.BillingConnection
import app.billing.BillingResults
import app.billing.BillingSession
import app.billing.ServiceWrapper
import app.bytes.ByteArrayResource
import app.json.JsonArray
import app.json.JsonConfiguration
import app.json.JsonElement
import app.json.JsonLiteral
import app.json.JsonNull
import app.json.JsonObject
import app.json.JsonPrimitive
import app.listing.HistoryAdapter
import app.options.TranscodeOptions
import app.resource.RecyclableResource
import app.timeout.TimedEntry
import app.transcode.Transcoder
import app.util3.AdLoadResult
import app.util3.AppUtils
import br.com.ixdavel.ctncar.R
import com.google.android.gms.ads.internal.zzv
import com.google.android.gms.internal.ads.kd
import com.google.android.gms.internal.ads.oo
import com.google.android.gms.internal.ads.zzacc
import com.google.android.gms.internal.ads.zzbsn
import com.google.android.gms.internal.ads.zzdy
import com.google.android.gms.internal.ads.zzebe
import com.google.android.gms.internal.ads.zzebk
import com.google.android.gms.internal.ads.zzebm
import com.google.android.gms.internal.ads.zzfbo
import com.google.android.gms.internal.ads.zzfcv
import com.google.android.gms.internal.ads.zzfhh
import com.google.android.gms.internal.ads.zzfir
import com.google.android.gms.internal.ads.zzfja
import com.google.android.gms.internal.ads.zzgcd
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzie
import com.google.android.gms.internal.play_billing.zzp
import com.google.android.gms.internal.play_billing.zzr
import com.google.android.gms.maps.model.LatLng
import java.io.ByteArrayOutputStream
import java.util.Date
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Each instance plays one role, selected by kind or by the constructor used. data and index are
 * reinterpreted for each role.
 */
class MiscUtils : zzgcd<Any?>, oo, zzr, Transcoder, AdLoadListener {

    var data: Any? = null

    constructor(flag: Boolean, otherFlag: Boolean) {
        kind = 4
        // Either flag selects 1, which is MediaCodecList.ALL_CODECS when this object is used for
        // codec lookup.
        index = if (flag || otherFlag) 1 else 0
    }

    constructor(kind: Int, ignored: Boolean) {
        this.kind = kind
    }

    constructor(data: Any?, index: Int, kind: Int) {
        this.kind = kind
        this.index = index
        this.data = data
    }

    constructor(configuration: JsonConfiguration, reader: JsonReader) {
        // The configuration is not kept. Only the reader is used by the parsing methods.
        kind = 1
        data = reader
    }

    companion object {
        private const val EARTH_RADIUS_METERS = 6_371_000.0

        // Token codes returned by JsonReader
        private const val TC_OTHER: Byte = 0
        private const val TC_STRING: Byte = 1
        private const val TC_COMMA: Byte = 4
        private const val TC_COLON: Byte = 5
        private const val TC_BEGIN_OBJ: Byte = 6
        private const val TC_END_OBJ: Byte = 7
        private const val TC_BEGIN_LIST: Byte = 8
        private const val TC_END_LIST: Byte = 9

        /**
         * haversineMeters returns meters, so the product is kilometers.
         */
        fun distanceKm(a: LatLng, b: LatLng): Double =
            haversineMeters(a.latitude, a.longitude, b.latitude, b.longitude) * 0.001

        /**
         * Only 2 and 3 have their own labels. Any other value, including 1, falls back to
         * kilometers.
         */
        fun customUnitLabel(context: Context, unidadeDistancia: Int): String = when (unidadeDistancia) {
            2 -> context.getString(R.string.custo_milha)
            3 -> context.getString(R.string.custo_hora)
            else -> context.getString(R.string.custo_km)
        }

        fun perUnitLabel(context: Context, unidadeDistancia: Int): String = when (unidadeDistancia) {
            2 -> context.getString(R.string.por_milha)
            3 -> context.getString(R.string.por_hora)
            else -> context.getString(R.string.por_km)
        }

        fun distanceUnit(unidadeDistancia: Int): String = when (unidadeDistancia) {
            2 -> "mi"
            3 -> "h"
            else -> "km"
        }

        //region Geo
        //Calcula distancia em metros entre duas coordenadas usando haversine.
        fun haversineMeters(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
            val dLat = Math.toRadians(lat2 - lat1)
            val dLon = Math.toRadians(lon2 - lon1)
            val a = sin(dLat / 2) * sin(dLat / 2) +
                    cos(Math.toRadians(lat1)) *
                    cos(Math.toRadians(lat2)) *
                    sin(dLon / 2) *
                    sin(dLon / 2)
            // c is the central angle in radians. For example, one degree of latitude gives
            // 6,371,000 × π/180, about 111,195 m.
            val c = 2 * atan2(sqrt(a), sqrt(1 - a))
            return EARTH_RADIUS_METERS * c
        }
        //endregion
    }

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            12 -> {
                // The JPEG format and quality 100 are what compressBitmap passes to
                // Bitmap.compress.
                data = Bitmap.CompressFormat.JPEG
                index = 100
            }

            else -> data = zzdy(8)
        }
    }

    var index: Int = 0

    val kind: Int

    override fun zza(e: Throwable) {
        zzv.B.g.i("BufferingUrlPinger.attributionReportingManager", e)
    }

    override fun zzb(result: Any?) {
        val url = result as String?
        val pingTask = data as zzfcv
        val adConfig: zzfbo = pingTask.a
        // When i0 is false, the URL goes straight to the pinger. Otherwise a record with the
        // current time is stored instead.
        if (!adConfig.i0) {
            val pinger: zzfja = pingTask.c
            val traceContext: zzfhh = pingTask.e
            pinger.a(url, adConfig.x0, traceContext)
            return
        }
        val reporter: zzfir = pingTask.d
        val requestId = pingTask.b.b
        val currentTimeMillis = System.currentTimeMillis()
        val record = zzebm(index, currentTimeMillis, requestId, url)
        val store: zzebk = reporter.a
        store.g(zzebe(store, record))
    }

    override fun compressBitmap(resource: RecyclableResource, options: TranscodeOptions): RecyclableResource {
        val outputStream = ByteArrayOutputStream()
        (resource.get() as Bitmap).compress(data as Bitmap.CompressFormat, index, outputStream)
        // The input resource is recycled once its bytes have been written. The result owns its own
        // byte array.
        resource.recycle()
        return ByteArrayResource(outputStream.toByteArray())
    }

    override fun b(callback: zzp): String {
        return when (kind) {
            5 -> {
                val billingConnection = data as BillingConnection
                val operation = index
                try {
                    billingConnection.overrideService!!.getBillingOverride(
                        billingConnection.context.packageName,
                        when (operation) {
                            2 -> "LAUNCH_BILLING_FLOW"
                            3 -> "ACKNOWLEDGE_PURCHASE"
                            4 -> "CONSUME_ASYNC"
                            5 -> "IS_FEATURE_SUPPORTED"
                            6 -> "START_CONNECTION"
                            else -> "QUERY_PRODUCT_DETAILS_ASYNC"
                        },
                        ServiceWrapper(callback)
                    )
                } catch (e: Exception) {
                    billingConnection.logOverrideError(
                        28,
                        zzie.BILLING_OVERRIDE_SERVICE_CALL_EXCEPTION,
                        BillingResults.overrideServiceError
                    )
                    zzc.i("BillingClientTesting", "An error occurred while retrieving billing override.", e)
                    // The callback still receives a result when the override call throws, so
                    // callers are not left waiting.
                    callback.a(0)
                }
                "billingOverrideService.getBillingOverride"
            }
            else -> {
                val billingSession = data as BillingSession
                val operation = index
                billingSession.reconnectIfNeeded(kd(11, billingSession, callback), operation)
                "reconnectIfNeeded"
            }
        }
    }

    override fun onFinished() {}

    // Reads a variable-length integer whose length is marked by the leading bits of the first byte.
    fun readVarInt(input: zzacc): Long {
        val scratch = data as zzdy
        input.d(scratch.a, 0, 1, false)
        // The count of leading zero bits in the first byte gives the number of extra bytes. For
        // 0x40 (0100 0000) the mask stops at 64, so extraBytes = 1 and length = 2.
        val firstByte = scratch.a[0].toInt() and 0xff
        // A zero first byte has no marker bit within its 8 bits. Long.MIN_VALUE is returned as a
        // sentinel, and index is not advanced.
        if (firstByte == 0) {
            return Long.MIN_VALUE
        }
        var mask = 128
        var extraBytes = 0
        var length: Int
        while (true) {
            length = extraBytes + 1
            if (firstByte and mask != 0) {
                break
            }
            mask = mask shr 1
            extraBytes = length
        }
        // The marker bit is cleared, so only the remaining low bits of the first byte count
        // towards the value.
        var value = firstByte and mask.inv()
        input.d(scratch.a, 1, extraBytes, false)
        var i = 0
        while (i < extraBytes) {
            i++
            value = (scratch.a[i].toInt() and 0xff) + (value shl 8)
        }
        // index accumulates the total number of bytes consumed across calls.
        index += length
        return value.toLong()
    }

    override fun d(feature: String, mimeType: String, codecCapabilities: MediaCodecInfo.CodecCapabilities): Boolean {
        return codecCapabilities.isFeatureSupported(feature)
    }

    override fun k(feature: String, codecCapabilities: MediaCodecInfo.CodecCapabilities): Boolean {
        return codecCapabilities.isFeatureRequired(feature)
    }

    override fun zze(): Boolean {
        return true
    }

    fun ensureCapacity(currentSize: Int, extra: Int) {
        val newcount = currentSize + extra
        val array = this.data as CharArray
        // The buffer grows to the larger of double the used length and the required length. For
        // example, 16 used plus 4 extra gives 32, and 10 used plus 30 extra gives 40. It also
        // grows when newcount equals the array size.
        if (array.size > newcount) {
            return
        }
        var temp = currentSize * 2
        if (newcount >= temp) {
            temp = newcount
        }
        data = array.copyOf(temp)
    }

    override fun zza_3(): Int {
        if (data == null) {
            // The codec list is read once, on first use. index is the MediaCodecList kind, where 1
            // is ALL_CODECS and 0 is REGULAR_CODECS.
            data = MediaCodecList(index).codecInfos
        }
        return (data as Array<MediaCodecInfo>).size
    }

    override fun zzb(i: Int): MediaCodecInfo {
        if (data == null) {
            data = MediaCodecList(index).codecInfos
        }
        return (data as Array<MediaCodecInfo>)[i]
    }

    // Removes an entry from the heap and restores the ordering by deadline.
    fun removeNode(entry: TimedEntry) {
        // The heap is 1-based. Slot 0 is unused, index holds the entry count, and heap[index] is
        // always the last entry. A heapIndex of -1 marks an entry that is not in the heap.
        var position = entry.heapIndex
        require(position != -1)
        val heap = this.data as Array<TimedEntry?>
        val size = this.index
        val last = heap[size]!!
        // The removed entry is marked as detached before any early return, so a second removal
        // fails the require.
        entry.heapIndex = -1
        heap[size] = null
        this.index = size - 1
        if (entry === last) {
            return
        }
        // Deadlines are compared by the sign of their difference, never directly. A negative order
        // means the moved last entry is due later than the removed one.
        val order = 0L.compareTo(last.deadline - entry.deadline)
        if (order == 0) {
            heap[position] = last
            last.heapIndex = position
            return
        }
        if (order < 0) {
            // The moved entry is later than the removed one, so it sinks down.
            while (true) {
                val left = position shl 1
                val right = left + 1
                val count = this.index
                var child: TimedEntry
                if (right <= count) {
                    child = heap[left]!!
                    val rightChild = heap[right]!!
                    // On equal deadlines the right child is chosen. Either way, the child with the
                    // earlier deadline moves up.
                    if (0L.compareTo(rightChild.deadline - child.deadline) >= 0) {
                        child = rightChild
                    }
                } else {
                    if (left > count) {
                        break
                    }
                    child = heap[left]!!
                }
                if (0L.compareTo(child.deadline - last.deadline) <= 0) {
                    break
                }
                val childPosition = child.heapIndex
                child.heapIndex = position
                heap[position] = child
                position = childPosition
            }
            heap[position] = last
            last.heapIndex = position
            return
        }
        // A positive order means the last entry is due earlier than the removed one, so it can
        // only move towards the root.
        siftUp(position, last)
    }

    override fun onResult(ad: zzbsn) {
        val position = index
        val adapter = data as HistoryAdapter
        val date = Date()
        val result = AdLoadResult()
        result.ad = ad
        result.date = date
        // The result is cached under the row position before that row is redrawn, so the rebind
        // can read it.
        adapter.adCache.put(position, result)
        adapter.notifyItemChanged(position)
    }

    suspend fun DeepRecursiveScope<Unit, JsonElement>.readObjectRecursive(): JsonElement {
        val reader = data as JsonReader
        var token = reader.expectToken(TC_BEGIN_OBJ)
        if (reader.peekToken() == TC_COMMA) {
            reader.fail("Unexpected leading comma")
        }
        val result = LinkedHashMap<String, JsonElement>()
        while (reader.hasValue()) {
            val key = reader.readString()
            reader.expectToken(TC_COLON)
            val element = callRecursive(Unit)
            result[key] = element
            token = reader.nextToken()
            if (token == TC_COMMA) {
                continue
            }
            if (token != TC_END_OBJ) {
                reader.fail("Expected end of the object or comma")
            }
            break
        }
        if (token == TC_BEGIN_OBJ) {
            reader.expectToken(TC_END_OBJ)
        } else if (token == TC_COMMA) {
            failTrailingComma(reader, "object")
        }
        return JsonObject(result)
    }

    fun parseElement(): JsonElement {
        val reader = data as JsonReader
        val token = reader.peekToken()
        if (token == TC_STRING) {
            return parsePrimitive(true)
        }
        if (token == TC_OTHER) {
            return parsePrimitive(false)
        }
        if (token == TC_BEGIN_OBJ) {
            val element: JsonElement
            // Deeply nested objects continue on the heap instead of the call stack.
            if (++index != 200) {
                var lastToken = reader.expectToken(TC_BEGIN_OBJ)
                if (reader.peekToken() == TC_COMMA) {
                    reader.fail("Unexpected leading comma")
                }
                val map = LinkedHashMap<String, JsonElement>()
                while (reader.hasValue()) {
                    val key = reader.readString()
                    reader.expectToken(TC_COLON)
                    map[key] = parseElement()
                    lastToken = reader.nextToken()
                    if (lastToken == TC_COMMA) {
                        continue
                    }
                    if (lastToken != TC_END_OBJ) {
                        reader.fail("Expected end of the object or comma")
                    }
                    break
                }
                // If lastToken is still the opening brace, the loop never ran, so only a closing
                // brace may follow.
                if (lastToken == TC_BEGIN_OBJ) {
                    reader.expectToken(TC_END_OBJ)
                } else if (lastToken == TC_COMMA) {
                    failTrailingComma(reader, "object")
                }
                element = JsonObject(map)
            } else {
                element = DeepRecursiveFunction<Unit, JsonElement> {
                    when (val next = reader.peekToken()) {
                        TC_STRING -> parsePrimitive(true)
                        TC_OTHER -> parsePrimitive(false)
                        TC_BEGIN_OBJ -> readObjectRecursive()
                        TC_BEGIN_LIST -> parseArray()
                        else -> reader.fail(
                            "Cannot read Json element because of unexpected " + tokenDescription(next)
                        )
                    }
                }.invoke(Unit)
            }
            index--
            return element
        }
        if (token != TC_BEGIN_LIST) {
            reader.fail("Cannot read Json element because of unexpected " + tokenDescription(token))
        }
        return parseArray()
    }

    fun parseArray(): JsonArray {
        val reader = data as JsonReader
        var token = reader.nextToken()
        if (reader.peekToken() == TC_COMMA) {
            reader.fail("Unexpected leading comma")
        }
        val list = ArrayList<JsonElement>()
        while (reader.hasValue()) {
            list.add(parseElement())
            token = reader.nextToken()
            if (token != TC_COMMA) {
                val position = reader.position
                if (token != TC_END_LIST) {
                    reader.fail("Expected end of the array or comma", position)
                }
            }
        }
        // If token is still the opening bracket, the array was empty, and the closing bracket is
        // required next.
        if (token == TC_BEGIN_LIST) {
            reader.expectToken(TC_END_LIST)
        } else if (token == TC_COMMA) {
            failTrailingComma(reader, "array")
        }
        return JsonArray(list)
    }

    fun parsePrimitive(isString: Boolean): JsonPrimitive {
        val content: String
        val jsonReader = this.data as JsonReader
        content = if (isString) {
            jsonReader.readString()
        } else {
            jsonReader.readLenientString()
        }
        // Only an unquoted null becomes JsonNull. The quoted string "null" stays a string literal.
        if (!isString && content == "null") {
            return JsonNull
        }
        return JsonLiteral(content, isString)
    }

    fun recycle() {
        val pool = SharedCharBuffers.pool
        val array = this.data as CharArray
        synchronized(pool) {
            val size = pool.size
            // A buffer is returned to the shared pool only while the pool total stays below
            // MAX_CHARS. Otherwise the array is simply dropped. The lock keeps the size and the
            // list consistent between threads.
            if (array.size + size < PoolLimits.MAX_CHARS) {
                pool.size = size + array.size
                pool.buffers.addLast(array)
            }
        }
    }

    override fun toString(): String {
        return when (kind) {
            // For kind 0, index is the number of used chars, so only that prefix is turned into
            // the string.
            0 -> String(data as CharArray, 0, index)
            else -> super.toString()
        }
    }

    fun milesToKm(d: Double): Double {
        return try {
            when ( index) {
                // The result is truncated toward zero to a whole number. For example, 10 mi gives
                // 16.09344, which becomes 16.0.
                2 -> (d * 1.609344).toInt().toDouble()
                else -> d
            }
        } catch (e: java.lang.Exception) {
            AppUtils.logError(
                this.data as Context?,
                "E000128",
                e
            )
            d
        }
    }

    fun kmToMiles(d: Double): Double {
        return try {
            when ( index) {
                // The result is truncated toward zero to a whole number. For example, 10 km gives
                // 6.21371, which becomes 6.0.
                1 -> (d * 0.621371).toInt().toDouble()
                else -> d
            }
        } catch (e: java.lang.Exception) {
            AppUtils.logError(
                this.data as Context?,
                "E000129",
                e
            )
            d
        }
    }

    // Moves an entry towards the root while its deadline is earlier than its parent's.
    fun siftUp(position: Int, entry: TimedEntry) {
        var i = position
        val heap = this.data as Array<TimedEntry?>
        while (true) {
            // With root at 1, the parent of i is i / 2. For example, slots 6 and 7 both have
            // parent 3, and reaching 0 means i is the root.
            val parentIndex: Int = i shr 1
            if (parentIndex == 0) {
                break
            }
            val parent = heap[parentIndex]!!
            if (0L.compareTo(entry.deadline - parent.deadline) <= 0) {
                break
            }
            parent.heapIndex = i
            heap[i] = parent
            i = parentIndex
        }
        heap[i] = entry
        entry.heapIndex = i
    }

    fun append(text: String) {
        if (text.isNotEmpty()) {
            // Capacity is ensured before the copy, and index only advances after the chars are
            // written.
            ensureCapacity(this.index, text.length)
            val index = this.index
            val array = this.data as CharArray
            text.toCharArray(
                destination = array,
                destinationOffset = index,
                startIndex = 0,
                endIndex = text.length
            )
            this.index += text.length
        }
    }

}
