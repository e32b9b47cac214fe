/*
 * Supplies the pages of two tab sets from one owner fragment. Type 0 gives a place list of two
 * pages, a list and a map; any other type gives a vehicle report of five pages. Each getItem call
 * builds a new page and hands it the owner's parametros, plus either the floating menu for the
 * list or the owner's reportData for a chart, so the owner must already hold these when the pager
 * asks. The owner is cast according to type, so type 0 needs a PlaceListFragment and other values
 * a ReportFragment.
 */
package app.screens;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.util3.PlanFeatures;
import br.com.ixdavel.ctncar.R;

public final class TabsPagerAdapter extends FragmentStatePagerAdapter {

    public final int type;
    public final BaseFragment owner;

    public TabsPagerAdapter(BaseFragment baseFragment, FragmentManager fragmentManager, int type) {
        super(fragmentManager);
        this.type = type;
        owner = baseFragment;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        switch (type) {
            case 0:
                PlaceListFragment placeFragment = (PlaceListFragment) owner;
                // Position 1 is the map; every other position, in practice 0, is the list.
                return position != 1 ? placeFragment.getString(R.string.locais) : placeFragment.getString(R.string.mapa);
            default:
                ReportFragment reportFragment = (ReportFragment) owner;
                // Titles follow geral, abastecimento, despesa, receita, servico by position,
                // uppercased; position 0 and any unmatched value fall to geral.
                switch (position) {
                    case 1:
                        return reportFragment.getString(R.string.abastecimento).toUpperCase();
                    case 2:
                        return reportFragment.getString(R.string.despesa).toUpperCase();
                    case 3:
                        return reportFragment.getString(R.string.receita).toUpperCase();
                    case 4:
                        return reportFragment.getString(R.string.servico).toUpperCase();
                    default:
                        return reportFragment.getString(R.string.geral).toUpperCase();
                }
        }
    }

    @Override
    public final Fragment getItem(int position) {
        Fragment fragment;
        switch (type) {
            case 0:
                PlaceListFragment placeListFragment = (PlaceListFragment) owner;
                if (position != 1) {
                    LocaisFragment locaisFragment = new LocaisFragment();
                    locaisFragment.parametros = placeListFragment.parametros;
                    // The list page receives the owner's actionMenu reference, while the map page
                    // gets only parametros.
                    locaisFragment.actionMenu = placeListFragment.actionMenu;
                    fragment = locaisFragment;
                } else {
                    LocationsMapFragment mapFragment = new LocationsMapFragment();
                    mapFragment.parametros = placeListFragment.parametros;
                    fragment = mapFragment;
                }
                break;
            default:
                ReportFragment reportFragment = (ReportFragment) owner;
                // Without reportData every position gets a placeholder: a blank Fragment when a
                // vehicle id is set, the access request layout for a corporate user, and otherwise
                // a blank Fragment. Chart pages are built only when data exists.
                if (reportFragment.getVehicleId() > 0 && reportFragment.reportData == null) {
                    fragment = new Fragment();
                } else if (reportFragment.reportData == null) {
                    if (PlanFeatures.isCorporateUser(reportFragment.activity)) {
                        // Veiculo corporativo
                        fragment = new Fragment(R.layout.historico_solicitar_acesso_veiculo);
                    } else {
                        fragment = new Fragment();
                    }
                } else {
                    AbstractChartFragment chartFragment;
                    // Positions map as in getPageTitle. For example, position 3 with data builds
                    // VehicleRevenueReportFragment and passes reportData as reportSummary; each
                    // chart type takes the same object under its own field name.
                    switch (position) {
                        case 1:
                            chartFragment = new VehicleSupplyChartFragment();
                            ((VehicleSupplyChartFragment) chartFragment).supplyDao = reportFragment.reportData;
                            chartFragment.parametros = reportFragment.parametros;
                            break;
                        case 2:
                            chartFragment = new RelatorioVeiculoDespesaFragment();
                            ((RelatorioVeiculoDespesaFragment) chartFragment).relatorioDao = reportFragment.reportData;
                            chartFragment.parametros = reportFragment.parametros;
                            break;
                        case 3:
                            chartFragment = new VehicleRevenueReportFragment();
                            ((VehicleRevenueReportFragment) chartFragment).reportSummary = reportFragment.reportData;
                            chartFragment.parametros = reportFragment.parametros;
                            break;
                        case 4:
                            chartFragment = new GraficoVeiculoServicoFragment();
                            ((GraficoVeiculoServicoFragment) chartFragment).dadosRelatorio = reportFragment.reportData;
                            chartFragment.parametros = reportFragment.parametros;
                            break;
                        default:
                            chartFragment = new VehicleGeneralReportFragment();
                            ((VehicleGeneralReportFragment) chartFragment).reportSummary = reportFragment.reportData;
                            chartFragment.parametros = reportFragment.parametros;
                            break;
                    }
                    fragment = chartFragment;
                }
                break;
        }
        return fragment;
    }

    @Override
    public final int getCount() {
        // These counts must match the positions handled in getItem and getPageTitle: 0 to 1 for
        // places, 0 to 4 for reports.
        switch (type) {
            case 0:
                return 2;
            default:
                return 5;
        }
    }
}
