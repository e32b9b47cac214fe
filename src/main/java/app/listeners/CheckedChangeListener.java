/*
 * Handles toggle changes for several screens, with the int m choosing both the type target is cast
 * to and what the checked state changes. The modes cover a confirmation dialog's Yes button, a
 * form question's required flag, a close button, an inactive-vehicle tip and the history filter
 * flags. The caller must pass a target of the type its mode expects, or the cast throws
 * ClassCastException.
 */
package app.listeners;

import android.view.View;
import android.widget.CompoundButton;

import app.dialogs.AbstractDialog;
import app.dialogs.ConfirmationDialog;
import app.dialogs.NaoCriarContaDialog;
import app.listing.FormularioQuestaoViewHolder;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroVeiculoActivity;
import br.com.ixdavel.ctncar.activity.HistoricoFiltroActivity;
import br.com.ixdavel.ctncar.ws.model.models.WsFormularioQuestaoDTO;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	public final int m;
	public final Object target;

	public CheckedChangeListener(Object _m, int target) {
		m = target;
		this.target = _m;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
		switch (m) {
			case 3: {
				View positiveButton = ((ConfirmationDialog) target).contentView.findViewById(R.id.BTN_Sim);
				positiveButton.setEnabled(checked);
				break;
			}
			case 2: {
				FormularioQuestaoViewHolder suaClasse = (FormularioQuestaoViewHolder) target;
				// The adapter position is one ahead of the question index, so row 1 edits
				// questoes[0]. The flag is written straight into the DTO held by the adapter's
				// form.
				WsFormularioQuestaoDTO questao = (WsFormularioQuestaoDTO) suaClasse.adapter.formulario.questoes.get(suaClasse.getBindingAdapterPosition() - 1);
				questao.obrigatorio = checked;
				break;
			}
			default: {
				NaoCriarContaDialog suaClasse = (NaoCriarContaDialog) target;
				suaClasse.closeButton.setEnabled(checked);
				break;
			}
			case 0: {
				// Only switching off shows the tip dialog; switching back on does nothing here.
				if (!checked) {
					CadastroVeiculoActivity suaClasse = (CadastroVeiculoActivity) target;
					AbstractDialog dialog = new ConfirmationDialog(suaClasse.activity, 9);
					dialog.titleRes = R.string.dica;
					dialog.messageRes = R.string.msg_inativo;
					dialog.positiveRes = R.string.ok;
					dialog.show();
				}
				break;
			}
			case 1: {
				HistoricoFiltroActivity suaClasse = (HistoricoFiltroActivity) target;
				switch (compoundButton.getId()) {
					case R.id.sw_abastecimento:
						suaClasse.filtro.mostrarAbastecimentos = checked;
						break;
					case R.id.sw_checklist:
						suaClasse.filtro.mostrarFormularios = checked;
						break;
					case R.id.sw_despesa:
						suaClasse.filtro.mostrarDespesas = checked;
						break;
					case R.id.sw_percurso:
						suaClasse.filtro.mostrarPercursos = checked;
						break;
					case R.id.sw_receita:
						suaClasse.filtro.mostrarReceitas = checked;
						break;
					case R.id.sw_servico:
						suaClasse.filtro.mostrarServicos = checked;
						break;
				}
				// Runs for every switch, including an id not listed above, so the filter fields
				// are refreshed after each change.
				suaClasse.updateFilterFields();
			}
		}
	}
}
