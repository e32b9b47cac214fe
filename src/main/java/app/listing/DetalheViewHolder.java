/*
 * Binds one of two layouts for a refuelling record taken from the adapter's item list, chosen by
 * tipo. With tipo 1 the holder shows a summary: total cost, odometer, distance to the next record,
 * date and time, and arrows toward the neighbouring records. With tipo 0 it shows details:
 * station, driver, reason, attached file, notes and an ad banner. Each item is a StateHolder whose
 * target is a RegistroAbastecimento carrying the current record and, when present, the previous
 * and next ones. The constructor and bind must agree on tipo, because the same fields hold
 * different widget types in each layout.
 */
package app.listing;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.dialog.RegistroAbastecimento;
import app.util3.AdManager;
import app.util3.AppUtils;
import app.util3.PlanFeatures;
import app.util3.StateHolder;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.AbastecimentoDTO;
import br.com.ixdavel.ctncar.db.ColaboradorDTO;
import br.com.ixdavel.ctncar.db.ColaboradorDao;
import br.com.ixdavel.ctncar.db.PostoCombustivelDAO;
import br.com.ixdavel.ctncar.db.PostoCombustivelDTO;
import br.com.ixdavel.ctncar.db.TipoMotivoDAO;
import br.com.ixdavel.ctncar.db.TipoMotivoDTO;
import br.com.ixdavel.ctncar.utils.FormFileButton;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

public final class DetalheViewHolder extends ItemBindableViewHolder {

	/**
	 * Views are looked up once per holder. For tipo 1 the two Object fields get arrow click
	 * listeners; otherwise they get the file button, given the adapter's activity, and the ad
	 * frame.
	 */
	public DetalheViewHolder(VisualizarAbastecimentoAdapter adapter, View view, int tipo) {
		super(view);
		this.tipo = tipo;
        this.adapter = adapter;
		switch(tipo) {
            case 1:
				AbastecimentoClickListener listener = new AbastecimentoClickListener(this, 0);
				this.anteriorListener = listener;
				AbastecimentoClickListener listener2 = new AbastecimentoClickListener(this, 1);
				this.proximoListener = listener2;
				tvPrimary = view.findViewById(R.id.tv_valor_total);
				tvSecondary = view.findViewById(R.id.tv_odometro);
				tvTertiary = view.findViewById(R.id.tv_distancia);
				tvLast = view.findViewById(R.id.tv_data_abastecimento);
				viewFirst = view.findViewById(R.id.iv_anterior);
				viewLast = view.findViewById(R.id.iv_proximo);
				break;
			default:
				tvPrimary = view.findViewById(R.id.tv_posto_combustivel);
				tvSecondary = view.findViewById(R.id.tv_motorista);
				viewFirst = (LinearLayout)view.findViewById(R.id.LL_LinhaMotivo);
				tvTertiary = view.findViewById(R.id.TV_Motivo);
				this.anteriorListener = (FormFileButton)view.findViewById(R.id.ffb_arquivo);
				((FormFileButton) anteriorListener).setCtx(adapter.activity);
				viewLast = (LinearLayout)view.findViewById(R.id.LL_LinhaObservacao);
				tvLast = view.findViewById(R.id.TV_Observacao);
				this.proximoListener = (FrameLayout)view.findViewById(R.id.fl_admob);
		}
	}

	public final int tipo;
	public final VisualizarAbastecimentoAdapter adapter;
	public final View viewFirst;
	public final RobotoTextView tvPrimary;
	public final RobotoTextView tvSecondary;
	public final RobotoTextView tvTertiary;
	public final View viewLast;
	public final RobotoTextView tvLast;
	/**
	 * Typed Object because it holds an AbastecimentoClickListener for tipo 1, and a FormFileButton
	 * (anteriorListener) or FrameLayout (proximoListener) otherwise. bind casts it back, so it
	 * must match the tipo given to the constructor.
	 */
	public final Object anteriorListener;
	public final Object proximoListener;

	@Override
	public void bind(int position) {
		ImageView ivAnterior;
		// The default branch serves the tipo 1 summary layout and case 0 the detail layout.
		// viewFirst and viewLast are arrow images only in the summary layout.
		switch(tipo) {
			default:
				ivAnterior = (ImageView)this.viewFirst;
				ImageView ivProximo = (ImageView)this.viewLast;

				StateHolder estadoRegistro = (StateHolder) adapter.itens.get(position);
				RegistroAbastecimento registroAbastecimento = (RegistroAbastecimento) estadoRegistro.target;
				AbastecimentoDTO abastecimentoAtual = (AbastecimentoDTO) registroAbastecimento.abastecimento;
				AbastecimentoDTO proximoAbastecimento = (AbastecimentoDTO) registroAbastecimento.proximo;


				// The three value fields are summed before rounding, e.g. 80.00 + 40.50 + 0 =
				// 120.50. The sum is passed to roundValue with 3 and then formatted as currency
				// for the activity.
				double valorTotal = AppUtils.roundValue(abastecimentoAtual.context, abastecimentoAtual.valorTotal + abastecimentoAtual.valorTotalDois + abastecimentoAtual.valorTotalTres, 3);
				String totalPreco = AppUtils.formatCurrency(valorTotal, adapter.activity);
				tvPrimary.setText(totalPreco);

				double odometro = abastecimentoAtual.odometro;
				String odometroContent = AppUtils.formatDistance(adapter.activity, odometro, adapter.veiculo.getUnidadeDistancia());
				tvSecondary.setText(odometroContent);

				String data = AppUtils.formatDate(adapter.activity, abastecimentoAtual.data) + " - " + AppUtils.formatTime(adapter.activity, abastecimentoAtual.data);
				tvLast.setText(data);

				// Corporate users get no navigation: both arrows are GONE and the distance text is
				// not set in this branch.
				if(PlanFeatures.isCorporateUser(adapter.activity)) {
					ivProximo.setVisibility(View.GONE);
					ivAnterior.setVisibility(View.GONE);
				} else {
					// The distance is the odometer gap to the next record, e.g. 12500 - 12080 =
					// 420, shown in the vehicle's distance unit. Without a next record the arrow
					// turns INVISIBLE and keeps its space, its listener is cleared for the
					// recycled view, and the distance reads as not available.
					if(proximoAbastecimento != null) {
						ivProximo.setVisibility(View.VISIBLE);
						ivProximo.setOnClickListener((AbastecimentoClickListener)this.anteriorListener);
						double resultado = proximoAbastecimento != null ? (proximoAbastecimento.odometro - abastecimentoAtual.odometro) : 0;
						tvTertiary.setText(AppUtils.formatDistance(adapter.activity, resultado, adapter.veiculo.getUnidadeDistancia()));
					} else {
						ivProximo.setVisibility(View.INVISIBLE);
						ivProximo.setOnClickListener(null);
						tvTertiary.setText(R.string.nao_disponivel);
					}

					AbastecimentoDTO anteriorAbastecimento = (AbastecimentoDTO)registroAbastecimento.anterior;
					// The same rule applies to the previous record: its arrow is shown and
					// clickable only when that record exists.
					if(anteriorAbastecimento != null) {
						ivAnterior.setVisibility(View.VISIBLE);
						ivAnterior.setOnClickListener((AbastecimentoClickListener)this.proximoListener);
					} else {
						ivAnterior.setVisibility(View.INVISIBLE);
						ivAnterior.setOnClickListener(null);
					}
				}
				break;
			case 0:
				PostoCombustivelDAO postoCombustivelDao;
				Activity context;

				estadoRegistro = (StateHolder) adapter.itens.get(position);
				registroAbastecimento = (RegistroAbastecimento) estadoRegistro.target;
				AbastecimentoDTO abastecimento = (AbastecimentoDTO)registroAbastecimento.abastecimento;

				context = adapter.activity;
				String nomePosto = null;
				// An id of 0 means no station, and a missing row also yields an empty name. Either
				// way the text is overwritten and never keeps a value from a recycled item.
				if(abastecimento.idPostoCombustivel != 0) {
					postoCombustivelDao = new PostoCombustivelDAO(context);
					PostoCombustivelDTO postoCombustivel = (PostoCombustivelDTO)postoCombustivelDao.findByPrimaryKey(abastecimento.idPostoCombustivel);
					if(postoCombustivel != null) {
						nomePosto = postoCombustivel.nome;
					} else {
						nomePosto = "";
					}
				} else {
					nomePosto = "";
				}
				tvPrimary.setText(nomePosto);

				String nomeMotorista = null;
				// The driver follows the same rule, using the full name from the collaborator
				// record.
				if(abastecimento.idMotorista != 0) {
					ColaboradorDao motoristaDao = new ColaboradorDao(context);
					ColaboradorDTO motoristaDto = (ColaboradorDTO)motoristaDao.findByPrimaryKey(abastecimento.idMotorista);
					if(motoristaDto != null) {
						nomeMotorista = motoristaDto.getFullName();
					} else {
						nomeMotorista = "";
					}
				} else {
					nomeMotorista = "";
				}
				tvSecondary.setText(nomeMotorista);

				// The reason row is shown only for a positive id. When the row is hidden, its text
				// is left as it was.
				if(abastecimento.idTipoMotivo > 0) {
					TipoMotivoDAO motivoDao = new TipoMotivoDAO(context);
					TipoMotivoDTO motivo = (TipoMotivoDTO)motivoDao.findByPrimaryKey(abastecimento.idTipoMotivo);
					tvTertiary.setText(motivo != null ? motivo.nome : "");
					viewFirst.setVisibility(View.VISIBLE);
				} else {
					viewFirst.setVisibility(View.GONE);
				}
				((FormFileButton)this.anteriorListener).setArquivoDTO(abastecimento.getArquivo());

				// TextUtils.isEmpty covers both null and empty notes, and either one hides the
				// whole row.
				if(TextUtils.isEmpty(abastecimento.observacao)) {
					viewLast.setVisibility(View.GONE);
				} else {
					viewLast.setVisibility(View.VISIBLE);
					tvLast.setText(abastecimento.observacao);
				}
				// A banner is requested into the ad frame on every bind.
				AdManager.loadBanner(context, 12, (FrameLayout)this.proximoListener);
		}
	}
}
