/*
 * Builds a pie chart that splits one vehicle's spending over the chosen date range into fuel,
 * expenses and services. setup fills in the base-class title, screen name and default legend
 * colors. loadData3 runs one aggregate query and appends a slice and a legend label for each
 * category whose total is positive. The colors of the kept slices are copied into legendColors in
 * the same order as the entries, so slice, label and color stay index-aligned.
 */
package chart;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.DatabaseManager;

import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;

public class ComparisonChart extends BasePieChartFragment {
    @Override
    public final void setup() {
        super.setup();
        screenName = "Grafico Veiculo - Comparativo de Gastos";
        titleRes = R.string.grafico_comparativo_gastos;
        // The chartColors4 entries are passed to ContextCompat.getColor in other charts, so they
        // are color resource ids. This full set stays in place when the query returns no row.
        legendColors = AppUtils.chartColors4;
    }

    @Override
    public final void loadData3() {
        int[] colors = AppUtils.chartColors4;

        try {
            SQLiteDatabase db = DatabaseManager.getDatabase(activity);

            // The inner UNION ALL gives each source row one non-zero column and zeros in the other
            // two, so each outer SUM only adds its own category; the vehicle and date filters run
            // on the combined rows. coalesce stops a null second or third fuel total from making
            // that fill's fuel sum NULL. The date test compares day strings and includes both
            // ends.
            String sql = "SELECT " +
                    "IdVeiculo, " +
                    "ROUND(SUM(Combustivel),2) Combustivel, " +
                    "ROUND(SUM(Despesas),2) Despesas, " +
                    "ROUND(SUM(Servicos),2) Servicos " +
                    "FROM (" +
                    "SELECT Data, IdVeiculo, (coalesce(ValorTotal,0) + coalesce(ValorTotalDois,0) + coalesce(ValorTotalTres,0)) as Combustivel, 0 Despesas, 0 Servicos " +
                    "FROM TbAbastecimento " +
                    "UNION ALL " +
                    "SELECT D.Data, D.IdVeiculo, 0 Combustivel, DT.Valor Despesas, 0 Servicos " +
                    "FROM TbDespesa D " +
                    "INNER JOIN TbDespesaTipoDespesa DT ON DT.IdDespesa = D.IdDespesa " +
                    "UNION ALL " +
                    "SELECT S.Data, S.IdVeiculo, 0 Combustivel, 0 Despesas, ST.Valor Servicos " +
                    "FROM TbServico S " +
                    "INNER JOIN TbServicoTipoServico ST ON ST.IdServico = S.IdServico" +
                    ") WHERE IdVeiculo = " + parametros.veiculoId + " " +
                    "AND date(strftime('%Y-%m-%d', Data)) BETWEEN '" + AppUtils.formatDbDate(parametros.dataAbasteci1) + "' AND '" + AppUtils.formatDbDate(parametros.dataAbasteci2) + "' " +
                    "GROUP BY IdVeiculo";

            Cursor cursor = db.rawQuery(sql, null);
            // Grouping by the single filtered vehicle id yields at most one row, so only the first
            // row is read.
            if (cursor.getCount() > 0) {
                cursor.moveToNext();

                double combustivel = cursor.getDouble(cursor.getColumnIndex("Combustivel"));
                double despesas = cursor.getDouble(cursor.getColumnIndex("Despesas"));
                double servicos = cursor.getDouble(cursor.getColumnIndex("Servicos"));

                String combustivelTitulo = getString(R.string.abastecimento);
                String despesasTitulo = getString(R.string.despesa);
                String servicosTitulo = getString(R.string.servico);

                // Cores apenas das fatias exibidas
                ArrayList<Integer> clrs = new ArrayList<>();

                // A zero category gets no slice, color or label. For example, fuel 0, expenses 150
                // and services 50 leave clrs as colors[1], colors[2].
                if(combustivel > 0) {
                    clrs.add(colors[0]);
                    String val = combustivelTitulo + "\r\n" + AppUtils.formatCurrency(combustivel, activity);
                    entries.add(new PieEntry((float)combustivel, combustivelTitulo, val));
                    legendLabels.add(combustivelTitulo + " - " + AppUtils.formatCurrency(combustivel, activity));
                }

                if(despesas > 0) {
                    clrs.add(colors[1]);
                    String val = despesasTitulo + "\r\n" + AppUtils.formatCurrency(despesas, activity);
                    entries.add(new PieEntry((float)despesas, despesasTitulo, val));
                    legendLabels.add(despesasTitulo + " - " + AppUtils.formatCurrency(despesas, activity));
                }

                if(servicos > 0) {
                    clrs.add(colors[2]);
                    String val = servicosTitulo + "\r\n" + AppUtils.formatCurrency(servicos, activity);
                    entries.add(new PieEntry((float)servicos, servicosTitulo, val));
                    legendLabels.add(servicosTitulo + " - " + AppUtils.formatCurrency(servicos, activity));
                }

                int[] c = new int[clrs.size()];
                for(int i = 0; i < clrs.size(); i++) {
                    c[i] = clrs.get(i);
                }

                legendColors = c;
            }
            cursor.close();
        }

        catch (SQLException ex) {
            AppUtils.logError(activity, "E000114", ex);
        }
    }
}
