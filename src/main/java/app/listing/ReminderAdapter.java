/*
 * Lists reminders for one vehicle, with each row showing how far away its alert distance and its
 * alert date are. The constructor reads the vehicle's distance unit, a current distance value from
 * AppUtils.getCoefficient and the warning thresholds from configuration. Rows then pick colours
 * and texts by comparing each reminder with these values. The reminders list is assigned from
 * outside and may be null, which counts as empty.
 */
package app.listing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.ConfiguracaoDTO;
import br.com.ixdavel.ctncar.db.LembreteDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.db.TipoDespesaDao;
import br.com.ixdavel.ctncar.db.TipoDespesaDTO;
import br.com.ixdavel.ctncar.db.TipoServicoDAO;
import br.com.ixdavel.ctncar.db.TipoServicoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;

import app.listeners.MultiCallback;
import app.util3.AppUtils;

import java.util.ArrayList;
import java.util.Date;

public final class ReminderAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final int dayWarning;
    public final TipoDespesaDao expenseTypeDao;
    public final int distanceWarning;
    public MultiCallback listener;
    public final double odometer;
    public ArrayList reminders;
    public final TipoServicoDAO serviceTypeDao;
    public int vehicleType;


    /**
     * n is the vehicle id used for both the unit lookup and the distance lookup.
     */
    public ReminderAdapter(Context context, int n) {
        this.vehicleType = 1;
        this.context = context;
        this.expenseTypeDao = new TipoDespesaDao(context);
        this.serviceTypeDao = new TipoServicoDAO(context);
        VeiculoDTO veiculoDTO = new VeiculoDao(context).findByPrimaryKey(n);
        // An unknown vehicle falls back to unit 1, the same value the field starts with.
        if (veiculoDTO != null) {
            this.vehicleType = veiculoDTO.getUnidadeDistancia();
        } else {
            this.vehicleType = 1;
        }
        this.odometer = AppUtils.getCoefficient(context, n);
        ConfiguracaoDTO configuracao = TabelaDao.getConfiguracao(context);
        this.distanceWarning = configuracao.reminderDistance;
        this.dayWarning = configuracao.reminderDays;
    }

    @Override
    public final int getItemCount() {
        ArrayList arrayList = this.reminders;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int id) {
        PlainViewHolder plainViewHolder = (PlainViewHolder) viewHolder;
        LembreteDTO lembreteDTO = (LembreteDTO) this.reminders.get(id);
        ReminderViewHolder reminderViewHolder = (ReminderViewHolder) plainViewHolder;
        View destinationContainer = reminderViewHolder.dateContainer;
        View odometerContainer = reminderViewHolder.odometerContainer;
        TextView typeNameText = reminderViewHolder.typeNameText;
        ImageView typeIcon = reminderViewHolder.typeIcon;
        TextView timeText = reminderViewHolder.timeText;
        TextView distanceText = reminderViewHolder.distanceText;
        ReminderAdapter reminderAdapter = reminderViewHolder.adapter;
        Context context = reminderAdapter.context;
        // A zero or negative alert distance means the reminder has no distance part, so its block
        // is hidden. Both branches set visibility because recycled rows keep the previous
        // reminder's state.
        if (lembreteDTO.valorAlerta > 0.0D) {
            odometerContainer.setVisibility(0);
            TextView odometerText = reminderViewHolder.odometerText;
            int unit = reminderAdapter.vehicleType;
            odometerText.setText(AppUtils.formatDistance(context, lembreteDTO.valorAlerta, unit));
            // d is the remaining distance: an alert at 15000 with a current value of 14700 gives
            // 300.
            double d = lembreteDTO.valorAlerta - reminderAdapter.odometer;
            if (d == 0.0D) {
                distanceText.setTextColor(ContextCompat.getColor(context, R.color.verde));
                distanceText.setText(R.string.hoje);
            } else if (d > 0.0D && d < reminderAdapter.distanceWarning / 2) {
                distanceText.setTextColor(ContextCompat.getColor(context, R.color.verde));
                distanceText.setText(String.format(context.getString(R.string.em_distancia), AppUtils.formatDistance(context, d, unit)));
            } else if (d > 0.0D) {
                distanceText.setTextColor(ContextCompat.getColor(context, R.color.texto_cinza_escuro));
                distanceText.setText(String.format(context.getString(R.string.em_distancia), AppUtils.formatDistance(context, d, unit)));
            } else {
                distanceText.setTextColor(ContextCompat.getColor(context, R.color.vermelho));
                distanceText.setText(String.format(context.getString(R.string.ha_distancia), AppUtils.formatDistance(context, d * -1.0D, unit)));
            }
        } else {
            odometerContainer.setVisibility(8);
        }
        if (lembreteDTO.dataAlerta != null) {
            destinationContainer.setVisibility(0);
            reminderViewHolder.dateText.setText(AppUtils.formatDate(context, lembreteDTO.dataAlerta));
            int days = AppUtils.daysBetween(context, AppUtils.normalizeDate(context, new Date()),
                    AppUtils.normalizeDate(context, lembreteDTO.dataAlerta));
            // Colour bands follow the half day warning, using integer division. With a warning of
            // 7 the half is 3, so 4 or more days is grey, 0 to 3 is green and any negative count
            // is red.
            if (days > reminderAdapter.dayWarning / 2) {
                timeText.setTextColor(ContextCompat.getColor(context, R.color.texto_cinza_escuro));
            } else if (days >= 0) {
                timeText.setTextColor(ContextCompat.getColor(context, R.color.verde));
            } else {
                timeText.setTextColor(ContextCompat.getColor(context, R.color.vermelho));
            }
            // The text is chosen separately from the colour. 0, 1 and -1 get their own strings,
            // and other counts use the future or past pattern with the absolute number, so -5
            // reads as 5 on the past-days string.
            if (days == 0) {
                timeText.setText(R.string.hoje);
            } else if (days == 1) {
                timeText.setText(R.string.amanha);
            } else if (days > 1) {
                timeText.setText(String.format(context.getString(R.string.em_dias), String.valueOf(days)));
            } else if (days == -1) {
                timeText.setText(R.string.ontem);
            } else {
                timeText.setText(String.format(context.getString(R.string.ha_dias), String.valueOf(days * -1)));
            }
        } else {
            destinationContainer.setVisibility(8);
        }
        // When tipo is true the row gets the expense icon and the expense type name; when false,
        // the service icon and name. Each type is looked up in its own DAO.
        if (lembreteDTO.tipo) {
            typeIcon.setBackgroundResource(R.drawable.bola_despesa_lembrete);
            typeIcon.setImageResource(R.drawable.ic_despesa);
            TipoDespesaDTO tipoDespesaDTO = (TipoDespesaDTO) reminderAdapter.expenseTypeDao.findByPrimaryKey(lembreteDTO.idTipoDespesa);
            if (tipoDespesaDTO != null) {
                typeNameText.setText(tipoDespesaDTO.nome);
            } else {
                // Setting an empty text, rather than skipping, clears a name left by the row's
                // previous reminder.
                typeNameText.setText("");
            }
        } else {
            typeIcon.setBackgroundResource(R.drawable.bola_servico_lembrete);
            typeIcon.setImageResource(R.drawable.ic_servico);
            TipoServicoDTO tipoServicoDTO = (TipoServicoDTO) reminderAdapter.serviceTypeDao.findByPrimaryKey(lembreteDTO.idTipoServico);
            if (tipoServicoDTO != null) {
                typeNameText.setText(tipoServicoDTO.nome);
            } else {
                typeNameText.setText("");
            }
        }
        // A new listener per bind ties the click to the reminder this row shows now.
        reminderViewHolder.itemView.setOnClickListener(new ActionClickListener3(reminderViewHolder, lembreteDTO, 0));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
        // The view type is ignored, and every row uses the reminder item layout.
        View view = LayoutInflater.from(this.context).inflate(R.layout.listagem_lembrete_item, viewGroup, false);
        ReminderViewHolder viewHolder = new ReminderViewHolder(this, view);
        return viewHolder;
    }

}
