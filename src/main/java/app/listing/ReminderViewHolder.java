/*
 * Holds the views of one reminder row, found once when the row is created, plus the adapter that
 * created it. ReminderAdapter reads these fields while binding, and uses adapter to reach its
 * context, unit, current distance and warning settings.
 */
package app.listing;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

public final class ReminderViewHolder extends PlainViewHolder {
    public final ReminderAdapter adapter;
    public final LinearLayout dateContainer;
    public final LinearLayout odometerContainer;
    public final RobotoTextView odometerText;
    public final RobotoTextView distanceText;
    public final RobotoTextView dateText;
    public final RobotoTextView timeText;
    public final ImageView typeIcon;
    public final RobotoTextView typeNameText;

    public ReminderViewHolder(ReminderAdapter adapter, View view) {
        super(view);
        // Keeping the adapter here lets binding code reach the adapter's settings through the
        // holder alone.
        this.adapter = adapter;
        this.dateContainer = (LinearLayout) view.findViewById(R.id.ll_data);
        this.odometerContainer = (LinearLayout) view.findViewById(R.id.ll_odometro);
        this.odometerText = (RobotoTextView) view.findViewById(R.id.tv_odometro);
        this.distanceText = (RobotoTextView) view.findViewById(R.id.em_distancia);
        this.dateText = (RobotoTextView) view.findViewById(R.id.tv_data);
        this.timeText = (RobotoTextView) view.findViewById(R.id.em_tempo);
        this.typeIcon = (ImageView) view.findViewById(R.id.iv_tipo_lembrete);
        this.typeNameText = (RobotoTextView) view.findViewById(R.id.tv_nome_tipo);
    }
}
