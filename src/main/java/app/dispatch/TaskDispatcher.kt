/*
 * Holds four untyped slots whose meaning depends on kind and uses them for two jobs: answering a
 * delete confirmation dialog on a HistoricoFragment, and syncing the stored subscription plan with
 * the server. The dialog callbacks read first as the item label, second as a BaseTableDao, third
 * as a CategoryRecord and fourth as the fragment. The sync path reads first as a WsToken, second
 * as a Context, third as a subscription list and fourth as an AssinaturaService.
 * syncPlanoFromServer decides whether a sync is due, then hands the server plan to savePlan, which
 * writes it into preferences.
 */
package app.dispatch

import android.app.IntentService
import android.content.Context
import app.api.AssinaturaService
import app.callbacks.ConfirmDialogCallback
import app.screens.HistoricoFragment
import app.util.NetworkUtils
import app.util3.AppUtils
import br.com.ixdavel.ctncar.R
import br.com.ixdavel.ctncar.db.BaseTableDao
import br.com.ixdavel.ctncar.db.CategoryRecord
import br.com.ixdavel.ctncar.ws.model.models.WsAssinaturaDTO
import br.com.ixdavel.ctncar.ws.model.models.WsPlanoDTO
import br.com.ixdavel.ctncar.ws.model.models.WsToken
import java.util.Date

/**
 * Shared implementation whose role is chosen by [kind]; the four slots hold the
 * collaborators of that role.
 */
class TaskDispatcher : ConfirmDialogCallback {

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

    /**
     * The name argument lands in first and fourthValue in fourth, so callers must match this order
     * rather than the slot order.
     */
    constructor(kind: Int, name: String?, fourthValue: Any?, secondValue: Any?, thirdValue: Any?) {
        this.kind = kind
        second = secondValue
        first = name
        third = thirdValue
        fourth = fourthValue
    }

    /**
     * Only kind is stored and every slot stays null, so any method that casts a slot will throw on
     * an instance built this way.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * The service serves both as the Context read by the plan methods and as the source of the API
     * client stored in fourth.
     */
    constructor(service: IntentService, token: WsToken?, list: List<*>?) {
        kind = 1
        second = service
        first = token
        third = list
        fourth = NetworkUtils.getApiClient(service).create(AssinaturaService::class.java) as AssinaturaService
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

    override fun onCancelled() {
        val screen: HistoricoFragment = fourth as HistoricoFragment
        screen.trackEvent(screen.screenName, "Excluir " + (first as String), "Nao")
    }

    fun syncPlanoFromServer() {
        val token = first as WsToken
        val context = second as Context
        val expiration = AppUtils.getPrefDate(context, "PlanoDrivvoServerDataExpiracao")
        var allValidated = true
        // Treated as expired when no expiration is stored or it is not strictly in the future; an
        // expiration one day ahead gives 1, which is not expired.
        val expired = !(expiration != null && AppUtils.daysBetween(context, Date(), expiration) > 0)
        val lastSync = AppUtils.getPrefDate(context, "PlanoDrivvoServerDataSincronizacao")
        // A sync is due when none was recorded or at least 7 days have passed; a sync 3 days ago
        // gives 3 < 7, so it is not due.
        val syncDue = !(lastSync != null && AppUtils.daysBetween(context, lastSync, Date()) < 7)
        if (expired || syncDue) {
            val list = third as List<WsAssinaturaDTO>?
            if (list != null) {
                for (dto in list) {
                    try {
                        // A successful response skips the flag reset; a failed response or any
                        // exception falls through and marks the batch as not validated.
                        if ((fourth as AssinaturaService).subscribe(token.token, dto).execute().isSuccessful) {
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
                    val response = (fourth as AssinaturaService).getPlan(token.token).execute()
                    if (response.isSuccessful) {
                        savePlan(response.body() as WsPlanoDTO?)
                    } else {
                        // A non-successful reply clears the stored plan, while an exception below
                        // leaves the preferences, including the sync date, untouched.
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
        // The sync date is written before the null check, so a cleared plan still restarts the
        // 7-day window.
        AppUtils.putPrefDate(context, "PlanoDrivvoServerDataSincronizacao", Date())
        if (dto == null) {
            AppUtils.clearServerPlan(context)
            return
        }
        AppUtils.putPrefString(context, "PlanoDrivvoServerPlano", dto.plano)
        AppUtils.putPrefDate(context, "PlanoDrivvoServerDataCompra", AppUtils.parseDateTimeNoContext(dto.dataCompra))
        AppUtils.putPrefDate(context, "PlanoDrivvoServerDataExpiracao", AppUtils.parseDateTimeNoContext(dto.dataExpiracao))
        AppUtils.putPrefBoolean(context, "PlanoDrivvoServerRenovacaoAutomatica", dto.renovacaoAutomatica)
        AppUtils.putPrefBoolean(context, "PlanoDrivvoServerUsoCorporativo", dto.usoCorporativo)
        // Here the value comes before the preference key.
        AppUtils.putPrefInt(context, dto.veiculos, "PlanoDrivvoServerVeiculos")
        AppUtils.putPrefInt(context, dto.colaboradores, "PlanoDrivvoServerColaboradores")
        AppUtils.putPrefInt(context, dto.armazenamento, "PlanoDrivvoServerArmazenamento")
    }

    override fun onConfirmed() {
        val screen = fourth as HistoricoFragment
        val screenName = screen.screenName
        val itemName = first as String
        screen.trackEvent(screenName, "Excluir " + itemName, "Sim")
        // The row is deleted by the record's quantity value, and the fragment reloads afterwards
        // whether or not the delete succeeded.
        if ((second as BaseTableDao).deleteWithSync((third as CategoryRecord).quantity)) {
            screen.showMessage(R.string.msg_excluir_sucesso)
        } else {
            screen.trackEvent(screen.screenName, "DB Error Delete", itemName)
            AppUtils.showErrorMessage(screen.activity, screen.getString(R.string.erro_excluir), screen.rootView)
        }
        screen.onReload()
    }

    /**
     * Replaces the label in first and returns the same instance so calls can be chained.
     */
    fun withLabel(label: String): TaskDispatcher {
        first = label
        return this
    }

}
