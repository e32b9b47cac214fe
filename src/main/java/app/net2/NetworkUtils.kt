/*
 * Static helpers for Android parceling, Play services tasks, log formatting, byte escaping and
 * Volley HTTP handling. A nullable Bundle is parceled as an int presence flag followed by the
 * bundle, so readBundle only works on data that writeBundle produced. A Play services Task becomes
 * a suspend call that returns at once when the task has already finished. Header names and values
 * are checked against printable ASCII, and a 304 response gets the headers of a cached entry
 * merged in. The only shared state is sharedSessionRepository, which initSharedSession resolves
 * lazily.
 */
package app.net2

import android.os.Bundle
import android.os.Parcel

import com.android.volley.toolbox.ByteArrayPool
import com.android.volley.toolbox.PoolingByteArrayOutputStream

import com.google.android.gms.internal.ads.pp
import com.google.android.gms.internal.play_billing.zzei
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task

import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import java.util.Collections
import java.util.TreeSet
import java.util.concurrent.CancellationException
import java.util.logging.Logger

import kotlin.collections.builders.SetBuilder
import kotlinx.coroutines.suspendCancellableCoroutine

object NetworkUtils {

    /** Reads a nullable Bundle from a Parcel: an int presence flag then the bundle. */
    @JvmStatic
    fun readBundle(parcel: Parcel): Bundle? =
        if (parcel.readInt() != 0) Bundle.CREATOR.createFromParcel(parcel) else null

    /** Writes a nullable Bundle to a Parcel (inverse of [readBundle]). */
    @JvmStatic
    fun writeBundle(flags: Int, bundle: Bundle?, parcel: Parcel) {
        // The flag must come before the bundle, because readBundle reads the int first to decide
        // whether a bundle follows.
        if (bundle != null) {
            parcel.writeInt(1)
            bundle.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Maps one hex digit to 0..15 in either case, for example 'c' gives 'c' - 'a' + 10 = 12; any
     * other character throws IllegalArgumentException.
     */
    @JvmStatic
    fun hexDigitValue(ch: Char): Int = when (ch) {
        in '0'..'9' -> ch - '0'
        in 'a'..'f' -> ch - 'a' + 10
        in 'A'..'F' -> ch - 'A' + 10
        else -> throw IllegalArgumentException("Unexpected hex digit: $ch")
    }

    /** Logs a message for a task together with its queue's name. */
    @JvmStatic
    fun logHeader(logger: Logger, head: f8.a_2, loc: f8.c, message: String) {
        // The message is left-aligned and padded to 22 characters so the fields after the colon
        // line up from one log line to the next.
        logger.fine(loc.b + " " + String.format("%-22s", message) + ": " + head.a)
    }

    /** Awaits the task's result without blocking. */
    @JvmStatic
    suspend fun awaitTask(task: Task<Any?>, cts: CancellationTokenSource?): Any? {
        // A task that has already finished is resolved without suspending; its exception is
        // checked before its cancelled flag, so a failure is rethrown rather than reported as a
        // cancellation.
        if (task.isComplete) {
            val exception = task.exception
            if (exception != null) {
                throw exception
            } else if (task.isCanceled) {
                throw CancellationException("Task $task was cancelled normally.")
            } else {
                return task.result
            }
        } else {
            // Otherwise the coroutine suspends until it is resumed through cont, and a
            // cancellation handler is installed only when cts is non-null.
            return suspendCancellableCoroutine { cont ->
                val executor = t7.a_2.x
                val listener = t7.b(cont, 0)
                task.d(executor, listener)
                if (cts != null) {
                    cont.invokeOnCancellation(l7.s_2(cts, 1))
                }
            }
        }
    }

    /**
     * Collections.singleton returns an immutable set, so adding to or removing from the result
     * throws UnsupportedOperationException.
     */
    @JvmStatic
    fun singletonSet(element: Any): Set<Any> = Collections.singleton(element)

    /**
     * The simple name is taken from the runtime class of the argument, so passing a String yields
     * "String".
     */
    @JvmStatic
    fun tagFor(clazz: Any): pp = pp(clazz.javaClass.simpleName)

    /**
     * Stays null until initSharedSession resolves it, and later calls reuse that value.
     */
    @JvmField
    var sharedSessionRepository: x5.y0_2? = null

    @JvmStatic
    fun initSharedSession() {
        // Any Exception from the lookup or the call below is swallowed, so this method never
        // reports a failure to its caller.
        try {
            if (sharedSessionRepository == null) {
                val app = f4.g.b()
                app.a()
                val component = app.d.a(x5.r_2::class.java) as x5.i
                sharedSessionRepository = component.o.get() as x5.y0_2
            }

            // When the field is null, error throws IllegalStateException, which the catch below
            // swallows.
            val repository = sharedSessionRepository ?: error("sharedSessionRepository")

            if (repository.i) {
                val first = sharedSessionRepository ?: error("sharedSessionRepository")
                first.b()
            }

        } catch (obj: Exception) {
            // Ignored
        }
    }

    /** Formats a nanosecond duration rounded to s, ms or µs, padded to six characters. */
    @JvmStatic
    fun formatDuration(duration: Long): String {
        // Rounds half away from zero by adding or subtracting half a unit before the division,
        // which truncates. For example, 1_499_999 ns gives (1_499_999 + 500_000) / 1_000_000 = 1,
        // shown as "  1 ms". The thresholds sit at half a unit, so 999_499 ns shows "999 µs" but
        // 999_500 ns moves to the ms branch and shows "1 ms" instead of "1000 µs". The trailing
        // space after "s" keeps the seconds output as wide as the two-character units.
        val formatted = when {
            duration <= -999_500_000 -> "%6s".format("${(duration - 500_000_000) / 1_000_000_000} s ")
            duration <= -999_500 -> "%6s".format("${(duration - 500_000) / 1_000_000} ms")
            duration <= 0 -> "%6s".format("${(duration - 500) / 1_000} \u00b5s")
            duration < 999_500 -> "%6s".format("${(duration + 500) / 1_000} \u00b5s")
            duration < 999_500_000 -> "%6s".format("${(duration + 500_000) / 1_000_000} ms")
            else -> "%6s".format("${(duration + 500_000_000) / 1_000_000_000} s ")
        }
        return formatted
    }

    /** Escapes bytes C-style; non-printable bytes become three-digit octal escapes. */
    @JvmStatic
    fun escapeBytes(obj: zzei): String {
        val buf = StringBuilder(obj.c())
        for (i in 0 until obj.c()) {
            // Masking with 0xFF turns the signed byte into 0..255 so it can be compared with
            // character codes, for example -1 becomes 255.
            val byte = obj.a(i).toInt() and 0xFF
            when (byte) {
                '\"'.code -> buf.append("\\\"")
                '\''.code -> buf.append("\\'")
                '\\'.code -> buf.append("\\\\")
                '\u0007'.code -> buf.append("\\a")
                '\b'.code -> buf.append("\\b")
                '\u000c'.code -> buf.append("\\f")
                '\n'.code -> buf.append("\\n")
                '\r'.code -> buf.append("\\r")
                '\t'.code -> buf.append("\\t")
                '\u000b'.code -> buf.append("\\v")
                else -> {
                    if (byte >= 0x20 && byte <= 0x7E) {
                        buf.append(byte.toChar())
                    } else {
                        // Emits three octal digits from bits 7-6, 5-3 and 2-0, so 255 becomes \377
                        // and 27 becomes \033.
                        buf.append('\\')
                        buf.append(('0' + ((byte ushr 6) and 3)).toChar())
                        buf.append(('0' + ((byte ushr 3) and 7)).toChar())
                        buf.append(('0' + (byte and 7)).toChar())
                    }
                }
            }
        }
        return buf.toString()
    }

    @JvmStatic
    fun buildNotModifiedResponse(request: f0.n_2, responseHeaders: List<f0.f_2>): f0.i {
        // Without a cache entry, the 304 carries null data and only the response headers.
        val entry = request.getCacheEntry() ?: return f0.i(304, null, true, responseHeaders)

        // The set compares names case-insensitively, so a cached header is skipped whenever the
        // response already has the same name in any case, and response headers always take
        // precedence.
        val headers = TreeSet(String.CASE_INSENSITIVE_ORDER)
        if (responseHeaders.isNotEmpty()) {
            for (header in responseHeaders) {
                headers.add(header.a)
            }
        }
        val combinedHeaders = ArrayList(responseHeaders)
        // entry.h is used whenever it is non-null, and entry.g is used only when h is null, so a
        // non-null but empty h adds no cached headers at all.
        val cachedHeaders = entry.h
        if (cachedHeaders != null) {
            if (cachedHeaders.isNotEmpty()) {
                for (header in entry.h) {
                    if (!headers.contains(header.a)) {
                        combinedHeaders.add(header)
                    }
                }
            }
        } else if (entry.g.isNotEmpty()) {
            for ((key, value) in entry.g.entries) {
                if (!headers.contains(key)) {
                    combinedHeaders.add(f0.f_2(key, value))
                }
            }
        }
        return f0.i(304, entry.a, true, combinedHeaders)
    }

    /** Alternates the characters of both strings; the first may be at most one longer. */
    @JvmStatic
    fun interleave(str1: String, str2: String): String {
        // The first string must be equal in length to the second or one character longer; for
        // example "abc" and "de" give "adbec".
        val i = str1.length - str2.length
        if (i !in 0..1) throw IllegalArgumentException("Invalid input received")
        val sb = StringBuilder(str1.length + str2.length)
        for (j in str1.indices) {
            sb.append(str1[j])
            if (str2.length > j) {
                sb.append(str2[j])
            }
        }
        return sb.toString()
    }

    @JvmStatic
    fun checkHeaderName(name: String) {
        // Every character must lie in '!'..'~' (0x21..0x7E), so spaces, control characters and
        // non-ASCII characters are rejected. The error shows the code as hex padded to two digits,
        // so a tab is reported as 0x09.
        require(name.isNotEmpty()) { "name is empty" }
        for (i in name.indices) {
            val c = name[i]
            if (c !in '!'..'~') {
                throw IllegalArgumentException(
                    "Unexpected char 0x" + Integer.toString(c.code, 16)
                        .let { if (it.length < 2) "0$it" else it } +
                        " at $i in header name: $name"
                )
            }
        }
    }

    @JvmStatic
    fun checkHeaderValue(value: String, name: String) {
        for (i in value.indices) {
            val c = value[i]
            // Unlike names, values allow a tab and a space, but DEL (0x7F), other control
            // characters and non-ASCII characters are rejected.
            val ok = c == '\t' || (c >= ' ' && c < (0x7F).toChar())
            if (!ok) {
                throw IllegalArgumentException(
                    "Unexpected char 0x" + Integer.toString(c.code, 16)
                        .let { if (it.length < 2) "0$it" else it } +
                        " at $i in $name value" +
                        if (d8.e.j(name)) "" else ": $value"
                )
            }
        }
    }

    @JvmStatic
    fun addHeader(builder: a1.b, name: String, value: String) {
        // The name and the value are added next to each other in builder.a, with the name first.
        builder.a.add(name)
        builder.a.add(h7.i.m0(value).toString())
    }

    /** Finishes the builder; an empty one yields the shared empty instance. */
    @JvmStatic
    fun <T> orEmpty(hset: SetBuilder<T>): SetBuilder<T> {
        hset.x.b()
        return if (hset.size > 0) hset else SetBuilder.y
    }

    @JvmStatic
    @Throws(IOException::class)
    fun readStream(`in`: InputStream, contentLength: Int, pool: ByteArrayPool): ByteArray {
        // The output stream draws its buffers from the pool and is sized from contentLength; reads
        // go through a 1024-byte buffer from the same pool.
        val bytes: PoolingByteArrayOutputStream = PoolingByteArrayOutputStream(pool, contentLength)
        var buffer: ByteArray? = null
        try {
            buffer = pool.getBuf(1024)
            var count: Int
            // read may fill only part of the buffer, so only count bytes are written; the loop
            // ends when read returns -1.
            while (`in`.read(buffer).also { count = it } != -1) {
                bytes.write(buffer, 0, count)
            }
            return bytes.toByteArray()
        } finally {
            // A failure to close is only logged, so it cannot hide the returned bytes or an
            // exception from the read loop; the buffer and the stream are released afterwards in
            // either case.
            try {
                `in`.close()
            } catch (e: IOException) {
                f0.y_2.d("Error occurred when closing InputStream")
            }
            pool.returnBuf(buffer)
            bytes.close()
        }
    }
}
