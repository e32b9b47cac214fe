/*
 * Update prompt with a grace period. setupUi stores the date of the first prompt in preferences
 * and counts the days since then. It shows how many of the 15 days remain, and from day 15 on it
 * hides the later button. With network it starts an AtualizacaoTask that reports to TaskAdapter
 * code 29. It also starts SyncService when the FezLogin preference is set.
 */
package br.com.ixdavel.ctncar.activity;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.utils.RobotoButton;
import br.com.ixdavel.ctncar.utils.RobotoTextView;
import br.com.ixdavel.ctncar.ws.services.SyncService;

import update.AtualizacaoTask;

import java.util.Date;

import app.listeners.AtualizarClickListener;

import app.util3.AppUtils;

import app.ui.widget.UiUtils;

import app.dispatch3.TaskAdapter;

public class AtualizarActivity extends BaseActivity {

    public final static int ORDEM_INICIAL = 0;

    @Override
    public final void init() { 
        
        layoutId = R.layout.atualizar_activity;
        toolbarEnabled = false;    
        screenName = "Atualizar";
    }

    @Override
    public final void setupUi() {

        // Buttons
        RobotoButton depoisButton = findViewById(R.id.BTN_Depois);
        depoisButton.setOnClickListener(depoisListener);

        RobotoButton updateButton = findViewById(R.id.BTN_Atualizar);
        updateButton.setOnClickListener(atualizarListener);

        // Textview
        RobotoTextView textView = findViewById(R.id.tv_msg_atualizacao);

        // Muda a cor da StatusBar
        int colorIcon = ContextCompat.getColor(activity, R.color.branco);
        colorIcon = UiUtils.darkenColor(colorIcon, false);
        getWindow().setStatusBarColor(colorIcon);

        // Recebe a data de início dos avisos
        Date dataInicio = AppUtils.getPrefDate(activity, "DataPrimeiroAvisoAtualizacao");
        // Only the first visit stores a date, so later visits count from that first prompt rather
        // than from now.
        if (dataInicio == null) {

            // Salva a data para próximas iteracoes
            AppUtils.putPrefDate(activity, "DataPrimeiroAvisoAtualizacao", new Date());
            dataInicio = new Date();
        }

        try {

            // Calcula a diferenca em dias da data de inicio ateh hoje
            int diffDays = AppUtils.daysBetween(activity, dataInicio, new Date());
            // Example: a first prompt 10 days ago gives diffDays 10, a message showing 5 and the
            // later button visible. At 15 or more days the message shows 0 and the button is
            // removed, leaving only update.
            if (diffDays >= 15) {

                String mensagem = String.format(getString(R.string.atualizar_mensagem), String.valueOf(0));
                textView.setText(mensagem);
                depoisButton.setVisibility(View.GONE);
            } else {

                String mensagem = String.format(getString(R.string.atualizar_mensagem), String.valueOf(15 - diffDays));
                textView.setText(mensagem);
                depoisButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

            // Failure is only logged under E000030; the message and button stay as the layout left
            // them and setupUi continues.
            AppUtils.logError(activity, "E000030", e);
        }

        // Verifica se continua com a atualização
        if (AppUtils.isNetworkAvailable(activity)) {

            // Inicia a task
            AtualizacaoTask atualizaTask = new AtualizacaoTask(activity, true);
            atualizaTask.listener = new TaskAdapter(this, 29);
            atualizaTask.start();
        } else {

            // Monta mensagem de erro
            AppUtils.showNoInternetSnackbar(activity, updateButton);
        }

        // Inicia o Service caso seja necessário
        if (AppUtils.getPrefBoolean(activity, "FezLogin")) {
            // The sync service is started only for users whose FezLogin flag is set.
            activity.startService(new Intent(activity, SyncService.class));
        }
    }

    /**
     * Nothing to refresh, since all content is set once in setupUi.
     */
    @Override
    public final void refreshData() {

    }

    // Listener
    public final AtualizarClickListener depoisListener = new AtualizarClickListener(this, 0);
    /**
     * Both listeners are field initializers, created during construction so setupUi can attach
     * them.
     */
    public final AtualizarClickListener atualizarListener = new AtualizarClickListener(this, 1);
}
