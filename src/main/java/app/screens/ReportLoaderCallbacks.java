/*
 * Connects ReportFragment to a HistoryLoader. Each load is built from the fragment's current
 * vehicle id and filter. The resulting VehicleCostSummary is stored on the fragment and shown by
 * replacing the view pager's adapter.
 */
package app.screens;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import br.com.ixdavel.ctncar.db.FiltroRelatorioDTO;
import br.com.ixdavel.ctncar.db.HistoryLoader;
import br.com.ixdavel.ctncar.db.VehicleCostSummary;

public final class ReportLoaderCallbacks implements LoaderManager.LoaderCallbacks {
  public final ReportFragment host;

  public ReportLoaderCallbacks(ReportFragment host) {
    this.host = host;
  }

  @Override public Loader onCreateLoader(int id, Bundle args) {
    ReportFragment report = host;
    FragmentActivity activity = report.activity;
    int vehicleId = report.getVehicleId();
    FiltroRelatorioDTO filtro = report.filter;
    HistoryLoader loader = new HistoryLoader(activity, 1);
    loader.vehicleId = vehicleId;
    loader.filter = filtro;
    return loader;
  }

  @Override public void onLoadFinished(Loader loader, Object d) {
    VehicleCostSummary data = (VehicleCostSummary)d;
    ReportFragment report = host;
    // A null result, or one that arrives after the fragment is detached, is dropped before any
    // view is touched.
    if (!report.isAdded() || data == null) {
      return;
    }
    report.reportData = data;
    FiltroRelatorioDTO filtro = report.filter;
    // When periodo is 5 and the summary counted at least one record, the filter takes its start
    // and end dates from the data and is saved back to filterProvider.
    if (filtro.periodo == 5 && data.contador > 0) {
      filtro.dataInicial = data.dataInicial;
      filtro.dataFinal = data.dataFinal;
      report.filterProvider.setReportFilter(filtro);
    }
    // The new adapter resets the pager's position, so the page held in currentTab is selected
    // again.
    TabsPagerAdapter adapter = new TabsPagerAdapter(report, report.getChildFragmentManager(), 1);
    report.viewPager.setAdapter(adapter);
    report.viewPager.setCurrentItem(report.currentTab);
  }

  @Override public void onLoaderReset(Loader loader) { }
}
