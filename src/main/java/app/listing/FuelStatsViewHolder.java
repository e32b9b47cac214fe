/*
 * Binds one fuel statistics card in the vehicle report. The card holds a swipeable pager of
 * summary pages, a title built from the entry count and fuel name, a currency total, the volume,
 * overall and last values, and highest and lowest averages, followed by a banner. Data comes from
 * the FuelEntry at the bound position and its FuelSummary, with units and the fuel efficiency
 * setting read through TabelaDao. The volume unit text is computed once and cached in
 * summary.label, so later binds of the same summary reuse it.
 */
package app.listing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.sync.FuelFormatter;
import app.util3.AdManager;
import app.util3.AppUtils;
import app.util3.FuelEntry;
import app.util3.FuelSummary;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.EstatisticaBase;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.utils.CirclePageIndicator;
import br.com.ixdavel.ctncar.utils.WrapContentViewPager;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import java.util.ArrayList;

public final class FuelStatsViewHolder extends IndexedViewHolder
{
    public final VehicleReportAdapter owner;
    public final RobotoTextView tipoCombustivel;
    public final LinearLayout custoTotalLayout;
    public final View custoTotalDivider;
    public final RobotoTextView valorTotal;
    public final RobotoTextView volume;
    public final RobotoTextView media;
    public final RobotoTextView maiorMediaTitulo;
    public final RobotoTextView menorMediaTitulo;
    public final RobotoTextView ultimaMedia;
    public final RobotoTextView maiorMedia;
    public final RobotoTextView menorMedia;
    public final WrapContentViewPager pager;
    public final CirclePageIndicator indicator;
    public final FrameLayout adContainer;

    /**
     * Looks up every child view once so each bind reuses them; the inflated layout must contain
     * all of these ids.
     */
    public FuelStatsViewHolder(VehicleReportAdapter owner, View itemView)
    {
        super(itemView);
        this.owner = owner;
        tipoCombustivel = itemView.findViewById(R.id.tv_tipo_combustivel);
        custoTotalLayout = itemView.findViewById(R.id.ll_custo_total);
        custoTotalDivider = itemView.findViewById(R.id.v_custo_total);
        valorTotal = itemView.findViewById(R.id.tv_valor_total);
        volume = itemView.findViewById(R.id.tv_volume);
        media = itemView.findViewById(R.id.tv_media);
        maiorMediaTitulo = itemView.findViewById(R.id.tv_maior_media_titulo);
        menorMediaTitulo = itemView.findViewById(R.id.tv_menor_media_titulo);
        ultimaMedia = itemView.findViewById(R.id.tv_ultima_media);
        maiorMedia = itemView.findViewById(R.id.tv_maior_media);
        menorMedia = itemView.findViewById(R.id.tv_menor_media);
        pager = itemView.findViewById(R.id.pager);
        indicator = itemView.findViewById(R.id.indicator);
        adContainer = itemView.findViewById(R.id.fl_admob);
    }

    @Override
    public void bindItem(int position)
    {
        VehicleReportAdapter adapter = owner;
        FuelEntry item = (FuelEntry) adapter.items.get(position);
        FuelSummary summary = item.summary;

        Context context = adapter.context;

        EstatisticaBase sourceData = adapter.database;
        VeiculoDTO vehicle = sourceData.veiculo;

        ArrayList pagerItems = summary.items;
        Context summaryContext = summary.context;
        int fuelType = summary.periodType;

        // A new pager adapter is built on every bind, so a recycled holder never keeps pages from
        // a previous item.
        VehiclePagerAdapter mPagerAdapter = new VehiclePagerAdapter();

        mPagerAdapter.context = context;
        mPagerAdapter.items = pagerItems;
        mPagerAdapter.vehicle = vehicle;
        mPagerAdapter.inflater = LayoutInflater.from(context);

        ViewPager pager = this.pager;

        pager.setAdapter(mPagerAdapter);

        CirclePageIndicator indicator = this.indicator;

        indicator.setViewPager(pager);

        // View mode 1 shows a plain fuel title and hides the total block. Other modes show the
        // block and build the title from the entry count.
        if (adapter.viewMode == 1)
        {
            tipoCombustivel.setText(R.string.combustivel);
            custoTotalLayout.setVisibility(View.GONE);
            custoTotalDivider.setVisibility(View.GONE);
        }
        else
        {
            custoTotalLayout.setVisibility(View.VISIBLE);
            custoTotalDivider.setVisibility(View.VISIBLE);

            String tanqueTipo;
            String valor = String.valueOf(((FuelEntry) adapter.items.get(position)).count);
            tanqueTipo = context.getString(R.string.tanque_tipo);

            // periodType picks the fuel name: 2, 3 and 4 have their own strings, and any other
            // value, including 0, uses tipo_combustivel_01. For 4, the baterias format takes only
            // the name and not the count. For example, count 3 with type 2 formats tanque_tipo
            // with "3" and the lowercased tipo_combustivel_02.
            if (fuelType != 2)
            {
                if (fuelType != 3)
                {
                    if (fuelType != 4)
                    {
                        String unidadeCompra = context.getString(R.string.tipo_combustivel_01).toLowerCase();
                        tanqueTipo = String.format(tanqueTipo, valor, unidadeCompra);
                        tipoCombustivel.setText(tanqueTipo);
                    }
                    else
                    {
                        String baterias = context.getString(R.string.baterias);
                        String fmt = context.getString(R.string.tipo_combustivel_04).toLowerCase();
                        tanqueTipo = String.format(baterias, fmt);
                        tipoCombustivel.setText(tanqueTipo);
                    }
                }
                else
                {
                    String unidadeCompra = context.getString(R.string.tipo_combustivel_03).toLowerCase();
                    tanqueTipo = String.format(tanqueTipo, valor, unidadeCompra);
                    tipoCombustivel.setText(tanqueTipo);
                }
            }
            else
            {
                String unidadeCompra = context.getString(R.string.tipo_combustivel_02).toLowerCase();
                tanqueTipo = String.format(tanqueTipo, valor, unidadeCompra);
                tipoCombustivel.setText(tanqueTipo);
            }
        }

        // Page dots appear only when the summary has more than one page.
        if (summary.items.size() > 1)
            indicator.setVisibility(View.VISIBLE);
        else
            indicator.setVisibility(View.GONE);

        // The currency total is formatted from summary.totalDistance.
        String valueTotal = AppUtils.formatCurrency(summary.totalDistance, context);
        valorTotal.setText(valueTotal);

        String valorLitros = AppUtils.formatMoney(summary.totalLiters, context) + " ";

        // The unit is chosen only while no label is cached. Types 1 and 2 use L, except
        // measureUnit 2 or 3, which give Gal. Type 3 uses kg for gas unit 1, Gal for 3 and m³
        // otherwise. Type 4 uses kwh, and any other type uses L. For example, type 3 with gas unit
        // 1 caches kg.
        if (summary.label == null)
        {
            // Changing fuelType here affects only the unit choice, because the title has already
            // been set.
            if (fuelType == 0)
                fuelType = 1;

            int unidadeVolume = TabelaDao.getConfiguracao(summaryContext).measureUnit;
            int tipoVolume = TabelaDao.getConfiguracao(summaryContext).getGasMeasureUnitOrDefault();

            String unidadeCompra = "Gal";

            if (fuelType == 1 || fuelType == 2)
            {
                if (unidadeVolume != 2 && unidadeVolume != 3)
                    unidadeCompra = "L";

            }
            else if (fuelType == 3)
            {
                if (tipoVolume != 1)
                {
                    if (tipoVolume != 3)
                        unidadeCompra = "m³";
                }
                else
                    unidadeCompra = "kg";
            }
            else if (fuelType == 4)
                unidadeCompra = "kwh";
            else
                unidadeCompra = "L";

            summary.label = unidadeCompra;
        }

        String valorFinal = valorLitros + summary.label;

        volume.setText(valorFinal);
        double kmMedio = 0.0;

        // The average is computed only when totalLiters minus firstLiters is positive; otherwise 0
        // is shown. For example, maxValue 15500, minValue 15000, totalLiters 60 and firstLiters 20
        // pass distance 500 and volume 40 to FuelFormatter.calculate.
        if (summary.totalLiters - summary.firstLiters > 0.0)
        {
            int veiculoId = summary.vehicleId;
            FuelFormatter calculadora = new FuelFormatter(summaryContext, veiculoId);
            double totalDistancia = summary.maxValue - summary.minValue;
            double totalLitros = summary.totalLiters - summary.firstLiters;
            kmMedio = calculadora.calculate(totalDistancia, totalLitros);
        }

        valorLitros = AppUtils.formatMoney(kmMedio, context) + " ";

        String unidadeCompra = summary.getUnitLabel();
        String kmMedioLabel = valorLitros + unidadeCompra;

        media.setText(kmMedioLabel);

        // The last-value field shows summary.lastPrice with the same unit label as the average.
        valorLitros = AppUtils.formatMoney(summary.lastPrice, context) + " ";
        unidadeCompra = summary.getUnitLabel();

        String ultimaMediaLabel = valorLitros + unidadeCompra;

        ultimaMedia.setText(ultimaMediaLabel);

        int veiculoId = sourceData.getVeiculoId();

        // The fuelEfficiency setting decides the order of the highest and lowest fields below.
        int tipoRelatorio = TabelaDao.getConfiguracao(context).fuelEfficiency;

        VeiculoDTO vehicle2 = new VeiculoDao(context).findByPrimaryKey(veiculoId);

        if (vehicle2 != null)
            vehicle2.getUnidadeDistancia();

        TextView maiorMediaView = maiorMedia;
        TextView menorMediaView = menorMedia;
        RobotoTextView maiorMediaTitView = maiorMediaTitulo;
        RobotoTextView menorMediaTitView = menorMediaTitulo;

        // Settings 4, 5, 6, 10, 11 and 12 fall through to the swapped layout after the switch.
        // Every other value fills the fields in natural order, loads the banner and returns here.
        if (tipoRelatorio != 4 && tipoRelatorio != 5 && tipoRelatorio != 6)
        {
            switch (tipoRelatorio)
            {
                case 10:
                case 11:
                case 12:
                    break;
                default:
                    maiorMediaTitView.setText(R.string.maior);
                    menorMediaTitView.setText(R.string.menor);
                    maiorMediaView.setText(AppUtils.formatValueWithUnit(context, summary.maxAverage, summary.getUnitLabel()));
                    menorMediaView.setText(AppUtils.formatValueWithUnit(context, summary.minAverage, summary.getUnitLabel()));
                    AdManager.loadBanner(context, 2, adContainer);
                    return;
            }
        }

        // Lower-is-better consumption units swap the titles and values
        maiorMediaTitView.setText(R.string.menor);
        menorMediaTitView.setText(R.string.maior);

        // Here the first field shows minAverage under the menor title and the second shows
        // maxAverage under maior; for example, with setting 5, minAverage appears first.
        String unit = summary.getUnitLabel();
        String mediaLabel = AppUtils.formatValueWithUnit(context, summary.minAverage, unit);

        maiorMediaView.setText(mediaLabel);

        unit = summary.getUnitLabel();
        mediaLabel = AppUtils.formatValueWithUnit(context, summary.maxAverage, unit);

        menorMediaView.setText(mediaLabel);
        // Both layout paths end with the same AdManager.loadBanner call into the card's ad
        // container.
        AdManager.loadBanner(context, 2, adContainer);
    }
}
