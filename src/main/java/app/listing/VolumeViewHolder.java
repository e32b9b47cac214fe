/*
 * Binds the refuelling summary row of a viewing adapter from the FuelPeriod at the given position.
 * bind builds a new pager adapter over the period's items, then fills the tank percentage and
 * icon, the total volume with its unit, and the yes/no text from hasPrice. It also fills the
 * consumption average and the cost per distance under the vehicle's distance-unit title. Both
 * ToastClickListener fields are created once per holder and attached to the average layout only
 * when no average is available. Each section sets its visibility in both branches because holders
 * are reused across rows.
 */
package app.listing;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.TipoCombustivelDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;
import br.com.ixdavel.ctncar.utils.CirclePageIndicator;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import app.util2.MiscUtils;
import app.util3.AppUtils;
import app.util3.FuelPeriod;
import app.util3.StateHolder;

public final class VolumeViewHolder extends ItemBindableViewHolder
{
    public final LinearLayout volumeLayout, tankLayout, mediaLayout;
    public final View volumeDivider;
    public final RobotoTextView volumeText, completeText, tankPercentText, costDistanceText, costDistanceTitleText;
    public final ImageView tankImage, mediaImage;
    public final RobotoTextView mediaText;
    public final ViewPager pager;
    public final CirclePageIndicator pageIndicator;
    public final ToastClickListener mediaZeroListener, nextRefuelListener;
    public final VisualizarAbastecimentoAdapter adapter;

    public VolumeViewHolder (VisualizarAbastecimentoAdapter adapter, View itemView)
    {
        super(itemView);

        this.adapter  = adapter;

        // Both listeners are built once here with this holder as owner, so bind only chooses which
        // one to attach and allocates no listener.
        mediaZeroListener = new ToastClickListener(this, 0);
        nextRefuelListener = new ToastClickListener(this, 1);

        volumeLayout = itemView.findViewById(R.id.ll_volume_total);
        volumeDivider = itemView.findViewById(R.id.v_volume_total);
        volumeText = itemView.findViewById(R.id.tv_volume);
        completeText = itemView.findViewById(R.id.tv_completo);

        tankLayout = itemView.findViewById(R.id.ll_tanque);
        tankPercentText = itemView.findViewById(R.id.tv_porcentagem_tanque);
        tankImage = itemView.findViewById(R.id.iv_tanque);

        mediaText = itemView.findViewById(R.id.tv_media);
        mediaLayout = itemView.findViewById(R.id.ll_media);
        mediaImage = itemView.findViewById(R.id.iv_media);

        costDistanceTitleText = itemView.findViewById(R.id.tv_custo_distancia_titulo);
        costDistanceText = itemView.findViewById(R.id.tv_custo_distancia);

        pager = itemView.findViewById(R.id.pager);
        pageIndicator = itemView.findViewById(R.id.indicator);
    }

    @Override public void bind(int position)
    {
        VisualizarAbastecimentoAdapter a = adapter;
        FuelPeriod volume = ((StateHolder) a.itens.get(position)).entry;
        Activity activity = a.activity;
        // A new pager adapter is created on every bind, fed with the period's items, the activity
        // as context and an inflater from that activity.
        VolumePagerAdapter pagerAdapter = new VolumePagerAdapter();
        pagerAdapter.context = activity;
        pagerAdapter.itens = volume.items;
        pagerAdapter.inflater = LayoutInflater.from(activity);

        pager.setAdapter(pagerAdapter);
        // The indicator is attached again on each bind, so it follows the adapter just set on the
        // pager.
        pageIndicator.setViewPager(pager);

        // The total-volume row, its divider and the page dots show only with two or more items;
        // with one or none all three are hidden.
        if (volume.items.size() > 1)
        {
            volumeLayout.setVisibility(View.VISIBLE);
            volumeDivider.setVisibility(View.VISIBLE);
            pageIndicator.setVisibility(View.VISIBLE);
        }
        else
        {
            volumeLayout.setVisibility(View.GONE);
            volumeDivider.setVisibility(View.GONE);
            pageIndicator.setVisibility(View.GONE);
        }

        Context context = volume.context;
        int idTipoCombustivel = volume.periodType;
        // The vehicle value for this period type controls the tank section: 0 or below hides it
        // entirely.
        double percentual = new VeiculoDao(context).getVehicleValueByType(volume.vehicleId, idTipoCombustivel);
        if (percentual > 0)
        {
            tankLayout.setVisibility(View.VISIBLE);

            int porcentagemTanque = volume.getEfficiencyPercent();
            // The percent is formatted with formatMoney and then given a % suffix.
            String porcentagemStr = AppUtils.formatMoney(porcentagemTanque, context) + "%";
            tankPercentText.setText(porcentagemStr);

            int[] recursosIcone = {R.drawable.ic_tanque_100, R.drawable.ic_tanque_90, R.drawable.ic_tanque_80, R.drawable.ic_tanque_70, R.drawable.ic_tanque_40, R.drawable.ic_tanque_15};
            int[] recursosIconeGas = {R.drawable.ic_tanque_gas_100, R.drawable.ic_tanque_gas_90, R.drawable.ic_tanque_gas_80, R.drawable.ic_tanque_gas_70, R.drawable.ic_tanque_gas_40, R.drawable.ic_tanque_gas_15};
            int[] recursosIconeBateria = {R.drawable.ic_tanque_bateria_100, R.drawable.ic_tanque_bateria_90, R.drawable.ic_tanque_bateria_80, R.drawable.ic_tanque_bateria_70, R.drawable.ic_tanque_bateria_40, R.drawable.ic_tanque_bateria_15};
            int[] recursosIconeNormal = null;

            // Type 4 uses the bateria icons, types 2 and 3 the gas icons, and every other type,
            // including 0 and 1, the plain set.
            switch (idTipoCombustivel)
            {
                case 4:
                    recursosIconeNormal = recursosIconeBateria;
                    break;
                case 2:
                case 3:
                    recursosIconeNormal = recursosIconeGas;
                    break;
                default:
                    recursosIconeNormal = recursosIcone;
                    break;
            }

            // Percent bands choose the icon index: above 90 gives 0, 81 to 90 gives 1, 71 to 80
            // gives 2, 41 to 70 gives 3, 16 to 40 gives 4, and 15 or less gives 5, including 0 and
            // negatives. For example, 75 uses index 2.
            int idIcone = 0;
            if (porcentagemTanque > 90)
            {
                idIcone = recursosIconeNormal[0];
            }
            else if (porcentagemTanque > 80 && porcentagemTanque <= 90)
            {
                idIcone = recursosIconeNormal[1];
            }
            else if (porcentagemTanque > 70 && porcentagemTanque <= 80)
            {
                idIcone = recursosIconeNormal[2];
            }
            else if (porcentagemTanque > 40 && porcentagemTanque <= 70)
            {
                idIcone = recursosIconeNormal[3];
            }
            else if (porcentagemTanque > 15 && porcentagemTanque <= 40)
            {
                idIcone = recursosIconeNormal[4];
            }
            else
            {
                idIcone = recursosIconeNormal[5];
            }
            tankImage.setImageResource(idIcone);
        }
        else
        {
            tankLayout.setVisibility(View.GONE);
        }

        // VOLUME TOTAL
        String unidadeMedida = AppUtils.formatMoney(volume.totalLiters, context) + " ";
        // With no fuel type on the period, one is built from the tipo_combustivel resource arrays
        // at index type id minus 1, with id 0 treated as 1. It is stored on the period, so later
        // binds skip this lookup.
        TipoCombustivelDTO tipoCombustivel = volume.fuelType;
        if (tipoCombustivel == null)
        {
            Resources resources = context.getResources();
            String[] combustivelNomes = resources.getStringArray(R.array.tipo_combustivel);
            TypedArray combustivelIcones = resources.obtainTypedArray(R.array.tipo_combustivel_imagens);
            TypedArray combustivelIconesMaiores = resources.obtainTypedArray(R.array.tipo_combustivel_imagens_historico);

            if (idTipoCombustivel == 0)
            {
                idTipoCombustivel = 1;
            }

            String nomeCombustivel = combustivelNomes[idTipoCombustivel - 1];
            int iconeId = combustivelIcones.getResourceId(idTipoCombustivel - 1, -1);
            int iconeMaiorId = combustivelIconesMaiores.getResourceId(idTipoCombustivel - 1, -1);
            // The typed arrays are recycled right after their ids are read, as TypedArray
            // requires.
            combustivelIcones.recycle();
            combustivelIconesMaiores.recycle();
            volume.fuelType = tipoCombustivel = new TipoCombustivelDTO(context, idTipoCombustivel, nomeCombustivel, iconeId, iconeMaiorId);
        }
        unidadeMedida += tipoCombustivel.getUnidadeMedida();
        volumeText.setText(unidadeMedida);

        // COMPLETO
        int resId = volume.hasPrice ? R.string.sim : R.string.nao;
        completeText.setText(resId);

        // MEDIA DE CONSUMO
        double mediaConsumo = volume.consumption;
        // A positive average shows its unit label and removes the info click. Zero or below shows
        // the info icon, the not-available text and a click that explains why.
        if (mediaConsumo > 0)
        {
            mediaImage.setVisibility(View.GONE);
            mediaLayout.setClickable(false);
            // setOnClickListener(null) does not reset the clickable flag, so it is turned off
            // explicitly just above.
            mediaLayout.setOnClickListener(null);

            String unidade = volume.getUnitLabel();
            mediaText.setText(unidade);
        }
        else
        {
            mediaImage.setVisibility(View.VISIBLE);
            mediaLayout.setClickable(true);

            // nextRefuelListener is used when hasAdditional is set, and mediaZeroListener
            // otherwise.
            View.OnClickListener mediaListener = volume.hasAdditional ? nextRefuelListener : mediaZeroListener;
            mediaLayout.setOnClickListener(mediaListener);

            mediaText.setText(R.string.nao_disponivel);
        }

        // CUSTO / DISTANCIA
        double mediaCustoDistancia = volume.costPerDistance;
        // Cost per distance is shown as currency only when positive; zero or negative shows the
        // not-available text.
        if (mediaCustoDistancia > 0)
        {
            String mediaFormatada = AppUtils.formatCurrency(mediaCustoDistancia, context);
            costDistanceText.setText(mediaFormatada);
        }
        else
        {
            costDistanceText.setText(R.string.nao_disponivel);
        }

        // The title uses the distance unit of the adapter's vehicle, not a value from the period.
        String unidadeDistancia = MiscUtils.customUnitLabel(activity, a.veiculo.getUnidadeDistancia());
        costDistanceTitleText.setText(unidadeDistancia);
    }
}
