/*
 * Shared spinner selection listener for the vehicle report screens. kind says which screen the
 * target is, and onItemSelected maps the chosen position to a numeric chart or report code passed
 * to that screen. After every selection it moves the target's spinner back to position 0, so entry
 * 0 acts as a prompt and any entry can be chosen again. Kind and target must be created together,
 * because each case casts target to one fixed type.
 */
package app.listing;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import app.screens.GasStationDetailFragment;
import app.screens.GraficoVeiculoServicoFragment;
import app.screens.ExpenseTypeChartFragment;
import app.screens.PaymentMethodDetailFragment;
import app.screens.ReasonTypeChartFragment;
import app.screens.RelatorioVeiculoDespesaFragment;
import app.screens.RevenueTypeChartFragment;
import app.screens.VehicleGeneralReportFragment;
import app.screens.VehicleRevenueReportFragment;
import app.screens.VisualizarCombustivelFragment;
import app.screens.VisualizarLocalFragment;
import app.screens.VisualizarTipoServicoFragment;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    /**
     * Kind values: 0 is the chart spinner holder, 1 to 11 are the fragments in case order, and any
     * other value is the service-type fragment.
     */
    public final int kind;
    /**
     * Cast to the type matching kind on every selection; a mismatch throws ClassCastException at
     * that point.
     */
    public final Object target;

    public SpinnerSelectionListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // No action is taken when nothing is selected.
    private final void nothingSelectedSupplyChart(AdapterView adapterView) {
    }

    private final void nothingSelectedExpenseReport(AdapterView adapterView) {
    }

    private final void nothingSelectedGeneralReport(AdapterView adapterView) {
    }

    private final void nothingSelectedRevenueReport(AdapterView adapterView) {
    }

    private final void nothingSelectedServiceChart(AdapterView adapterView) {
    }

    private final void nothingSelectedFuel(AdapterView adapterView) {
    }

    private final void nothingSelectedPaymentMethod(AdapterView adapterView) {
    }

    private final void nothingSelectedPlace(AdapterView adapterView) {
    }

    private final void nothingSelectedGasStation(AdapterView adapterView) {
    }

    private final void nothingSelectedExpenseType(AdapterView adapterView) {
    }

    private final void nothingSelectedReasonType(AdapterView adapterView) {
    }

    private final void nothingSelectedRevenueType(AdapterView adapterView) {
    }

    private final void nothingSelectedServiceType(AdapterView adapterView) {
    }

    /**
     * Position 0, and any position without a mapping, opens nothing but still resets the spinner.
     */
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        Spinner spinner;
        switch (this.kind) {
            // The holder case maps positions 1 to 9 onto codes 132 to 140, so the code is 131 plus
            // the position; for example, position 4 sends 135.
            case 0:
                ChartSpinnerHolder holder = (ChartSpinnerHolder) this.target;
                switch (position) {
                    case 1:
                        ChartSpinnerHolder.sendSelection(holder, 132);
                        break;
                    case 2:
                        ChartSpinnerHolder.sendSelection(holder, 133);
                        break;
                    case 3:
                        ChartSpinnerHolder.sendSelection(holder, 134);
                        break;
                    case 4:
                        ChartSpinnerHolder.sendSelection(holder, 135);
                        break;
                    case 5:
                        ChartSpinnerHolder.sendSelection(holder, 136);
                        break;
                    case 6:
                        ChartSpinnerHolder.sendSelection(holder, 137);
                        break;
                    case 7:
                        ChartSpinnerHolder.sendSelection(holder, 138);
                        break;
                    case 8:
                        ChartSpinnerHolder.sendSelection(holder, 139);
                        break;
                    case 9:
                        ChartSpinnerHolder.sendSelection(holder, 140);
                        break;
                }
                // Every branch assigns spinner, so the reset below has a target for each kind.
                spinner = holder.spinner;
                break;
            // Cases 1, 3 and 4 each map two positions through openChartActivity, to 141-142,
            // 145-146 and 143-144 respectively.
            case 1:
                RelatorioVeiculoDespesaFragment fragment = (RelatorioVeiculoDespesaFragment) this.target;
                if (position == 1) {
                    fragment.openChartActivity(141);
                } else if (position == 2) {
                    fragment.openChartActivity(142);
                }
                spinner = fragment.spinnerGraficos;
                break;
            // The general report maps positions 1 to 4 to 129, 130, 149 and 131, so the third
            // entry's code does not follow the run.
            case 2:
                VehicleGeneralReportFragment fragment2 = (VehicleGeneralReportFragment) this.target;
                if (position == 1) {
                    fragment2.openChartActivity(129);
                } else if (position == 2) {
                    fragment2.openChartActivity(130);
                } else if (position == 3) {
                    fragment2.openChartActivity(149);
                } else if (position == 4) {
                    fragment2.openChartActivity(131);
                }
                spinner = fragment2.chartSpinner;
                break;
            case 3:
                VehicleRevenueReportFragment fragment3 = (VehicleRevenueReportFragment) this.target;
                if (position == 1) {
                    fragment3.openChartActivity(145);
                } else if (position == 2) {
                    fragment3.openChartActivity(146);
                }
                spinner = fragment3.chartSpinner;
                break;
            case 4:
                GraficoVeiculoServicoFragment fragment4 = (GraficoVeiculoServicoFragment) this.target;
                if (position == 1) {
                    fragment4.openChartActivity(143);
                } else if (position == 2) {
                    fragment4.openChartActivity(144);
                }
                spinner = fragment4.graficoSpinner;
                break;
            // From here on the fragments are called through openReport instead of
            // openChartActivity. Cases 5 and 8 map three positions each, to 120-122 and 123-125.
            case 5:
                VisualizarCombustivelFragment fragment5 = (VisualizarCombustivelFragment) this.target;
                if (position == 1) {
                    fragment5.openReport(120);
                } else if (position == 2) {
                    fragment5.openReport(121);
                } else if (position == 3) {
                    fragment5.openReport(122);
                }
                spinner = fragment5.graficoSpinner;
                break;
            case 6:
                // Cases 6, 7, 9, 10, 11 and the default map only position 1, to 150, 147, 126,
                // 127, 148 and 128 respectively.
                PaymentMethodDetailFragment fragment6 = (PaymentMethodDetailFragment) this.target;
                if (position == 1) {
                    fragment6.openReport(150);
                }
                spinner = fragment6.sp_Menu;
                break;
            case 7:
                VisualizarLocalFragment fragment7 = (VisualizarLocalFragment) this.target;
                if (position == 1) {
                    fragment7.openReport(147);
                }
                spinner = fragment7.spinner;
                break;
            case 8:
                GasStationDetailFragment fragment8 = (GasStationDetailFragment) this.target;
                if (position == 1) {
                    fragment8.openReport(123);
                } else if (position == 2) {
                    fragment8.openReport(124);
                } else if (position == 3) {
                    fragment8.openReport(125);
                }
                spinner = fragment8.graphSpinner;
                break;
            case 9:
                ExpenseTypeChartFragment fragment9 = (ExpenseTypeChartFragment) this.target;
                if (position == 1) {
                    fragment9.openReport(126);
                }
                spinner = fragment9.typeSpinner;
                break;
            case 10:
                ReasonTypeChartFragment fragment10 = (ReasonTypeChartFragment) this.target;
                if (position == 1) {
                    fragment10.openReport(127);
                }
                spinner = fragment10.typeSpinner;
                break;
            case 11:
                RevenueTypeChartFragment fragment11 = (RevenueTypeChartFragment) this.target;
                if (position == 1) {
                    fragment11.openReport(148);
                }
                spinner = fragment11.typeSpinner;
                break;
            // Any kind not matched above, including values over 11 or below 0, lands here.
            default:
                VisualizarTipoServicoFragment fragment12 = (VisualizarTipoServicoFragment) this.target;
                if (position == 1) {
                    fragment12.openReport(128);
                }
                spinner = fragment12.spinnerGraficos;
                break;
        }
        // Animation is off for the reset. If the reset re-enters onItemSelected, position 0 maps
        // to nothing and selecting 0 again changes nothing, so it cannot loop.
        spinner.setSelection(0, false);
    }

    public final void onNothingSelected(AdapterView adapterView) {
        int kind = this.kind;
    }
}
