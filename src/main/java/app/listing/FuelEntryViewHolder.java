/*
 * Fills one fuel entry row: tank-level icon, odometer, volume, date, total, price, fuel type,
 * station and consumption labels. Fuel types and station names come through the adapter's shared
 * caches, so each id costs at most one DAO query per adapter. The consumption area is clickable
 * only when no period has a positive consumption.
 */
package app.listing;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.listeners.ClickHandler;
import app.util3.AppUtils;
import app.util3.FuelPeriod;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.AbastecimentoDTO;
import br.com.ixdavel.ctncar.db.CombustivelDTO;
import br.com.ixdavel.ctncar.db.PostoCombustivelDTO;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import java.util.ArrayList;
import java.util.HashMap;

public final class FuelEntryViewHolder extends SelectableItemHolder {
    public final FuelAdapter adapter;

    public final android.widget.LinearLayout averageLayout;
    public final android.widget.ImageView averageIcon;
    public final android.widget.ImageView tankIcon;
    public final RobotoTextView averageView;
    public final RobotoTextView priceView;
    public final RobotoTextView stationView;
    public final RobotoTextView totalView;
    public final RobotoTextView odometerView;
    public final RobotoTextView dateView;
    public final RobotoTextView litersView;
    public final RobotoTextView fuelTypeView;

    /**
     * Created once per holder and reused across rebinds; bind attaches it to the average layout
     * only when no period has a positive consumption.
     */
    public final ClickHandler clickListener = new ClickHandler(this, 19);

    public FuelEntryViewHolder(FuelAdapter adapter, View view) {
        super(view);

        this.adapter = adapter;

        tankIcon = (android.widget.ImageView) view.findViewById(R.id.IMGV_Tanque);
        odometerView = (RobotoTextView) view.findViewById(R.id.TV_Odometro);
        litersView = (RobotoTextView) view.findViewById(R.id.TV_Litros);
        dateView = (RobotoTextView) view.findViewById(R.id.TV_Data);
        totalView = (RobotoTextView) view.findViewById(R.id.TV_ValorTotal);
        priceView = (RobotoTextView) view.findViewById(R.id.TV_Preco);
        averageView = (RobotoTextView) view.findViewById(R.id.TV_Media);
        fuelTypeView = (RobotoTextView) view.findViewById(R.id.TV_TipoCombustivel);
        stationView = (RobotoTextView) view.findViewById(R.id.TV_PostoCombustivel);
        averageLayout = (android.widget.LinearLayout) view.findViewById(R.id.LL_Media);
        averageIcon = (android.widget.ImageView) view.findViewById(R.id.IV_Media);


    }

    @Override
    public void bind(SelectableListAdapter adapterBase, int position) {
        super.bind(adapterBase, position);

        AppCompatActivity context = adapter.activity;

        AbastecimentoDTO fuelEntry = (AbastecimentoDTO) adapter.getItem(position);
        int fuelId = fuelEntry.idCombustivel;
        ArrayList<FuelPeriod> fuelPeriods = fuelEntry.rateios;

        CombustivelDTO fuel;
        HashMap<Integer, CombustivelDTO> fuelTypeCache = adapter.fuelTypeCache;
        // containsKey rather than a null check means each id is queried once, even if the stored
        // value is null.
        if (fuelTypeCache.containsKey(fuelId)) {
            fuel = fuelTypeCache.get(fuelId);
        } else {
            fuel = (CombustivelDTO) adapter.fuelDao.findByPrimaryKey(fuelId);
            fuelTypeCache.put(fuelId, fuel);
        }

        // Full-tank entries keep tanque_4. Otherwise the volume is taken as a percentage of the
        // vehicle's tank: 30 L of a 50 L tank gives 60, so tanque_3, and 10 L gives 20, so
        // tanque_1. A capacity of zero or less leaves the percentage at 0 and shows tanque_1.
        // Above 75 percent, or below 0, keeps tanque_4.
        int iconRes = R.drawable.tanque_4;
        double fuelAmount = fuelEntry.getVolumeEfetivo();
        double fuelCapacity = adapter.veiculo.volumeTanque;
        if (!fuelEntry.tanqueCheio) {
            double fillPercent = 0.0;
            if (fuelCapacity > 0.0) {
                fillPercent = (fuelAmount * 100.0) / fuelCapacity;
            }

            if (fillPercent >= 0.0 && fillPercent <= 25.0) {
                iconRes = R.drawable.tanque_1;
            } else if (fillPercent > 25.0 && fillPercent <= 50.0) {
                iconRes = R.drawable.tanque_2;
            } else if (fillPercent > 50.0 && fillPercent <= 75.0) {
                iconRes = R.drawable.tanque_3;
            }
        }
        // Set on every bind so a recycled row does not keep the previous entry's icon.
        tankIcon.setBackgroundResource(iconRes);

        String odometerStr = AppUtils.formatDistance(context, fuelEntry.odometro, adapter.veiculo.getUnidadeDistancia());
        odometerView.setText(odometerStr);

        // The effective volume goes through formatMoney, then one space and the fuel type name are
        // appended.
        String liters = AppUtils.formatMoney(fuelEntry.getVolumeEfetivo(), context) + " " + fuel.getFuelTypeName();
        litersView.setText(liters);

        String dateStr = AppUtils.formatDate(context, fuelEntry.data);
        dateView.setText(dateStr);

        String totalStr = AppUtils.formatCurrency(fuelEntry.getValorTotal(), context);
        totalView.setText(totalStr);

        String priceStr = AppUtils.formatCurrency(fuelEntry.getPreco(), context);
        priceView.setText(priceStr);

        fuelTypeView.setText(fuel.name);

        // Starts empty so that entries with a station id of zero or below, which are not cached,
        // show no name on a recycled row.
        String stationName = "";
        int stationId = fuelEntry.idPostoCombustivel;
        HashMap<Integer, String> stationCache = adapter.stationCache;
        // A cache hit is used before the id check; a miss with a positive id loads the station
        // once and stores its name.
        if (stationCache.containsKey(stationId)) {
            stationName = stationCache.get(stationId);
        } else if (stationId > 0) {
            PostoCombustivelDTO station = (PostoCombustivelDTO) adapter.stationDao.findByPrimaryKey(stationId);
            stationCache.put(stationId, station.nome);
            stationName = station.nome;
        }
        stationView.setText(stationName);

        boolean hasAdditional = false;
        String matchedFields = "";

        // Joins the unit labels of every period with a positive consumption, separated by single
        // spaces. Two such periods labelled "A" and "B" give "A B".
        for (FuelPeriod period : fuelPeriods) {
            if (period.consumption > 0.0) {
                matchedFields = new StringBuilder(matchedFields)
                    .append(TextUtils.isEmpty(matchedFields) ? period.getUnitLabel() : " " + period.getUnitLabel())
                    .toString();
                hasAdditional = true;
            }
        }
        // With no positive consumption the first period's label is shown, so fuelPeriods must hold
        // at least one period.
        if (TextUtils.isEmpty(matchedFields)) {
            matchedFields = fuelPeriods.get(0).getUnitLabel();
        }
        averageView.setText(matchedFields);

        // With a positive consumption the area is inert and its icon hidden; otherwise the handler
        // is attached and the icon shown. Both states are set explicitly because holders are
        // recycled.
        averageLayout.setOnClickListener(hasAdditional ? null : clickListener);
        averageLayout.setClickable(!hasAdditional);
        averageIcon.setVisibility(hasAdditional ? View.GONE : View.VISIBLE);
    }
}
