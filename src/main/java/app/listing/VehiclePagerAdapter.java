/*
 * Pages a ViewPager through fuel statistics, one page per FuelStats entry in items, showing
 * totals, averages and costs for the current vehicle. instantiateItem inflates and fills a page,
 * adds it to the pager and returns the page view itself as the key. isViewFromObject and
 * destroyItem rely on that key being the view. context, inflater, items and vehicle are public and
 * assigned by the caller; inflater and vehicle are used without checks, so they must be set before
 * the first page is requested.
 */
package app.listing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import app.util2.MiscUtils;
import app.util3.AppUtils;
import app.util3.FuelStats;

import java.util.ArrayList;

public final class VehiclePagerAdapter extends PagerAdapter {

    public Context context;
    public LayoutInflater inflater;
    public ArrayList items;
    public VeiculoDTO vehicle;

    /**
     * The object is the page view returned by instantiateItem, so it can be removed from the pager
     * directly.
     */
    @Override
    public final void destroyItem(ViewGroup viewGroup, int n, Object object) {
        ((ViewPager) viewGroup).removeView((View) object);
    }

    @Override
    public final int getCount() {
        // A null items list yields no pages.
        ArrayList arrayList = this.items;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int id) {
        // attachToRoot is false so that the page is added only once, by the explicit addView at
        // the end.
        View View2 = (LinearLayout) this.inflater.inflate(R.layout.relatorio_veiculo_abastecimento_combustivel, viewGroup, false);
        TextView tvCustoDistanciaTitulo = (RobotoTextView) View2.findViewById(R.id.tv_custo_distancia_titulo);
        TextView tvCombustivel = (RobotoTextView) View2.findViewById(R.id.tv_combustivel);
        TextView tvValorTotal = (RobotoTextView) View2.findViewById(R.id.tv_valor_total);
        TextView tvVolume = (RobotoTextView) View2.findViewById(R.id.tv_volume);
        TextView tvMaiorMediaTitulo = (RobotoTextView) View2.findViewById(R.id.tv_maior_media_titulo);
        TextView tvMenorMediaTitulo = (RobotoTextView) View2.findViewById(R.id.tv_menor_media_titulo);
        TextView tvUltimaMedia = (RobotoTextView) View2.findViewById(R.id.tv_ultima_media);
        TextView tvMaiorMedia = (RobotoTextView) View2.findViewById(R.id.tv_maior_media);
        TextView tvMenorMedia = (RobotoTextView) View2.findViewById(R.id.tv_menor_media);
        TextView tvMenorCusto = (RobotoTextView) View2.findViewById(R.id.tv_menor_custo);
        TextView tvUltimoCusto = (RobotoTextView) View2.findViewById(R.id.tv_ultimo_custo);
        TextView tvMaiorCusto = (RobotoTextView) View2.findViewById(R.id.tv_maior_custo);

        // id is the page position, used directly as an index into items.
        FuelStats fuelStats = (FuelStats) this.items.get(id);
        Context context = this.context;
        VeiculoDTO vehicle = this.vehicle;
        //SETANDO OS VALORES NA TELA
        tvCustoDistanciaTitulo.setText(MiscUtils.customUnitLabel(context, vehicle.getUnidadeDistancia()));
        tvCombustivel.setText(fuelStats.getFuel().name);
        tvValorTotal.setText(AppUtils.formatCurrency(fuelStats.totalCost, context));
        // The quantity goes through the money formatter and is then followed by the fuel type's
        // unit of measure.
        StringBuilder builder = new StringBuilder().append(AppUtils.formatMoney(fuelStats.totalQuantity, context)).append(" ");
        // the volume unit is looked up once and cached on the stats object
        if (fuelStats.fuelName == null) {
            fuelStats.fuelName = fuelStats.getFuel().getFuelType().getUnidadeMedida();
        }
        tvVolume.setText(builder.append(fuelStats.fuelName).toString());
        tvUltimaMedia.setText(AppUtils.formatValueWithUnit(context, fuelStats.lastValue, fuelStats.getFuelName()));
        int veiculoID = vehicle.id;
        int efficiencyFormat = TabelaDao.getConfiguracao(context).fuelEfficiency;
        VeiculoDTO veiculoDTO = new VeiculoDao(context).findByPrimaryKey(veiculoID);
        if (veiculoDTO != null) {
            veiculoDTO.getUnidadeDistancia();
        }

        // for these formats a lower value is the better one, so the labels swap
        switch (efficiencyFormat) {
            case 4:
            case 5:
            case 6:
            case 10:
            case 11:
            case 12:
                // The first slot now shows minValue labelled menor, and the second shows maxValue
                // labelled maior.
                tvMaiorMediaTitulo.setText(R.string.menor);
                tvMenorMediaTitulo.setText(R.string.maior);
                tvMaiorMedia.setText(AppUtils.formatValueWithUnit(context, fuelStats.minValue, fuelStats.getFuelName()));
                tvMenorMedia.setText(AppUtils.formatValueWithUnit(context, fuelStats.maxValue, fuelStats.getFuelName()));
                break;
            // Every other format, including unlisted ones, puts maxValue in the first slot under
            // the maior label.
            default:
                tvMaiorMediaTitulo.setText(R.string.maior);
                tvMenorMediaTitulo.setText(R.string.menor);
                tvMaiorMedia.setText(AppUtils.formatValueWithUnit(context, fuelStats.maxValue, fuelStats.getFuelName()));
                tvMenorMedia.setText(AppUtils.formatValueWithUnit(context, fuelStats.minValue, fuelStats.getFuelName()));
                break;
        }
        // The three cost rows show minLiters, lastLiters and maxLiters through the currency
        // formatter, in the same fixed order for every format.
        tvMenorCusto.setText(AppUtils.formatCurrency(fuelStats.minLiters, context));
        tvUltimoCusto.setText(AppUtils.formatCurrency(fuelStats.lastLiters, context));
        tvMaiorCusto.setText(AppUtils.formatCurrency(fuelStats.maxLiters, context));


        // The page must be added to the container here, because the pager only receives the
        // returned key.
        viewGroup.addView(View2);
        return View2;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // A page matches its key through equals on the view; since the key is the view itself, the
        // view and the key are the same object.
        return view.equals(object);
    }
}
