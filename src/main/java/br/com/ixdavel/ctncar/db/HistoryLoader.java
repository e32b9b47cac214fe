/*
 * Loads, in the background, either a merged history list for one vehicle (loader type 0) or a cost
 * summary (any other type). Callers set vehicleId and filter before the loader starts, because
 * loadInBackground reads both fields and casts filter to the DTO that matches loaderType. The
 * history branch builds one SQL UNION from the sections enabled in the filter and walks the cursor
 * once. During that walk it counts toward badges, adds anniversary markers and closes month groups
 * with header records. It then drops other users' records for corporate accounts, appends alerts
 * and cards, reverses the list so the newest entries come first, and inserts type 20 cards at
 * fixed intervals.
 */
package br.com.ixdavel.ctncar.db;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.loader.content.AsyncTaskLoader;
import androidx.preference.PreferenceManager;

import app.billing.AlertBuilder;
import app.tasks.TaskRequestQueue;
import app.util3.AppUtils;
import app.util3.Badge;
import app.util3.PlanFeatures;

import br.com.ixdavel.ctncar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Loader type 0 builds the history list of CategoryRecord entries. Every other type builds a
 * VehicleCostSummary. The result is typed Object to cover both.
 */
public final class HistoryLoader extends AsyncTaskLoader<Object> {
	/**
	 * Vehicle to load. In type 0, a zero value for a corporate user yields only a type 21 record.
	 * In other types, a value of zero or less makes the result null.
	 */
	public int vehicleId;
	/**
	 * Must be a FiltroHistoricoDTO for type 0, where null is replaced by a default instance.
	 * Otherwise it must be a FiltroRelatorioDTO, and it must be non-null whenever vehicleId is
	 * positive, because only then is periodo read.
	 */
	public Parcelable filter;
	public final int loaderType;

	public HistoryLoader(final Context context, final int loaderType) {
		super(context);
		this.loaderType = loaderType;
	}

	@Override
	public final void onStartLoading() {
		switch (loaderType) {
			case 0:
				forceLoad();
				return;
			default:
				forceLoad();
		}
	}

	@Override
	public final Object loadInBackground() {
		switch (loaderType) {
			case 0: {
				Context ctx = getContext();
				// The AlertBuilder receives the vehicle and, further down, the filter as its
				// callback; buildAlerts and isExpired later read that state, so it must be set
				// before those calls.
				final AlertBuilder manager = new AlertBuilder(ctx);
				Context managerCtx = (Context) manager.context;
				FiltroHistoricoDTO historyFilter = (FiltroHistoricoDTO) filter;
				manager.vehicleId = vehicleId;

				final List<CategoryRecord> items = new ArrayList<>();
				
				// A corporate user with no vehicle selected gets a list holding one placeholder
				// record; the query, alerts and every card are skipped.
				if (manager.vehicleId == 0 && PlanFeatures.isCorporateUser(ctx)) {
					CategoryRecord item = new CategoryRecord();
					item.type = 21;
					items.add(item);
				}
				else {
					// A default filter is built here so the flag and id reads below always have an
					// object to work on.
					if (historyFilter == null) {
						historyFilter = new FiltroHistoricoDTO();
					}
					manager.callback = historyFilter;
					// Starts empty. Each enabled section appends its SELECT, and TextUtils.isEmpty
					// decides whether a UNION keyword must go in front of it.
					String sql = "";

					if (historyFilter.mostrarAbastecimentos) {
						// Every section projects the same thirteen columns in the same order, as
						// UNION requires. The constant Tipo, from 1 to 6, records which table a
						// row came from. For fuel-ups the value is the three total columns added
						// together, each null treated as zero.
						sql = " SELECT     1 Tipo,     IdAbastecimento Id,     IdVeiculo,     IdMotorista,     0 IdTitulo,     IdPostoCombustivel IdLocal,     0 NumItens,     NULL DataInicial,     Data DataFinal,     0 OdometroInicial,     Odometro OdometroFinal,     (coalesce(ValorTotal,0) + coalesce(ValorTotalDois,0) + coalesce(ValorTotalTres,0)) as vValorTotal,     TanqueCheio FROM     TbAbastecimento WHERE     IdVeiculo = "+manager.vehicleId;
						if (historyFilter.idCombustivel > 0) {
							// A fuel-up matches if the chosen fuel sits in any of its three fuel
							// slots.
							sql += " AND (IdCombustivel = "+historyFilter.idCombustivel+" OR IdCombustivelDois = "+historyFilter.idCombustivel+" OR IdCombustivelTres = "+historyFilter.idCombustivel+")";
						}
						if (historyFilter.idPostoCombustivel > 0) {
							sql += " AND IdPostoCombustivel = "+historyFilter.idPostoCombustivel;
						}
						if (historyFilter.idTipoMotivo > 0) {
							sql += " AND IdTipoMotivo = "+historyFilter.idTipoMotivo;
						}
						if (historyFilter.idFormaPagamento > 0) {
							sql += " AND IdFormaPagamento = "+historyFilter.idFormaPagamento;
						}
						if (historyFilter.idMotorista > 0) {
							sql += " AND IdMotorista = "+historyFilter.idMotorista;
						}
					}

					if (historyFilter.mostrarDespesas) {
						// Adds UNION only when an earlier section already wrote SQL.
						sql += (TextUtils.isEmpty(sql) ? "" : " UNION");
						// An expense can hold several types. IdTitulo takes the type whose name
						// sorts first, NumItens counts the types and the value sums their amounts.
						sql += " SELECT     2 Tipo,     D.IdDespesa Id,     D.IdVeiculo,     D.IdMotorista,     (SELECT DTD.IdTipoDespesa FROM TbDespesaTipoDespesa DTD INNER JOIN TbTipoDespesa TD ON TD.IdTipoDespesa = DTD.IdTipoDespesa WHERE DTD.IdDespesa = D.IdDespesa ORDER BY TD.Nome LIMIT 1) IdTitulo,     D.IdLocal,     (SELECT COUNT(DTD.IdTipoDespesa) FROM TbDespesaTipoDespesa DTD WHERE DTD.IdDespesa = D.IdDespesa) NumItens,     NULL DataInicial,     D.Data DataFinal,     0 OdometroInicial,     D.Odometro OdometroFinal,     (SELECT SUM(DT.Valor) FROM TbDespesaTipoDespesa DT WHERE DT.IdDespesa = D.IdDespesa) vValorTotal,     0 TanqueCheio FROM     TbDespesa D WHERE     D.IdVeiculo = "+manager.vehicleId;
						if (historyFilter.idTipoDespesa > 0) {
							// The IN subquery keeps an expense if any one of its types matches, so
							// multi-type expenses are not lost.
							sql += " AND D.IdDespesa IN " + "(SELECT DISTINCT IdDespesa FROM TbDespesaTipoDespesa WHERE IdTipoDespesa = " + historyFilter.idTipoDespesa + ")";
						}
						if (historyFilter.idLocal > 0) {
							sql += " AND IdLocal = "+historyFilter.idLocal;
						}
						if (historyFilter.idTipoMotivo > 0) {
							sql += " AND IdTipoMotivo = "+historyFilter.idTipoMotivo;
						}
						if (historyFilter.idFormaPagamento > 0) {
							sql += " AND IdFormaPagamento = "+historyFilter.idFormaPagamento;
						}
						if (historyFilter.idMotorista > 0) {
							sql += " AND IdMotorista = "+historyFilter.idMotorista;
						}
                    }

					if (historyFilter.mostrarServicos) {
						sql += (TextUtils.isEmpty(sql) ? "" : " UNION");
						// Services follow the expense pattern: the first type by name becomes the
						// title, plus a count of types and the sum of their values.
						sql += " SELECT     3 Tipo,     S.IdServico Id,     S.IdVeiculo,     S.IdMotorista,     (SELECT STS.IdTipoServico FROM TbServicoTipoServico STS INNER JOIN TbTipoServico TS ON TS.IdTipoServico = STS.IdTipoServico WHERE STS.IdServico = S.IdServico ORDER BY TS.Nome LIMIT 1) IdTitulo,     S.IdLocal,     (SELECT COUNT(STS.IdTipoServico) FROM TbServicoTipoServico STS WHERE STS.IdServico = S.IdServico) NumItens,     NULL DataInicial,     S.Data DataFinal,     0 OdometroInicial,     S.Odometro OdometroFinal,     (SELECT SUM(ST.Valor) FROM TbServicoTipoServico ST WHERE ST.IdServico = S.IdServico) vValorTotal,     0 TanqueCheio FROM     TbServico S WHERE     S.IdVeiculo = "+manager.vehicleId;
						if (historyFilter.idTipoServico > 0) {
							sql += " AND S.IdServico IN " + "(SELECT DISTINCT IdServico FROM TbServicoTipoServico WHERE IdTipoServico = " + historyFilter.idTipoServico + ")";
						}
						if (historyFilter.idLocal > 0) {
							sql += " AND IdLocal = "+historyFilter.idLocal;
						}
						if (historyFilter.idFormaPagamento > 0) {
							sql += " AND IdFormaPagamento = "+historyFilter.idFormaPagamento;
						}
						if (historyFilter.idMotorista > 0) {
							sql += " AND IdMotorista = "+historyFilter.idMotorista;
						}
					}

					if (historyFilter.mostrarPercursos) {
						sql += (TextUtils.isEmpty(sql) ? "" : " UNION");
						// Only trips with a final odometer above zero appear. Their value is
						// distance times rate, rounded to four decimals; for example odometer 100
						// to 150 at rate 0.5 gives 25.0. The destination goes in IdTitulo and the
						// origin in IdLocal.
						sql += " SELECT     4 Tipo,     IdPercurso Id,     IdVeiculo,     IdMotorista,     IdLocalDestino IdTitulo,     IdLocalOrigem IdLocal,     0 NumItens,     DataHoraInicial DataInicial,     DataHoraFinal DataFinal,     OdometroInicial,     OdometroFinal,     round((OdometroFinal - OdometroInicial) * ValorDistancia,4) vValorTotal,     0 TanqueCheio FROM     TbPercurso WHERE     OdometroFinal > 0 AND     IdVeiculo = "+manager.vehicleId;
						if (historyFilter.idLocal > 0) {
							// The location filter matches a trip at either its origin or its
							// destination.
							sql += " AND (IdLocalOrigem = "+historyFilter.idLocal+" OR IdLocalDestino = "+historyFilter.idLocal+") ";
						}
						if (historyFilter.idTipoMotivo > 0) {
							sql += " AND IdTipoMotivo = "+historyFilter.idTipoMotivo;
						}
						if (historyFilter.idMotorista > 0) {
							sql += " AND IdMotorista = "+historyFilter.idMotorista;
						}
					}

					if (historyFilter.mostrarReceitas) {
						sql += (TextUtils.isEmpty(sql) ? "" : " UNION");
						// Income rows have no place, so IdLocal is the constant 0 and never feeds
						// the location counters.
						sql += " SELECT     5 Tipo,     R.IdReceita Id,     R.IdVeiculo,     R.IdMotorista,     R.IdTipoReceita IdTitulo,     0 IdLocal,     0 NumItens,     NULL DataInicial,     R.Data DataFinal,     0 OdometroInicial,     R.Odometro OdometroFinal,     R.Valor vValorTotal,     0 TanqueCheio FROM     TbReceita R WHERE     R.IdVeiculo = "+manager.vehicleId;
						if (historyFilter.idTipoReceita > 0) {
							sql += " AND IdTipoReceita = "+historyFilter.idTipoReceita;
						}
						if (historyFilter.idMotorista > 0) {
							sql += " AND IdMotorista = "+historyFilter.idMotorista;
						}
					}

					if (historyFilter.mostrarFormularios) {
						sql += (TextUtils.isEmpty(sql) ? "" : " UNION");
						// Checklist rows carry a value of 0 and use the form id as their title.
						sql += " SELECT     6 Tipo,     C.IdChecklist Id,     C.IdVeiculo,     C.IdMotorista,     C.IdFormulario IdTitulo,     0 IdLocal,     0 NumItens,     NULL DataInicial,     C.Data DataFinal,     0 OdometroInicial,     C.Odometro OdometroFinal,     0 vValorTotal,     0 TanqueCheio FROM     TbChecklist C WHERE     C.IdVeiculo = "+manager.vehicleId;
						if (historyFilter.idFormulario > 0) {
							sql += " AND IdFormulario = "+historyFilter.idFormulario;
						}
						if (historyFilter.idMotorista > 0) {
							sql += " AND IdMotorista = "+historyFilter.idMotorista;
						}
					}

					// The union is wrapped in an outer SELECT so that one date bound and one
					// ordering apply to every section. A periodo of 5 skips the date bound, and
					// rows are sorted by date and then odometer, both ascending.
					sql = " SELECT      Tipo, Id, IdVeiculo, IdMotorista, IdTitulo, IdLocal, NumItens, DataInicial, DataFinal, " +
							"    OdometroInicial, OdometroFinal, vValorTotal, TanqueCheio FROM (" + sql + " )";
					/* Adicionar filtro de período */
					if (historyFilter.periodo != 5)
						sql += " WHERE date(strftime('%Y-%m-%d', DataFinal)) BETWEEN  '" + AppUtils.formatDbDate(historyFilter.dataInicial) + "' AND '" + AppUtils.formatDbDate(historyFilter.dataFinal) + "' ";

					/* Adicionar ordenação dos registros */
					sql += " ORDER BY     DataFinal ASC,     OdometroFinal ASC;";

					// Added first, so after the final reverse this unfiltered-only record ends up
					// last.
					if (!historyFilter.temFiltros()) {
						CategoryRecord itemInicio = new CategoryRecord();
						itemInicio.type = 1;
						items.add(itemInicio);
					}

					// Maps each fuel station id to how many fuel-ups it has had so far in this
					// pass.
					HashMap<Integer, Counter> cntrLocais = new HashMap<>();
					try {
						Cursor cursor = DatabaseManager.getDatabase(ctx).rawQuery(sql, null);
						List<DatedEntry> aniversarios = new ArrayList<>();
						// Used both to detect an empty result and to recognise the last row.
						int qtdRegistros = cursor.getCount();

						CategoryRecord item;
						Calendar mesAtual = null;
						Date primeiraData = null;
						int contAbast = 0;
						int contAbastTC = 0;
						int contLocais = 0;
						int tipo = 0;
						Date dataMesAnterior;

						// With no rows and no filters, a single CHECK_BADGE record dated now
						// stands in for the history.
						if (qtdRegistros == 0 && !historyFilter.temFiltros()) {
							item = new CategoryRecord();
							item.type = 2;
							item.badge = Badge.CHECK_BADGE;
							item.endDate = new Date();
							items.add(item);
						}
						else {
							while (cursor.moveToNext()) {
								boolean tanqueCheio = false;
								item = new CategoryRecord();

								// Maps the SQL Tipo to a record type: 1→4, 2→5, 3→6, 4→8, 5→7,
								// 6→9, anything else→0. A trip row (Tipo 4), for example, becomes
								// type 8.
								switch (cursor.getInt(cursor.getColumnIndex("Tipo"))) {
									case 1:
										tipo = 4;
										break;
									case 2:
										tipo = 5;
										break;
									case 3:
										tipo = 6;
										break;
									case 4:
										tipo = 8;
										break;
									case 5:
										tipo = 7;
										break;
									case 6:
										tipo = 9;
										break;
									default:
										tipo = 0;
										break;
								}
								item.type = tipo;

								// The record's generic fields hold the columns: quantity is the
								// row id, frequency the driver (checked by the corporate filter
								// below) and order the place (the key for the location counters).
								item.quantity = cursor.getInt(cursor.getColumnIndex("Id"));
								item.index = cursor.getInt(cursor.getColumnIndex("IdVeiculo"));
								item.frequency = cursor.getInt(cursor.getColumnIndex("IdMotorista"));
								item.status = cursor.getInt(cursor.getColumnIndex("IdTitulo"));
								item.order = cursor.getInt(cursor.getColumnIndex("IdLocal"));
								item.number = cursor.getInt(cursor.getColumnIndex("NumItens"));
								item.startDate = AppUtils.parseDateTime(ctx,cursor.getString(cursor.getColumnIndex("DataInicial")));
								item.endDate = AppUtils.parseDateTime(ctx,cursor.getString(cursor.getColumnIndex("DataFinal")));
								item.totalA = cursor.getDouble(cursor.getColumnIndex("OdometroInicial"));
								item.totalB = cursor.getDouble(cursor.getColumnIndex("OdometroFinal"));
								item.totalC = cursor.getDouble(cursor.getColumnIndex("vValorTotal"));

								// Badges and anniversary markers are computed only when temFiltros
								// is false.
								if (!historyFilter.temFiltros()) {
									if (tipo == 4) {
										tanqueCheio = (cursor.getInt(cursor.getColumnIndex("TanqueCheio")) > 0);
										contAbast++;
										try {
											for (Badge b : Badge.BADGES) {
												// A badge fires only when the running count equals
												// its threshold exactly; a threshold of 10 attaches
												// to the tenth fuel-up and to no other.
												if (b.type == 2 && contAbast == b.threshold) {
													item.addItem(b);
												}
											}
											// Full-tank fuel-ups keep a separate count that is
											// checked against type 3 badges.
											if (tanqueCheio) {
												contAbastTC++;
												for (Badge b : Badge.BADGES) {
													if (b.type == 3 && contAbastTC == b.threshold) {
														item.addItem(b);
													}
												}
											}
											/* Contagem de abastecimentos por local */
											if (cntrLocais.containsKey(item.order)) {
												// A station seen before gets its own count raised,
												// which is checked against type 6 badges.
												Counter cntr = cntrLocais.get(item.order);
												cntr.count++;
												for (Badge b : Badge.BADGES) {
													if (b.type == 6 && cntr.count == b.threshold) {
														item.addItem(b);
													}
												}
											}
											else if (item.order > 0) {
												// The first visit to a new station raises the
												// distinct-station count, checked against type 5
												// badges. A station id of 0 is neither counted nor
												// stored.
												contLocais++;
												Counter cntr = new Counter();
												cntr.count = 1;
												cntrLocais.put(item.order, cntr);
												for (Badge b : Badge.BADGES) {
													if (b.type == 5 && contLocais == b.threshold) {
														item.addItem(b);
													}
												}
											}
										}
										catch (Exception e) {
											// A badge failure is logged, and the row itself is
											// still added.
											AppUtils.logError(ctx, "E000149", e);
										}
									}
									// The first row's date anchors the history. From it one
									// anniversary date is computed per BIRTHDAY_BADGES entry, by
									// adding its threshold in years; a threshold of 1 gives the
									// date one year after the first record. A CHECK_BADGE start
									// marker is also added.
									if (primeiraData == null) {
										primeiraData = item.endDate;

										aniversarios = new ArrayList<>();
										Date dataInicio = AppUtils.normalizeDate(ctx,primeiraData);
										for (Badge b : Badge.BIRTHDAY_BADGES) {
											DatedEntry ua = new DatedEntry();
											ua.data = AppUtils.normalizeDate(ctx, AppUtils.addToDate(dataInicio, Calendar.YEAR, b.threshold));
											ua.badge = b;
											aniversarios.add(ua);
										}

										CategoryRecord itemAniversario = new CategoryRecord();
										itemAniversario.type = 2;
										itemAniversario.badge = Badge.CHECK_BADGE;
										itemAniversario.endDate = primeiraData;
										items.add(itemAniversario);
									}
									else {
										// Each later row emits a marker for every pending
										// anniversary on or before its date. The removed entry is
										// followed by i-- so the element that shifts into slot i
										// is not skipped.
										if (aniversarios.size() > 0) {
											for (int i = 0; i < aniversarios.size(); i++) {
												DatedEntry a = aniversarios.get(i);
												if (item.endDate.compareTo(a.data) >= 0) {
													CategoryRecord itemAniversario = new CategoryRecord();
													itemAniversario.type = 2;
													itemAniversario.badge = a.badge;
													itemAniversario.endDate = a.data;
													items.add(itemAniversario);
													aniversarios.remove(i);
													i--;
												}
											}
										}
									}
								}

								// The list is ascending here, so when a row falls in a new month,
								// a type 3 header carrying the previous month is added before the
								// row. That header trails its month's items; after the reverse it
								// leads them.
								if (mesAtual == null) {
									mesAtual = AppUtils.toCalendar(primeiraData != null ? primeiraData : item.endDate);
								}
								else {
									dataMesAnterior = item.endDate;
									Calendar mesProximo = AppUtils.toCalendar(dataMesAnterior);
									int idMesAnterior = mesProximo.get(Calendar.MONTH);
									int idAnoAnterior = mesProximo.get(Calendar.YEAR);
									int idMesAtual = mesAtual.get(Calendar.MONTH);
									int idAnoAtual = mesAtual.get(Calendar.YEAR);
									if (idMesAtual != idMesAnterior || idAnoAtual != idAnoAnterior) {
										CategoryRecord cabecalho = new CategoryRecord();
										cabecalho.type = 3;
										cabecalho.endDate = mesAtual.getTime();
										items.add(cabecalho);
										mesAtual = mesProximo;
									}
								}
								items.add(item);
								// The last row needs its own header to close the final month,
								// since no later row exists to trigger one.
								if (qtdRegistros - 1 == cursor.getPosition()) {
									CategoryRecord cabecalho = new CategoryRecord();
									cabecalho.type = 3;
									cabecalho.endDate = mesAtual.getTime();
									items.add(cabecalho);
								}
							}
						}
						cursor.close();
						// Corporate users keep only data records (types 4 to 9) whose driver
						// equals the current user. Because each header trails its month's items,
						// the flag has tells whether any item since the previous header survived;
						// if none did, the header is dropped.
						if(PlanFeatures.isCorporateUser(managerCtx)) {
							int userCorporate = ColaboradorDao.findCurrentUserId(managerCtx);
							boolean has = false;
							for (Iterator<CategoryRecord> iterator = items.iterator(); iterator.hasNext(); ) {
								CategoryRecord hi = iterator.next();
								if(hi.type == 8 
										|| hi.type == 9
										|| hi.type == 6
										|| hi.type == 7
										|| hi.type == 5 
										|| hi.type == 4) {
									if(hi.frequency != userCorporate) {
										iterator.remove();
									}
									else {
										has = true;
									}
								}
								else if(hi.type == 3) {
									if(!has) {
										iterator.remove();
									}
									else {
										has = false;
									}
								}
							}
						}
						//Adicionar alertas
						VeiculoDao vDao = new VeiculoDao(ctx);
						// A vehicle that cannot be found counts as active; an inactive vehicle
						// gets no alerts.
						VeiculoDTO v = vDao.findByPrimaryKey(manager.vehicleId);
						boolean vehicleActive = true;
						if(v != null) {
							vehicleActive = v.ativo;
						}
						List<CategoryRecord> alerts = null;
						if(!historyFilter.temFiltros() && vehicleActive) {
							alerts = manager.buildAlerts();
						}
						// The type 10 empty-history record is added only when no alerts were
						// added, the query returned no rows and no filters are set.
						if(alerts != null && alerts.size() > 0) {
							for (CategoryRecord historyItem : alerts) {
								items.add(historyItem);
							}
						}
						else {
							//historico vazio
							if(qtdRegistros == 0 && !historyFilter.temFiltros()) {
								item = new CategoryRecord();
								item.type = 10;
								item.endDate = new Date();
								items.add(item);
							}
						}
					}
					catch (Exception e) {
						// Any failure in the query or the steps above is logged, and the records
						// gathered so far are still returned.
						AppUtils.logError(ctx, "E000147", e);
					}

					// The upgrade cards below depend on the stored "FezLogin" flag.
					if(AppUtils.getPrefBoolean(ctx, "FezLogin")) {
						//Exibir card de upgrade para quem usa o tema escuro
						boolean exibiuOf = false;
						Date uptoDateOf = AppUtils.parseDateTime(ctx, "2026-01-01 00:00:00");
						// The type 17 card needs no isProAvailable, a time before the cutoff, and
						// a dark theme, either chosen directly or from the "system" setting while
						// the device is in night mode.
						if(new Date().before(uptoDateOf) && !TaskRequestQueue.isProAvailable(ctx) 
								&& ("dark".equalsIgnoreCase(PreferenceManager.getDefaultSharedPreferences(ctx).getString("theme", "system"))
								|| ("system".equalsIgnoreCase(PreferenceManager.getDefaultSharedPreferences(ctx).getString("theme", "system")) && (ctx.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)) ) {
							boolean fechouHoje = false;
							Date dataFechou = AppUtils.getPrefDate(ctx, "DataFechouCardVersaoProTema");
							if(dataFechou != null) {
								Date hoje = AppUtils.normalizeDate(ctx, new Date());
								Date ultimoFechou = AppUtils.normalizeDate(ctx, dataFechou);

								// A count below one day means the card was dismissed today, so it
								// stays hidden.
								int days = AppUtils.daysBetween(ctx, ultimoFechou, hoje);

								if(days < 1) {
									fechouHoje = true;
								}
							}
							if(!fechouHoje) {
								CategoryRecord it = new CategoryRecord();
								it.type = 17;
								items.add(it);
								exibiuOf = true;
							}
						}
						// Skipped in dev or print builds and whenever type 17 was shown. An
						// expired plan with at least four items adds type 16. Otherwise a plan
						// without automatic renewal that expires within ten days adds type 18,
						// unless it was dismissed today.
						if(!ctx.getResources().getBoolean(R.bool.ConfigDev) && !ctx.getResources().getBoolean(R.bool.ConfigPrint) && !exibiuOf) {
							if(manager.isExpired() && items.size() >= 4) {
								CategoryRecord it = new CategoryRecord();
								it.type = 16;
								items.add(it);
							}
							else if(TaskRequestQueue.isProAvailable(managerCtx)) {
								/** Exibir alerta se o plano expira em 10 dias **/
								boolean isRenew = AppUtils.getPreferences(managerCtx).getBoolean("PlanoDrivvoServerRenovacaoAutomatica", false);
								if(!isRenew) {
									Date expira = AppUtils.getPrefDate(managerCtx, "PlanoDrivvoServerDataExpiracao");
									if(expira != null) {
										// Days from now until expiry; a plan already past expiry
										// gives a non-positive count and so also passes the check.
										int days = AppUtils.daysBetween(managerCtx, new Date(), expira);
										if(days <= 10) {

											Date dataFechou = AppUtils.getPrefDate(managerCtx, "DataFechouCardVersaoProExpirando");
											if(dataFechou != null) {
												Date hoje = AppUtils.normalizeDate(managerCtx, new Date());
												Date ultimoFechou = AppUtils.normalizeDate(managerCtx, dataFechou);

												int day = AppUtils.daysBetween(managerCtx, ultimoFechou, hoje);

												if(day >= 1) {
													if(items.size() >= 4) {
														CategoryRecord it = new CategoryRecord();
														it.type = 18;
														items.add(it);
													}
												}
											}
											else {
												if(items.size() >= 4) {
													CategoryRecord it = new CategoryRecord();
													it.type = 18;
													items.add(it);
												}
											}												
										}	
									}
								}
							}
						}
					}
					else {
						// Without a login, an expired plan outside print builds adds type 19, but
						// only when the list already holds at least five items.
						if(!ctx.getResources().getBoolean(R.bool.ConfigPrint) && manager.isExpired()) {
							if(items.size() >= 5) {
								CategoryRecord it = new CategoryRecord();
								it.type = 19;
								items.add(it);
							}
						}
					}

					// Reversing puts the newest entries first, which moves the records appended
					// last (alerts and cards) to the top.
					Collections.reverse(items);
					int iSize = items.size();
					/* Intercalar cards da versão Pro a cada intervalo de itens */
					if(!TaskRequestQueue.isProAvailable(ctx) && iSize > 5) {
						int maxToInsert;
						if(historyFilter.temFiltros()) {
							maxToInsert = 3;
						}
						else {
							maxToInsert = 4;
						}
						int interval = historyFilter.temFiltros() ? 15 : 30;
						int inc = 0;
						for (int i = 0; i < items.size(); i++) {
							if(i == maxToInsert) {
								CategoryRecord it1 = new CategoryRecord();
								it1.type = 20;
								items.add(maxToInsert, it1);
							}
							else if(i > maxToInsert) {
								if(inc >= interval) {
									CategoryRecord it1 = new CategoryRecord();
									it1.type = 20;
									items.add(i, it1);
									inc = 0;
								}
								else {
									inc++;
								}
							}
						}
					}
				}
				return items;
			}
			default: {
				FiltroRelatorioDTO filter = (FiltroRelatorioDTO) this.filter;
				// A periodo of 5 builds the summary without a date range; any other value passes
				// the filter's start and end dates.
				return vehicleId > 0 ? (filter.periodo == 5 ? new VehicleCostSummary(getContext(), vehicleId)
						: new VehicleCostSummary(getContext(), vehicleId, filter.dataInicial, filter.dataFinal)) : null;
			}
		}
	}
}
