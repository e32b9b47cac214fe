/*
 * A configurable AbstractDialog whose behaviour is selected by an integer type. configure picks
 * the layout, title, message, button texts and cancelability for each type, and bindContent wires
 * type-specific views inside contentView. cancel adds a jump to LoginActivity for type 5, and show
 * logs an analytics event for type 4. The constructors store type before calling configureForType,
 * which resets shared fields and runs configure. showCalibrationPrompt is a separate entry point
 * that retitles the dialog for the current vehicle, stores the display time in preferences and
 * then shows it.
 */
package app.dialogs;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import app.listeners.CheckedChangeListener;
import app.util3.Analytics;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.LoginActivity;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.utils.RobotoCheckBox;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import java.util.Date;

public final class ConfirmationDialog extends AbstractDialog {

    /**
     * Fixed for the life of the instance. Values 0 to 17 have their own case in configure, and any
     * other value, negative ones included, gets the pro-theme layout.
     */
    private final int type;
    /**
     * Builds the type 16 variant and also sets its message text, which configure leaves unset for
     * type 16.
     */
    public ConfirmationDialog(Context context) {
        super(context);
        type = 16;
        configureForType();
        // Only this constructor sets a message for type 16; calling the two-argument constructor
        // with 16 leaves messageRes as configure and the superclass set it.
        messageRes = R.string.msg_versao_frota;
    }

    /**
     * type is assigned before configureForType, so the configure pass it triggers sees the
     * requested variant.
     */
    public ConfirmationDialog(Context context, int type) {
        super(context);
        this.type = type;
        configureForType();
    }

    /** AbstractDialog's constructor ran configure() while type was still 0: undo that pass and configure for the real type. */
    private void configureForType() {
        // These resets form the baseline each case builds on. Anything a case does not set stays
        // here: not cancelable, the dialog_default layout, and 0 for both button texts. titleRes
        // and messageRes are not reset.
        cancelable = false;
        layoutId = R.layout.dialog_default;
        positiveRes = negativeRes = 0;
        configure();
    }

    @Override
    public void cancel() {
        // Every type except 5 only runs the normal cancel.
        switch (type) {

            default:
                super.cancel();
                return;

            case 5: { //Criar conta

                super.cancel();

                // The flags clear the task LoginActivity is started in, so back navigation cannot
                // return to the screens that were behind the dialog.
                Intent i = new Intent(context, LoginActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                return;
            }
        }
    }

    @Override
    public void configure() {
        // Each case fills only the fields it needs. For example, types 6, 7, 9 and 12 to 15 set no
        // layout and keep dialog_default, and type 2 sets only a negative button, so positiveRes
        // stays 0.
        switch (type) {

            case 0: { //Apagar conta

                // This is the only case that sets cancelable to true; every other type keeps the
                // false from configureForType.
                this.cancelable = true;
                this.layoutId = R.layout.dialog_apagar_conta;
                this.negativeRes = R.string.btn_cancelar;
                this.positiveRes = R.string.apagar_conta;
                return;
            }

            case 1: { //Dialog Bandeira não encontrada

                this.layoutId = R.layout.dialog_bandeira_nao_encontrada;
                this.positiveRes = R.string.ok;
                return;
            }

            case 2: { //Caribragem

                this.layoutId = R.layout.dialog_calibragem;
                this.titleRes = R.string.seu_carro_precisa_ar;
                this.messageRes = R.string.msg_calibragem;
                this.negativeRes = R.string.btn_fechar;
                return;
            }

            case 3: { //ColaboradorCadastrado

                this.layoutId = R.layout.dialog_colaborador_cadastrado;
                this.positiveRes = R.string.ok;
                return;
            }

            case 4: { //Concluir

                this.layoutId = R.layout.dialog_concluir;
                // show uses this tag as the analytics label for type 4.
                this.dialogTag = "Dialog Concluir";
                this.messageRes = R.string.parabens;
                this.positiveRes = R.string.btn_fechar;
                return;
            }

            case 5: { //Criar CONTA

                this.layoutId = R.layout.dialog_criar_conta;
                this.positiveRes = R.string.criar_conta;
                this.negativeRes = R.string.btn_fechar;
                return;
            }

            case 6: { //Excluir

                this.titleRes = R.string.btn_excluir;
                this.messageRes = R.string.msg_excluir;
                this.positiveRes = R.string.btn_excluir;
                this.negativeRes = R.string.btn_cancelar;
                return;
            }

            case 7: { //Logoff

                this.titleRes = R.string.logoff;
                this.messageRes = R.string.msg_logoff;
                this.negativeRes = R.string.btn_cancelar;
                this.positiveRes = R.string.logoff;
                return;
            }

            case 8: { //Marca não encontrada

                this.layoutId = R.layout.dialog_marca_nao_encontrada;
                this.positiveRes = R.string.ok;
                return;
            }

            // Type 9 keeps the baseline unchanged: dialog_default, both button texts 0, not
            // cancelable.
            case 9: {

                return;
            }

            case 10: { //Novo colaborador

                this.layoutId = R.layout.dialog_novo_colaborador_limite;
                this.positiveRes = R.string.novo_plano;
                this.negativeRes = R.string.btn_fechar;
                return;
            }

            case 11: { //Novo veículo

                this.layoutId = R.layout.dialog_novo_veiculo_limite;
                this.positiveRes = R.string.novo_plano;
                this.negativeRes = R.string.btn_fechar;
                return;
            }

            case 12: { //Permissão de armazenamento

                this.titleRes = R.string.permissao;
                this.messageRes = R.string.permissao_storage_backup_descricao;
                this.positiveRes = R.string.ok;
                return;
            }

            case 13: { //Confirmação

                this.positiveRes = R.string.btn_sim;
                this.negativeRes = R.string.btn_nao;
                return;
            }

            case 14: {

                this.positiveRes = R.string.ok;
                this.negativeRes = R.string.btn_cancelar;
                return;
            }

            case 15: { //Ativar veículo

                this.titleRes = R.string.veiculo_inativo;
                this.messageRes = R.string.msg_ativar_veiculo;
                this.negativeRes = R.string.btn_fechar;
                this.positiveRes = R.string.ativar_veiculo;
                return;
            }

            case 16: { //Versao frota

                // No button texts are set here; bindContent attaches listeners directly to the
                // layout's btn_assinar and btn_fechar views.
                this.layoutId = R.layout.dialog_versao_frota;
                return;
            }

            case 17: { //Versão administrador

                this.layoutId = R.layout.dialog_versao_pro_administrador;
                this.positiveRes = R.string.ok;
                return;
            }

            default: //Versão Pro Tema

                // The pro-theme layout is paired with the default case of bindContent, which wires
                // the same two views as type 16.
                this.layoutId = R.layout.dialog_versao_pro_tema;
                return;
        }
    }

    @Override
    public void bindContent() {
        // Only type 0, type 4, type 16 and the default branch touch views; every other listed type
        // returns without changes.
        switch (type) {

            // Same wiring as type 16, except that SubscribeClickListener receives code 13 here
            // instead of 12. btn_fechar reuses the dialog's negativeClick listener.
            default:
                ((LinearLayout) contentView.findViewById(R.id.btn_assinar)).setOnClickListener(new SubscribeClickListener(this, 13));
                ((LinearLayout) contentView.findViewById(R.id.btn_fechar)).setOnClickListener(negativeClick);
                return;

            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 17:
                return;

            case 0: { //Apagar conta

                // The BTN_Sim button starts disabled. A CheckedChangeListener, built from this
                // dialog and code 3, is attached to the cb_apagar_conta checkbox.
                contentView.findViewById(R.id.BTN_Sim).setEnabled(false);
                RobotoCheckBox cbApagarConta = contentView.findViewById(R.id.cb_apagar_conta);
                cbApagarConta.setOnCheckedChangeListener(new CheckedChangeListener(this, 3));
                return;
            }

            // Replaces the text of tv_msg with the parabens and msg_concluir strings joined by one
            // space, rather than the single string configure set as the message.
            case 4: {
                ((RobotoTextView) contentView.findViewById(R.id.tv_msg)).setText(context.getString(R.string.parabens) + " " + context.getString(R.string.msg_concluir));
                return;
            }

            case 16: { //Versao frota

                ((LinearLayout) contentView.findViewById(R.id.btn_assinar)).setOnClickListener(new SubscribeClickListener(this, 12));
                ((LinearLayout) contentView.findViewById(R.id.btn_fechar)).setOnClickListener(negativeClick);
                return;
            }

        }
    }

    @Override
    public void show() {
        // Type 4 tracks an "Exibiu" event under its dialogTag before the normal show, skipping
        // tracking if dialogTag is null; every other type goes straight to super.show.
        switch (type) {
            case 4: { //Concluir

                String dialogTag = this.dialogTag;
                if (dialogTag != null) {
                    Analytics.trackEvent(context, dialogTag, "Dialog Concluir", "Exibiu");
                }

                super.show();
                return;
            }
        }
        super.show();
    }

    /**
     * Tracks the calibration event first, then adjusts the title, and only shows after both
     * preference dates are saved.
     */
    public void showCalibrationPrompt() {
        Context context = this.context;
        Analytics.trackEvent(context, "Calibragem", "Exibir", "Exibiu");

        VeiculoDTO veiculo = new VeiculoDao(context).getCurrentVehicle();
        // With no current vehicle, titleRes keeps whatever value it already had.
        if (veiculo != null) {
            // idTipoVeiculo 2, 3 and 4 select the sua_moto, seu_onibus and seu_caminhao titles;
            // any other value, such as 1, gets seu_carro.
            switch (veiculo.idTipoVeiculo) {
                case 2:
                    this.titleRes = R.string.sua_moto_precisa_ar;
                    break;
                case 3:
                    this.titleRes = R.string.seu_onibus_precisa_ar;
                    break;
                case 4:
                    this.titleRes = R.string.seu_caminhao_precisa_ar;
                    break;
                default:
                    this.titleRes = R.string.seu_carro_precisa_ar;
                    break;
            }
        }

        //Salva a última vez que o popup foi exibido
        AppUtils.putPrefDate(context, "ExibiuPopouCalibragem", new Date());
        // Each key gets its own new Date, so the two stored times can differ by the moment between
        // the calls.
        AppUtils.putPrefDate(context, "ExibiuNotificacaoCalibragem", new Date());
        // This goes through this class's show, which adds analytics only for type 4.
        show();
    }

}
