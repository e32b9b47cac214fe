/*
 * Dispatches Retrofit callbacks and OkHttp cookie calls through one class, with kind choosing the
 * behaviour and target giving the object it works on. Kind 8 saves a login token taken from a
 * successful response. Kind 27 reports a password change on AlterarSenhaActivity, and every other
 * kind reports it on AlterarSenhaLoginActivity. The cookie methods hand the work to a
 * JavaNetCookieJar held in target. Each branch casts target to its own type, so a target that does
 * not match kind fails with ClassCastException when the call arrives.
 */
package app.dispatch3

import app.sync2.SessionManager
import app.util3.AppUtils
import br.com.ixdavel.ctncar.R
import br.com.ixdavel.ctncar.activity.AlterarSenhaActivity
import br.com.ixdavel.ctncar.activity.AlterarSenhaLoginActivity
import br.com.ixdavel.ctncar.db.UsuarioDAO
import br.com.ixdavel.ctncar.ws.model.models.WsUsuarioDTO
import android.content.Context
import android.widget.Toast
import java.net.CookieManager
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.JavaNetCookieJar
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// kind selects the role of this instance; target holds the object that role works on.
class TaskAdapter<T>(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) :
    Callback<T>,
    CookieJar {

    companion object {
        @Volatile @JvmField var instance: TaskAdapter<*>? = null
    }

    /**
     * Cookie-jar form: target is the wrapping JavaNetCookieJar, and kind 12 falls to the else
     * branch of the callbacks.
     */
    constructor(manager: CookieManager) : this(JavaNetCookieJar(manager), 12)

    private fun ignoreFailure(call: Call<T>?, error: Throwable?) {}

    /**
     * Works only when target is a JavaNetCookieJar, as the secondary constructor sets up.
     */
    override fun loadForRequest(url: HttpUrl): List<Cookie> = (target as JavaNetCookieJar).loadForRequest(url)

    override fun onFailure(call: Call<T>, error: Throwable) {
        when (kind) {
            // For kind 8 a failed call leaves the stored token unchanged.
            8 -> {}
            27 -> {
                val screen = (target as AlterarSenhaActivity)
                // The loader is closed before the tooltip shows, so the error is not left under a
                // spinner.
                screen.loginHelper.dismissLoader()
                screen.showTooltip(R.string.erro_alterar_senha, screen.confirmButton)
            }
            else -> {
                val screen = (target as AlterarSenhaLoginActivity)
                screen.showTooltip(R.string.erro_alterar_senha, screen.alterarButton)
            }
        }
    }

    override fun saveFromResponse(url: HttpUrl, list: List<Cookie>) = (target as JavaNetCookieJar).saveFromResponse(url, list)

    override fun onResponse(call: Call<T>, response: Response<T>) {
        when (kind) {
            8 -> {
                if (response.isSuccessful) {
                    val usuario = (response.body() as WsUsuarioDTO)
                    // The Context comes from the DAO's storage field, since kind 8 has no screen.
                    SessionManager.storeLoginToken((target as UsuarioDAO).storage as Context, usuario)
                }
            }
            27 -> {
                val screen = (target as AlterarSenhaActivity)
                // Closed before the success check, so the loader goes away on both outcomes.
                screen.loginHelper.dismissLoader()
                if (response.isSuccessful) {
                    val usuario = (response.body() as WsUsuarioDTO)
                    SessionManager.storeLoginToken(screen.activity, usuario)
                    Toast.makeText(screen.activity, R.string.msg_alterar_senha, Toast.LENGTH_LONG).show()
                    screen.finish()
                } else {
                    screen.showTooltip(R.string.erro_alterar_senha, screen.confirmButton)
                }
            }
            else -> {
                val screen = (target as AlterarSenhaLoginActivity)
                if (response.isSuccessful) {
                    val usuario = (response.body() as WsUsuarioDTO)
                    SessionManager.storeLoginToken(screen.activity, usuario)
                    Toast.makeText(screen.activity, R.string.msg_alterar_senha, Toast.LENGTH_LONG).show()
                    // After a success here the login flow starts instead of the screen closing, as
                    // it does for kind 27.
                    AppUtils.startLoginFlow(screen.activity)
                } else {
                    screen.showTooltip(R.string.erro_alterar_senha, screen.alterarButton)
                }
            }
        }
    }
}
