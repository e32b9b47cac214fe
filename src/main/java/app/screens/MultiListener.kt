/*
 * Routes Retrofit, location-task and token callbacks through one class: kind chooses the behaviour
 * and target is the object acted on. Kind 6 handles a version-check result for an AtualizacaoTask
 * and may send the user on to login or start. For a file download, saveToken runs on a listener
 * whose target is a FormFileButton. It builds or reuses a shared Retrofit client, calls the
 * download service with the token and file name, and enqueues a new kind-16 listener that wraps
 * itself. That listener's callbacks unwrap two levels of target to reach the button, then hand the
 * body to CsvExportTask or show a download error.
 */
package app.screens

import android.content.Context
import android.location.Location
import br.com.ixdavel.ctncar.activity.AtualizarActivity
import br.com.ixdavel.ctncar.utils.FormFileButton
import br.com.ixdavel.ctncar.R
import br.com.ixdavel.ctncar.ws.model.models.WsResultadoVersao
import br.com.ixdavel.ctncar.ws.model.models.WsToken
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.OnTokenCanceledListener
import com.google.android.gms.tasks.Task
import app.callbacks.LocationCallback
import app.dispatch3.TaskAdapter
import app.api.ArquivoService
import app.api.TokenStore
import interceptor.ContextInterceptor
import update.AtualizacaoTask
import app.util.NetworkUtils
import app.listeners.CsvExportTask
import app.util3.AppUtils

import java.net.CookieManager
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

// Shared listener; [kind] selects the variant and [target] is the object that variant works on.
class MultiListener<T>(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : OnSuccessListener<Void>,
    Callback<T>,
    OnCompleteListener<Location>,
    TokenStore {

    override fun onFailure(
        requestCancelledEvent: Call<T>,
        throwable: Throwable
    ) {
        // Kind 6 targets an AtualizacaoTask. Other kinds expect a MultiListener whose own target is
        // a FormFileButton, as created in saveToken.
        when (kind) {
            6 -> {
                // Logs the failure with code E000028 against the task's context; this branch shows
                // nothing to the user.
                AppUtils.logError((target as AtualizacaoTask).context as Context, "E000028", throwable)
            }
            else -> {
                ((target as MultiListener<*>).target as FormFileButton).showDownloadError()
            }
        }

    }

    override fun onResponse(
        requestCancelledEvent: Call<T>,
        obj: Response<T>
    ) {

        when (kind) {
            6 -> {
                val eventBus = target as AtualizacaoTask
                // An unsuccessful response is ignored for kind 6, with no version handling and no
                // navigation.
                if (obj.isSuccessful) {
                    eventBus.handleVersion((obj.body() as WsResultadoVersao))
                    // The listener is read as nullable; with no listener, only handleVersion runs.
                    val taskAdapter = eventBus.listener as TaskAdapter<*>?
                    if (taskAdapter != null) {
                        val registerActivity = taskAdapter.target as AtualizarActivity
                        val baseActivity = registerActivity.activity
                        val versaoAtual = AppUtils.getVersionCode(baseActivity)
                        val versaoAntiga = AppUtils.getPrefInt(baseActivity, "VersionCode")
                        // resultado is true only when a positive stored version code exceeds the
                        // positive installed one, e.g. stored 12 and installed 10. Stored 0, or
                        // stored 10 with installed 12, gives false, which clears the
                        // first-update-warning date and navigates on.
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
                // Kind 16 and every other non-6 kind land here; the target is the wrapping
                // listener created in saveToken, whose own target is the button.
                val select = (target as MultiListener<*>).target as FormFileButton
                if (obj.isSuccessful) {
                    // CsvExportTask receives the body, which may be null, with variant 4.
                    val listener = CsvExportTask(select, 4)
                    listener.execute(obj.body() as ResponseBody?)
                } else {
                    select.showDownloadError()
                }
            }
        }
    }

    override fun clearToken() {
        // Unlike the download callbacks, this expects target to be the FormFileButton itself
        // rather than a wrapping listener.
        return (target as FormFileButton).showDownloadError()
    }

    override fun onSuccess(result: Void?) {
        // A successful task is reported to the target as a cancellation.
        return (target as OnTokenCanceledListener).onCanceled()
    }

    override fun onComplete(task: Task<Location>) {
        // Success is checked before result is read; a failed or empty location task is dropped
        // without any notice.
        if (task.isSuccessful && task.result != null) {
            val location: Location? = task.result
            val baseActivity = target as LocationCallback
            if (location != null) {
                baseActivity.onLocationChanged(location)
            }
        }
    }

    override fun saveToken(wsToken: WsToken) {
        val context = (this.target as FormFileButton).activity
        // The Retrofit client is created once and kept in NetworkUtils. Later calls reuse it, so
        // the context and build flags in effect are those of the first call.
        if (NetworkUtils.fallbackClient == null) {
            val url = context.getString(R.string.DrivvoApiURL)
            val builder = OkHttpClient.Builder()
            val cookieManager = CookieManager()
            // Cookies go through a TaskAdapter wrapping a fresh CookieManager, so they live only
            // as long as the shared client.
            val description = TaskAdapter<Any?>(cookieManager)
            builder.cookieJar(description)
            builder.interceptors().add(ContextInterceptor(context))
            // Header logging and one-minute read and connect timeouts apply only when the dev or
            // test flag is set; otherwise the OkHttp defaults stay.
            if (context.resources.getBoolean(R.bool.ConfigDev) ||
                context.resources.getBoolean(R.bool.ConfigTeste)
            ) {
                val logging = HttpLoggingInterceptor()
                logging.level = HttpLoggingInterceptor.Level.HEADERS
                builder.interceptors().add(logging)
                // Timeouts for development and test builds are given in minutes.
                val unit = TimeUnit.MINUTES
                builder.readTimeout(1, unit)
                builder.connectTimeout(1, unit)
            }
            val build = builder.build()
            val dispatcherBuilder = Retrofit.Builder()
            dispatcherBuilder.baseUrl(url)
            dispatcherBuilder.client(build)
            NetworkUtils.fallbackClient = dispatcherBuilder.build()
        }
        // The non-null assertion holds because the branch above sets the client when it is
        // missing. The kind-16 callback wraps this listener, so onResponse and onFailure reach the
        // button through two target levels.
        NetworkUtils.fallbackClient!!.create(ArquivoService::class.java).download(
            (wsToken.token),
            (target as FormFileButton).arquivo.nome
        ).enqueue(MultiListener<ResponseBody>(this, 16))
    }
}
