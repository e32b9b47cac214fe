/*
 * Data access for the TbVeiculo table, with a static cache of the selected vehicle and per-user
 * filtering for corporate accounts. Lookups check currentVehicle first. Corporate users see only
 * vehicles linked to them through an active TbVeiculoUsuario row matched on their idWeb, while
 * other users query the table directly. Each write method here calls saveRecarregarVeiculo with
 * true before touching the table. delete also clears the cache and removes the vehicle's rows from
 * each dependent table in one transaction. Further queries report the odometer and date span and
 * the record counts across the vehicle's activity tables.
 */
package br.com.ixdavel.ctncar.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import stats.VehicleUsageCounts;
import app.sync2.SessionManager;
import app.util3.AppUtils;
import app.util3.DateRange;
import app.util3.PlanFeatures;

import java.util.ArrayList;
import java.util.List;

public final class VeiculoDao extends BaseTableDao {

    /**
     * Because this field is static, the cached vehicle is shared by every instance. It is assigned
     * only in getCurrentVehicle and reset only by delete, whatever id is deleted.
     */
    public static VeiculoDTO currentVehicle;

    public VeiculoDao(Context context) {
        super(context);
    }

    @Override
    public final void deleteById(int id) {
        // The call goes to the delete override below, so the flag is set there a second time and
        // the cascade runs.
        AppUtils.saveRecarregarVeiculo((Context) storage, true);
        delete(id);
    }

    // Removes the vehicle together with every record linked to it.
    @Override
    public final boolean delete(int id) {
        // The cache is cleared for any deleted id, not only when that id matches the cached
        // vehicle.
        currentVehicle = null;
        Context context = (Context) storage;
        AppUtils.saveRecarregarVeiculo(context, true);
        SQLiteDatabase db = DatabaseManager.getDatabase(context);

        // All the deletes share one transaction. If any statement throws SQLException,
        // endTransaction runs without setTransactionSuccessful, every table is rolled back, and
        // false is returned.
        db.beginTransaction();
        try {
            String whereClause = "IdVeiculo=?";
            String[] whereArgs = new String[]{String.valueOf(id)};

            db.delete("TbAbastecimento", whereClause, whereArgs);

            // The type lines are deleted before TbDespesa because this subquery finds them by
            // joining to the expense rows; run afterwards, it would match nothing and leave them
            // behind.
            String subQuerySTT =
                    " DELETE FROM" +
                            "     TbDespesaTipoDespesa " +
                            "WHERE" +
                            "     IdDespesaTipoDespesa IN ( " +
                            "SELECT" +
                            "     IdDespesaTipoDespesa " +
                            "FROM" +
                            "     TbDespesaTipoDespesa DT " +
                            " INNER JOIN" +
                            "     TbDespesa D ON D.IdDespesa = DT.IdDespesa " +
                            "WHERE" +
                            "     D.IdVeiculo = ? " +
                            ")";
            db.execSQL(subQuerySTT, whereArgs);
            db.delete("TbDespesa", whereClause, whereArgs);

            String subQueryST =
                    " DELETE FROM" +
                            "     TbServicoTipoServico " +
                            "WHERE" +
                            "     IdServicoTipoServico IN ( " +
                            "SELECT" +
                            "     IdServicoTipoServico " +
                            "FROM" +
                            "     TbServicoTipoServico ST " +
                            " INNER JOIN" +
                            "     TbServico S ON S.IdServico = ST.IdServico " +
                            "WHERE" +
                            "     S.IdVeiculo = ? " +
                            ")";
            // Services follow the same order: TbServicoTipoServico lines go first, while the
            // TbServico rows still exist for the join.
            db.execSQL(subQueryST, whereArgs);
            db.delete("TbServico", whereClause, whereArgs);

            db.delete("TbReceita", whereClause, whereArgs);
            db.delete("TbLembrete", whereClause, whereArgs);
            db.delete("TbPercurso", whereClause, whereArgs);
            db.delete("TbChecklist", whereClause, whereArgs);
            db.delete("TbConquista", whereClause, whereArgs);
            db.delete("TbVeiculoUsuario", whereClause, whereArgs);
            // TbVeiculo is removed last, after every table keyed by IdVeiculo.
            db.delete("TbVeiculo", whereClause, whereArgs);

            db.setTransactionSuccessful();
            return true;
        } catch (SQLException e) {
            AppUtils.logError(context, "E000099", e);
            return false;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns the first positive tank volume whose fuel type equals type, checking the primary
     * fuel before the second. For example, a type that matches only the second fuel, with
     * volumeTanqueDois 40, gives 40. A missing vehicle or no positive match gives 0.
     */
    public final double getVehicleValueByType(int vehicleId, int type) {
        VeiculoDTO veiculo = findByPrimaryKey(vehicleId);
        if (veiculo != null) {
            double volume = veiculo.getIdTipoCombustivel() == type ? veiculo.volumeTanque : 0;
            if (volume > 0) {
                return volume;
            }

            volume = veiculo.getIdTipoCombustivelDois() == type ? veiculo.volumeTanqueDois : 0;
            if (volume > 0) {
                return volume;
            }
        }

        return 0;
    }

    @Override
    public final TabelaDTO newEntity() {
        return new VeiculoDTO((Context) storage);
    }

    @Override
    public final boolean insertFromServer(TabelaDTO dto) {
        VeiculoDTO vehicle = (VeiculoDTO) dto;
        AppUtils.saveRecarregarVeiculo((Context) storage, true);
        // Rows received from the server are stored with status S.
        vehicle.status = "S";
        return insert(vehicle);
    }

    @Override
    public final boolean updateFromServer(TabelaDTO dto) {
        VeiculoDTO vehicle = (VeiculoDTO) dto;
        AppUtils.saveRecarregarVeiculo((Context) storage, true);
        vehicle.status = "S";
        return super.update(vehicle);
    }

    public final boolean saveVehicleDirect(VeiculoDTO vehicle) {
        AppUtils.saveRecarregarVeiculo((Context) storage, true);
        // The super call is required because insertLocal is overridden to call this method, so an
        // unqualified call would recurse without end.
        return super.insertLocal(vehicle);
    }

    @Override
    public final boolean insertLocal(TabelaDTO vehicle) {
        return saveVehicleDirect((VeiculoDTO) vehicle);
    }

    public final boolean updateVehicleDirect(VeiculoDTO vehicle) {
        AppUtils.saveRecarregarVeiculo((Context) storage, true);
        // As with insertLocal, the super call avoids recursing through the updateLocal override.
        return super.updateLocal(vehicle);
    }

    @Override
    public final boolean updateLocal(TabelaDTO vehicle) {
        return updateVehicleDirect((VeiculoDTO) vehicle);
    }

    @Override
    public final VeiculoDTO findByPrimaryKey(int id) {
        Context context = (Context) storage;

        // A cached vehicle with the same id is returned without a query and without the corporate
        // access check.
        if (currentVehicle != null && currentVehicle.id == id) {
            return currentVehicle;
        }

        // A corporate user gets the vehicle only when an active link row ties it to the session
        // user's idWeb; with no match the result is null, with no fallback to the plain lookup. If
        // loadUsuario returns null, the plain lookup below runs instead.
        if (PlanFeatures.isCorporateUser(context)) {
            TabelaDTO usuario = SessionManager.loadUsuario(context, true);
            if (usuario != null) {
                String query =
                        " SELECT DISTINCT" +
                                "     v.* " +
                                "FROM" +
                                "     TbVeiculo v " +
                                "INNER JOIN" +
                                "     TbVeiculoUsuario vu ON v.idVeiculo = vu.idVeiculo " +
                                "INNER JOIN" +
                                "     TbColaborador c ON c.IdColaborador = vu.idUsuario " +
                                "WHERE" +
                                "     vu.ativo = 1 AND" +
                                "     v.idVeiculo = ? AND" +
                                "     c.IdColaboradorWeb = ?";
                String[] filtro = new String[]{String.valueOf(id), String.valueOf(usuario.idWeb)};

                VeiculoDTO p = null;
                try {
                    SQLiteDatabase db = DatabaseManager.getReadableDatabase(context);
                    Cursor cursor = db.rawQuery(query, filtro);

                    // Only the first returned row is read. An SQLException leaves p null, so a
                    // query error and a missing row both return null.
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        TabelaDTO entity = newEntity();
                        entity.readCursor(cursor);
                        cursor.close();
                        p = (VeiculoDTO) entity;
                    } else {
                        cursor.close();
                    }
                } catch (SQLException e) {
                    AppUtils.logError(context, "E000054", e);
                }
                return p;
            }
        }

        return (VeiculoDTO) super.findByPrimaryKey(id);
    }

    public final VeiculoDTO getCurrentVehicle() {
        Context context = (Context) storage;

        if (currentVehicle != null) {
            return currentVehicle;
        }

        // The vehicle is resolved from the cache, then from the id saved under VeiculoSelecionado,
        // then from the first vehicle in listAll, whose id is then saved as the new selection. A
        // stored id that is not positive, or that no longer resolves, falls through to the list.
        int currentId = AppUtils.getPrefInt(context, "VeiculoSelecionado");
        if (currentId > 0) {
            VeiculoDTO vehicle = findByPrimaryKey(currentId);
            if (vehicle != null) {
                currentVehicle = vehicle;
                return vehicle;
            }
        }

        // listAll sorts by Ativo descending and then by name, so the fallback is the first vehicle
        // in that order; for corporate accounts the list holds only the user's linked vehicles.
        ArrayList<VeiculoDTO> vehicles = listAll();
        if (vehicles != null && vehicles.size() > 0) {
            VeiculoDTO vehicle = vehicles.get(0);
            if (vehicle != null) {
                AppUtils.putPrefInt(context, vehicle.id, "VeiculoSelecionado");
                currentVehicle = vehicle;
                return vehicle;
            }
        }

        // Returns null only when no vehicle is visible to this user.
        return null;
    }

    @Override
    public final ArrayList<VeiculoDTO> listAll() {
        Context context = (Context) storage;

        // Corporate users see only vehicles with an active link to their idWeb; when no session
        // user loads, all rows are returned.
        if (PlanFeatures.isCorporateUser(context)) {
            TabelaDTO usuario = SessionManager.loadUsuario(context, true);
            if (usuario != null) {
                String query =
                        " SELECT DISTINCT" +
                                "     v.* " +
                                "FROM" +
                                "     TbVeiculo v " +
                                "INNER JOIN" +
                                "     TbVeiculoUsuario vu ON v.idVeiculo = vu.idVeiculo " +
                                "INNER JOIN" +
                                "     TbColaborador c ON c.IdColaborador = vu.idUsuario " +
                                "WHERE" +
                                "     vu.ativo = 1 AND" +
                                "     c.IdColaboradorWeb = ? " +
                                "ORDER BY" +
                                "     v.ativo DESC," +
                                "     v.nome ASC";
                String[] filtro = new String[]{String.valueOf(usuario.idWeb)};

                return rawList(query, filtro);
            }
        }

        return queryList(null, "Ativo DESC, Nome ASC", null, null);
    }

    public final boolean hasAdjustFlag() {
        // Delegates to the inherited countBy with the value 1 and the column name Ajustar.
        return countBy(1, "Ajustar");
    }

    public final boolean hasVehiclesForUser() {
        Context storage = (Context) this.storage;
        if (PlanFeatures.isCorporateUser(storage)) {
            TabelaDTO currentUser = SessionManager.loadUsuario(storage, true);
            if (currentUser != null) {
                int usageCount;

                String query =
                        " SELECT DISTINCT" +
                                "     v.* " +
                                "FROM" +
                                "     TbVeiculo v " +
                                "INNER JOIN" +
                                "     TbVeiculoUsuario vu ON v.idVeiculo = vu.idVeiculo " +
                                "INNER JOIN" +
                                "     TbColaborador c ON c.IdColaborador = vu.idUsuario " +
                                "WHERE" +
                                "     vu.ativo = 1 AND" +
                                "     c.IdColaboradorWeb = ?";
                String[] filtro = new String[]{String.valueOf(currentUser.idWeb)};

                try {
                    SQLiteDatabase db = DatabaseManager.getDatabase(storage);
                    Cursor cursor = db.rawQuery(query, filtro);

                    // usageCount is -1 for a null cursor or an SQLException, and both cases read
                    // as having no vehicles.
                    usageCount = -1;
                    if (cursor != null) {
                        usageCount = cursor.getCount();
                        cursor.close();
                    }
                } catch (SQLException e) {
                    AppUtils.logError(storage, "E000055", e);
                    usageCount = -1;
                }

                return usageCount > 0;
            }
        }

        // Non-corporate users, and corporate users without a loaded session user, count any
        // TbVeiculo row.
        return hasRows(null, null);
    }

    @Override
    public final List<VeiculoDTO> getAll() {
        Context context = (Context) storage;

        if (PlanFeatures.isCorporateUser(context)) {
            TabelaDTO usuario = SessionManager.loadUsuario(context, true);
            if (usuario != null) {
                String query =
                        " SELECT DISTINCT" +
                                "     v.* " +
                                "FROM" +
                                "     TbVeiculo v " +
                                "INNER JOIN" +
                                "     TbVeiculoUsuario vu ON v.idVeiculo = vu.idVeiculo " +
                                "INNER JOIN" +
                                "     TbColaborador c ON c.IdColaborador = vu.idUsuario " +
                                "WHERE" +
                                "     vu.ativo = 1 AND" +
                                "     c.IdColaboradorWeb = ? " +
                                "ORDER BY" +
                                "     v.ativo DESC, v.nome ASC";
                String[] filtro = new String[]{String.valueOf(usuario.idWeb)};

                return rawList(query, filtro);
            }
        }

        return queryList(null, "Ativo DESC, Nome ASC", null, null);
    }

    public final DateRange getOdometerRange(int vehicleId) {
        Context context = (Context) storage;

        try {
            // The union merges dated odometer readings from six activity tables. TbDespesa,
            // TbReceita and TbChecklist rows need an odometer above 0, and trips use their final
            // time and final odometer, which must also be above 0. UNION drops rows that are
            // identical in both date and odometer.
            String query =
                    " SELECT" +
                            "     MAX(data) AS maxData," +
                            "     MIN(data) AS minData," +
                            "     MAX(odometro) AS maxOdometro," +
                            "     MIN(odometro) AS minOdometro " +
                            "FROM (" +
                            "     SELECT data, odometro FROM TbAbastecimento WHERE IdVeiculo = " + vehicleId +
                            "     UNION" +
                            "     SELECT data, odometro FROM TbDespesa WHERE odometro > 0 AND IdVeiculo = " + vehicleId +
                            "     UNION" +
                            "     SELECT data, odometro FROM TbServico WHERE IdVeiculo = " + vehicleId +
                            "     UNION" +
                            "     SELECT data, odometro FROM TbReceita WHERE odometro > 0 AND IdVeiculo = " + vehicleId +
                            "     UNION" +
                            "     SELECT data, odometro FROM TbChecklist WHERE odometro > 0 AND IdVeiculo = " + vehicleId +
                            "     UNION" +
                            "     SELECT DataHoraFinal AS data, OdometroFinal AS odometro FROM TbPercurso WHERE IdVeiculo = " + vehicleId + " AND OdometroFinal > 0 " +
                            ")";

            SQLiteDatabase db = DatabaseManager.getDatabase(context);
            Cursor cursor = db.rawQuery(query, null);

            DateRange dateRange = new DateRange();
            // An aggregate query without GROUP BY returns one row even when the vehicle has no
            // records; in that case every MIN and MAX column is NULL.
            boolean sucesso = cursor.getCount() > 0;
            if (sucesso) {
                cursor.moveToNext();

                dateRange.startDate = AppUtils.parseDateTime(context, cursor.getString(cursor.getColumnIndex("minData")));
                dateRange.endDate = AppUtils.parseDateTime(context, cursor.getString(cursor.getColumnIndex("maxData")));

                // amount receives the highest odometer, and the dates run from the earliest to the
                // latest record.
                dateRange.amount = cursor.getDouble(cursor.getColumnIndex("maxOdometro"));
                cursor.getDouble(cursor.getColumnIndex("minOdometro"));
            }
            cursor.close();

            // Returns null on an empty cursor or an SQLException.
            return sucesso ? dateRange : null;
        } catch (SQLException e) {
            AppUtils.logError(context, "E000329", e);
        }

        return null;
    }

    public final VehicleUsageCounts getVehicleUsageCounts(int vehicleId) {
        Context context = (Context) storage;

        try {
            // Four subquery counts of the vehicle's rows in TbAbastecimento, TbDespesa, TbServico
            // and TbPercurso come back as a single row.
            String query =
                    " SELECT" +
                            "     (SELECT COUNT(*) FROM TbAbastecimento WHERE IdVeiculo = " + vehicleId + " ) abas," +
                            "     (SELECT COUNT(*) FROM TbDespesa WHERE IdVeiculo = " + vehicleId + " ) desp," +
                            "     (SELECT COUNT(*) FROM TbServico WHERE IdVeiculo = " + vehicleId + " ) serv," +
                            "     (SELECT COUNT(*) FROM TbPercurso WHERE IdVeiculo = " + vehicleId + " ) perc";

            SQLiteDatabase db = DatabaseManager.getDatabase(context);
            Cursor cursor = db.rawQuery(query, null);

            VehicleUsageCounts usageCounts = new VehicleUsageCounts();
            boolean sucesso = cursor.getCount() > 0;
            if (sucesso) {
                cursor.moveToFirst();

                usageCounts.refuelCount = cursor.getInt(cursor.getColumnIndex("abas"));
                cursor.getInt(cursor.getColumnIndex("desp"));
                cursor.getInt(cursor.getColumnIndex("serv"));
                cursor.getInt(cursor.getColumnIndex("perc"));
            }
            cursor.close();

            // Returns null on an empty cursor or an SQLException.
            return sucesso ? usageCounts : null;
        } catch (SQLException e) {
            AppUtils.logError(context, "E000347", e);
        }

        return null;
    }

    @Override
    public final String[] getColumns() {
        return VeiculoDTO.colunas;
    }

    @Override
    public final String getTableName() {
        return "TbVeiculo";
    }
}
