/*
 * Hosts a tabbed vehicle report whose pages come from TabsPagerAdapter, fed by a loader that
 * ReportLoaderCallbacks drives. initViews wires the tabs and starts the loader. When the filter
 * screen returns a filter, or the screen reloads, the filter is stored through filterProvider, the
 * menu is refreshed and the same loader restarts; its results rebuild the pager. currentTab keeps
 * the selected page across those rebuilds.
 */
package app.screens;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.viewpager.widget.ViewPager;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.GraficoDefaultActivity;
import br.com.ixdavel.ctncar.activity.RelatorioFiltroActivity;
import br.com.ixdavel.ctncar.db.VehicleCostSummary;

import com.google.android.material.tabs.TabLayout;

import app.icons.MenuIcons;

public class ReportFragment extends RelatorioFilterFragment {
  /**
   * Created in the constructor so the same callbacks object goes to initLoader and to every
   * restartLoader.
   */
  public final ReportLoaderCallbacks loaderCallbacks;
  /**
   * Selected page index. applyTabColors writes it, and it is read back when the pager gets a new
   * adapter after a load.
   */
  public int currentTab = 0;
  public TabLayout tabLayout;
  public ViewPager viewPager;
  public VehicleCostSummary reportData;

  public ReportFragment() {
    loaderCallbacks = new ReportLoaderCallbacks(this);
  }

  /**
   * Stores position as the current tab, then uses the accent color for that page on both the
   * selected tab text and the indicator. Positions 1 to 4 have their own colors; anything else,
   * including 0, uses the default accent.
   */
  public static void applyTabColors(ReportFragment report, int position) {
    report.currentTab = position;
    int accentResId;
    switch (position) {
      case 4: accentResId = R.color.ab_servico; break;
      case 3: accentResId = R.color.ab_receita; break;
      case 2: accentResId = R.color.ab_despesa; break;
      case 1: accentResId = R.color.ab_abastecimento; break;
      default: accentResId = R.color.ab_default; break;
    }
    FragmentActivity activity = report.activity;
    report.tabLayout.setTabTextColors(ContextCompat.getColor(activity, R.color.texto_cinza),
      ContextCompat.getColor(activity, accentResId));
    report.tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(activity, accentResId));
  }

  @Override public final void initViews() {
    super.initViews();
    tabLayout = rootView.findViewById(R.id.tab_layout);
    viewPager = rootView.findViewById(R.id.view_pager);
    TabsPagerAdapter adapter = new TabsPagerAdapter(this, getChildFragmentManager(), 1);
    viewPager.setAdapter(adapter);
    viewPager.addOnPageChangeListener(new PageChangeListener(this));
    // View.post queues the task to run on the UI thread after initViews returns.
    viewPager.post(new PagerRestoreTask(this));
    tabLayout.setupWithViewPager(viewPager);
    LoaderManager.getInstance(activity).initLoader(2, null, loaderCallbacks);
  }

  @Override public final void setup() {
    reportActivity = GraficoDefaultActivity.class;
    layoutId       = R.layout.relatorio_veiculo_fragment;
    screenName     = "Relatorio Veiculo";
  }

  @Override public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (data != null && data.hasExtra("FiltroRelatorioDTO")) {
      filter = data.getParcelableExtra("FiltroRelatorioDTO");
      // The filter is written to filterProvider and then read back. From then on, filter holds
      // what the provider returns, not the raw extra.
      filterProvider.setReportFilter(filter);
      filter = filterProvider.getReportFilter();
      activity.invalidateOptionsMenu();
      LoaderManager.getInstance(activity).restartLoader(2, null, loaderCallbacks);
    }
  }

  @Override public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    menu.clear();
    inflater.inflate(R.menu.relatorio, menu);
    // The filter icon is swapped only when a filter exists and its periodo is not 5; otherwise the
    // inflated icon stays.
    if (filter != null) {
      int periodo = filter.periodo;
      if (periodo != 5) {
        int style = periodo != 5 ? 1 : 0;
        menu.findItem(R.id.action_filtro)
          .setIcon(MenuIcons.getFilterIcon(activity, style));
      }
    }
  }

  @Override public final boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() != R.id.action_filtro) {
      return super.onOptionsItemSelected(item);
    }
    Intent filterIntent = new Intent(activity, RelatorioFiltroActivity.class);
    filterIntent.putExtra("FiltroRelatorioDTO", filter);
    startActivityForResult(filterIntent, 99);
    return true;
  }

  @Override public final void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // With vehicle id 0, the filter action is both disabled and hidden, so it can't be tapped.
    if (getVehicleId() == 0) {
      MenuItem filterItem = menu.findItem(R.id.action_filtro);
      if (filterItem != null) {
        filterItem.setEnabled(false);
        filterItem.setVisible(false);
      }
    }
  }

  @Override public final void onReload() {
    super.onReload();
    filter = filterProvider.getReportFilter();
    activity.invalidateOptionsMenu();
    LoaderManager.getInstance(activity).restartLoader(2, null, loaderCallbacks);
  }
}
