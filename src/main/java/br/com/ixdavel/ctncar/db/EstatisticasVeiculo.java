/*
 * Summarises a vehicle's refuels. load picks a list from AbastecimentoDAO, and calculate folds it
 * into inherited counters and one FuelSummary per period type in tiposStats. tiposStats must
 * already hold a list before calculate runs, because nothing here creates it.
 */
package br.com.ixdavel.ctncar.db;

import android.content.Context;

import app.util3.FuelPeriod;
import app.util3.FuelSummary;
import app.util3.AppUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public final class EstatisticasVeiculo extends EstatisticaBase {
	public AbastecimentoDTO lastRefuel;
	public double averageConsumption;
	public double averageQuantity;
	public double lastQuantity;
	public int dayCount;
	public ArrayList tiposStats;
	public Context context;

	// CONSTRUTOR
	public EstatisticasVeiculo(Context context) {
		super(context);
		this.context = context;
	}
	
	public EstatisticasVeiculo(Context context, VeiculoDTO veiculo) {
		super(context, veiculo);
		this.context = context;
	}

	/**
	 * modoAuto takes the last 10 refuels and ignores the dates. Otherwise a null dataInicial takes
	 * all refuels, and any other value takes the date range.
	 */
	public final void load(Context context, Date dataInicial, Date dataFinal, boolean modoAuto) {
		this.context = context;
		AbastecimentoDAO abastecimentoDao = new AbastecimentoDAO(context);
		ArrayList abastecimentos = null;
		if (modoAuto) {
			abastecimentos = abastecimentoDao.listByVehiclePeriod(getVeiculoId(), null, null, true);
			calculate(abastecimentos);
		} else {
			if (dataInicial == null) {
				abastecimentos = abastecimentoDao.listByVehiclePeriod(getVeiculoId(), null, null, false);
				calculate(abastecimentos);
			} else {
				abastecimentos = abastecimentoDao.listByVehiclePeriod(getVeiculoId(), dataInicial, dataFinal, false);
				calculate(abastecimentos);
			}
		}
	}

	public final void calculate(ArrayList abastecimentos) {
		if (abastecimentos != null) {
			
			this.contador = abastecimentos.size();
			// The list is in ascending odometer order, so its first and last entries bound the
			// period.
			if (abastecimentos.size() >= 2) {
				AbastecimentoDTO abastecimento = (AbastecimentoDTO) abastecimentos.get(0);
				lastRefuel = ((AbastecimentoDTO) abastecimentos.get(abastecimentos.size() - 1));

				adicionarData(abastecimento.data);
				adicionarData(lastRefuel.data);

				adicionarValor(abastecimento.odometro);
				adicionarValor(lastRefuel.odometro);

				// Counted inclusively: a daysBetween of 9 gives 10. A negative result is left as
				// is, which skips averageQuantity.
				dayCount = AppUtils.daysBetween(context, abastecimento.data, lastRefuel.data);
				if (dayCount >= 0) {
					dayCount += 1;
				}
			} else if (abastecimentos.size() == 1) {
				lastRefuel = ((AbastecimentoDTO) abastecimentos.get(0));
				adicionarData(lastRefuel.data);
				adicionarValor(lastRefuel.odometro);
			}

			for (Iterator it = abastecimentos.iterator(); it.hasNext();) {
				AbastecimentoDTO abastecimento = (AbastecimentoDTO) it.next();
				double odometer = abastecimento.odometro;
				Date data = abastecimento.data;
				for (Iterator i = abastecimento.rateios.iterator(); i.hasNext();) {
					FuelPeriod item = (FuelPeriod) i.next();

					// item.totalDistance is money. total and lastQuantity hold amounts spent.
					double quantity = item.totalDistance;
					int typeId = item.periodType;

					// calculate never resets total. lastQuantity ends as the last rateio's amount.
					total += quantity;
					lastQuantity = quantity;

					boolean found = false;
					for (Iterator ts = tiposStats.iterator(); ts.hasNext();) {
						FuelSummary resumoTipos = (FuelSummary) ts.next();
						if (resumoTipos.periodType == typeId) {
							resumoTipos.accumulate(odometer, data, item);
							found = true;
							break;
						}
					}

					// One FuelSummary per fuel type, in order of first appearance.
					if (!found) {
						FuelSummary resumoTipos = new FuelSummary(context, this.getVeiculoId(), typeId);
						resumoTipos.accumulate(odometer, data, item);
						tiposStats.add(resumoTipos);
					}
				}
			}
			
			// With a single refuel, dayCount stays 0 and averageQuantity is not computed.
			if(dayCount > 0) {
				averageQuantity = (total / dayCount);
			}
			
			// Skipped when the inherited valorMaximo/valorMinimo spread is not positive.
			if((valorMaximo - valorMinimo) > 0) {
				averageConsumption = (total / (valorMaximo - valorMinimo));
			}
			
		}
	}
}
