/*
 * Shows one payment method's name and its total over a date range. loadData reads the method by
 * parametros.qtdAbasteci, then builds a PaymentMethodSummary either over the whole span of its
 * records or between the filter's dates. The summary's record count decides whether the total and
 * the chart spinner are enabled or the error message shows instead. The spinner offers a prompt
 * and one chart entry and forwards selections to itemSelectListener. onDataChanged deletes the
 * loaded method.
 */
package app.screens;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;

import app.listing.SpinnerSelectionListener;
import app.util3.AdManager;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.CadastroFormaPagamentoActivity;
import br.com.ixdavel.ctncar.activity.GraficoDefaultActivity;
import br.com.ixdavel.ctncar.db.EstatisticaBase;
import br.com.ixdavel.ctncar.db.FiltroRelatorioDTO;
import br.com.ixdavel.ctncar.db.FormaPagamentoDAO;
import br.com.ixdavel.ctncar.db.FormaPagamentoDTO;
import br.com.ixdavel.ctncar.db.PaymentMethodSummary;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import java.util.Date;

public class PaymentMethodDetailFragment extends VisualizarBaseFragment {

	public Spinner sp_Menu;

	public RobotoTextView tv_MsgErro;
	public RobotoTextView tv_Nome;
	public RobotoTextView tv_Total;

	public FormaPagamentoDTO formaDto;
	public FormaPagamentoDAO formaDao;

	@Override
	public final void setup() {
		reportActivity = GraficoDefaultActivity.class;

		layoutId = R.layout.visualizar_forma_pagamento_fragment;
		screenName = "Visualizar Forma de Pagamento";

		cadastroActivity = CadastroFormaPagamentoActivity.class;

		formaDao = new FormaPagamentoDAO(activity);
	}

	@Override
	public final void initViews() {
		super.initViews();

		tv_MsgErro = rootView.findViewById(R.id.TV_MsgErro);
		tv_Nome = rootView.findViewById(R.id.TV_Nome);
		tv_Total = rootView.findViewById(R.id.TV_Total);

		sp_Menu = rootView.findViewById(R.id.SP_Graficos);

		ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.spinner_selected);
		adapter.setDropDownViewResource(R.layout.spinner_item);
		adapter.add(activity.getString(R.string.selecione));
		adapter.add(activity.getString(R.string.grafico_receitas_mensais));

		sp_Menu.setAdapter(adapter);
		sp_Menu.setOnItemSelectedListener(itemSelectListener);

		FrameLayout fl_admob = rootView.findViewById(R.id.fl_admob);
		AdManager.loadBanner(activity, 11, fl_admob);
	}

	@Override
	public final void loadData() {
		FormaPagamentoDTO temp = (FormaPagamentoDTO) formaDao.findByPrimaryKey(parametros.qtdAbasteci);
		formaDto = temp;

		if (formaDto == null) {
			finishWithResult();
			// Returning here skips building a summary for a method that no longer exists.
			return;

		} else {
			tv_Nome.setText(formaDto.nome);
		}

		EstatisticaBase estatistica;
		// period 5 or no start date: use the whole range of the records
		if ((filter.periodo == 5) || (filter.dataInicial == null)) {
			estatistica = new PaymentMethodSummary(activity, parametros.qtdAbasteci);

			// The filter takes the summary's first and last dates, so the period shown matches the
			// data. With no records, both ends become the current moment.
			if ((estatistica.dataInicial != null) && (estatistica.dataFinal != null)) {
				filter.dataInicial = estatistica.dataInicial;
				filter.dataFinal = estatistica.dataFinal;
			} else {
				filter.dataInicial = new Date();
				filter.dataFinal = new Date();
			}
			// updateDates runs only on this branch, where the filter dates were just replaced.
			updateDates();

		} else {
			estatistica = new PaymentMethodSummary(activity, parametros.qtdAbasteci, filter.dataInicial, filter.dataFinal);
		}

		// contador counts the matching records. Zero, for example a method never used in the
		// range, disables the chart menu, shows the error text and sets the total to 0.
		if (estatistica.contador > 0) {
			tv_Total.setText(AppUtils.formatCurrency(estatistica.total, activity));

			sp_Menu.setEnabled(true);
			tv_MsgErro.setVisibility(View.GONE);

		} else {
			tv_MsgErro.setVisibility(View.VISIBLE);

			sp_Menu.setEnabled(false);
			tv_Total.setText(AppUtils.formatCurrency(0d, activity));
		}
	}

	/**
	 * Created with the instance and handed to the spinner in initViews.
	 */
	public final SpinnerSelectionListener itemSelectListener = new SpinnerSelectionListener(this, 6);

	@Override
	public final void onDataChanged() {
		refreshHost();
		boolean sucesso = formaDao.deleteWithSync(formaDto.id);
		afterDelete(sucesso);
	}
}
