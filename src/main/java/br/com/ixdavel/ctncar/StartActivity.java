/*
 * Picks the first screen at launch. When AppUtils.isConfigPrint holds, it forces the tutorial-done
 * and login-free preferences, reloads configuration, initializes the database and goes home.
 * Otherwise it checks four things in order: expiry of a dev or test build, a stored group
 * authorization error, a pending update, and only then the route to login or start. Each early
 * branch returns, so the later checks don't run.
 */
package br.com.ixdavel.ctncar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import br.com.ixdavel.ctncar.activity.AtualizarActivity;
import br.com.ixdavel.ctncar.activity.VersaoTesteExpirouActivity;
import br.com.ixdavel.ctncar.db.DatabaseManager;
import br.com.ixdavel.ctncar.db.TabelaDao;

import app.sync2.SessionManager;

import update.AtualizacaoTask;

import java.util.Date;

import app.util3.AppUtils;

public class StartActivity extends AppCompatActivity {

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context context = getApplicationContext();
        if( AppUtils.isConfigPrint(context)) {

            // Limpa os dados
            TabelaDao.configuracaoAtual = null;
            AppUtils.putPrefBoolean(context, "ConcluiuTutorial", true);
            AppUtils.putPrefBoolean(context, "FezLogin", false);
            AppUtils.putPrefBoolean(context, "UsarSemLogin", true);

            TabelaDao.getConfiguracao(context);
            DatabaseManager.initialize(context);

            AppUtils.goToHome(this);
        }
        else
        {
            // Limpa cache das configuracoes
            TabelaDao.configuracaoAtual = null;

            boolean isDev = getResources().getBoolean(R.bool.ConfigDev);
            boolean isTeste = getResources().getBoolean(R.bool.ConfigTeste);
            if( isDev || isTeste )
            {
                // Dev and test builds expire by date. For example, a ConfigDataUltimoUpdate date 8
                // days old gives days = 8, which is more than 7 and opens the expiry screen; at 7
                // days the build still passes.
                Date configDate = AppUtils.parseDbDate(this, getString(R.string.ConfigDataUltimoUpdate));
                int days = AppUtils.daysBetween(this, configDate, new Date());

                if( days > 7 ) {

                    Intent intent = new Intent(this, VersaoTesteExpirouActivity.class);
                    startActivity(intent);

                    // finish drops this launcher from the back stack, and return skips the
                    // authorization, update and login checks below.
                    finish();
                    return;
                }
            }

            // Verifica se houve erro de autorizacao do grupo
            SharedPreferences settings = AppUtils.getPreferences(this);
            if (settings.getBoolean("ErroAutorizacaoGrupo", false)) {

                // Inicializa o login novamente
                SessionManager.connectGoogleApi(this);
                // Returns without finishing or navigating, so whatever follows the reconnect is
                // left to SessionManager.
                return;
            }

            AtualizacaoTask atualizarTask = new AtualizacaoTask(this, true);
            // A pending update already known to the task blocks entry by sending the user to
            // AtualizarActivity.
            if (atualizarTask.hasUpdate()) {

                // Existe atualização
                Intent intent = new Intent(this, AtualizarActivity.class);
                startActivity(intent);

                finish();
                return;
            } else {

                // Verifica se há atualização
                if (AppUtils.isNetworkAvailable(this)) {
                    // The update check runs only with network, and navigation below proceeds right
                    // after this call in either case.
                    atualizarTask.checkUpdate();
                }

                AppUtils.goToLoginOrStart(this);
            }
        }
    }
}
