/*
 * Reads a vehicle's refuels from TbAbastecimento and works out per-fuel consumption for them.
 * listByVehiclePeriod loads the rows in ascending odometer order. fillCombustivel then expands
 * each refuel into FuelPeriod entries in its rateios list. accumulateItem walks those entries with
 * one StatsAccumulator per period type and writes consumption and cost per distance back into the
 * rateios of the refuels in each closed cycle. listByVehiclePeriod sets the calculator and
 * reversed fields that accumulateItem reads, so it must run first. The other methods run aggregate
 * queries on one vehicle's stations and odometer.
 */
package br.com.ixdavel.ctncar.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import app.sync.FuelFormatter;
import app.util3.FuelPeriod;
import app.util3.StatsAccumulator;
import app.util3.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public final class AbastecimentoDAO extends BaseTableDao {
	/**
	 * Rebuilt for the vehicle on each listByVehiclePeriod call. accumulateItem passes it the cycle
	 * distance and litres to get the consumption figure.
	 */
	public FuelFormatter calculator;

	/**
	 * Fuel records keyed by Integer id. The cache lives as long as this DAO, so a record is read
	 * from the database at most once per instance.
	 */
	public final HashMap combustivelCache = new HashMap();

	/**
	 * Copied from the showLastRefuelAverage setting. When true, the refuel that closes a cycle
	 * counts in that cycle and receives its figures. Otherwise it starts the next cycle.
	 */
	public boolean reversed = false;

	// CONSTRUTOR
	public AbastecimentoDAO(Context context) {
		super(context);
	}

	@Override
	public final String[] getColumns() {
		return AbastecimentoDTO.columnNames;
	}

	@Override
	public final TabelaDTO newEntity() {
		return new AbastecimentoDTO((Context)storage);
	}

	@Override
	public final String getTableName() {
		return "TbAbastecimento";
	}

	/**
	 * Also returns a cached null, so an id with no row is queried only once. The fuel DAO is
	 * created on the first miss.
	 */
	public final CombustivelDTO getCombustivel(int idCombustivel) {
		if (this.combustivelCache.containsKey(Integer.valueOf(idCombustivel))) {
			return (CombustivelDTO) this.combustivelCache.get(Integer.valueOf(idCombustivel));
		}
		
		if(this.combustivelDAO == null) {
			this.combustivelDAO = new CombustivelDao((Context)storage);
		}
		
		CombustivelDTO combustivel = (CombustivelDTO) this.combustivelDAO.findByPrimaryKey(idCombustivel);
		this.combustivelCache.put(Integer.valueOf(idCombustivel), combustivel);
		return combustivel;
	}

	public CombustivelDao combustivelDAO;

	/**
	 * The first fuel is always looked up. The second and third are looked up only when their id is
	 * positive. A fuel whose record is missing gets no rateio. Only the second price is rounded
	 * here, to 3 decimals.
	 */
	public final void fillCombustivel(AbastecimentoDTO abastecimento) {
		// Obtememos informação dos combustíveis através do Cache
		CombustivelDTO combustivel = getCombustivel(abastecimento.idCombustivel);
		if(combustivel != null){
			abastecimento.addRateio(combustivel.getFuelTypeId(), combustivel.id, 
					abastecimento.getPreco(), abastecimento.getValorTotal(), abastecimento.getVolumeEfetivo(), abastecimento.tanqueCheio);
		}
		
		// 2o Combustível
		if(abastecimento.idCombustivelDois > 0) {
			combustivel = getCombustivel(abastecimento.idCombustivelDois);
			if(combustivel != null){
				abastecimento.addRateio(combustivel.getFuelTypeId(), combustivel.id, 
						AppUtils.roundValue(abastecimento.context, abastecimento.precoDois, 3), 
						abastecimento.getValorTotalDois(), abastecimento.getVolumeDoisEfetivo(), abastecimento.tanqueCheioDois);				
			}
		}
			
		// 3o Combustível
		if(abastecimento.idCombustivelTres > 0) {
			combustivel = getCombustivel(abastecimento.idCombustivelTres);
			if(combustivel != null){
				abastecimento.addRateio(combustivel.getFuelTypeId(), combustivel.id, 
						abastecimento.getPrecoTres(), abastecimento.getValorTotalTres(), abastecimento.getVolumeTresEfetivo(), abastecimento.tanqueCheioTres);				
			}
		}
	}

	// Acumula o item no ciclo do seu tipo de combustível; ao encher o tanque, distribui o consumo do ciclo
	public final void accumulateItem(FuelPeriod item, StatsAccumulator estado, int index, ArrayList abastecimentos) {
		// Holds the list positions of the refuels in the open cycle of this period type.
		ArrayList<Integer> indicesDoCiclo = estado.values;
		
		AbastecimentoDTO abastecimento = (AbastecimentoDTO) abastecimentos.get(index);

		// With reversed set, the current refuel joins the cycle before it can close it. Otherwise
		// it is added at the end and belongs to the cycle it opens.
		if (this.reversed) {
			indicesDoCiclo.add(Integer.valueOf(index));
		}

		// Voids the open cycle: every rateio of its refuels, of any type, gets zero consumption
		// and hasAdditional. Because changed is cleared, the next hasPrice item only opens a new
		// cycle.
		if (abastecimento.esqueceuAnterior) {
			for (Integer idx : indicesDoCiclo) {
				AbastecimentoDTO anterior = (AbastecimentoDTO) abastecimentos.get(idx.intValue());
				ArrayList<FuelPeriod> rateioAnterior = anterior.rateios;
				for (FuelPeriod r : rateioAnterior) {
					r.consumption = 0.0D;
					r.hasAdditional = true;
				}
			}

			estado.changed = false;
			estado.sum = 0.0D;
			estado.maximum = 0.0D;
			estado.minimum = 0.0D;
			indicesDoCiclo.clear();
		}

		// A hasPrice item closes the open cycle, if changed says there is one, and then opens a
		// new cycle at this refuel.
		if (item.hasPrice) {
			if (estado.changed) {
				
				double currentOdometer = abastecimento.odometro;
				double volume = item.totalLiters;

				// The closing litres are costed at the previous item's ratio. Example: a cycle
				// opens at odometer 1000 with ratio 5, then comes a 20-litre item with ratio 5.5,
				// then a 30-litre closing item at 1400. That gives sum = 20*5 + 30*5.5 = 265,
				// maximum = 50, distance = 400 and costPerDistance = 0.6625.
				estado.sum += volume * estado.average;
				estado.maximum += volume;

				double distance = 0.0D;
				// minimum holds the odometer of the opening refuel. A zero on either side leaves
				// distance, consumption and cost at 0.
				if ((estado.minimum > 0.0D) && (currentOdometer > 0.0D)) {
					distance = currentOdometer - estado.minimum;
				}

				double consumo = 0.0D;
				double costPerDistance = 0.0D;
				
				if ((distance > 0.0D) && (estado.maximum > 0.0D)) {
					consumo = calculator.calculate(distance, estado.maximum);
					costPerDistance = estado.sum / distance;
				}

				// In each refuel, only the first rateio of the matching periodType gets the
				// figures.
				for (Integer idx : indicesDoCiclo) {
					AbastecimentoDTO anterior = (AbastecimentoDTO) abastecimentos.get(idx.intValue());
					ArrayList<FuelPeriod> rateioAnterior = anterior.rateios;

					int typeId = item.periodType;
					for (FuelPeriod r2 : rateioAnterior) {
						if (r2.periodType == typeId) {
							r2.consumption = consumo;
							r2.costPerDistance = costPerDistance;
							break;
						}
					}
				}
			}
			
			double currentOdometer = abastecimento.odometro;
			double currentPrice = 0.0;	
			// A zero-litre item opens the cycle with ratio 0, so the next item's litres are costed
			// at 0.
			if (item.totalLiters > 0.0D) {
				currentPrice = item.totalDistance / item.totalLiters;
			}
			
			estado.changed = true;
			estado.sum = 0.0D;
			estado.maximum = 0.0D;
			estado.average = currentPrice;
			estado.minimum = currentOdometer;
			indicesDoCiclo.clear();
			
		} else {

			double volume = item.totalLiters;
			
			double currentPrice = 0.0D;
			if (volume > 0.0D) {
				currentPrice = item.totalDistance / volume;
			}

			// Litres are costed at the previous item's ratio before average takes this item's
			// totalDistance/totalLiters.
			estado.sum += volume * estado.average;
			estado.maximum += volume;
			estado.average = currentPrice;
		}

		if (!this.reversed) {
			indicesDoCiclo.add(Integer.valueOf(index));
		}
	}

	/**
	 * The consumption figures are computed in ascending order first; the list is only reversed
	 * afterwards.
	 */
	public final ArrayList listInverted(int IdVeiculo, FiltroHistoricoDTO filtro) {
		ArrayList abastecimentos = listByVehiclePeriod(IdVeiculo, filtro.dataInicial, filtro.dataFinal, false);
		Collections.reverse(abastecimentos);
		return abastecimentos;
	}

	/**
	 * A null dataInicial selects all the vehicle's refuels, or with undefinedMode the 10 with the
	 * highest odometer. Otherwise it selects refuels whose Data date lies inclusively between the
	 * two dates. Order is always ascending by odometer. An exception is logged and the list built
	 * so far is returned.
	 */
	public final ArrayList listByVehiclePeriod(int IdVeiculo, Date dataInicial,
			Date dataFinal, boolean undefinedMode) {
		
		calculator = new FuelFormatter((Context)storage, IdVeiculo);
				
		reversed = TabelaDao.getConfiguracao((Context)storage).showLastRefuelAverage;
		ArrayList abastecimentos = new ArrayList();
		int index = 0;

		try {
			if (dataInicial == null) {
				if (undefinedMode) {
					abastecimentos = queryList("IdVeiculo=?", "Odometro DESC", "10", new String[] { String.valueOf(IdVeiculo) });
					// Restores ascending order after the descending top-10 query.
					Collections.reverse(abastecimentos);
				} else {
					abastecimentos = listWhere(IdVeiculo, "IdVeiculo", "Odometro ASC");
				}
			} else {
								
				abastecimentos = queryList("IdVeiculo=? AND date(strftime('%Y-%m-%d', Data)) BETWEEN ? AND ? ",
						"Odometro ASC", null,
						new String[] { String.valueOf(IdVeiculo),
								AppUtils.formatDbDate(dataInicial), AppUtils.formatDbDate(dataFinal) });
			}

			// One accumulator per period type 1 to 4; items of other types get no figures.
			StatsAccumulator estadoTipo1 = new StatsAccumulator();
			StatsAccumulator estadoTipo2 = new StatsAccumulator();
			StatsAccumulator estadoTipo3 = new StatsAccumulator();
			StatsAccumulator estadoTipo4 = new StatsAccumulator();

			for (Iterator it = abastecimentos.iterator(); it.hasNext();) {
				
				AbastecimentoDTO abastecimento = (AbastecimentoDTO) it.next();
				fillCombustivel(abastecimento);
				ArrayList<FuelPeriod> rateio = abastecimento.rateios;

				for (Iterator t = rateio.iterator(); t.hasNext();) {
					FuelPeriod item = (FuelPeriod) t.next();
					int typeId = item.periodType;
					switch (typeId) {
					case 1:
						accumulateItem(item, estadoTipo1, index, abastecimentos);
						break;
					case 2:
						accumulateItem(item, estadoTipo2, index, abastecimentos);
						break;
					case 3:
						accumulateItem(item, estadoTipo3, index, abastecimentos);
						break;
					case 4:
						accumulateItem(item, estadoTipo4, index, abastecimentos);
					}
				}
				// Counts refuels, not rateios, so it matches positions in abastecimentos.
				index++;
			}
		} catch (Exception e) {
			AppUtils.logError((Context)storage, "E000169", e);
		}

		return abastecimentos;
	}

	/**
	 * Largest number of this vehicle's refuels at one station. Returns 0 if the query yields no
	 * row or fails.
	 */
	public final int maxStationVisits(int idVeiculo) {
		int result = 0;
		Context context = (Context)storage;
		try {
			String query = "SELECT MAX(Quantidade) Numero FROM ";
			query = query + "(SELECT COUNT(IdPostoCombustivel) Quantidade FROM TbAbastecimento ";
			query = query + "WHERE IdVeiculo = " + idVeiculo + " GROUP BY IdPostoCombustivel)";
			Cursor cursor = DatabaseManager.getDatabase(context).rawQuery(query, null);
			if (cursor.getCount() > 0) {
				cursor.moveToNext();
				result = cursor.getInt(cursor.getColumnIndex("Numero"));
			}
			cursor.close();
		} catch (SQLException sqlException) {
			AppUtils.logError(context, "E000008", sqlException);
		}
		return result;
	}

	/**
	 * Distance covered between the lowest and the highest odometer of the vehicle's refuels; 0
	 * when there are none.
	 */
	public final int getOdometerTrip(int idVeiculo) {
		int result = 0;
		Context context = (Context)storage;
		try {
			String query = "SELECT MAX(Odometro) - MIN(Odometro) Distancia FROM TbAbastecimento WHERE IdVeiculo = ?";
			Cursor cursor = DatabaseManager.getDatabase(context).rawQuery(query, new String[] { String.valueOf(idVeiculo) });
			if (cursor.moveToFirst()) {
				result = cursor.getInt(cursor.getColumnIndex("Distancia"));
			}
			cursor.close();
		} catch (SQLException sqlException) {
			AppUtils.logError(context, "E000008", sqlException);
		}
		return result;
	}

	/**
	 * Counts the groups, so distinct station ids, with rows lacking a station forming one extra
	 * group. Returns 0 on error.
	 */
	public final int countStations(int idVeiculo) {
		Context context = (Context)storage;
		int count = 0;
		try {
			String query = "SELECT COUNT(IdPostoCombustivel) Quantidade FROM TbAbastecimento " + "WHERE IdVeiculo = "
					+ idVeiculo + " GROUP BY IdPostoCombustivel";
			Cursor cursor = DatabaseManager.getDatabase(context).rawQuery(query, null);
			count = cursor.getCount();
			cursor.close();
		} catch (SQLException sqlException) {
			AppUtils.logError(context, "E000223", sqlException);
		}
		return count;
	}

	/**
	 * Recomputes all of the vehicle's refuels so the returned object carries computed rateios.
	 * Falls back to origin when the id is absent or loading fails.
	 */
	public final AbastecimentoDTO findMatching(AbastecimentoDTO origin) {

		try {
			ArrayList<AbastecimentoDTO> abastecimentos = listByVehiclePeriod(origin.idVeiculo, null, null, false);
			for (AbastecimentoDTO abastecimento : abastecimentos) {
				if (origin.id == abastecimento.id) {
					return abastecimento;
				}
			}
		} catch (Exception e) {
			AppUtils.logError((Context)storage, "E000019", e);
		}

		return origin;
	}
}
