/*
 * Builds one line series per fuel, showing unit prices over the selected period for the chosen
 * vehicle. loadData3 reads the refuels, walks each refuel's rateios and their items, and puts each
 * price point in the series for its fuel. fuelIndex creates a series and a legend label the first
 * time a fuel appears. After the walk, each series becomes a labeled LineDataSet appended to
 * dataSets.
 */
package chart;

import app.util3.AppUtils;
import app.util3.FuelEntry2;
import app.util3.FuelPeriod;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.AbastecimentoDAO;
import br.com.ixdavel.ctncar.db.AbastecimentoDTO;
import br.com.ixdavel.ctncar.db.CombustivelDTO;
import br.com.ixdavel.ctncar.db.CombustivelDao;
import br.com.ixdavel.ctncar.db.TabelaDao;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

//=======  GRAFICO MEDIA DE PRECO DOS COMBUSTIVEIS  ===========
public class FuelPriceChartFragment extends BaseLineChartFragment
{
    /**
     * fuelIds, fuelSeries and legendLabels stay index-aligned, so position n in each list belongs
     * to the same fuel.
     */
    public final ArrayList fuelIds = new ArrayList();
    public final ArrayList fuelSeries = new ArrayList();

    @Override
    public final void setup()
    {
        super.setup();

        screenName =  "Grafico Veiculo - Preco Combustiveis";
        titleRes = R.string.grafico_preco_combustiveis;

        highlightEnabled = false;
    }

    @Override
    public final void loadData3()
    {
        try
        {
            //Consulta registros de abastecimento
            AbastecimentoDAO abastecimentoDao = new AbastecimentoDAO(activity);
            List<AbastecimentoDTO> abastecimentos = abastecimentoDao.listByVehiclePeriod(parametros.veiculoId, parametros.dataAbasteci1, parametros.dataAbasteci2, false);
            // With zero or one refuel the method returns before adding any data set.
            if (abastecimentos.size() <= 1) return;//nao mostra grafico sem dados

            String day = activity.getString(R.string.data);
            for (AbastecimentoDTO abastecimento : abastecimentos)
            {
                for (FuelPeriod fuelPeriod2 : (ArrayList<FuelPeriod>) abastecimento.rateios)
                {
                    for (FuelEntry2 fuelEntry2 : (ArrayList<FuelEntry2>) fuelPeriod2.items)
                    {
                        double valorFinal = fuelEntry2.unitPrice;
                        String dateValue = AppUtils.formatDate(activity, abastecimento.data);
                        // X is the refuel time in epoch milliseconds; a float keeps 24 significant
                        // bits, so a value near 2^40 ms is held only to the nearest 131072 ms.
                        float dateFloat = abastecimento.data.getTime();

                        // The lookup runs per item, so a fuel met for the first time here gets its
                        // series and label before legendLabels is read below.
                        int fuelIndex = fuelIndex(fuelEntry2.fuelId);
                        ArrayList fuelList = (ArrayList) fuelSeries.get(fuelIndex);

                        // Unidade de medida do preco conforme o tipo de combustivel
                        int fuelType = fuelPeriod2.periodType;
                        // A period type of 0 is treated as type 1, so it gets the volume unit.
                        if (fuelType == 0) fuelType = 1;
                        int volumeUnit = TabelaDao.getConfiguracao(activity).measureUnit;
                        int gasUnit = TabelaDao.getConfiguracao(activity).getGasMeasureUnitOrDefault();
                        String unit;
                        // The unit only changes the tooltip label. The plotted price is
                        // fuelEntry2.unitPrice as it is.
                        if (fuelType == 1 || fuelType == 2)
                        {
                            unit = (volumeUnit == 2 || volumeUnit == 3) ? "Gal" : "L";
                        }
                        else if (fuelType == 3)
                        {
                            // For example, a type 3 period with gas unit 1 shows prices per kg;
                            // gas unit 3 shows Gal, and any other value shows m³.
                            if (gasUnit == 1) unit = "kg";
                            else if (gasUnit == 3) unit = "Gal";
                            else unit = "m\u00b3";
                        }
                        else if (fuelType == 4)
                        {
                            unit = "kwh";
                        }
                        else
                        {
                            unit = "L";
                        }

                        // The tooltip has three lines separated by CRLF: the fuel name, the date,
                        // and the unit price formatted as currency.
                        String info = legendLabels.get(fuelIndex)
                                + "\r\n" + day + ": " + dateValue
                                + "\r\n" + String.format(activity.getString(R.string.preco), unit)
                                + ": " + AppUtils.formatCurrency(valorFinal, activity);

                        fuelList.add(new Entry(dateFloat, (float) valorFinal, info));
                    }
                }
            }

            //Adiciona dados Preco
            for (int i = 0; i < fuelSeries.size(); i++)
            {
                ArrayList motoristas = (ArrayList) fuelSeries.get(i);

                // The label comes from legendLabels at the same index, and only fuelIndex adds to
                // that list here.
                LineDataSet dataSet = new LineDataSet(motoristas, (String) legendLabels.get(i));

                dataSets.add(dataSet);
            }
        }
        catch (Exception erro)
        {
            // A failure while reading refuels adds no data sets, because they are only appended
            // after the walk finishes.
            AppUtils.logError(activity, "E000173", erro);
        }
    }

    /**
     * Finds fuelId in fuelIds by linear search. With ids [5, 9], asking for 9 returns 1, while an
     * unknown 7 loads that fuel, appends it to all three lists and returns 2.
     */
    public final int fuelIndex(int fuelId)
    {
        ArrayList fuelList = fuelIds;

        int size = 0;
        for (Object id : fuelList)
        {
            if (fuelId == ((Integer) id).intValue())
            {
                return size;
            }
            size++;
        }

        // The fuel is loaded before any list grows, so its name can be appended as the legend
        // label at the new index.
        CombustivelDTO fuel2 = (CombustivelDTO) new CombustivelDao(activity).findByPrimaryKey(fuelId);

        int newIndex = fuelList.size();
        fuelList.add(fuelId);
        fuelSeries.add(new ArrayList());

        legendLabels.add(fuel2.name);

        return newIndex;
    }
}
