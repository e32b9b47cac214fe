/*
 * Shows how much file storage is used. loadData sums stored sizes per file type from TbArquivo and
 * writes each type's megabytes and share into its own text view. It then draws a half-ring pie of
 * used space against the space left under the limit from AppUtils.getStorageLimit. usageByType and
 * totalUsedMb carry the query results through the rest of the method.
 */
package app.screens;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.DatabaseManager;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class StorageFragment extends BaseFragment {
  public RobotoTextView distanceUsageView;
  public RobotoTextView expenseUsageView;
  public RobotoTextView fuelUsageView;
  public PieChart pieChart;
  public RobotoTextView revenueUsageView;
  public RobotoTextView serviceUsageView;
  public RobotoTextView totalView;
  /**
   * Maps IdTipoArquivo to the summed Tamanho as a Long; replaced on every loadData.
   */
  public HashMap usageByType = new HashMap();
  public RobotoTextView usedView;
  /**
   * Sum over all file types, in megabytes.
   */
  public double totalUsedMb = 0.0;

  @Override public final void initViews() {
    pieChart = rootView.findViewById(R.id.pc_grafico);
    usedView = rootView.findViewById(R.id.tv_usado);
    totalView = rootView.findViewById(R.id.tv_total);
    fuelUsageView = rootView.findViewById(R.id.tv_usado_abastecimento);
    expenseUsageView = rootView.findViewById(R.id.tv_usado_despesa);
    revenueUsageView = rootView.findViewById(R.id.tv_usado_receita);
    serviceUsageView = rootView.findViewById(R.id.tv_usado_servico);
    distanceUsageView = rootView.findViewById(R.id.tv_usado_percurso);
  }

  @Override public final void loadData() {
    DecimalFormat format = new DecimalFormat("00.0");
    FragmentActivity activity = this.activity;
    HashMap hashMap = new HashMap();

    // An SQLException is logged and the method continues with whatever rows were collected,
    // possibly none, which would make every figure below zero.
    try {
      SQLiteDatabase db = DatabaseManager.getReadableDatabase(activity);
      Cursor cursor = db.rawQuery("SELECT IdTipoArquivo, SUM(Tamanho) total FROM TbArquivo GROUP BY IdTipoArquivo", null);
      if (cursor.getCount() > 0) {
        while (cursor.moveToNext()) {
          int fileTypeId = cursor.getInt(cursor.getColumnIndex("IdTipoArquivo"));
          long totalSize = cursor.getLong(cursor.getColumnIndex("total"));
          hashMap.put(fileTypeId, totalSize);
        }
      }
      cursor.close();
    } catch (SQLException error) {
      AppUtils.logError(activity, "E000294", error);
    }
    usageByType = hashMap;

    long usedBytes = 0L;
    Iterator iterator = hashMap.keySet().iterator();
    while (iterator.hasNext()) {
      int key = (int) iterator.next();
      usedBytes += (long) usageByType.get(key);
    }
    // The integer division by 1024 runs first and drops the bytes left over below one KB. The
    // division by 1024.0 then gives fractional megabytes: 3,670,016 bytes becomes 3584 and then
    // 3.5.
    totalUsedMb = (usedBytes / 1024L / 1024.0);
    usedView.setText(AppUtils.formatSizeMb(totalUsedMb));
    totalView.setText(AppUtils.formatSize(AppUtils.getStorageLimit(activity)));

    Iterator iterator1 = usageByType.keySet().iterator();
    while (iterator1.hasNext()) {
      int key = (int) iterator1.next();
      long totalSize = (long) usageByType.get(key);

      double sizeMb = (totalSize / 1024L / 1024.0);
      // Each type's percent is its share of the used total, not of the limit. For a type with 0.7
      // MB out of 3.5 MB, the percent is 20, formatted as 20.0. A zero total gives 0 instead of
      // dividing by zero.
      double percent = (totalUsedMb > 0) ? (sizeMb * 100 / totalUsedMb) : 0;
      String formattedSize = AppUtils.formatSizeMb(sizeMb);
      String formattedPercent = format.format(percent);
      String text = formattedSize + " (" + formattedPercent + "%" + ")";
      // Types 1 to 5 each feed one text view. Any other type id counts toward the total but has no
      // view of its own.
      switch (key) {
        default: break;
        case 5:
          distanceUsageView.setText(text);
          break;
        case 4:
          serviceUsageView.setText(text);
          break;
        case 3:
          revenueUsageView.setText(text);
          break;
        case 2:
          expenseUsageView.setText(text);
          break;
        case 1:
          fuelUsageView.setText(text);
          break;
      }
    }
    Typeface fonte = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Medium.ttf");
    int cor = ContextCompat.getColor(activity, R.color.texto);
    pieChart.setUsePercentValues(false);
    pieChart.getDescription().setEnabled(false);
    pieChart.getLegend().setEnabled(false);
    pieChart.setDrawEntryLabels(false);
    pieChart.setDrawCenterText(true);
    pieChart.setCenterTextTypeface(fonte);
    pieChart.setCenterTextSize(25);
    pieChart.setCenterTextColor(cor);
    int legendTextSize = AppUtils.getStorageLimit(activity);
    // The center text is the used share of the limit as a whole percent, truncated toward zero:
    // totalUsedMb 3.5 against a limit of 50 gives 7, shown as 7%.
    int legendTextList = (int) ((totalUsedMb * 100) / legendTextSize);
    StringBuilder builder = new StringBuilder();
    builder.append(legendTextList);
    builder.append("%");
    SpannableString centerText = new SpannableString(builder.toString());
    // The digits are drawn at 1.2 times the center text size and the trailing percent sign at 0.7.
    centerText.setSpan(new RelativeSizeSpan(1.2f), 0, centerText.length() - 1, 0);
    centerText.setSpan(new RelativeSizeSpan(0.7f), centerText.length() - 1, centerText.length(), 0);

    pieChart.setCenterText(centerText);
    pieChart.setCenterTextOffset(0, -12);
    pieChart.setHoleRadius(40);
    pieChart.setTransparentCircleRadius(45);
    pieChart.setRotationEnabled(false);
    pieChart.setHighlightPerTapEnabled(false);
    pieChart.setHoleColor(ContextCompat.getColor(activity, R.color.fundo));
    pieChart.setTransparentCircleColor(ContextCompat.getColor(activity, R.color.fundo));
    // A 180-degree maximum angle with rotation set to 180 draws the pie as a half ring that starts
    // at the left side.
    pieChart.setMaxAngle(180);
    pieChart.setRotationAngle(180);
    int[] coresGrafico = new int[]{R.color.ab_default, R.color.cinza_05};
    ArrayList<PieEntry> valoresGrafico = new ArrayList<>();
    int totalDisponivel = AppUtils.getStorageLimit(activity);

    // Once usage reaches the limit, the used slice is fixed at 100 and the available slice at 0,
    // so the gauge shows as full. Below the limit, the slices are the used amount and the
    // remainder.
    valoresGrafico.add(new PieEntry(
      ((totalUsedMb < totalDisponivel) ? (float) totalUsedMb : 100f),
      "Usado"));
    valoresGrafico.add(new PieEntry(
      ((totalUsedMb < totalDisponivel) ? (float) (totalDisponivel - totalUsedMb) : 0f),
      "Disponível"));

    PieDataSet dataSet = new PieDataSet(valoresGrafico, "Election Results");
    dataSet.setSliceSpace(1);
    // Colors are applied in entry order: the default accent for the used slice, cinza_05 for the
    // available slice.
    dataSet.setColors(ColorTemplate.createColors(activity.getResources(), coresGrafico));

    PieData data = new PieData(dataSet);
    // Value labels are off, so the center percentage is the only figure drawn on the chart.
    data.setDrawValues(false);
    pieChart.setData(data);

    pieChart.invalidate();
  }

  @Override public final void setup() {
    layoutId = R.layout.armazenamento_fragment;
    screenName = "Armazenamento";
  }
}
