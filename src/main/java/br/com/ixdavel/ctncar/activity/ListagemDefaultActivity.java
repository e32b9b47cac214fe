/*
 * A list screen on the visualizar_ativity layout that holds only a report filter: the history
 * filter getter returns null and its setter ignores the value. The report filter is saved under
 * FiltroRelatorioDTO after the base state is saved, and it is restored after the base restore,
 * keeping any earlier value when the key is absent.
 */
package br.com.ixdavel.ctncar.activity;

import android.os.Bundle;

import app.listeners.BaseFilterActivity;
import app.util3.FilterProvider;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.FiltroHistoricoDTO;
import br.com.ixdavel.ctncar.db.FiltroRelatorioDTO;

public class ListagemDefaultActivity extends BaseFilterActivity implements FilterProvider {

   public FiltroRelatorioDTO reportFilter;

   @Override
   public final void refresh2() {
      // Only shows the screen id from toolbarConfig, which must already be set when this runs.
      this.showOnUiThread(this.toolbarConfig.screenId);
   }

   @Override
   public final void init() {
      this.layoutId = R.layout.visualizar_ativity;
   }

   @Override
   public final void restoreState(Bundle savedState) {
      super.restoreState(savedState);

      if (savedState != null) {
         if (savedState.containsKey("FiltroRelatorioDTO")) {
            this.reportFilter = savedState.getParcelable("FiltroRelatorioDTO");
         }
      }
   }

   @Override
   public final void saveState(Bundle outState) {
      super.saveState(outState);

      if (outState != null) {
         if (this.reportFilter != null) {
            outState.putParcelable("FiltroRelatorioDTO", this.reportFilter);
         }
      }
   }

   @Override
   public final FiltroHistoricoDTO getHistoryFilter() {
      return null;
   }

   @Override
   public final void setHistoryFilter(FiltroHistoricoDTO filter) {

   }

   @Override
   public final FiltroRelatorioDTO getReportFilter() {
      return this.reportFilter;
   }

   @Override
   public final void setReportFilter(FiltroRelatorioDTO filter) {
      this.reportFilter = filter;
   }
}
