/*
 * Shows a dialog for one achievement badge of the adapter's vehicle. On click it looks up the
 * stored achievement for that vehicle and badge and records an analytics event. It then fills an
 * inflated dialog with the unlocked or locked icon, the badge description, and either the achieved
 * date or a not-achieved note, and shows it.
 */
package app.listing;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import app.util3.Analytics;
import app.util3.AppUtils;
import app.util3.Badge;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.ConquistaDTO;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

public final class BadgeClickListener implements View.OnClickListener {
    public final AchievementAdapter owner;
    public final int badgeIndex;

    public BadgeClickListener(final AchievementAdapter owner2, final int badgeIndex2) {
        owner = owner2;
        badgeIndex = badgeIndex2;
    }

    @Override
    public void onClick(final View btn) {
        // badgeIndex indexes Badge.BADGES directly, so it must lie within that array.
        int badgeId = Badge.BADGES[badgeIndex].badgeId;
        String[] args = new String[2];
        args[0] = String.valueOf(owner.vehicleId);
        args[1] = String.valueOf(badgeId);
        // The argument order matches the placeholders, vehicle id first and badge id second. A
        // null result means the badge has not been earned, which drives both the icon and the date
        // text below.
        ConquistaDTO conquista = (ConquistaDTO) owner.database.queryFirst("IdVeiculo=? AND IdBadge=?", args, null);

        Analytics.trackEvent(owner.context, "Conquistas", "Exibir Conquista", "Exibiu");

        View layout = View.inflate(owner.context, R.layout.dialog_conquista, null);

        ImageView badgeImage = layout.findViewById(R.id.IV_Badge);

        int resId;
        if (conquista != null) {
            resId = Badge.BADGES[badgeIndex].unlockedIcon;
        } else {
            resId = Badge.BADGES[badgeIndex].lockedIcon;
        }
        badgeImage.setImageResource(resId);

        RobotoTextView badgeText = layout.findViewById(R.id.TV_TextoBadge);

        String titleFindte = Badge.BADGES[badgeIndex].buildDescription(owner.context);
        badgeText.setText(titleFindte);

        final RobotoTextView timestampText = layout.findViewById(R.id.TV_Data);

        // There are three outcomes: no record shows the not-achieved string, a record with a date
        // shows it formatted, and a record without a date hides the field.
        if (conquista == null) {
            timestampText.setText(R.string.nao_conquistado);
        } else if (conquista.date != null) {
            timestampText.setText(AppUtils.formatDate(owner.context, conquista.date));
        } else {
            timestampText.setVisibility(View.GONE);
        }

        final AlertDialog.Builder b = new AlertDialog.Builder(owner.context);
        b.setView(layout);
        b.setCancelable(true);

        final Dialog d = b.create();
        d.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;

        d.show();
    }
}
