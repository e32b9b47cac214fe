/*
 * Fills a history row for one fueling entry. The constructor looks up the views once and fixes the
 * fueling icon and title. bind runs the base bind first, then finds the AbastecimentoDTO whose id
 * equals lancamento.quantity. It searches the adapter's expandedItems list first, which is loaded
 * once from AbastecimentoDAO and shared by all rows, and falls back to the DAO. From that record
 * it fills up to three fuel lines, the consumption labels and their click behaviour, and the badge
 * list.
 */
package app.listing;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util3.AppUtils;
import app.util3.Badge;
import app.util3.FuelPeriod;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.AbastecimentoDAO;
import br.com.ixdavel.ctncar.db.AbastecimentoDTO;
import br.com.ixdavel.ctncar.db.BaseTableDao;
import br.com.ixdavel.ctncar.db.CombustivelDTO;
import br.com.ixdavel.ctncar.db.CombustivelDao;
import br.com.ixdavel.ctncar.db.OptionsProvider;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import java.util.ArrayList;
import java.util.List;

public final class AbastecimentoViewHolder extends LancamentoViewHolder {
    public final RobotoTextView tvMedia;
    public final ImageView ivMedia;
    public final RobotoTextView tvTipoCombustivel;
    public final RobotoTextView tvTipoCombustivelDois;
    public final RobotoTextView tvTipoCombustivelTres;
    public final ImageView ivTipoCombustivel;
    public final ImageView ivTipoCombustivelDois;
    public final ImageView ivTipoCombustivelTres;
    public final LinearLayout llMedia;
    public final LinearLayout llBadges;
    public final LinearLayout llCombustivelDois;
	public final LinearLayout llCombustivelTres;
    public final HistoryAdapter historyAdapter;
    /**
     * bind puts one of these two listeners on llMedia, chosen by whether a zero-consumption split
     * has additional info.
     */
    public final MensagemClickListener clickDefault = new MensagemClickListener(this, 0);
    public final MensagemClickListener clickAlt = new MensagemClickListener(this, 1);

    public AbastecimentoViewHolder(HistoryAdapter adapter, View view) {
        super(adapter, view, 0);

        historyAdapter = adapter;
        tvMedia = view.findViewById(R.id.TV_Media);
        tvTipoCombustivel = view.findViewById(R.id.TV_TipoCombustivel);
        tvTipoCombustivelDois = view.findViewById(R.id.TV_TipoCombustivelDois);
	    tvTipoCombustivelTres = view.findViewById(R.id.TV_TipoCombustivelTres);
        llMedia = view.findViewById(R.id.LL_Media);
        ivMedia = view.findViewById(R.id.IV_Media);
        ivTipoCombustivel = view.findViewById(R.id.iv_tipo_combustivel);
        ivTipoCombustivelDois = view.findViewById(R.id.iv_tipo_combustivel_dois);
	    ivTipoCombustivelTres = view.findViewById(R.id.iv_tipo_combustivel_tres);
        llBadges = view.findViewById(R.id.LL_Badges);
        ivBola.setBackgroundResource(R.drawable.bola_abastecimento);
        ivBola.setImageResource(R.drawable.ic_abastecimento_branco);
        tvTitulo.setText(R.string.abastecimento);
        llCombustivelDois = view.findViewById(R.id.ll_combustivel_dois);
	    llCombustivelTres = view.findViewById(R.id.ll_combustivel_tres);

        // Runs last, after every view field has been assigned.
        bindButtons(view);
    }

    @Override
    public final void bind(int position) {
        super.bind(position);

        // The fueling record's id is carried in lancamento.quantity.
        int lastId = lancamento.quantity;
        HistoryAdapter context = historyAdapter;
        // The list is loaded lazily and stored on the adapter, so later binds reuse it for as long
        // as it stays non-null.
        if (context.expandedItems == null) {
            context.expandedItems = new AbastecimentoDAO(context.context).listByVehiclePeriod(context.pendingCount, null, null, false);
        }

        // Look the record up in the adapter's cached list first, then fall back to the database
        List abastecimentos = context.expandedItems;
        AbastecimentoDTO abastecimento = null;
        if (abastecimentos != null) {
            for (Object item : abastecimentos) {
                if (lastId == ((AbastecimentoDTO) item).id) {
                    abastecimento = (AbastecimentoDTO) item;
                    break;
                }
            }
        }
        // Reached when the cached list is null or does not contain the id.
        if (abastecimento == null) {
            AbastecimentoDAO abastecimentoDAO = new AbastecimentoDAO(context.context);
            abastecimento = abastecimentoDAO.findMatching((AbastecimentoDTO) abastecimentoDAO.findByPrimaryKey(lastId));
        }

		// Supplies the icon resource for each fuel type id in the three fuel lines below.
		OptionsProvider optionsProvider = new OptionsProvider(context.context, 4);
		BaseTableDao combustivelDAO = new CombustivelDao(context.context);

		CombustivelDTO combustivel = (CombustivelDTO) combustivelDAO.findByPrimaryKey(abastecimento.idCombustivel);

		// When the primary fuel is not found, none of the fuel, consumption or badge views are
		// touched, so a recycled row keeps what its previous bind set.
		if (combustivel != null) {
			// Label is the fuel name followed, in parentheses, by the effective volume formatted
			// with formatMoney and the fuel type name.
			String nomeCombustivel = combustivel.name + " (" + AppUtils.formatMoney(abastecimento.getVolumeEfetivo(), context.context) + " " + combustivel.getFuelTypeName() + ")";
			tvTipoCombustivel.setText(nomeCombustivel);

			int drawableResource = optionsProvider.getTipoCombustivel(combustivel.getFuelTypeId()).iconRes;
			ivTipoCombustivel.setImageResource(drawableResource);

			// The second fuel row is shown only for a positive id. Otherwise it is set to GONE,
			// which also hides a row left visible by an earlier bind of this holder.
			if (abastecimento.idCombustivelDois > 0) {
				llCombustivelDois.setVisibility(View.VISIBLE);
				combustivel = (CombustivelDTO) combustivelDAO.findByPrimaryKey(abastecimento.idCombustivelDois);
				nomeCombustivel = combustivel.name + " (" + AppUtils.formatMoney(abastecimento.getVolumeDoisEfetivo(), context.context) + " " + combustivel.getFuelTypeName() + ")";
				tvTipoCombustivelDois.setText(nomeCombustivel);

				drawableResource = optionsProvider.getTipoCombustivel(combustivel.getFuelTypeId()).iconRes;
				ivTipoCombustivelDois.setImageResource(drawableResource);
			} else {
				llCombustivelDois.setVisibility(View.GONE);
			}

			// The third fuel row follows the same positive-id rule as the second.
			if (abastecimento.idCombustivelTres > 0) {
				llCombustivelTres.setVisibility(View.VISIBLE);
				combustivel = (CombustivelDTO) combustivelDAO.findByPrimaryKey(abastecimento.idCombustivelTres);
				nomeCombustivel = combustivel.name + " (" + AppUtils.formatMoney(abastecimento.getVolumeTresEfetivo(), context.context) + " " + combustivel.getFuelTypeName() + ")";
				tvTipoCombustivelTres.setText(nomeCombustivel);

				drawableResource = optionsProvider.getTipoCombustivel(combustivel.getFuelTypeId()).iconRes;
				ivTipoCombustivelTres.setImageResource(drawableResource);
			} else {
				llCombustivelTres.setVisibility(View.GONE);
			}

			ArrayList<FuelPeriod> medias = abastecimento.rateios;
			String mediaUnitLabels = "";
			boolean isRateioVisible = false;
			boolean showAdditionalInfoIcon = false;
			// Only splits with a positive consumption contribute labels, joined by single spaces
			// (labels "A" and "B" give "A B"). The others only decide whether the extra-info click
			// is used.
			for (FuelPeriod rateio : medias) {
				if (rateio.consumption > 0) {
					mediaUnitLabels = mediaUnitLabels + (TextUtils.isEmpty(mediaUnitLabels) ? rateio.getUnitLabel() : " " + rateio.getUnitLabel());
					isRateioVisible = true;
				} else {
					if (!showAdditionalInfoIcon && rateio.hasAdditional)
					{
						showAdditionalInfoIcon = true;
					}
				}
			}

			// When no split has a positive consumption, the first split's label is used, so medias
			// must hold at least one split here.
			if (TextUtils.isEmpty(mediaUnitLabels)) {
				mediaUnitLabels = medias.get(0).getUnitLabel();
			}

			tvMedia.setText(mediaUnitLabels);
			// When a label is visible, the row has no listener and is not clickable. Otherwise it
			// gets clickAlt if any zero-consumption split has additional info, else clickDefault.
			// Example: one split with consumption 0 and hasAdditional true gives clickAlt and a
			// visible ivMedia.
			llMedia.setOnClickListener(isRateioVisible ? null : showAdditionalInfoIcon ? clickAlt : clickDefault);
			llMedia.setClickable(!isRateioVisible);

			// ivMedia is visible exactly when llMedia is clickable.
			int ivMediaVis = isRateioVisible ? View.GONE : View.VISIBLE;
			ivMedia.setVisibility(ivMediaVis);

			ArrayList<Badge> badges = lancamento.details;
			// A null list hides the container. An empty non-null list shows it with no children.
			if (badges == null) {
				llBadges.setVisibility(View.GONE);
			} else {
				// The holder is reused, so old badge views are removed first. Without this, badges
				// from earlier binds would pile up.
				llBadges.removeAllViews();
				llBadges.setVisibility(View.VISIBLE);

				for (Badge badge : badges) {
					// Inflated with no parent and attachToRoot false, then attached through
					// addView.
					View badgeView = LayoutInflater.from(context.context).inflate(R.layout.historico_badge_detalhes, null, false);
					ImageView ivBadge = badgeView.findViewById(R.id.IV_Badge);
					ivBadge.setImageResource(badge.unlockedIcon);

					RobotoTextView tvTextoBadge = badgeView.findViewById(R.id.TV_TextoBadge);
					tvTextoBadge.setText(badge.buildDescription(context.context));

					llBadges.addView(badgeView);
				}
			}
		}
    }
}
