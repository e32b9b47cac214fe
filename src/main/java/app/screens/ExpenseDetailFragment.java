/*
 * Fills a read-only expense screen through the VisualizarBaseFragment hooks. setup sets the
 * layout, screen name, report and edit screens and creates the expense DAO, and initViews binds
 * the views and loads the vehicle. loadData then reads the expense and each related record: place,
 * expense types, driver and reason. loadData depends on vehicleDto and the views set in initViews,
 * so it cannot run first. onDataChanged deletes the shown expense and hands the outcome to
 * afterDelete.
 */
package app.screens;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util3.AdManager;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroDespesaActivity;
import br.com.ixdavel.ctncar.activity.GraficoDefaultActivity;
import br.com.ixdavel.ctncar.db.BaseTableDao;
import br.com.ixdavel.ctncar.db.ColaboradorDTO;
import br.com.ixdavel.ctncar.db.ColaboradorDao;
import br.com.ixdavel.ctncar.db.DespesaDAO;
import br.com.ixdavel.ctncar.db.DespesaDTO;
import br.com.ixdavel.ctncar.db.DespesaTipoDespesaDTO;
import br.com.ixdavel.ctncar.db.LocalDAO;
import br.com.ixdavel.ctncar.db.LocalDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.db.TipoDespesaDTO;
import br.com.ixdavel.ctncar.db.TipoDespesaDao;
import br.com.ixdavel.ctncar.db.TipoMotivoDAO;
import br.com.ixdavel.ctncar.db.TipoMotivoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.utils.FormFileButton;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import java.util.ArrayList;

/**
 * Read-only view of one expense, loaded by parametros.qtdAbasteci. It shows the odometer, date,
 * place, each expense type with its amount, the driver, the reason, the attached file and the
 * note.
 */
public class ExpenseDetailFragment extends VisualizarBaseFragment {

	public RobotoTextView tv_Odometro;
	public RobotoTextView tv_Data;
	public RobotoTextView tv_ValorTotal;
	public RobotoTextView tv_Local;
	public RobotoTextView tv_Motivo;
	public RobotoTextView tv_Observacao;
	public RobotoTextView tv_Motorista;

	public LinearLayout ll_Itens;
	public LinearLayout LL_LinhaMotivo;
	public LinearLayout LL_LinhaObservacao;
	public FormFileButton ffb_arquivo;

	public DespesaDAO despesaDao;
	public DespesaDTO despesaDto;
	public VeiculoDTO vehicleDto;

	@Override
	public final void setup() {
		reportActivity = GraficoDefaultActivity.class;

		layoutId = R.layout.visualizar_despesa_fragment;
		screenName = "Visualizar Despesa";

		cadastroActivity = CadastroDespesaActivity.class;

		// Kept in a field because loadData reads with it and onDataChanged deletes with it.
		despesaDao = new DespesaDAO(activity);
	}

	@Override
	public final void initViews() {
		super.initViews();

		// The vehicle comes from parametros.veiculoId, not from the expense, and loadData uses its
		// distance unit to format the odometer.
		vehicleDto = new VeiculoDao(activity).findByPrimaryKey(parametros.veiculoId);

		tv_Odometro = rootView.findViewById(R.id.TV_Odometro);
		tv_Data = rootView.findViewById(R.id.TV_Data);
		tv_ValorTotal = rootView.findViewById(R.id.TV_ValorTotal);
		tv_Local = rootView.findViewById(R.id.TV_Local);
		ll_Itens = rootView.findViewById(R.id.ll_itens);

		tv_Motorista = rootView.findViewById(R.id.tv_motorista);

		LL_LinhaMotivo = rootView.findViewById(R.id.LL_LinhaMotivo);
		tv_Motivo = rootView.findViewById(R.id.TV_Motivo);

		ffb_arquivo = rootView.findViewById(R.id.ffb_arquivo);
		// The file button gets its context here, before loadData hands it the expense's file.
		ffb_arquivo.setCtx(activity);

		LL_LinhaObservacao = rootView.findViewById(R.id.LL_LinhaObservacao);
		tv_Observacao = rootView.findViewById(R.id.TV_Observacao);

		FrameLayout fl_admob = rootView.findViewById(R.id.fl_admob);
		AdManager.loadBanner(activity, 13, fl_admob);
	}

	@Override
	public final void loadData() {
		DespesaDTO temp = (DespesaDTO) despesaDao.findByPrimaryKey(parametros.qtdAbasteci);
		despesaDto = temp;

		// When the expense is gone, the screen closes with a result instead of showing empty
		// fields, and none of the views below are touched.
		if (despesaDto == null) {
			finishWithResult();

		} else {
			tv_Odometro.setText(AppUtils.formatDistance(activity, despesaDto.odometro, vehicleDto.getUnidadeDistancia()));
			// Date and time are formatted from the same timestamp and joined with " - ".
			tv_Data.setText(AppUtils.formatDate(activity, despesaDto.data) + " - "
					+ AppUtils.formatTime(activity, despesaDto.data));

			LocalDAO localDao = new LocalDAO(activity);
			LocalDTO local = (LocalDTO) localDao.findByPrimaryKey(despesaDto.idLocal);
			// An unknown or removed place shows blank text rather than keeping whatever the view
			// held before.
			if (local != null) {
				tv_Local.setText(local.nome);
			} else {
				tv_Local.setText("");
			}

			// 3 selects the expense / expense type link table
			TabelaDao tabelaDao = new TabelaDao(activity, 3);
			ArrayList<DespesaTipoDespesaDTO> itens = tabelaDao.getTiposDespesa(despesaDto.id);

			BaseTableDao itemDao = new TipoDespesaDao(activity);

			// The rows are cleared first so that a reload replaces the item rows instead of
			// appending a second copy.
			ll_Itens.removeAllViews();

			// The total is summed from the same rounded values each row displays, so it matches
			// the visible rows: rows of 12.50 and 7.25 give 19.75.
			double valorTotal = 0;

			for (DespesaTipoDespesaDTO item : itens) {
				View itemView = LayoutInflater.from(activity).inflate(R.layout.visualizar_item_valor, null, false);
				RobotoTextView tv_tipo = itemView.findViewById(R.id.tv_tipo);
				RobotoTextView tv_valor = itemView.findViewById(R.id.tv_valor);

				// A type that no longer exists shows a blank name, but its amount still appears
				// and still counts toward the total.
				TipoDespesaDTO itemDto = (TipoDespesaDTO) itemDao.findByPrimaryKey(item.idTipoDespesa);
				tv_tipo.setText(itemDto != null ? itemDto.nome : "");
				tv_valor.setText(AppUtils.formatCurrency(item.getValorArredondado(), activity));

				valorTotal += item.getValorArredondado();

				ll_Itens.addView(itemView);
			}

			tv_ValorTotal.setText(AppUtils.formatCurrency(valorTotal, activity));

			ColaboradorDao colaboradorDao = new ColaboradorDao(activity);
			ColaboradorDTO colaboradorDto = (ColaboradorDTO) colaboradorDao.findByPrimaryKey(despesaDto.idMotorista);
			// With no matching driver, the field is blanked rather than left stale.
			if (colaboradorDto != null) {
				tv_Motorista.setText(colaboradorDto.getFullName());
			} else {
				tv_Motorista.setText("");
			}

			// Only a positive reason id is looked up, and zero or negative hides the whole reason
			// row. A positive id whose record is gone still shows the row, with blank text.
			if (despesaDto.idTipoMotivo > 0) {
				TipoMotivoDAO motivoDao = new TipoMotivoDAO(activity);
				TipoMotivoDTO motivoDto = (TipoMotivoDTO) motivoDao.findByPrimaryKey(despesaDto.idTipoMotivo);

				tv_Motivo.setText(motivoDto != null ? motivoDto.nome : "");
				LL_LinhaMotivo.setVisibility(View.VISIBLE);

			} else {
				LL_LinhaMotivo.setVisibility(View.GONE);
			}

			ffb_arquivo.setArquivoDTO(despesaDto.getArquivo());

			// TextUtils.isEmpty treats both null and "" as empty, so either hides the note row.
			if (TextUtils.isEmpty(despesaDto.observacao)) {
				LL_LinhaObservacao.setVisibility(View.GONE);

			} else {
				LL_LinhaObservacao.setVisibility(View.VISIBLE);
				tv_Observacao.setText(despesaDto.observacao);
			}
		}
	}

	@Override
	public final void onDataChanged() {
		// The host is refreshed before the delete, and the delete uses the id from the last
		// successful loadData.
		refreshHost();
		boolean sucesso = despesaDao.deleteWithSync(despesaDto.id);
		afterDelete(sucesso);
	}
}
