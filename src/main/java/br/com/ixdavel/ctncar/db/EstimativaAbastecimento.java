/*
 * At construction, estimates the odometer and date of a vehicle's next refuel from its last 10
 * refuels. It fills an EstatisticasVeiculo and scales the last refuel's litres by each fuel type's
 * distance per litre. Dividing that by the highest daily distance gives the days. valid is false
 * when there are no refuels or any step throws.
 */
package br.com.ixdavel.ctncar.db;

import android.content.Context;

import app.util3.FuelPeriod;
import app.util3.FuelSummary;
import app.util3.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public final class EstimativaAbastecimento {
	public Date estimatedDate;
	public double estimatedOdometer;
	public boolean valid = false;

	// CONSTRUTOR
	public EstimativaAbastecimento(Context context, int idVeiculo) {
		try {
			EstatisticasVeiculo stats = new EstatisticasVeiculo(context);
			stats.tiposStats = new ArrayList();
			stats.veiculo = new VeiculoDao(context).findByPrimaryKey(idVeiculo);
			
			if(stats.veiculo != null) {
				stats.unidade = stats.veiculo.getUnidadeDistancia();		
			}
			
			stats.load(context, null, null, true);

			if (stats.contador > 1) {
				AbastecimentoDTO abastecimento = (AbastecimentoDTO) stats.lastRefuel;

				// Being an int, each compound += truncates: 40.5 litres at 12 per litre adds 486.
				int estimatedTankCapacity = 0;
				double maxDailywage = 0.00D;

				for (FuelPeriod item : (ArrayList<FuelPeriod>) abastecimento.rateios) {
					for (FuelSummary resumo : (ArrayList<FuelSummary>) stats.tiposStats) {
						if (item.periodType == resumo.periodType) {

							double avgFuelConsumption = 0.00D;
							// Odometer span over the litres excluding firstLiters. If no litres
							// are usable it stays 0, and the fixed factor 11 is used instead.
							if (item.totalLiters > 0.0D && resumo.totalLiters > resumo.firstLiters) {
								avgFuelConsumption = (resumo.maxValue - resumo.minValue) / (resumo.totalLiters - resumo.firstLiters);
							}

							double totalDistance = resumo.maxValue - resumo.minValue;
							int daysDiff = AppUtils.daysBetween(resumo.context, resumo.startDate, resumo.endDate);

							// Truncated whole distance per day. The largest value over all types
							// sets the pace.
							int dayWage = 0;
							if (daysDiff > 0) {
								dayWage = (int) (totalDistance / daysDiff);
							}

							if (maxDailywage < dayWage) {
								maxDailywage = dayWage;
							}

							if (avgFuelConsumption > 0.0D) {
								estimatedTankCapacity += item.totalLiters * avgFuelConsumption;
							} else {
								estimatedTankCapacity += item.totalLiters * 11;
							}
						}
					}
				}

				if (estimatedTankCapacity == 0) {
					for (FuelPeriod item : (ArrayList<FuelPeriod>) abastecimento.rateios) {
						estimatedTankCapacity += item.totalLiters * 11;
					}
				}

				int estimatedDays = 0;
				// Example: 480 at 30 per day gives 16 days. Zero days, as when no type had a
				// positive daily distance, falls back to 10.
				if ((estimatedTankCapacity > 0) && (maxDailywage > 0.0D)) {
					estimatedDays = (int) (estimatedTankCapacity / maxDailywage);
				}

				this.valid = true;
				this.estimatedOdometer = (abastecimento.odometro + estimatedTankCapacity);
				this.estimatedDate = AppUtils.normalizeDate(context, 
						AppUtils.addToDate(abastecimento.data, Calendar.DATE, estimatedDays == 0 ? 10 : estimatedDays));
			} else if (stats.contador == 1) {
				this.valid = true;
				AbastecimentoDTO abastecimento = (AbastecimentoDTO) stats.lastRefuel;

				int estimatedTankCapacity = 0;
				for (FuelPeriod item : (ArrayList<FuelPeriod>) abastecimento.rateios) {
					estimatedTankCapacity += item.totalLiters * 11;
				}

				this.valid = true;
				this.estimatedOdometer = (abastecimento.odometro + estimatedTankCapacity);
				this.estimatedDate = AppUtils.normalizeDate(context, 
						AppUtils.addToDate(abastecimento.data, Calendar.DATE, 10));
			} else {
				this.valid = false;
			}
			
		} catch (Exception e) {
			this.valid = false;
            AppUtils.logError(context, "E000023", e);
		}

	}
}
