/*
 * Gathers one vehicle's alerts as CategoryRecord entries and decides from stored preferences
 * whether the PRO card is due. Callers set vehicleId and then call buildAlerts. It reads the
 * configuration once, then adds records from the licence date, the refuel estimate, open trips and
 * reminders, each with its own type code (15, 11, 14, then 12 or 13). The combined list is sorted
 * with the MultiComparator created in the constructor.
 */
package app.billing;

import android.content.Context;

import br.com.ixdavel.ctncar.db.CategoryRecord;
import br.com.ixdavel.ctncar.db.ConfiguracaoDTO;
import br.com.ixdavel.ctncar.db.EstimativaAbastecimento;
import br.com.ixdavel.ctncar.db.LembreteDAO;
import br.com.ixdavel.ctncar.db.LembreteDTO;
import br.com.ixdavel.ctncar.db.MultiComparator;
import br.com.ixdavel.ctncar.db.PercursoDAO;
import br.com.ixdavel.ctncar.db.PercursoDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import app.tasks.TaskRequestQueue;
import app.util3.AppUtils;

/**
 * Builds the alert cards of a vehicle (licence expiry, next refuel estimate, open trips and due
 * reminders) and tells whether the PRO card is shown.
 */
public final class AlertBuilder {
    /**
     * Created once per builder and shared by every buildAlerts call; it is cast back to
     * MultiComparator for the sort.
     */
    public final Object source;
    public final Object context;
    /**
     * Read once at the start of buildAlerts and 0 until a caller assigns it; it filters trips and
     * reminders and fills the index of every record.
     */
    public int vehicleId;
    public Object callback;

    public AlertBuilder(Context context) {
        this.source = new MultiComparator(1);
        this.context = context;
    }

    /**
     * Returns false when the user has logged in and TaskRequestQueue reports PRO available. It
     * also returns false when a close date is stored and daysBetween from that date to today, both
     * normalized, is below 1. It returns true otherwise, including when no close date was ever
     * saved.
     */
    public boolean isExpired() {
        Context context = (Context) this.context;
        if (AppUtils.getPrefBoolean(context, "FezLogin")) {
            if (TaskRequestQueue.isProAvailable(context)) {
                return false;
            }
        }
        Date d = AppUtils.getPrefDate(context, "DataFechouCardVersaoPro");
        if (d != null) {
            Date today = AppUtils.normalizeDate(context, new Date());
            if (AppUtils.daysBetween(context, AppUtils.normalizeDate(context, d), today) < 1) {
                return false;
            }
        }
        return true;
    }

    public ArrayList buildAlerts() {
        Context context = (Context) this.context;
        ConfiguracaoDTO configuracao = TabelaDao.getConfiguracao(context);
        int alertDays = configuracao.reminderDays;

        int i = this.vehicleId;

        ArrayList<CategoryRecord> records = new ArrayList();

        Date cnhDate = AppUtils.getPrefDate(context, "UsuarioCnhValidade");
        if (cnhDate != null) {
            Date normalized = AppUtils.normalizeDate(context, cnhDate);
            Date today = new Date();
            long daysBetween = AppUtils.daysBetween(context, today, normalized);
            // With reminderDays 30, a day count of 12 or 30 adds the licence record and 31 does
            // not; only the licence date is normalized here, today is used as is.
            if (daysBetween <= alertDays) {
                CategoryRecord cat = new CategoryRecord();
                cat.type = 15;
                cat.index = i;
                cat.endDate = normalized;
                records.add(cat);
            }
        }

        EstimativaAbastecimento estimativa = new EstimativaAbastecimento(context, i);
        if (estimativa.valid) {
            CategoryRecord cat = new CategoryRecord();
            cat.type = 11;
            cat.index = i;
            cat.endDate = estimativa.estimatedDate;
            cat.totalB = estimativa.estimatedOdometer;
            records.add(cat);
        }

        PercursoDAO percursoDAO = new PercursoDAO(context);
        // Open trips are those with OdometroFinal 0; the vehicle id is bound as a query argument,
        // and rows come highest starting odometer first.
        ArrayList percursos = percursoDAO.queryList(
                "OdometroFinal=0 AND IdVeiculo =?", "OdometroInicial DESC", null,
                new String[]{String.valueOf(i)});
        if (percursos != null) {
            Iterator<PercursoDTO> percursoIt = percursos.iterator();
            while (percursoIt.hasNext()) {
                PercursoDTO p = percursoIt.next();
                CategoryRecord cat = new CategoryRecord();
                cat.type = 14;
                cat.quantity = p.id;
                cat.index = i;
                cat.order = p.idLocalOrigem;
                cat.endDate = p.dataHoraInicial;
                cat.totalB = p.odometroInicial;
                records.add(cat);
            }
        }

        LembreteDAO lembreteDAO = new LembreteDAO(context);
        List reminders = lembreteDAO.listByVehicle2(i);
        if (reminders != null) {
            // The cast assumes listByVehicle2 returns an ArrayList; any other List type throws
            // ClassCastException. An empty list skips the coefficient lookup entirely.
            ArrayList reminderList = (ArrayList) reminders;
            if (reminderList.size() > 0) {
                double coefficient = AppUtils.getCoefficient(context, i);
                Date today = new Date();
                Date normalizedToday = AppUtils.normalizeDate(context, today);
                int distAlert = configuracao.reminderDistance;
                Iterator<LembreteDTO> rIt = reminderList.iterator();
                while (rIt.hasNext()) {
                    LembreteDTO lembrete = rIt.next();
                    CategoryRecord cat = new CategoryRecord();
                    cat.quantity = lembrete.id;
                    Date dateAlert = lembrete.dataAlerta;
                    cat.endDate = dateAlert;
                    cat.index = i;
                    double valorAlerta = lembrete.valorAlerta;
                    cat.totalB = valorAlerta;
                    if (lembrete.tipo) {
                        cat.type = 12;
                        cat.status = lembrete.idTipoDespesa;
                    } else {
                        cat.type = 13;
                        cat.status = lembrete.idTipoServico;
                    }

                    // Due by distance, or otherwise by date
                    boolean shouldAdd = false;
                    // Worked example: valorAlerta 15000, coefficient 14600 and reminderDistance
                    // 500 give a diff of 400, so the reminder is added. A valorAlerta of zero or
                    // less skips this test and leaves the decision to the date.
                    if (valorAlerta > 0.0) {
                        double diff = valorAlerta - coefficient;
                        if (diff <= distAlert) {
                            shouldAdd = true;
                        }
                    }
                    // The date test runs only when distance did not already qualify, so a reminder
                    // with no date and no positive valorAlerta is never added.
                    if (!shouldAdd && dateAlert != null) {
                        long daysDiff = AppUtils.daysBetween(context, normalizedToday,
                                AppUtils.normalizeDate(context, dateAlert));
                        if (daysDiff <= alertDays) {
                            shouldAdd = true;
                        }
                    }
                    if (shouldAdd) {
                        records.add(cat);
                    }
                }
            }
        }

        // Sorted by the MultiComparator built in the constructor.
        Collections.sort(records, (MultiComparator) this.source);
        return records;
    }
}
