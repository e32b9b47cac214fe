/*
 * Binds one entry of the vehicle history timeline, a CategoryRecord from the adapter's item list,
 * whose kind is fixed per holder by tipo. The type constructor delegates to the view constructor,
 * which finds all views and makes the whole row clickable, and then picks the coloured circle icon
 * for the kind. On each bind, bindCommon first loads the record and fills the shared parts:
 * timeline connectors, odometer, date and value. The kind-specific branch then sets the title and
 * place, looking names up through the adapter's DAOs and caching them by id in adapter maps. The
 * generic fields mean different things per kind; for example, status holds a form, expense type,
 * place, revenue type or service type id.
 */
package app.listing;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.util2.MiscUtils;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.CategoryRecord;
import br.com.ixdavel.ctncar.db.FormularioDTO;
import br.com.ixdavel.ctncar.db.PostoCombustivelDTO;
import br.com.ixdavel.ctncar.db.TipoReceitaDTO;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class LancamentoViewHolder extends ItemViewHolder {
	/**
	 * tipo and adapter are set only after delegation, so the other constructor cannot use them and
	 * works through parentAdapter, the same adapter here. The default branch is the only one that
	 * fixes the title here and makes the place row visible.
	 */
	public LancamentoViewHolder(final HistoryAdapter adapter, View view, int type) {
		this(adapter, view, false, (byte) 0);
		this.tipo = type;
		this.adapter = adapter;

		switch(type) {
			case 1:
				ivBola.setBackgroundResource(R.drawable.bola_checklist);
				ivBola.setImageResource(R.drawable.ic_checklist_branco);
				break;
			case 2:
				ivBola.setBackgroundResource(R.drawable.bola_despesa);
				ivBola.setImageResource(R.drawable.ic_despesa_branco);
				break;
			case 3:
				ivBola.setBackgroundResource(R.drawable.bola_percurso);
				ivBola.setImageResource(R.drawable.ic_percurso_branco);
				break;
			case 4:
				ivBola.setBackgroundResource(R.drawable.bola_receita);
				ivBola.setImageResource(R.drawable.ic_receita_branco);
				break;
			case 5:
				ivBola.setBackgroundResource(R.drawable.bola_servico);
				ivBola.setImageResource(R.drawable.ic_servico_branco);
				break;
			default:
				ivBola.setBackgroundResource(R.drawable.bola_abastecimento);
				ivBola.setImageResource(R.drawable.ic_abastecimento_branco);
				tvTitulo.setText(R.string.abastecimento);
				llLocal.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Every view of the row is found once, and the whole item view gets ActionClickListener action
	 * 0. The badge starts hidden and only the case 0 branch of bind can show it.
	 */
	public LancamentoViewHolder(final HistoryAdapter anAdapter, View view, boolean expandir, byte marker) {
		super(view);
		parentAdapter = anAdapter;
		
		ivRuaFim = view.findViewById(R.id.IV_RuaFim);
		ivRuaInicio = view.findViewById(R.id.iv_rua_inicio);
		ivBola = view.findViewById(R.id.IV_Bola);
		tvTitulo = view.findViewById(R.id.TV_Titulo);
		ivBadge = view.findViewById(R.id.IMGV_Badge);
		ivBadge.setVisibility(View.GONE);
		tvData = view.findViewById(R.id.TV_Data);
		llLocal = view.findViewById(R.id.LL_Local);
		ivLocal = view.findViewById(R.id.IV_ImgLocal);
		tvLocal = view.findViewById(R.id.TV_Local);
		llOdometro = view.findViewById(R.id.ll_odometro);
		tvOdometro = view.findViewById(R.id.TV_Odometro);
		tvValorTotal = view.findViewById(R.id.TV_ValorTotal);
		itemView.setOnClickListener(new ActionClickListener(LancamentoViewHolder.this, 0));
	}
	
	public int tipo;
	public HistoryAdapter adapter;
	public final HistoryAdapter parentAdapter;
	/**
	 * Set by bindCommon on each bind and then read by the kind branches. It belongs to the current
	 * position only after bindCommon has run.
	 */
	public CategoryRecord lancamento;

	public final ImageView ivRuaFim;
	public final ImageView ivRuaInicio;
	public final ImageView ivBola;
	public final RobotoTextView tvTitulo;
	public final ImageView ivBadge;
	public final RobotoTextView tvData;
	public final LinearLayout llLocal;
	public final ImageView ivLocal;
	public final RobotoTextView tvLocal;
	public final LinearLayout llOdometro;
	public final RobotoTextView tvOdometro;
	public final RobotoTextView tvValorTotal;

	@Override
	public void bind(int position) {
		// Every branch calls bindCommon first, because it loads lancamento, which the branch reads
		// next.
		switch(this.tipo) {
			case 1:
				bindCommon(position);
				// form names are cached by id in the adapter
				int idFormulario = lancamento.status;
				// A cache hit is used as is. Ids of 0 or less and missing forms give an empty
				// title and are not stored, so a missing form is looked up again on the next bind.
				HashMap nomesFormularios = adapter.dateCache;
				String nomeFormulario;
				if(nomesFormularios.containsKey(idFormulario)) {
					nomeFormulario = (String) nomesFormularios.get(idFormulario);
				} else if(idFormulario > 0) {
					FormularioDTO formulario = (FormularioDTO) adapter.reminderDao.findByPrimaryKey(idFormulario);
					if(formulario != null) {
						nomesFormularios.put(idFormulario, formulario.titulo);
						nomeFormulario = formulario.titulo;
					} else {
						nomeFormulario = "";
					}
				} else {
					nomeFormulario = "";
				}
				tvTitulo.setText(nomeFormulario);
				llLocal.setVisibility(View.GONE);
				// Checklist rows show no place and no value.
				tvValorTotal.setVisibility(View.GONE);
				break;
			case 2:
				bindCommon(position);
				// When number is above 1 the extra count is appended, e.g. number 3 gives the
				// expense type name followed by " (+2)".
				if(lancamento.number > 1) {
					tvTitulo.setText(HistoryAdapter.getExpenseTypeName(adapter, this.lancamento.status) + " (+" + String.valueOf(this.lancamento.number - 1) + ")");
				} else {
					tvTitulo.setText(HistoryAdapter.getExpenseTypeName(adapter, this.lancamento.status));
				}

				String nomeLocalDespesa = HistoryAdapter.getLocalName(this.adapter, this.lancamento.order);
				// An empty or null place name hides the place row instead of showing a blank.
				if(TextUtils.isEmpty(nomeLocalDespesa)) {
					llLocal.setVisibility(View.GONE);
				} else {
					llLocal.setVisibility(View.VISIBLE);
					tvLocal.setText(nomeLocalDespesa);
				}
				break;
			case 3:
				bindCommon(position);
				tvTitulo.setText(HistoryAdapter.getLocalName(this.adapter, this.lancamento.status));
				// Both dates are normalized before counting days, so an entry within one day gives
				// 0 and shows only the end date.
				int dias = AppUtils.daysBetween(adapter.context, AppUtils.normalizeDate(adapter.context, this.lancamento.startDate), AppUtils.normalizeDate(adapter.context, this.lancamento.endDate));

				String dataFim = HistoryAdapter.formatDate(this.adapter, this.lancamento.endDate);
				if(dias == 0) {
					tvData.setText(dataFim);
				} else {
					// Otherwise the start's day of month is prepended, e.g. a start on the 5th
					// gives "05 - " followed by the end date. A null start, or a formatting error
					// logged as E000150, leaves the day empty.
					String inicio = "";
					if(this.lancamento.startDate != null) {
						try {
							inicio = new SimpleDateFormat("dd", Locale.getDefault()).format(this.lancamento.startDate).toUpperCase();
						} catch(Exception e) {
							AppUtils.logError(adapter.context, "E000150", e);
						}
					}
					tvData.setText(inicio + " - " + dataFim);
				}

				// Here the place row shows the text from R.string.de plus the place named by
				// order, without its icon.
				ivLocal.setVisibility(View.GONE);
				llLocal.setVisibility(View.VISIBLE);
				String de = adapter.context.getString(R.string.de) + " " + HistoryAdapter.getLocalName(this.adapter, this.lancamento.order);
				tvLocal.setText(de);

				// This overwrites the odometer text set by bindCommon with the start and end
				// readings, then the unit for headerStyle. formatNumber gets 1 when headerStyle is
				// 3 and 0 otherwise.
				String valorA = adapter.headerStyle == 3 ? AppUtils.formatNumber(this.adapter.context, this.lancamento.totalA, 1) : AppUtils.formatNumber(this.adapter.context, this.lancamento.totalA, 0);
				String valorB = adapter.headerStyle == 3 ? AppUtils.formatNumber(this.adapter.context, this.lancamento.totalB, 1) : AppUtils.formatNumber(this.adapter.context, this.lancamento.totalB, 0);
				String odometro = valorA + " - " + valorB + " " + MiscUtils.distanceUnit(adapter.headerStyle);
				tvOdometro.setText(odometro);
				break;
			case 4:
				bindCommon(position);
				// revenue type names are cached by id in the adapter
				int idTipoReceita = lancamento.status;
				// Revenue type names follow the same caching rule as form names, stored in
				// placeholderCache and read through searchDao.
				HashMap nomesReceitas = adapter.placeholderCache;
				String nomeReceita;
				if(nomesReceitas.containsKey(idTipoReceita)) {
					nomeReceita = (String) nomesReceitas.get(idTipoReceita);
				} else if(idTipoReceita > 0) {
					TipoReceitaDTO tipoReceita = (TipoReceitaDTO) adapter.searchDao.findByPrimaryKey(idTipoReceita);
					if(tipoReceita != null) {
						nomesReceitas.put(idTipoReceita, tipoReceita.nome);
						nomeReceita = tipoReceita.nome;
					} else {
						nomeReceita = "";
					}
				} else {
					nomeReceita = "";
				}
				tvTitulo.setText(nomeReceita);
				llLocal.setVisibility(View.GONE);
				break;
			// The default branch serves tipo 5 and any tipo not listed. Its title and place follow
			// the expense rules, but use service type names.
			default:
				bindCommon(position);
				if(lancamento.number > 1) {
					tvTitulo.setText( HistoryAdapter.getServiceTypeName(this.adapter, lancamento.status) + " (+" + String.valueOf(lancamento.number - 1) + ")");
				} else {
					tvTitulo.setText(HistoryAdapter.getServiceTypeName(this.adapter, lancamento.status));
				}

				String nomeLocal = HistoryAdapter.getLocalName(this.adapter, lancamento.order);
				if(TextUtils.isEmpty(nomeLocal)) {
					llLocal.setVisibility(View.GONE);
				} else {
					llLocal.setVisibility(View.VISIBLE);
					tvLocal.setText(nomeLocal);
				}
				break;
			case 0:
				bindCommon(position);
				ArrayList detalhes = lancamento.details;
				// The badge shows only when the entry has a non-empty details list.
				ivBadge.setVisibility(detalhes != null && detalhes.size() != 0 ? View.VISIBLE : View.GONE);
				// fuel station names are cached by id in the adapter
				int idPosto = lancamento.order;
				// Station names are cached in reservedMap, keyed by the station id in order, with
				// the same rule as form names.
				HashMap nomesPostos = adapter.reservedMap;
				String nomePosto;
				if(nomesPostos.containsKey(idPosto)) {
					nomePosto = (String) nomesPostos.get(idPosto);
				} else if(idPosto > 0) {
					PostoCombustivelDTO posto = (PostoCombustivelDTO) adapter.fuelDao.findByPrimaryKey(idPosto);
					if(posto != null) {
						nomesPostos.put(idPosto, posto.nome);
						nomePosto = posto.nome;
					} else {
						nomePosto = "";
					}
				} else {
					nomePosto = "";
				}
				tvLocal.setText(nomePosto);
				break;
		}
	}

	/**
	 * Shared binding for all kinds; it must run before anything reads lancamento.
	 */
	public final void bindCommon(int position) {
		Context ctx = parentAdapter.context;
		lancamento = (CategoryRecord) parentAdapter.items.get(position);
		// The upper connector is hidden on row 0. On row 1 it is hidden when item 0 is of income
		// type, and on row 2 when item 0 is of income type and item 1 has type 3.
		if(position == 0) {
			ivRuaFim.setVisibility(View.GONE);
		} else if(position == 1) {
			if (((CategoryRecord) parentAdapter.items.get(0)).isIncomeType()) {
				ivRuaFim.setVisibility(View.GONE);
			} else {
				ivRuaFim.setVisibility(View.VISIBLE);
			}
		} else if(position == 2) {
			CategoryRecord lancamento0 = (CategoryRecord) parentAdapter.items.get(0);
			CategoryRecord lancamento1 = (CategoryRecord) parentAdapter.items.get(1);
			if ((lancamento0.isIncomeType() && lancamento1.type == 3)) {
				ivRuaFim.setVisibility(View.GONE);
			}  else {
				ivRuaFim.setVisibility(View.VISIBLE);
			}
		} else {
			ivRuaFim.setVisibility(View.VISIBLE);
		}
		// The lower connector is skipped when the layout has no such view, and it is hidden on the
		// last row.
		if(ivRuaInicio != null) {
			if(position == parentAdapter.items.size() -1) {
				ivRuaInicio.setVisibility(View.GONE);
			} else {
				ivRuaInicio.setVisibility(View.VISIBLE);
			}
		}
		
		// The odometer row is shown only for a positive totalB, though its text is set either way.
		int visibilidade = lancamento.totalB > 0 ? View.VISIBLE : View.GONE;
		llOdometro.setVisibility(visibilidade);
		
		String odometro = AppUtils.formatDistance(ctx, lancamento.totalB, parentAdapter.headerStyle);
		tvOdometro.setText(odometro);
		
		String data = HistoryAdapter.formatDate(parentAdapter, lancamento.endDate);
		tvData.setText(data);


		String valor = AppUtils.formatCurrency(lancamento.totalC, ctx);

		tvValorTotal.setText(valor);
		// Type 7 values are drawn green and all others dark grey. Both colors are set so a
		// recycled row never keeps the other one.
		if(lancamento.type == 7) {
			tvValorTotal.setTextColor(ContextCompat.getColor(ctx, R.color.verde));
		} else {
			tvValorTotal.setTextColor(ContextCompat.getColor(ctx, R.color.texto_cinza_escuro));
		}
	}

	/**
	 * Wires BTN_Visualizar, BTN_Excluir and BTN_Editar in the given view to ActionClickListener
	 * actions 1, 2 and 3. BTN_Excluir is hidden when the adapter's canDelete is false.
	 */
	public final void bindButtons(View view) {
		ImageView ivVisualizar = view.findViewById(R.id.BTN_Visualizar);
		ivVisualizar.setOnClickListener(new ActionClickListener(LancamentoViewHolder.this, 1));
		
		ImageView ivExcluir = view.findViewById(R.id.BTN_Excluir);
		ivExcluir.setOnClickListener(new ActionClickListener(LancamentoViewHolder.this, 2));
		ivExcluir.setVisibility(parentAdapter.canDelete ? View.VISIBLE : View.GONE);

		ImageView ivEditar = view.findViewById(R.id.BTN_Editar);
		ivEditar.setOnClickListener(new ActionClickListener(LancamentoViewHolder.this, 3));
	}
}
