/*
 * Helpers for the app's HTTP layer. They lazily build one shared Retrofit client, read response
 * bodies into text and parse them into WsResultado, map server error codes and fuel numbers to
 * localized strings, build an OkHttp Handshake from an SSLSession, and wait on a Future that has
 * already finished. parseResponseWithError chains readStreamAsString, Gson and getErrorMessage, so
 * every path ends with a WsResultado that carries a WsException. The only shared state is the
 * apiClient field: the first getApiClient call fills it, and later calls return that same
 * instance. Subclasses supply the reflection lookups declared at the end.
 */
package app.util

import android.content.Context
import android.text.TextUtils
import br.com.ixdavel.ctncar.R
import br.com.ixdavel.ctncar.activity.BaseActivity
import br.com.ixdavel.ctncar.ws.model.models.WsException
import br.com.ixdavel.ctncar.ws.model.models.WsResultado
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import interceptor.ContextInterceptor
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.net.CookieManager
import java.security.cert.Certificate
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession
import okhttp3.CipherSuite
import okhttp3.Handshake
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.TlsVersion
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

abstract class NetworkUtils {
    companion object {
        /**
         * Null until the first getApiClient call; after that it holds the client built with that
         * first call's context and settings.
         */
        @JvmField
        var apiClient: Retrofit? = null

        @JvmField
        var fallbackClient: Retrofit? = null

        @JvmStatic
        fun StringBuilder.appendValue(value: Any?, transform: ((Any?) -> CharSequence)?) {
            // A transform, when given, takes precedence over every type check; a null value goes
            // through append(CharSequence?), which writes the text "null".
            when {
                transform != null -> append(transform(value))
                value == null || value is CharSequence -> append(value as CharSequence?)
                value is Char -> append(value)
                else -> append(value.toString())
            }
        }

        @JvmStatic
        fun readStreamAsString(inputStream: InputStream): String {
            // With no charset argument, InputStreamReader decodes using the platform default
            // charset.
            val reader = BufferedReader(InputStreamReader(inputStream))
            val sb = StringBuilder()
            var line: String?
            try {
                while ((reader.readLine().also { line = it }) != null) {
                    // A newline is added after each line, including the last, and line endings are
                    // normalized, so "a\r\nb" becomes "a\nb\n".
                    sb.append(line + "\n")
                }
            } catch (e: IOException) {
                // On a read error, whatever was read before the failure is returned and no
                // exception reaches the caller.
                e.printStackTrace()
            } finally {
                try {
                    // Closing the underlying stream here ends the body in every case, whether or
                    // not reading succeeded.
                    inputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return sb.toString()
        }

        @JvmStatic
        @Throws(IOException::class)
        fun handshakeFromSession(sslSession: SSLSession): Handshake {
            val cipherSuiteString = sslSession.getCipherSuite()
                 ?: throw IllegalStateException("cipherSuite == null")
            // A null cipher suite or a protocol of NONE means no handshake was negotiated; these
            // throw IOException, while a missing value throws IllegalStateException.
            if ("TLS_NULL_WITH_NULL_NULL" == cipherSuiteString || "SSL_NULL_WITH_NULL_NULL" == cipherSuiteString) {
                throw IOException("cipherSuite == $cipherSuiteString")
            }
            val cipherSuite = CipherSuite.forJavaName(cipherSuiteString)
            val tlsVersionString = sslSession.getProtocol() ?: throw IllegalStateException("tlsVersion == null")
            if ("NONE" == tlsVersionString) {
                throw IOException("tlsVersion == NONE")
            }
            val tlsVersion = TlsVersion.forJavaName(tlsVersionString)

            val peerCertificates: List<Certificate>
            // An unauthenticated peer gives an empty certificate list rather than a failure, so
            // anonymous sessions still produce a Handshake.
            peerCertificates = try {
                sslSession.getPeerCertificates()?.toList() ?: emptyList()
            } catch (_: SSLPeerUnverifiedException) {
                emptyList()
            }

            return Handshake.get(
                tlsVersion,
                cipherSuite,
                peerCertificates,
                sslSession.getLocalCertificates()?.toList() ?: emptyList(),
            )
        }

        @JvmStatic
        fun <T> getUninterruptibly(future: Future<T>): T {
            // Precondition: the future must already be done, so get() returns without waiting;
            // otherwise this throws IllegalStateException with the future in the message.
            check(future.isDone()) { String.format("Future was expected to be done: %s", future) }
            var interrupted = false
            try {
                // Interrupts are absorbed and get() is retried; the finally block restores the
                // thread's interrupt flag so callers still see it.
                while (true) {
                    try {
                        return future.get()
                    } catch (e: InterruptedException) {
                        interrupted = true
                    }
                }
            } finally {
                if (interrupted) {
                    Thread.currentThread().interrupt()
                }
            }
        }

        @JvmStatic
        fun parseResponse(request: ResponseBody): WsResultado? {
            return try {
                val jsonString = readStreamAsString(request.byteStream())
                // Any failure, whether I/O or malformed JSON, gives null, and Gson also returns
                // null for an empty body.
                Gson().fromJson(jsonString, TypeToken.get(WsResultado::class.java)) as WsResultado?
            } catch (e: Exception) {
                null
            }
        }

        @JvmStatic
        fun parseResponseWithError(activity: BaseActivity, request: ResponseBody): WsResultado {
            try {
                val jsonString = readStreamAsString(request.byteStream())
                val ws = Gson().fromJson(jsonString, TypeToken.get(WsResultado::class.java)) as WsResultado?
                if (ws != null) {
                    // A server-supplied exception keeps its code, but its mensagem is replaced
                    // with the localized text that getErrorMessage chooses for that code.
                    if (ws.exception != null) {
                        ws.exception.mensagem = getErrorMessage(activity, ws.exception)
                    } else {
                        // A parsed result with no exception still gets one, with code 0 and the
                        // generic message; its result flag is left as parsed.
                        ws.exception = WsException()
                        ws.exception.code = 0
                        ws.exception.mensagem = activity.getString(R.string.erro_ocorreu_problema)
                    }
                    return ws
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Reached when parsing fails or yields null; it returns result false with code 0 and
            // the generic message, so callers never receive null.
            val ws = WsResultado()
            ws.result = false
            ws.exception = WsException()
            ws.exception.code = 0
            ws.exception.mensagem = activity.getString(R.string.erro_ocorreu_problema)
            return ws
        }

        @JvmStatic
        fun getErrorMessage(context: Context, exception: WsException): String {
            // Codes without a branch, including 0, fall through to the generic problem message.
            return when (exception.code) {
                1906 -> context.getString(R.string.erro_email_cadastrado)
                1907 -> context.getString(R.string.erro_email_nao_cadastrado)
                1908 -> context.getString(R.string.erro_usuario_senha)
                1910 -> context.getString(R.string.msg_permissao_administrador)
                1911 -> context.getString(R.string.erro_quantidade_usuario)
                // Code 1900 is specific only when campo equals "codigo" ignoring case, so "CODIGO"
                // gives codigo_invalido, while an empty or different campo gives the generic
                // message.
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
            // Fuel values 1 to 8 map to their string resources; 0, negatives or 9 return an empty
            // string rather than failing.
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
        fun getApiClient(context: Context): Retrofit {
            // This check is the only guard: whichever call first sees null builds the client, and
            // the context it passes supplies the base URL, the resources and the interceptor.
            if (apiClient == null) {
                val urlBase = context.getString(R.string.DrivvoApiURL)
                val builder: OkHttpClient.Builder = OkHttpClient.Builder()
                // A fresh in-memory CookieManager, so cookies persist across calls made through
                // this client but not across process restarts.
                builder.cookieJar(JavaNetCookieJar(CookieManager()))
                // Application interceptors run in the order they are added, so the logger added
                // below sees requests after ContextInterceptor has handled them.
                builder.interceptors().add(ContextInterceptor(context))

                // Body logging and the longer timeouts apply only when the dev or test config flag
                // is set; otherwise OkHttp's default timeouts are used.
                if (context.getResources().getBoolean(R.bool.ConfigDev) ||
                    context.getResources().getBoolean(R.bool.ConfigTeste)
                ) {
                    val loggingInterceptor = HttpLoggingInterceptor()
                    loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
                    builder.interceptors().add(loggingInterceptor)
                    builder.readTimeout(1, TimeUnit.MINUTES)
                    builder.connectTimeout(1, TimeUnit.MINUTES)
                }

                val okHttpClient = builder.build()
                val retrofitBuilder = Retrofit.Builder()
                retrofitBuilder.baseUrl(urlBase)
                retrofitBuilder.addConverterFactory(GsonConverterFactory.create(Gson()))
                retrofitBuilder.client(okHttpClient)
                apiClient = retrofitBuilder.build()
            }
            return apiClient!!
        }

        @JvmStatic
        fun isEmptyString(valor: String?): Boolean {
            // Only null or a zero-length string counts as empty; " " returns false.
            return valor == null || valor.isEmpty()
        }

        @JvmStatic
        fun smearHash(hashCode: Int): Int {
            // Int multiplication wraps on overflow, so any input, including negatives, yields a
            // defined result: multiply, rotate left by 15 bits, then multiply again.
            return Integer.rotateLeft(hashCode * -0x3361d2af, 15) * 0x1b873593
        }

        // Maps a zero-based index to its one-based value, 1 when none matches
        @JvmStatic
        fun fromIndex(index: Int): Int {
            val values = intArrayOf(1, 2, 3, 4, 5, 6)
            for (value in values) {
                // For example, index 2 matches value 3; an index such as -1 or 6 matches nothing
                // and falls through to 1.
                if (value - 1 == index) {
                    return value
                }
            }
            return 1
        }
    }

    /**
     * Subclasses implement these reflection lookups; every parameter is nullable, and three of the
     * four may return null.
     */
    abstract fun getFieldNames(clazz: Class<*>?): Array<String?>?
    abstract fun isSupportedType(clazz: Class<*>?): Boolean
    abstract fun findConstructor(clazz: Class<*>?): Constructor<*>?
    abstract fun findAccessorMethod(clazz: Class<*>?, field: Field?): Method?
}
