/*
 * Turns chart axis values into labels, choosing one of three formats by kind and casting owner to
 * the fragment type that kind implies, so the two must always be passed as a matching pair.
 */
package app.screens;

import br.com.ixdavel.ctncar.R;

import chart.BarChartFragment;
import chart.BaseLineChartFragment;

import app.util3.AppUtils;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.Date;

public final class ChartValueFormatter extends ValueFormatter {
  public final int kind;
  public final BaseFragment owner;

  public ChartValueFormatter(BaseFragment owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override public String getFormattedValue(float value) {
    int k = kind;
    if (k == 0) {
      FlexCalculatorFragment fc = (FlexCalculatorFragment) owner;
      return value == 0.0f ? fc.getString(R.string.gasolina)
        : fc.getString(R.string.etanol);
    }
    if (k == 1) {
      BarChartFragment bc = (BarChartFragment) owner;
      String label = "";
      int relValue = (int) value;
      // The float is truncated toward zero to an index into pendingSets, so 2.9 reads entry 2; an
      // index outside the list gives an empty label.
      if (relValue >= 0 && relValue <= bc.pendingSets.size() - 1) {
        Date dateLabel = (Date) bc.pendingSets.get(relValue);
        label = AppUtils.formatMonthYear(bc.activity, dateLabel);
      }
      return label;
    }
    // Any kind other than 0 or 1 reads the value as epoch milliseconds.
    Date date = new Date((long) value);
    BaseLineChartFragment blc = (BaseLineChartFragment) owner;
    return blc.highlightEnabled
      ? AppUtils.formatMonthYear(blc.activity, date)
      : AppUtils.formatDate(blc.activity, date);
  }
}
