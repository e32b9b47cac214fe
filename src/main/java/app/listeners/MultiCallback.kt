/*
 * Routes the results of several unrelated asynchronous sources (Retrofit calls, location updates,
 * confirm dialogs and billing purchase updates) to whichever screen or adapter is stored in
 * `target`. Each callback method casts `target` to the type it expects. The Retrofit and dialog
 * methods pick their branch by the integer `kind`, while the location and billing methods ignore
 * it. The creator must pair each `kind` with a matching `target` type, otherwise the cast in the
 * chosen branch throws ClassCastException. The instance keeps no state of its own besides those
 * two fields.
 */
package app.listeners

import android.content.Intent
import android.database.Cursor
import android.database.SQLException
import android.location.Location
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode

import app.callbacks.ConfirmDialogCallback
import app.callbacks.LocationCallback
import app.util3.AppUtils
import app.sync2.SessionManager
import app.listing.SelectableListAdapter
import app.listing.TranslationAdapter
import app.listing.TranslationAdapter2
import app.listing.TranslationViewHolder2
import app.screens.BaseFragment
import app.screens.ConfiguracoesFragment
import app.screens.ContactFragment
import app.screens.ListFragment
import app.screens.LocationsMapFragment
import app.screens.VisualizarBaseFragment
import app.billing2.BillingManager

import br.com.ixdavel.ctncar.R
import br.com.ixdavel.ctncar.activity.BaseActivity
import br.com.ixdavel.ctncar.activity.CadastroTraducaoActivity
import br.com.ixdavel.ctncar.activity.ListagemDefaultActivity
import br.com.ixdavel.ctncar.activity.RestaurarBackupActivity
import br.com.ixdavel.ctncar.activity.SincronizacaoIntroducaoActivity
import br.com.ixdavel.ctncar.activity.VisualizarContaActivity
import br.com.ixdavel.ctncar.db.DatabaseManager
import br.com.ixdavel.ctncar.db.TabelaDTO
import br.com.ixdavel.ctncar.ws.model.models.WsResultado
import br.com.ixdavel.ctncar.ws.model.models.WsSync
import br.com.ixdavel.ctncar.ws.model.models.WsTraducaoDTO
import br.com.ixdavel.ctncar.ws.model.models.WsTraducaoRevisaoDTO

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The untyped `target` is the object every branch reads and mutates; `kind` is fixed at
 * construction and only selects branches. The same `kind` number means different things in the
 * Retrofit methods (2, 3, 4, 6, else) and in the dialog methods (0, 5, 24, else), so a `kind` not
 * listed in a method falls to that method's else branch.
 */
class MultiCallback<T>(@JvmField var target: Any?, @JvmField val kind: Int) :
    Callback<T>, LocationCallback, ConfirmDialogCallback, PurchasesUpdatedListener
{

    // Called on transport failure, before any HTTP status exists. Kind 2 clears syncData so
    // nothing later reads stale data, then offers a retry. Kind 3 dismisses the progress and shows
    // an error snackbar anchored on firstNameText. Kind 4 only hides the loader. Any unlisted kind
    // expects a ContactFragment and shows the no-internet snackbar plus a logged error with code
    // E000090.
    override fun onFailure(call: Call<T>, error: Throwable) {
        when (kind) {
            2 -> {
                val syncActivity: SincronizacaoIntroducaoActivity = (target as SincronizacaoIntroducaoCallback).activity
                syncActivity.syncData = null
                syncActivity.showRetryDialog()
            }
            3 -> {
                val accountActivity: VisualizarContaActivity = (target as VisualizarContaCallback).activity
                accountActivity.dismissProgress()
                AppUtils.showErrorSnackbarRes(accountActivity.activity, accountActivity.firstNameText, R.string.erro_apagar_conta)
            }
            4 -> {
                ((target as MultiTaskHandler).extra as TranslationAdapter).helper.dismissLoader()
            }
            // Kind 6 reacts to nothing on failure; updateItem is not called, so the adapter keeps
            // what it had.
            6 -> {}
            else -> {
                val y = target as ContactFragment
                y.loader.dismissLoader()
                AppUtils.showNoInternetSnackbar(y.activity, y.rootView)
                AppUtils.logNonNetworkError(y.activity, "E000090", error)
            }
        }
    }

    // Ignores `kind`; `target` must be a LocationsMapFragment whose googleMap is already set, and
    // each update animates the camera to the new point at zoom 14.
    override fun onLocationChanged(location: Location) {
        val latitude = location.latitude
        val longitude = location.longitude
        val update: CameraUpdate = CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), 14.0f)
        (target as LocationsMapFragment).googleMap.animateCamera(update)
    }

    // Handles completed HTTP exchanges, branching first on `kind` and then on success, 401, or any
    // other status. Branches that show a loader dismiss it before inspecting the response, so it
    // closes on every outcome.
    override fun onResponse(call: Call<T>, response: Response<T>) {
        when (kind) {
            2 -> {
                val syncActivity: SincronizacaoIntroducaoActivity = (target as SincronizacaoIntroducaoCallback).activity
                val rawResponse = response
                // A successful response with no body is handled like a failure and shows the retry
                // dialog, and so does a failure code; a 401 also clears the session.
                if (rawResponse.isSuccessful) {
                    // The body is stored even when null, so the activity's syncData always
                    // reflects this response before the null check below.
                    syncActivity.syncData = response.body() as WsSync?
                    TransitionManager.beginDelayedTransition(syncActivity.rootLayout)
                    if (syncActivity.syncData == null) {
                        syncActivity.showRetryDialog()
                    } else {
                        val usuario = SessionManager.loadUsuario(syncActivity.activity, true)
                        val context = syncActivity.activity
                        // The local-versus-cloud comparison runs only for tipoUsuario 1 and when a
                        // flag is false. After a login ("FezLogin" true) that flag is the
                        // UsuarioUsoCorporativo preference; otherwise it is the ConfigPrint
                        // boolean resource. Every other case goes straight to syncFromCloud.
                        if ((
                            if (AppUtils.getPrefBoolean(context, "FezLogin")) {
                                !AppUtils.getPreferences(context).getBoolean("UsuarioUsoCorporativo", false)
                            } else {
                                !context.resources.getBoolean(R.bool.ConfigPrint)
                            }
                            ) && usuario.tipoUsuario == 1
                        ) {
                            val baseActivity = syncActivity.activity
                            // Holds the local TbVeiculo row count, or -1 when the query returns no
                            // cursor or throws SQLException.
                            var count: Int
                            try {
                                val cursor: Cursor? = DatabaseManager.getDatabase(baseActivity)
                                    .query("TbVeiculo", null, null, null, null, null, null)
                                if (cursor != null) {
                                    count = cursor.count
                                    cursor.close()
                                } else {
                                    count = -1
                                }
                            } catch (e: SQLException) {
                                AppUtils.logError(baseActivity, "E000262", e)
                                count = -1
                            }
                            // With veiculoNum 3 and count 2, both sides have data and the user
                            // chooses to substitute. With 3 and 0, it pulls from the cloud. With 0
                            // and 2, it pushes pending local data. With 0 and 0, it offers a
                            // backup restore. A count of -1 or a negative veiculoNum matches no
                            // branch, so nothing is shown or started.
                            val veiculoNum = syncActivity.syncData.veiculoNum
                            if (veiculoNum > 0 && count > 0) {
                                syncActivity.trackEvent(syncActivity.screenName, "Validacao", "Dados Local e Nuvem")
                                syncActivity.messageText.setText(R.string.dados_local_web)
                                syncActivity.substituteDataLayout.visibility = View.VISIBLE
                                syncActivity.restoreBackupLayout.visibility = View.GONE
                            } else if (veiculoNum > 0 && count == 0) {
                                syncActivity.trackEvent(syncActivity.screenName, "Validacao", "Dados na Nuvem")
                                syncActivity.syncFromCloud()
                            } else if (veiculoNum == 0 && count > 0) {
                                syncActivity.trackEvent(syncActivity.screenName, "Validacao", "Dados Local")
                                syncActivity.syncPendingData()
                            } else if (veiculoNum == 0 && count == 0) {
                                syncActivity.trackEvent(syncActivity.screenName, "Validacao", "Nao tem Dados")
                                syncActivity.messageText.setText(R.string.possui_backup_outro_app)
                                syncActivity.substituteDataLayout.visibility = View.GONE
                                syncActivity.restoreBackupLayout.visibility = View.VISIBLE
                            }
                        } else {
                            syncActivity.syncFromCloud()
                        }
                    }
                } else if (rawResponse.code() == 401) {
                    syncActivity.syncData = null
                    syncActivity.showRetryDialog()
                    SessionManager.clearSession()
                } else {
                    syncActivity.showRetryDialog()
                }
            }
            // On success it shows a toast and then calls connectGoogleApi; any non-success status
            // shows the same snackbar as a transport failure.
            3 -> {
                val accountActivity: VisualizarContaActivity = (target as VisualizarContaCallback).activity
                accountActivity.dismissProgress()
                if (response.isSuccessful) {
                    AppUtils.showToast(accountActivity.activity, R.string.msg_apagar_conta)
                    SessionManager.connectGoogleApi(accountActivity.activity)
                } else {
                    AppUtils.showErrorSnackbarRes(accountActivity.activity, accountActivity.firstNameText, R.string.erro_apagar_conta)
                }
            }
            4 -> {
                // Kind 4 expects `target` to be a MultiTaskHandler whose extra is the
                // TranslationAdapter that started the request.
                val adapter = (target as MultiTaskHandler).extra as TranslationAdapter
                adapter.helper.dismissLoader()
                val rawResponse = response
                if (rawResponse.isSuccessful) {
                    val translation = response.body() as WsTraducaoDTO
                    adapter.translation = translation
                    val revisoes: List<WsTraducaoRevisaoDTO>? = translation.revisoes
                    // True only for a non-null, non-empty revision list; a null list counts as no
                    // revisions.
                    adapter.hasRevisions = revisoes != null && revisoes.size > 0
                    adapter.notifyDataSetChanged()
                    Toast.makeText(adapter.activity, R.string.msg_correcao_sucesso, Toast.LENGTH_LONG).show()
                    // When the adapter has a callback, its target is taken to be a
                    // CadastroTraducaoActivity, which receives the same updated translation and
                    // refreshes; without a callback only the adapter is updated.
                    val listener = adapter.callback
                    if (listener != null) {
                        val updated = adapter.translation
                        val cadastro = listener.target as CadastroTraducaoActivity
                        cadastro.traducao = updated
                        cadastro.refreshData()
                    }
                } else if (rawResponse.code() == 401) {
                    SessionManager.clearSession()
                    Toast.makeText(adapter.activity, R.string.erro_enviar_correcao, Toast.LENGTH_LONG).show()
                }
            }
            // Kind 6 reaches the TranslationAdapter2 through the handler's extra view holder and
            // its owner, and passes the body to updateItem even if it is null.
            6 -> {
                val rawResponse = response
                if (rawResponse.isSuccessful) {
                    val dto = response.body() as WsTraducaoDTO?
                    (((target as MultiTaskHandler).extra as TranslationViewHolder2).owner as TranslationAdapter2).updateItem(dto)

                } else if (rawResponse.code() == 401) {
                    SessionManager.clearSession()
                }
            }
            else -> {
                // Any unlisted kind expects a ContactFragment. Success needs both a non-null body
                // and result true; only then are the subject and message fields cleared. Every
                // other outcome shows the same send error.
                val y = target as ContactFragment
                y.loader.dismissLoader()

                if (response.isSuccessful) {
                    val cadastro: WsResultado? = response.body() as WsResultado?
                    if (cadastro == null || !cadastro.result) {
                        y.showMessage(R.string.erro_enviar_email)
                    } else {
                        y.showMessage(R.string.msg_email_sucesso)
                        y.subjectField.setText("")
                        y.messageField.setText("")
                    }
                } else {
                    y.showMessage(R.string.erro_enviar_email)
                }
            }
        }
    }

    // Ignores `kind`; `target` must be a BillingManager. It returns early on a null result, a
    // response code other than 0 (OK in the billing library), or a null purchase list.
    override fun onPurchasesUpdated(billingResult: BillingResult?, purchases: List<Purchase>?) {
        val manager = target as BillingManager
        if (billingResult != null) {
            val responseCode = billingResult.responseCode
            if (responseCode != 0 || purchases == null) {
                return
            }
            val validPurchases = manager.filterValidPurchases(purchases)
            // The stored sync date is cleared by writing null before queryPurchases is called, and
            // only when at least one purchase passes filterValidPurchases.
            if (validPurchases != null && validPurchases.size > 0) {
                AppUtils.putPrefDate(manager.activity, "PlanoDrivvoServerDataSincronizacao", null)
                manager.queryPurchases()
            }
        }
    }

    // Cancellation records the "Nao" answer for kinds 0 and 5 and for the else branch; kind 24
    // does nothing.
    override fun onCancelled() {
        when (kind) {
            0 -> {
                val activity: BaseActivity = target as RestaurarBackupActivity
                activity.trackEvent(activity.screenName, "Restaurar Backup", "Nao")
            }
            5 -> {
                (target as SelectableListAdapter).showConfirmation("Excluir Selecionados", "Nao")
            }
            24 -> {}
            else -> {
                val fragment: BaseFragment = target as VisualizarBaseFragment
                fragment.trackEvent(fragment.screenName, "Excluir Registro", "Nao")
            }

        }
    }

    // Kind 0 restores a backup, kind 5 deletes the selected list items, kind 24 opens a listing
    // screen, and any other kind notifies a VisualizarBaseFragment that its data changed.
    override fun onConfirmed() {
        when (kind) {
            0 -> {
                val activity = target as RestaurarBackupActivity
                activity.trackEvent(activity.screenName, "Restaurar Backup", "Sim")
                activity.trackEvent(activity.screenName, "Restaurar Backup", activity.selectedBackup.name)
                // Uses selectedBackup and selectedFile, which must already be set on the activity
                // when the dialog is confirmed; the task runs with an empty argument array.
                BackupRestoreTask(activity, activity.activity, activity.selectedBackup, activity.selectedFile).execute(*arrayOf<Void>())
            }
            5 -> {
                // Deletes each selected item by id. Each failed deletion is logged and appended to
                // adapter.selectedItems, which the filter below uses to keep that item in the
                // list.
                val adapter = target as SelectableListAdapter
                adapter.showConfirmation("Excluir Selecionados", "Sim")
                @Suppress("UNCHECKED_CAST")
                val arr = adapter.getSelectedItems() as ArrayList<TabelaDTO<*>>
                for (dto in arr) {
                    adapter.showConfirmation("DB", "Delete")
                    if (!adapter.deleteItem(dto.id)) {
                        adapter.showConfirmation("DB", "Error Delete")
                        adapter.selectedItems.add(dto)
                    }
                }
                // Keep unselected items and selected ones whose deletion failed
                val filteredDataList = arrayListOf<TabelaDTO<*>>()
                // Walks selectionMap by index, so items needs at least selectionMap.size entries.
                // Example: items [a, b, c], selection [false, true, true], and b fails to delete;
                // a is kept as unselected, b is kept because it equals an entry in selectedItems,
                // and c is dropped, giving [a, b].
                val size = adapter.selectionMap.size
                for (i in 0 until size) {

                    if (!(adapter.selectionMap[i] as Boolean)) {
                        filteredDataList.add(adapter.items[i] as TabelaDTO<*>)
                    } else {
                        @Suppress("UNCHECKED_CAST")
                        for (dto in adapter.selectedItems as ArrayList<TabelaDTO<*>>) {
                            if (dto == adapter.items[i]) {
                                filteredDataList.add(adapter.items[i] as TabelaDTO<*>)
                            }
                        }
                    }
                }

                // A non-empty selectedItems after the loop triggers the deletion error message.
                if (adapter.selectedItems.size > 0) {
                    val context: AppCompatActivity = adapter.activity

                    val errorMessage: String = context.getString(R.string.erro_excluir_selecionados)

                    // Uses the first child of the activity's content view as the message anchor;
                    // if it is missing or the lookup throws, the message is skipped.
                    val coordinator: ViewGroup? = try {
                        (context.findViewById<ViewGroup>(android.R.id.content))?.getChildAt(0) as ViewGroup?
                    } catch (e: Exception) {
                        null
                    }

                    coordinator?.let {
                        AppUtils.showErrorMessage(context, errorMessage, it)
                    }

                }

                // After the filtered list replaces the items, the action mode is closed if one is
                // open, and then the owning ListFragment refreshes its host and reloads.
                adapter.items = filteredDataList
                val actionMode: ActionMode? = adapter.actionMode
                if (actionMode != null) {
                    actionMode.finish()
                }
                val listFragment = adapter.fragment as ListFragment<*>
                listFragment.refreshHost()
                listFragment.onReload()
            }
            // Kind 24 opens ListagemDefaultActivity with extra "tela" = 2 and request code 99, so
            // the result comes back to this fragment's onActivityResult.
            24 -> {
                val fragment = target as ConfiguracoesFragment
                val intent = Intent(fragment.activity, ListagemDefaultActivity::class.java)
                intent.putExtra("tela", 2)
                fragment.startActivityForResult(intent, 99)
            }
            else -> {
                // Any unlisted kind expects a VisualizarBaseFragment, records the "Sim" answer,
                // and then calls onDataChanged.
                val fragment: BaseFragment = target as VisualizarBaseFragment
                fragment.trackEvent(fragment.screenName, "Excluir Registro", "Sim")
                fragment.onDataChanged()
            }
        }
    }

}
