package app.util

import android.content.Context
import android.text.TextUtils
import br.com.ixdavel.ctncar.R
import br.com.ixdavel.ctncar.activity.BaseActivity
import br.com.ixdavel.ctncar.db.DatabaseManager
import br.com.ixdavel.ctncar.ws.model.models.WsException
import br.com.ixdavel.ctncar.ws.model.models.WsResultado
import c8.b0_2
import c8.k0_2
import c8.p_2
import c8.z_2
import com.google.android.gms.internal.ads.fj
import com.google.android.gms.internal.ads.zi
import com.google.android.gms.measurement.internal.zzaa
import com.google.common.util.concurrent.d0
import com.google.common.util.concurrent.q_2
import com.google.common.util.concurrent.r_2
import com.google.common.util.concurrent.t_2
import com.google.common.util.concurrent.u_2
import com.google.common.util.concurrent.y_2
import com.google.gson.j
import h7.d
import h7.i
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.net.CookieManager
import java.security.cert.Certificate
import java.util.concurrent.Executor
import java.util.concurrent.Future
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession
import u7.b
import u7.g
import w7.f_2
import w7.h_2
import w7.k
import w7.m_2
import y3.e
import y7.q0_2
import y7.w0_2
import y7.x0_2

abstract class NetworkUtils {
    companion object {
        @JvmField
        var apiClient: b0_2? = null

        @JvmField
        var fallbackClient: b0_2? = null

        @JvmField
        var analyticsLogger: zzaa? = null

        @JvmStatic
        fun buildPrimitiveSerialDescriptor(serialName: String, kind: f_2): w0_2 {
            require(!i.Y(serialName)) { "Blank serial names are prohibited" }
            // The name must differ from every serializer in x0_2.a. A duplicate makes require
            // throw IllegalArgumentException.
            x0_2.a.values.forEach {
                val serializer = it as b<*>
                require(
                    serialName != serializer.descriptor.h()
                ) {
                    d.B(
                        """
                The name of serial descriptor should uniquely identify associated serializer.
                For serial name $serialName there already exists ${serializer::class.simpleName}.
                Please refer to SerialDescriptor documentation for additional information.
            """
                    )
                }
            }
            return w0_2(serialName, kind)
        }

        @JvmStatic
        fun buildWrappedSerialDescriptor(serialName: String, original: w7.g): m_2 {
            require(!i.Y(serialName)) { "Blank serial names are prohibited" }
            // Wrapped descriptors must be non-primitive and must be renamed. Reusing the original
            // name throws.
            require(original.kind !is f_2) { "For primitive descriptors please use 'PrimitiveSerialDescriptor' instead" }
            require(serialName != original.h()) {
                "The name of the wrapped descriptor ($serialName) cannot be the same as the name of the original descriptor (${original.h()})"
            }
            return m_2(serialName, original)
        }

        @JvmStatic
        fun addCallback(localFuture: d0, callback: y_2, executor: Executor) {
            localFuture.addListener(zi(4, localFuture, callback), executor)
        }

        @JvmStatic
        fun StringBuilder.appendValue(value: Any?, transform: ((Any?) -> CharSequence)?) {
            when {
                transform != null -> append(transform(value))
                // A null value appends the text "null". A CharSequence is appended without calling
                // toString().
                value == null || value is CharSequence -> append(value as CharSequence?)
                // A Char is appended as a character, not as its numeric code.
                value is Char -> append(value)
                else -> append(value.toString())
            }
        }

        @JvmStatic
        fun buildClassSerialDescriptor(
            serialName: String,
            vararg typeParameters: w7.g,
        ): h_2 {
            require(!i.Y(serialName)) { "Blank serial names are prohibited" }
            // No builder action runs here, unlike in buildStructuredSerialDescriptor.
            val sdBuilder = w7.a_2(serialName)
            return h_2(serialName, k.c, sdBuilder.c.size, typeParameters.toList(), sdBuilder)
        }

        @JvmStatic
        fun buildStructuredSerialDescriptor(
            serialName: String,
            kind: DatabaseManager,
            vararg typeParameters: w7.g,
            builderAction: (w7.a_2.() -> Unit),
        ): h_2 {
            require(!i.Y(serialName)) { "Blank serial names are prohibited" }
            require(kind != k.c) { "For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead" }
            // builderAction runs before sdBuilder.c.size is read, so the elements it adds are
            // counted.
            val sdBuilder = w7.a_2(serialName).apply(builderAction)
            return h_2(serialName, kind, sdBuilder.c.size, typeParameters.toList(), sdBuilder)
        }

        @JvmStatic
        fun buildStructuredSerialDescriptorSimple(
            serialName: String,
            kind: DatabaseManager,
            vararg typeParameters: w7.g,
        ): h_2 {
            require(!i.Y(serialName)) { "Blank serial names are prohibited" }
            require(kind != k.c) { "For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead" }
            val sdBuilder = w7.a_2(serialName)
            return h_2(serialName, kind, sdBuilder.c.size, typeParameters.toList(), sdBuilder)
        }

        @JvmStatic
        fun readStreamAsString(inputStream: InputStream): String {
            val reader = BufferedReader(InputStreamReader(inputStream))
            val sb = StringBuilder()
            var line: String?
            try {
                // Every line, including the last, gets "\n". Original line endings are normalized,
                // and a non-empty result always ends with a newline.
                while ((reader.readLine().also { line = it }) != null) {
                    sb.append(line + "\n")
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                try {
                    inputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return sb.toString()
        }

        @JvmStatic
        fun findPolymorphicSerializer(serializer: y7.b<*>, decoder: x7.c, klassName: String?): u7.a_2<*> {
            val baseClass = (serializer as u7.d<*>).a
            val module = decoder.serializersModule as b8.d
            // An explicit registration for klassName wins. The default provider for the base class
            // is asked only when there is none, and it may receive a null name.
            val registered = (module.d[baseClass] as Map<*, *>?)?.get(klassName) as b<*>?
            val deserializer: u7.a_2<*>? = if (registered != null) {
                registered as u7.a_2<*>
            } else {
                (module.e[baseClass] as? (String?) -> u7.a_2<*>?)?.invoke(klassName)
            }
            // q0_2.f gets the unresolved name first. The NullPointerException is reached only if
            // that call returns.
            if (deserializer == null) {
                q0_2.f(klassName, baseClass)
                throw NullPointerException()
            }
            return deserializer
        }

        @JvmStatic
        fun findPolymorphicSerializerForValue(serializer: y7.b<*>, encoder: x7.b, value: Any): g<*> {
            val baseClass = (serializer as u7.d<*>).a
            val module = encoder.serializersModule as b8.d
            var found: g<*>? = null
            // A value that is not an instance of the base class skips both lookups and goes
            // straight to the failure path.
            if (baseClass.isInstance(value)) {
                val registered = (module.b[baseClass] as Map<*, *>?)?.get(value::class) as b<*>?
                found = registered as? g<*>
                if (found == null) {
                    found = (module.c[baseClass] as? (Any) -> g<*>?)?.invoke(value)
                }
            }
            if (found == null) {
                val valueClass = value::class
                // simpleName is null for anonymous and local classes, so the full class text is
                // used instead.
                q0_2.f(valueClass.simpleName ?: valueClass.toString(), baseClass)
                throw NullPointerException()
            }
            return found
        }

        @JvmStatic
        @Throws(IOException::class)
        fun handshakeFromSession(sslSession: SSLSession): p_2 {
            val cipherSuiteString = sslSession.getCipherSuite()
                 ?: throw IllegalStateException("cipherSuite == null")
            // A session still on the null cipher suite has no negotiated handshake. It is rejected
            // with IOException, while a missing suite is an IllegalStateException.
            if ("TLS_NULL_WITH_NULL_NULL" == cipherSuiteString || "SSL_NULL_WITH_NULL_NULL" == cipherSuiteString) {
                throw IOException("cipherSuite == $cipherSuiteString")
            }
            val cipherSuite = c8.h_2.b_2.b(cipherSuiteString)
            val tlsVersionString = sslSession.getProtocol() ?: throw IllegalStateException("tlsVersion == null")
            if ("NONE" == tlsVersionString) {
                throw IOException("tlsVersion == NONE")
            }
            val tlsVersion = c8.b.c(tlsVersionString)

            val peerCertificates: List<Certificate>
            // An unverified peer yields an empty list instead of an error, so a handshake is still
            // returned for sessions without peer certificates.
            peerCertificates = try {
                d8.g.j(sslSession.getPeerCertificates())
            } catch (_: SSLPeerUnverifiedException) {
                emptyList()
            }

            // The peer list is computed once, before this call. The supplier always returns that
            // same list.
            return p_2(
                tlsVersion,
                cipherSuite,
                d8.g.j(sslSession.getLocalCertificates()),
                { peerCertificates },
            )
        }

        @JvmStatic
        fun <T> getUninterruptibly(future: Future<T>): T {
            // The future is expected to be done already. The loop retries get() after each
            // interrupt, so an interrupt never aborts the wait.
            DatabaseManager.t("Future was expected to be done: %s", future.isDone(), future)
            var interrupted = false
            try {
                while (true) {
                    try {
                        return future.get()
                    } catch (e: InterruptedException) {
                        interrupted = true
                    }
                }
            } finally {
                // The interrupt flag is restored only after get() has returned or thrown, so the
                // caller still sees the interrupt without it breaking the retry loop.
                if (interrupted) {
                    Thread.currentThread().interrupt()
                }
            }
        }

        @JvmStatic
        fun parseResponse(request: k0_2): WsResultado? {
            // Any failure while reading or parsing gives null instead of an exception.
            return try {
                val jsonString = readStreamAsString(request.h().D())
                j().b(jsonString, f6.a_2<WsResultado>(WsResultado::class.java)) as WsResultado?
            } catch (e: Exception) {
                null
            }
        }

        /**
         * This never returns null. Any result it returns carries an exception with a message.
         */
        @JvmStatic
        fun parseResponseWithError(activity: BaseActivity, request: k0_2): WsResultado {
            try {
                val jsonString = readStreamAsString(request.h().D())
                val ws = j().b(jsonString, f6.a_2<WsResultado>(WsResultado::class.java)) as WsResultado?
                if (ws != null) {
                    if (ws.exception != null) {
                        ws.exception.mensagem = getErrorMessage(activity, ws.exception)
                    } else {
                        ws.exception = WsException()
                        ws.exception.code = 0
                        ws.exception.mensagem = activity.getString(R.string.erro_ocorreu_problema)
                    }
                    return ws
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // This is reached when the body is unreadable, fails to parse, or parses to null. The
            // result is false with code 0.
            val ws = WsResultado()
            ws.result = false
            ws.exception = WsException()
            ws.exception.code = 0
            ws.exception.mensagem = activity.getString(R.string.erro_ocorreu_problema)
            return ws
        }

        @JvmStatic
        fun getErrorMessage(context: Context, exception: WsException): String {
            // Unlisted codes fall back to the generic error message.
            return when (exception.code) {
                1906 -> context.getString(R.string.erro_email_cadastrado)
                1907 -> context.getString(R.string.erro_email_nao_cadastrado)
                1908 -> context.getString(R.string.erro_usuario_senha)
                1910 -> context.getString(R.string.msg_permissao_administrador)
                1911 -> context.getString(R.string.erro_quantidade_usuario)
                // Code 1900 maps to the invalid-code message only when campo is "codigo", ignoring
                // case. Otherwise it uses the generic message.
                1900 ->
                    if (!TextUtils.isEmpty(exception.campo) && exception.campo.equals("codigo",
                            ignoreCase = true)
                    ) {
                        context.getString(R.string.codigo_invalido)
                    } else {
                        context.getString(R.string.erro_ocorreu_problema)
                    }
                1914 -> context.getString(R.string.erro_versao_craqueada)
                1915 -> context.getString(R.string.erro_resgatar_codigo_mesmo_grupo)
                9999 -> context.getString(R.string.msg_manutencao_programada)
                else -> context.getString(R.string.erro_ocorreu_problema)
            }
        }

        @JvmStatic
        fun getFuelTypeName(context: Context, fuel: Int): String {
            // Values outside 1..8 give an empty string, not an error.
            return when (fuel) {
                1 -> context.getString(R.string.combustivel_01)
                2 -> context.getString(R.string.combustivel_02)
                3 -> context.getString(R.string.combustivel_03)
                4 -> context.getString(R.string.combustivel_04)
                5 -> context.getString(R.string.combustivel_05)
                6 -> context.getString(R.string.combustivel_06)
                7 -> context.getString(R.string.combustivel_07)
                8 -> context.getString(R.string.combustivel_08)
                else -> ""
            }
        }

        @JvmStatic
        fun getApiClient(context: Context): b0_2? {
            // The client is built on the first call and reused afterwards, so later calls never
            // reread resources from their context.
            if (apiClient == null) {
                val urlBase = context.getString(R.string.DrivvoApiURL)
                val builder: c8.y_2 = c8.y_2()
                builder.k = r5.c(CookieManager())
                builder.c_2.add(a0.a_2(context))

                // In dev or test builds a body-level logging interceptor is added.
                if (context.getResources().getBoolean(R.bool.ConfigDev) ||
                    context.getResources().getBoolean(R.bool.ConfigTeste)
                ) {
                    val loggingInterceptor = t8.c()
                    loggingInterceptor.d = t8.a_2.BODY
                    builder.c_2.add(loggingInterceptor)
                    builder.u = d8.g.b()
                    builder.t = d8.g.b()
                }

                val okHttpClient = z_2(builder)
                val retrofitBuilder = b5.b(26)
                retrofitBuilder.c(urlBase)
                (retrofitBuilder.B as ArrayList<Any?>).add(z8.a_2(j()))
                retrofitBuilder.y = okHttpClient
                apiClient = retrofitBuilder.d()
            }
            return apiClient
        }

        @JvmStatic
        fun isEmptyString(valor: String?): Boolean {
            // Only null and "" count as empty. A whitespace-only string does not.
            return valor == null || valor.isEmpty()
        }

        @JvmStatic
        fun transformFuture(
            input: d0,
            function: e,
            executor: Executor,
        ): r_2 {
            checkNotNull(function)
            val output = r_2(input, function)
            // The direct executor is used as is. Any other executor is passed to fj together with
            // the output future.
            input.addListener(output, if (executor === u_2.INSTANCE) executor else fj(executor, output, 1))
            return output
        }

        @JvmStatic
        fun catchingFuture(input: d0, function: t_2, executor: Executor): q_2 {
            checkNotNull(executor)
            val output = q_2(input, function)
            input.addListener(output, if (executor === u_2.INSTANCE) executor else fj(executor, output, 1))
            return output
        }

        @JvmStatic
        fun smearHash(hashCode: Int): Int {
            // Int overflow in both multiplications wraps silently, so every input maps to some
            // Int.
            return Integer.rotateLeft(hashCode * -0x3361d2af, 15) * 0x1b873593
        }

        // Maps a zero-based index to its one-based value, 1 when none matches
        @JvmStatic
        fun fromIndex(index: Int): Int {
            // fromIndex(3) returns 4. fromIndex(6) and fromIndex(-1) both return 1, so 1 is also
            // the value for an out-of-range index.
            val values = intArrayOf(1, 2, 3, 4, 5, 6)
            for (value in values) {
                if (value - 1 == index) {
                    return value
                }
            }
            return 1
        }
    }

    abstract fun getFieldNames(clazz: Class<*>?): Array<String?>?
    abstract fun isSupportedType(clazz: Class<*>?): Boolean
    abstract fun findConstructor(clazz: Class<*>?): Constructor<*>?
    abstract fun findAccessorMethod(clazz: Class<*>?, field: Field?): Method?
}
