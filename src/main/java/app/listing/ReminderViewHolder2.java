/*
 * Binds one reminder record from HistoryAdapter's items. The record type sets the bullet, the
 * title and the click action. The odometer and date lines depend on whether the record has a
 * positive totalB and an end date. A status line compares the day gap and the distance gap against
 * the thresholds from TabelaDao.getConfiguracao and shows only one of them. The item field holds
 * the record last bound, and ReminderClickListener reads it on tap.
 */
package app.listing;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.CategoryRecord;
import br.com.ixdavel.ctncar.db.ConfiguracaoDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.utils.RobotoTextView;
import app.util3.AppUtils;
import app.util3.IntUtils;

import java.util.Date;

public class ReminderViewHolder2 extends ItemViewHolder {
    public final ImageView endStreetIcon;
    public final ImageView bulletIcon;
    public final ImageView dividerIcon;
    public final View dividerLine;
    public final RobotoTextView titleText;
    public final RobotoTextView dateText;
    public final LinearLayout odometerLayout;
    public final RobotoTextView odometerText;
    public final LinearLayout timeLayout;
    public final ImageView timeIcon;
    public final RobotoTextView timeText;
    public final HistoryAdapter adapter;
    /**
     * Assigned at the start of bind and read at click time, so it refers to the record this holder
     * currently shows.
     */
    public CategoryRecord item;
    public ReminderViewHolder2(HistoryAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.endStreetIcon = (ImageView) view.findViewById(R.id.IV_RuaFim);
        this.bulletIcon = (ImageView) view.findViewById(R.id.IV_Bola);
        this.dividerIcon = (ImageView) view.findViewById(R.id.IV_Divisor);
        this.dividerLine = view.findViewById(R.id.V_LinhaDivisor);
        this.titleText = (RobotoTextView) view.findViewById(R.id.TV_Titulo);
        this.dateText = (RobotoTextView) view.findViewById(R.id.TV_Data);
        this.odometerLayout = (LinearLayout) view.findViewById(R.id.LL_Odometro);
        this.odometerText = (RobotoTextView) view.findViewById(R.id.TV_Odometro);
        this.timeLayout = (LinearLayout) view.findViewById(R.id.LL_Tempo);
        this.timeIcon = (ImageView) view.findViewById(R.id.IV_Tempo);
        this.timeText = (RobotoTextView) view.findViewById(R.id.TV_Tempo);
    }

    @Override
    public void bind(int position) {
        HistoryAdapter adapter = this.adapter;
        Context context = adapter.context;

        this.item = (CategoryRecord) adapter.items.get(position);
        ImageView endStreetIcon = this.endStreetIcon;
        // Same rule as the month header: hidden at position 0, and at position 1 when record 0 is
        // an income type.
        if (position == 0) {
            endStreetIcon.setVisibility(View.GONE);
        } else if (position == 1) {
            if (((CategoryRecord) adapter.items.get(0)).isIncomeType()) {
                endStreetIcon.setVisibility(View.GONE);
            } else {
                endStreetIcon.setVisibility(View.VISIBLE);
            }
        } else {
            endStreetIcon.setVisibility(View.VISIBLE);
        }

        int nextPosition = position + 1;
        // The divider reflects the following record: a plain line before an expense-type record,
        // the divider image otherwise. The last row has no following record, so its divider views
        // are not set here.
        if (nextPosition < adapter.items.size()) {
            CategoryRecord itemNext = (CategoryRecord) adapter.items.get(nextPosition);
            if (itemNext.isExpenseType()) {
                this.dividerIcon.setVisibility(View.GONE);
                this.dividerLine.setVisibility(View.VISIBLE);
            } else {
                this.dividerIcon.setVisibility(View.VISIBLE);
                this.dividerIcon.setImageResource(R.drawable.ic_historico_divisor);
                this.dividerLine.setVisibility(View.GONE);
            }
        }

        // The switch value comes from IntUtils.decrementChecked on the record type. Values 11 to
        // 14 choose the bullet, the title and the ReminderClickListener code (1, 2, 0 and 3). The
        // listener is rebuilt on every bind because a recycled holder may now show a different
        // type.
        switch (IntUtils.decrementChecked(this.item.type)) {
            case 11:
                this.bulletIcon.setBackgroundResource(R.drawable.bola_despesa_lembrete);
                this.bulletIcon.setImageResource(R.drawable.ic_despesa);
                // Titles come from item.status for 11 and 12, from item.order for 13, and from a
                // fixed string for 14.
                this.titleText.setText(HistoryAdapter.getExpenseTypeName(adapter, this.item.status));
                itemView.setOnClickListener(new ReminderClickListener(this, 1));
                break;
            case 12:
                this.bulletIcon.setBackgroundResource(R.drawable.bola_servico_lembrete);
                this.bulletIcon.setImageResource(R.drawable.ic_servico);
                this.titleText.setText(HistoryAdapter.getServiceTypeName(adapter, this.item.status));
                itemView.setOnClickListener(new ReminderClickListener(this, 2));
                break;
            case 13:
                this.bulletIcon.setBackgroundResource(R.drawable.bola_percurso_lembrete);
                this.bulletIcon.setImageResource(R.drawable.ic_percurso);
                this.titleText.setText(HistoryAdapter.getLocalName(adapter, this.item.order));
                itemView.setOnClickListener(new ReminderClickListener(this, 0));
                break;
            case 14:
                this.bulletIcon.setBackgroundResource(R.drawable.bola_default_lembrete);
                this.bulletIcon.setImageResource(R.drawable.ic_cnh);
                this.titleText.setText(R.string.cnh_validade);
                itemView.setOnClickListener(new ReminderClickListener(this, 3));
                break;
        }

        // A totalB of zero or less hides the odometer line; the same test gates the distance gap
        // below.
        if (this.item.totalB > 0.0d) {
            this.odometerLayout.setVisibility(View.VISIBLE);
            this.odometerText.setText(AppUtils.formatDistance(context, this.item.totalB, adapter.headerStyle));
        } else {
            this.odometerLayout.setVisibility(View.GONE);
        }

        if (this.item.endDate != null) {
            this.dateText.setText(HistoryAdapter.formatDate(adapter, this.item.endDate));
        } else {
            this.dateText.setText("");
        }

        // 1.0E9 stands for "no usable percentage"
        boolean showDays = false;
        int diffDays = 0;
        boolean showDistance = false;
        double percentage = 1.0E9;
        double percentage1 = 1.0E9;
        double diffDistance = 0.0d;

        // reminderDistance and reminderDays from the stored configuration decide when a gap counts
        // as near.
        ConfiguracaoDTO config = TabelaDao.getConfiguracao(context);
        int distanceToRemind = config.reminderDistance;
        int daysToRemind = config.reminderDays;

        if (this.item.endDate != null) {
            Date actualDate = AppUtils.normalizeDate(context, new Date());

            Date endDate = this.item.endDate;
            Date normalizeEndDate = AppUtils.normalizeDate(context, endDate);

            // Later branches treat a negative diffDays as past due and a positive one as still
            // ahead.
            diffDays = AppUtils.daysBetween(context, actualDate, normalizeEndDate);
            if (diffDays <= daysToRemind) {
                showDays = true;
                if (daysToRemind > 0) {
                    // This is integer arithmetic: with diffDays 7 and daysToRemind 30, 700 / 30
                    // gives 23, stored as 23.0. A zero or negative threshold keeps the 1.0E9
                    // default.
                    percentage = (diffDays * 100) / daysToRemind;
                } else {
                    percentage = 1.0E9;
                }
            }
        }

        if (this.item.totalB > 0.0d) {
            double coefficient = AppUtils.getCoefficient(context, this.item.index);

            // diffDistance is totalB minus the value AppUtils.getCoefficient returns for
            // item.index. It stays 0 for records without a positive totalB.
            diffDistance = this.item.totalB - coefficient;
            if (diffDistance <= distanceToRemind) {
                showDistance = true;
                if (distanceToRemind > 0) {
                    // This is floating point: totalB 10500, a coefficient of 10000 and
                    // distanceToRemind 1000 give a gap of 500 and 50.0.
                    percentage1 = (100.0d * diffDistance) / distanceToRemind;
                } else {
                    percentage1 = 1.0E9;
                }
            }
        }

        boolean showDays1;
        boolean showDistance1;
        // Only one gap is shown. When both are within their thresholds the smaller percentage wins
        // and a tie goes to days, so 23.0 days against 50.0 distance shows days. When only one is
        // within, that one is shown. When neither is, a positive distance gap is shown, otherwise
        // days. Exactly one flag ends up true. A record with neither an end date nor a positive
        // totalB therefore shows days with diffDays 0.
        if (showDays && showDistance) {
            if (percentage1 < percentage) {
                showDays1 = false;
                showDistance1 = true;
            } else {
                showDays1 = true;
                showDistance1 = false;
            }
        } else if (showDays || showDistance) {
            showDays1 = showDays;
            showDistance1 = showDistance;
        } else if (diffDistance > 0.0d) {
            showDistance1 = true;
            showDays1 = false;
        } else {
            showDays1 = true;
            showDistance1 = false;
        }

        // The clock icon is hidden for distance and shown for days; its image is changed only in
        // the days branch.
        if (showDistance1) {
            timeLayout.setVisibility(View.VISIBLE);
            timeIcon.setVisibility(View.GONE);

            // Distance colours: green at zero or below half the threshold, dark grey for a larger
            // positive gap, and red with the absolute value in ha_distancia once the gap is
            // negative. Half uses integer division, so a threshold of 1000 gives 500 and 999 gives
            // 499.
            if (diffDistance == 0.0d) {
                timeText.setTextColor(ContextCompat.getColor(context, R.color.verde));
                timeText.setText(R.string.hoje);
            } else if (diffDistance > 0.0d && diffDistance < distanceToRemind / 2) {
                timeText.setTextColor(ContextCompat.getColor(context, R.color.verde));

                String distanceFormatada = AppUtils.formatDistance(context, diffDistance, adapter.headerStyle);
                String text = context.getString(R.string.em_distancia);

                timeText.setText(String.format(text, distanceFormatada));
            } else if (diffDistance > 0.0d) {
                timeText.setTextColor(ContextCompat.getColor(context, R.color.texto_cinza_escuro));

                String distanceFormatada = AppUtils.formatDistance(context, diffDistance, adapter.headerStyle);
                String text = context.getString(R.string.em_distancia);

                timeText.setText(String.format(text, distanceFormatada));
            } else {
                timeText.setTextColor(ContextCompat.getColor(context, R.color.vermelho));

                double fixedDistance = diffDistance * -1.0;
                String distanceFormatada = AppUtils.formatDistance(context, fixedDistance, adapter.headerStyle);
                String text = context.getString(R.string.ha_distancia);

                timeText.setText(String.format(text, distanceFormatada));
            }
        } else if (showDays1) {
            timeLayout.setVisibility(View.VISIBLE);
            timeIcon.setVisibility(View.VISIBLE);

            // Day colours with daysToRemind 30 (half is 15): 20 days is dark grey with the normal
            // icon, 10 days is green with the near icon, and -3 is red with the late icon.
            if (diffDays > daysToRemind / 2) {
                timeIcon.setImageResource(R.drawable.ic_lembrete_historico);
                timeText.setTextColor(ContextCompat.getColor(context, R.color.texto_cinza_escuro));
            } else if (diffDays >= 0) {
                timeIcon.setImageResource(R.drawable.ic_lembrete_historico_proximo);
                timeText.setTextColor(ContextCompat.getColor(context, R.color.verde));
            } else {
                timeIcon.setImageResource(R.drawable.ic_lembrete_historico_atrasado);
                timeText.setTextColor(ContextCompat.getColor(context, R.color.vermelho));
            }

            // Text: 0 uses hoje, 1 uses amanha and -1 uses ontem. Larger future gaps use em_dias
            // with the count, and larger past gaps use ha_dias with the absolute count, so -3
            // prints 3.
            if (diffDays == 0) {
                timeText.setText(R.string.hoje);
            } else if (diffDays == 1) {
                timeText.setText(R.string.amanha);
            } else if (diffDays > 1) {
                String dias = String.valueOf(diffDays);
                String text = context.getString(R.string.em_dias);
                timeText.setText(String.format(text, dias));
            } else if (diffDays == -1) {
                timeText.setText(R.string.ontem);
            } else {
                String dias = String.valueOf(diffDays * -1);
                String text = context.getString(R.string.ha_dias);
                timeText.setText(String.format(text, dias));
            }
        }
    }
}
