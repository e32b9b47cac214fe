/*
 * Sums up the expenses and services recorded at one place: how many there are, their combined
 * value and the span of dates they cover. Each constructor loads both lists newest first, one for
 * all time and one for a date range, and then calls computeStats. computeStats relies on that
 * ordering to take the span's ends from the first and last elements. It adds the per-category
 * values of every record into total.
 */
package br.com.ixdavel.ctncar.db;

import android.content.Context;

import app.util3.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public final class LocalSummary {
    public final ArrayList despesas;
    public final ArrayList servicos;

    /**
     * Number of expenses plus number of services.
     */
    public int count;
    /**
     * Sum of every category value of every expense (rounded) and service (as stored).
     */
    public double total = 0.0;
    /**
     * lastDate holds the oldest date of the span and firstDate the newest, because the lists are
     * ordered newest first.
     */
    public Calendar lastDate;
    public Calendar firstDate;
    public final Context context;

    public LocalSummary(Context context, int localId) {
        this.context = context;
        DespesaDAO expenseDAO = new DespesaDAO(context);
        // "Data DESC" puts the newest record at index 0, which computeStats depends on.
        this.despesas = expenseDAO.listWhere(localId, "IdLocal", "Data DESC");

        ServicoDao serviceDAO = new ServicoDao(context);
        this.servicos = serviceDAO.listWhere(localId, "IdLocal", "Data DESC");

        computeStats();
    }

    public LocalSummary(Context context, int localId, Date startDate, Date endDate) {
        this.context = context;
        DespesaDAO expenseDAO = new DespesaDAO(context);
        // Dates are cut to year-month-day before comparing, so the time of day is ignored and
        // BETWEEN includes records on both startDate and endDate.
        this.despesas = expenseDAO.queryList("IdLocal=? AND date(strftime('%Y-%m-%d', Data)) BETWEEN ? AND ? ", "Data DESC", null, new String[]{String.valueOf(localId), (AppUtils.formatDbDate(startDate)), (AppUtils.formatDbDate(endDate))});

        ServicoDao serviceDAO = new ServicoDao(context);
        this.servicos = serviceDAO.queryList("IdLocal=? AND date(strftime('%Y-%m-%d', Data)) BETWEEN ? AND ? ", "Data DESC", null, new String[]{String.valueOf(localId), (AppUtils.formatDbDate(startDate)), (AppUtils.formatDbDate(endDate))});

        computeStats();
    }

    /**
     * Fills count, total and the date span: expenses first, then services merged in so that the
     * span covers both lists.
     */
    public final void computeStats() {
        Context context = this.context;

        try {
            if (despesas != null) {
                count = despesas.size();

                // With two or more expenses the oldest (last element) becomes lastDate and the
                // newest (first element) becomes firstDate; a single expense sets both to its
                // date.
                if (despesas.size() >= 2) {
                    DespesaDTO expense1 = (DespesaDTO) despesas.get(0);
                    DespesaDTO expense2 = (DespesaDTO) despesas.get(despesas.size() - 1);

                    lastDate = expense2.getCalendar();
                    firstDate = expense1.getCalendar();

                } else if (despesas.size() == 1) {
                    DespesaDTO expense = (DespesaDTO) despesas.get(0);
                    lastDate = expense.getCalendar();
                    firstDate = expense.getCalendar();
                }

                // Each expense's value is spread over its category rows, so the amount is the sum
                // of those rows rather than a field on the expense itself.
                TabelaDao tableDao = new TabelaDao(context, 3);

                for (DespesaDTO expense : (ArrayList<DespesaDTO>) despesas) {
                    ArrayList categories = tableDao.getTiposDespesa(expense.id);

                    if (categories != null && categories.size() > 0) {
                        for (DespesaTipoDespesaDTO category : (ArrayList<DespesaTipoDespesaDTO>) categories) {
                            total += category.getValorArredondado();
                        }
                    }
                }
            }

        } catch (Exception error) {
            AppUtils.logError(context, "E000275", error);
            // A failure while reading expenses logs and returns, so services are then not counted
            // or summed either.
            return;
        }

        try {
            if (servicos != null) {
                count += servicos.size();

                // The newest service (index 0) can only push firstDate later and the oldest
                // service (last index) can only push lastDate earlier. Example: expenses spanning
                // the 3rd to the 20th and services spanning the 1st to the 10th give the 1st to
                // the 20th.
                if (servicos.size() >= 1) {
                    ServicoDTO service1 = (ServicoDTO) servicos.get(0);
                    ServicoDTO service2 = (ServicoDTO) servicos.get(servicos.size() - 1);

                    if (lastDate != null) {
                        // lastDate is the start of the span: an older service moves it back.
                        if (lastDate.compareTo(service2.getCalendar()) == 1) {
                            lastDate = service2.getCalendar();
                        }
                    } else {
                        lastDate = service2.getCalendar();
                    }

                    if (firstDate != null) {
                        if (firstDate.compareTo(service1.getCalendar()) == -1) {
                            firstDate = service1.getCalendar();
                        }
                    } else {
                        firstDate = service1.getCalendar();
                    }

                } else if (servicos.size() == 1) {
                    // Not reached: the branch above also takes a single service, so the dates of
                    // the expenses are not overwritten by it.
                    ServicoDTO service = (ServicoDTO) servicos.get(0);
                    lastDate = service.getCalendar();
                    firstDate = service.getCalendar();

                    if (lastDate != null) {
                        if (lastDate.compareTo(service.getCalendar()) == -1) {
                            lastDate = service.getCalendar();
                        }
                    } else {
                        lastDate = service.getCalendar();
                    }

                    if (firstDate != null) {
                        if (firstDate.compareTo(service.getCalendar()) == -1) {
                            firstDate = service.getCalendar();
                        }
                    } else {
                        firstDate = service.getCalendar();
                    }
                }

                // Services are summed from their category rows too, but with the raw valor instead
                // of a rounded value.
                TabelaDao tableDao = new TabelaDao(context, 5);

                for (ServicoDTO service : (ArrayList<ServicoDTO>) servicos) {
                    ArrayList categories = tableDao.getTiposServico(service.id);

                    if (categories != null && categories.size() > 0) {
                        for (ServicoTipoServicoDTO category : (ArrayList<ServicoTipoServicoDTO>) categories) {
                            total += category.valor;
                        }
                    }
                }
            }

        } catch (Exception error) {
            // On failure here count and total keep whatever was added before the exception.
            AppUtils.logError(context, "E000275", error);
        }
    }
}
