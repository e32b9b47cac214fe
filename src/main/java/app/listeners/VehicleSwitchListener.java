/*
 * Applies switch toggles on the vehicle form to the VeiculoDTO being edited. Mode 0 picks the
 * distance unit, and any other mode sets whether the vehicle takes two fuels.
 */
package app.listeners;

import br.com.ixdavel.ctncar.activity.CadastroVeiculoActivity;
import br.com.ixdavel.ctncar.db.VeiculoDTO;

import app.callbacks.FormSelectorCallbacks;

public final class VehicleSwitchListener implements FormSelectorCallbacks {
    public final int mode;
    public final CadastroVeiculoActivity activity;

    public /* synthetic */ VehicleSwitchListener(CadastroVeiculoActivity cadastroVeiculoActivity, int i) {
        this.mode = i;
        this.activity = cadastroVeiculoActivity;
    }

    @Override
    public final void onSwitchChanged(boolean z) {
        int i = this.mode;
        CadastroVeiculoActivity cadastroVeiculoActivity = this.activity;
        switch (i) {
            case 0:
                ((VeiculoDTO) cadastroVeiculoActivity.registro).unidadeDistancia = !z ? 2 : 1;
                return;
            default:
                // Turning the switch on clears the second fuel type and tank volume and sets
                // bicombustivel to false, so a single-fuel vehicle keeps no second-fuel values.
                // refreshFuel then redraws the fuel fields for either state.
                if (z) {
                    VeiculoDTO veiculoDTO = (VeiculoDTO) cadastroVeiculoActivity.registro;
                    veiculoDTO.idTipoCombustivelDois = 0;
                    veiculoDTO.volumeTanqueDois = 0.0d;
                }
                ((VeiculoDTO) cadastroVeiculoActivity.registro).bicombustivel = !z;
                cadastroVeiculoActivity.refreshFuel();
                return;
        }
    }
}
