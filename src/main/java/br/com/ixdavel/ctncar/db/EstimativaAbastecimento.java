package br.com.ixdavel.ctncar.db;

import android.content.Context;

import util.ItemCalculo;
import util.ResumoTipo;
import util.Util;

import java.util.ArrayList;
import java.util.Date;

/**
 * Estimates the odometer and date of the next refuel from the latest refuel. valid is false with
 * no refuels or on any error.
 */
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
				stats.unidadeDistancia = stats.veiculo.getUnidadeDistancia();		
			}
			
			// Auto mode loads only the last 10 refuels.
			stats.load(context, null, null, true);

			if (stats.quantidadeAbastecimentos > 1) {
				AbastecimentoDTO abastecimento = (AbastecimentoDTO) stats.lastRefuel;

				int estimatedTankCapacity = 0;
				double maxDailywage = 0.00D;

				for (ItemCalculo item : (ArrayList<ItemCalculo>) abastecimento.rateios) {
					for (ResumoTipo resumo : (ArrayList<ResumoTipo>) stats.tiposStats) {
						if (item.tipo == resumo.tipo) {

							double avgFuelConsumption = 0.00D;
							if (item.volume > 0.0D) {
								avgFuelConsumption = (resumo.maxValue - resumo.minValue) / (resumo.totalVolume - resumo.initialVolume);
							}

							double totalDistance = resumo.maxValue - resumo.minValue;
							int daysDiff = Util.daysBetween(resumo.context, resumo.startDate, resumo.endDate);

							int dayWage = 0;
							if (daysDiff > 0) {
								// Distance per day is truncated to an int. The largest value
								// across fuel types is kept.
								dayWage = (int) (totalDistance / daysDiff);
							}

							if (maxDailywage < dayWage) {
								maxDailywage = dayWage;
							}

							if (avgFuelConsumption > 0.0D) {
								// Range is added into an int, so each addition is truncated.
								// Example: 40 volume at 12.5 per unit adds 500. Without an
								// average, the fixed factor 11 is used.
								estimatedTankCapacity += item.volume * avgFuelConsumption;
							} else {
								estimatedTankCapacity += item.volume * 11;
							}
						}
					}
				}

				if (estimatedTankCapacity == 0) {
					for (ItemCalculo item : (ArrayList<ItemCalculo>) abastecimento.rateios) {
						estimatedTankCapacity += item.volume * 11;
					}
				}

				int estimatedDays = 0;
				if ((estimatedTankCapacity > 0) && (maxDailywage > 0.0D)) {
					// Example: range 500 over a daily 40 gives 12 days. When this stays 0, the
					// date is shifted by 10.
					estimatedDays = (int) (estimatedTankCapacity / maxDailywage);
				}

				this.valid = true;
				this.estimatedOdometer = (abastecimento.odometro + estimatedTankCapacity);
				this.estimatedDate = Util.normalizeStoredDate(context, 
						Util.shiftDate(abastecimento.data, 5, estimatedDays == 0 ? 10 : estimatedDays));
			} else if (stats.quantidadeAbastecimentos == 1) {
				this.valid = true;
				AbastecimentoDTO abastecimento = (AbastecimentoDTO) stats.lastRefuel;

				int estimatedTankCapacity = 0;
				for (ItemCalculo item : (ArrayList<ItemCalculo>) abastecimento.rateios) {
					estimatedTankCapacity += item.volume * 11;
				}

				this.valid = true;
				this.estimatedOdometer = (abastecimento.odometro + estimatedTankCapacity);
				this.estimatedDate = Util.normalizeStoredDate(context, 
						Util.shiftDate(abastecimento.data, 5, 10));
			} else {
				this.valid = false;
			}
			
		} catch (Exception e) {
			this.valid = false;
            Util.logException(context, "E000023", e);
		}

	}
}
