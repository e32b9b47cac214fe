package update;

import android.app.Activity;
import android.content.Context;

import app.api.VersaoService;
import app.dispatch3.TaskAdapter;
import app.screens.MultiListener;
import app.util.NetworkUtils;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.db.OptionsProvider;
import br.com.ixdavel.ctncar.ws.model.models.WsResultadoVersao;

/**
 * Update check. The server's latest version code is kept in the "VersionCode" preference; an
 * update is pending while that code is newer than the installed one.
 */
public class AtualizacaoTask {

    public final Context context;
    /** Set by AtualizarActivity to hear the end of a check; MultiListener kind 6 reads it. */
    public TaskAdapter listener;

    public AtualizacaoTask(Activity activity, boolean checkOnline) {
        this.context = activity;
    }

    /** Same rule as the end of a check in MultiListener: both codes positive, stored one newer. */
    public boolean hasUpdate() {
        int versaoAtual = AppUtils.getVersionCode(context);
        int versaoServidor = AppUtils.getPrefInt(context, "VersionCode");
        return versaoServidor > versaoAtual && versaoServidor > 0 && versaoAtual > 0;
    }

    /** Asks the server for the latest version; the answer comes to handleVersion. */
    public void checkUpdate() {
        try {
            VersaoService service = NetworkUtils.getApiClient(context).create(VersaoService.class);
            service.checkAndroidVersion(new OptionsProvider(context, 0).getDeviceInfo()).enqueue(new MultiListener(this, 6));
        } catch (Exception e) {
            AppUtils.logError(context, "E000028", e);
        }
    }

    public void start() {
        checkUpdate();
    }

    public void handleVersion(WsResultadoVersao resultado) {
        if (resultado != null && resultado.result) {
            // putPrefInt takes the value before the key.
            AppUtils.putPrefInt(context, resultado.versionCode, "VersionCode");
        }
    }
}
