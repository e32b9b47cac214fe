/*
 * Manages the reminder table and works out, for each reminder of one vehicle, the odometer value
 * and the date at which it should alert. listByVehicle2 loads the vehicle's reminders. For each
 * one it reads the newest expense or service of the reminder's type through raw SQL on the shared
 * database. It then fills valorAlerta and dataAlerta from that record or from the reminder's own
 * fixed values. Finally it orders the list with the shared comparator.
 */
package br.com.ixdavel.ctncar.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import app.util3.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class LembreteDAO extends BaseTableDao {
    /**
     * Used only at the end of listByVehicle2, to order the reminders after their alert values have
     * been filled in.
     */
    public final MultiComparator comparator = new MultiComparator(2);

    public LembreteDAO(Context context) {
        super(context);
    }

    @Override
    public final String getTableName() {
        return "TbLembrete";
    }

    @Override
    public final String[] getColumns() {
        return LembreteDTO.COLUMNS;
    }

    @Override
    public final TabelaDTO newEntity() {
        // storage is cast to Context, so it must hold the Context given to the constructor, or
        // this throws ClassCastException.
        return new LembreteDTO((Context) storage);
    }

    /**
     * Returns the rows whose IdVeiculo equals vehicleId, each with valorAlerta and dataAlerta
     * computed, or whatever listWhere returned (null or empty) untouched.
     */
    public final List listByVehicle2(int vehicleId) {
        ArrayList reminders = listWhere(vehicleId, "IdVeiculo", null);

        if (reminders != null && reminders.size() > 0) {
            Context context = (Context) this.storage;
            for (LembreteDTO reminder : (ArrayList<LembreteDTO>) reminders) {
                double currentOdometer = 0.0;
                Date lastDate = null;

                // The most recent expense or service of the reminder's type is the base for repeating alerts
                if (reminder.tipo) {
                    DespesaDTO lastExpense;
                    try {
                        // Rows come newest first (Data DESC), so only the first row is read; the
                        // cursor is closed on both the empty and non-empty paths.
                        Cursor cursor = DatabaseManager.getDatabase(context)
                                .rawQuery(" SELECT     D.* FROM     TbDespesa D INNER JOIN     TbDespesaTipoDespesa DT ON D.IdDespesa = DT.IdDespesa WHERE     D.IdVeiculo = ? AND     DT.IdTipoDespesa = ? ORDER BY     D.Data DESC",
                                        new String[]{String.valueOf(vehicleId), String.valueOf(reminder.idTipoDespesa)});
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            lastExpense = new DespesaDTO(context);
                            lastExpense.readCursor(cursor);
                            cursor.close();
                        } else {
                            cursor.close();
                            lastExpense = null;
                        }
                    } catch (SQLException error) {
                        // A query failure is logged and treated as "no history", so the alert
                        // falls back on the reminder's own odometer or date below.
                        AppUtils.logError(context, "E000054", error);
                        lastExpense = null;
                    }
                    if (lastExpense != null) {
                        currentOdometer = lastExpense.odometro;
                        lastDate = lastExpense.data;
                    }

                } else {
                    ServicoDTO lastService;
                    try {
                        // Same pattern as the expense query, but joined through the service-type
                        // link table and keyed by idTipoServico.
                        Cursor cursor = DatabaseManager.getDatabase(context)
                                .rawQuery(" SELECT     S.* FROM     TbServico S INNER JOIN     TbServicoTipoServico ST ON S.IdServico = ST.IdServico WHERE     S.IdVeiculo = ? AND     ST.IdTipoServico = ? ORDER BY     S.Data DESC",
                                        new String[]{String.valueOf(vehicleId), String.valueOf(reminder.idTipoServico)});
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            lastService = new ServicoDTO(context);
                            lastService.readCursor(cursor);
                            cursor.close();
                        } else {
                            cursor.close();
                            lastService = null;
                        }
                    } catch (SQLException error) {
                        AppUtils.logError(context, "E000054", error);
                        lastService = null;
                    }
                    if (lastService != null) {
                        currentOdometer = lastService.odometro;
                        lastDate = lastService.data;
                    }
                }

                // A one-time reminder alerts at its fixed odometer. A repeating one alerts at the
                // last record's odometer plus the interval: last record at 42000 with
                // repetirDistancia 10000 gives 52000. Without history it uses the fixed odometer;
                // when no case matches, valorAlerta keeps its earlier value.
                if (reminder.unicoRepetir && reminder.odometro > 0.0) {
                    reminder.valorAlerta = reminder.odometro;

                } else if (!reminder.unicoRepetir && reminder.repetirDistancia > 0.0) {

                    if (currentOdometer > 0.0) {
                        reminder.valorAlerta = reminder.repetirDistancia + currentOdometer;

                    } else if (reminder.odometro > 0.0) {
                        reminder.valorAlerta = reminder.odometro;
                    }
                }

                // The date alert follows the same rule as the distance alert: a fixed date for
                // one-time reminders, the last record's date plus repetirTempo units for repeating
                // ones, or the fixed date when there is no history.
                if (reminder.unicoRepetir && reminder.data != null) {
                    reminder.dataAlerta = reminder.data;

                } else if (!reminder.unicoRepetir && reminder.repetirTempo > 0) {

                    if (lastDate != null) {
                        int period2;
                        if (reminder.unicoRepetir) {
                            period2 = 0;
                        } else if (reminder.repetirTempo > 0 && reminder.periodo == 0) {
                            // An unset period (0) with a positive repetirTempo is treated as 2,
                            // which the switch handles as months.
                            period2 = 2;
                        } else {
                            period2 = reminder.periodo;
                        }

                        // Period 1 adds days and 3 adds years; 2 and every other value add months.
                        // For example, repetirTempo 6 with periodo 2 alerts six months after the
                        // last record.
                        switch (period2) {
                            case 1:
                                reminder.dataAlerta = AppUtils.addToDate(lastDate, Calendar.DATE, reminder.repetirTempo);
                                break;

                            case 3:
                                reminder.dataAlerta = AppUtils.addToDate(lastDate, Calendar.YEAR, reminder.repetirTempo);
                                break;

                            default:
                                reminder.dataAlerta = AppUtils.addToDate(lastDate, Calendar.MONTH, reminder.repetirTempo);
                                break;
                        }

                    } else if (reminder.data != null) {
                        reminder.dataAlerta = reminder.data;
                    }
                }
            }

            // A comparator failure is swallowed, so the list is still returned, in the order
            // listWhere gave it.
            try {
                Collections.sort(reminders, comparator);
            } catch (Exception ignored) {
            }
        }

        return reminders;
    }
}
