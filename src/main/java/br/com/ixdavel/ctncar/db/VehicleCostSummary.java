/*
 * Combines four cost sources for one vehicle, over its whole history or a date range, into daily
 * and per-distance averages and a comparison between expenseCosts and the other costs. Each
 * constructor loads the vehicle into veiculo and builds the general statistics. It then builds the
 * three VeiculoTotais fields with kinds 0, 2 and 1 and calls computeSummary, which reads all four
 * and writes the derived fields. Before any average is computed, each non-empty source passes its
 * dates and its odometer bounds to the inherited adicionarData and adicionarValor.
 */
package br.com.ixdavel.ctncar.db;

import android.content.Context;

import app.util3.AppUtils;

import java.util.ArrayList;
import java.util.Date;

public final class VehicleCostSummary extends EstatisticaBase {

    public final EstatisticasVeiculo generalCosts;
    public final VeiculoTotais fuelCosts;
    public final VeiculoTotais serviceCosts;
    public final VeiculoTotais expenseCosts;

    public double avgFuelCost = 0;
    public double avgFuelCostB = 0;
    public double avgServiceCost = 0;
    public double avgExpenseCost = 0;

    public double distancePerPeriod = 0;

    public double costPerKm = 0;
    public double costPerKmB = 0;
    public double costPerKmC = 0;
    public double costPerKmD = 0;

    public boolean isPositiveDifference = false;
    public double costDifference = 0;
    public double periodDifference = 0;
    public double kmDifference = 0;

    public VehicleCostSummary(Context context, int vehicleId) {
        super(context);

        // findByPrimaryKey may return null. In that case veiculo is null, unidade keeps its
        // inherited value, and the statistics and totals are still built with the null vehicle.
        VeiculoDTO vehicle = new VeiculoDao(context).findByPrimaryKey(vehicleId);
        veiculo = vehicle;

        if (vehicle != null) {
            unidade = vehicle.getUnidadeDistancia();
        }

        generalCosts = new EstatisticasVeiculo(context, veiculo);
        generalCosts.tiposStats = new ArrayList<>();
        // Null dates load the general statistics without a date range; the range constructor
        // passes its own dates here instead.
        generalCosts.load(context, null, null, false);

        fuelCosts = new VeiculoTotais(context, veiculo, 0);
        serviceCosts = new VeiculoTotais(context, veiculo, 2);
        expenseCosts = new VeiculoTotais(context, veiculo, 1);

        computeSummary();
    }

    public VehicleCostSummary(Context context, int vehicleId, Date startDate, Date endDate) {
        super(context);

        VeiculoDTO vehicle = new VeiculoDao(context).findByPrimaryKey(vehicleId);
        veiculo = vehicle;

        if (vehicle != null) {
            unidade = vehicle.getUnidadeDistancia();
        }

        generalCosts = new EstatisticasVeiculo(context, veiculo);
        generalCosts.tiposStats = new ArrayList<>();
        generalCosts.load(context, startDate, endDate, false);

        fuelCosts = new VeiculoTotais(context, veiculo, startDate, endDate, 0);
        serviceCosts = new VeiculoTotais(context, veiculo, startDate, endDate, 2);
        expenseCosts = new VeiculoTotais(context, veiculo, startDate, endDate, 1);

        computeSummary();
    }

    public final void computeSummary() {
        Context context = this.context;

        VeiculoTotais serviceTotals = this.serviceCosts;
        VeiculoTotais fuelTotals = this.fuelCosts;
        VeiculoTotais expenseTotals = this.expenseCosts;
        EstatisticasVeiculo generalTotals = this.generalCosts;

        try {
            // contador includes expenses, but total leaves them out. Expenses are instead compared
            // against total as costDifference.
            contador = generalTotals.contador;
            contador += fuelTotals.contador;
            contador += serviceTotals.contador;
            contador += expenseTotals.contador;

            total = generalTotals.total;
            total += fuelTotals.total;
            total += serviceTotals.total;

            // Only sources that have records feed their dates and odometer bounds, so an empty
            // source contributes nothing to the span.
            if (generalTotals.contador > 0) {
                adicionarData(generalTotals.dataInicial);
                adicionarData(generalTotals.dataFinal);

                adicionarValor(generalTotals.valorMinimo);
                adicionarValor(generalTotals.valorMaximo);
            }

            if (fuelTotals.contador > 0) {
                adicionarData(fuelTotals.dataInicial);
                adicionarData(fuelTotals.dataFinal);

                adicionarValor(fuelTotals.valorMinimo);
                adicionarValor(fuelTotals.valorMaximo);
            }

            if (serviceTotals.contador > 0) {
                adicionarData(serviceTotals.dataInicial);
                adicionarData(serviceTotals.dataFinal);

                adicionarValor(serviceTotals.valorMinimo);
                adicionarValor(serviceTotals.valorMaximo);
            }

            if (expenseTotals.contador > 0) {
                adicionarData(expenseTotals.dataInicial);
                adicionarData(expenseTotals.dataFinal);

                adicionarValor(expenseTotals.valorMinimo);
                adicionarValor(expenseTotals.valorMaximo);
            }

            if (contador > 0) {

                // Adding one counts both end days: if daysBetween returns 9, days is 10.
                int days = AppUtils.daysBetween(context, dataInicial, dataFinal) + 1;

                if (days > 0) {
                    if (this.total > 0) {
                        // lastQuantity is subtracted from total before dividing; for example,
                        // total 1000 and lastQuantity 100 over 10 days give 90.
                        avgFuelCost = (this.total - generalTotals.lastQuantity) / days;
                    }
                    if (fuelTotals.total > 0) {
                        avgFuelCostB = fuelTotals.total / days;
                    }

                    if (serviceTotals.total > 0) {
                        avgServiceCost = serviceTotals.total / days;
                    }

                    if (expenseTotals.total > 0) {
                        avgExpenseCost = expenseTotals.total / days;
                    }
                }

                // The distance is the gap between the lowest and highest odometer values fed in
                // above; for example, 15000 minus 12000 gives 3000.
                double kilometragem = valorMaximo - valorMinimo;
                // The per-distance costs need both a positive distance and positive days; for
                // example, 3000 over 10 days gives distancePerPeriod 300. Otherwise the costPerKm
                // fields stay 0 and distancePerPeriod holds the raw distance, which may be 0.
                if (days > 0 && kilometragem > 0) {
                    costPerKm = (this.total - generalTotals.lastQuantity) / kilometragem;
                    costPerKmB = fuelTotals.total / kilometragem;
                    costPerKmC = serviceTotals.total / kilometragem;
                    costPerKmD = expenseTotals.total / kilometragem;

                    distancePerPeriod = kilometragem / days;
                } else {
                    distancePerPeriod = kilometragem;
                }

                // costDifference is never negative; for example, expenses of 300 against a total
                // of 1000 give isPositiveDifference false and costDifference 700.
                isPositiveDifference = expenseTotals.total > this.total;
                if (isPositiveDifference) {
                    costDifference = expenseTotals.total - this.total;
                } else {
                    costDifference = this.total - expenseTotals.total;
                }

                // Both start as the raw difference, which is the value that remains when days or
                // distance is not positive.
                periodDifference = kmDifference = this.costDifference;

                if (days > 0) {
                    if (isPositiveDifference) {
                        periodDifference = costDifference / days;
                    } else {
                        // lastQuantity is removed only when total exceeds expenses, and negative
                        // quotients are flipped. For example, 700 minus 100 over 10 days gives 60,
                        // and a result of -5 becomes 5.
                        periodDifference = (costDifference - generalTotals.lastQuantity) / days;
                    }
                    if (periodDifference < 0) {
                        periodDifference = periodDifference * -1;
                    }
                }
                if (kilometragem > 0) {
                    if (isPositiveDifference) {
                        kmDifference = costDifference / kilometragem;
                    } else {
                        kmDifference = (costDifference - generalTotals.lastQuantity) / kilometragem;
                    }
                    if (kmDifference < 0) {
                        kmDifference = kmDifference * -1;
                    }
                }

            }
        } catch (Exception e) {
            // Any exception is logged, and the fields computed before it keep their values while
            // the rest stay 0.
            AppUtils.logError(context, "E000105", e);
        }
    }
}
