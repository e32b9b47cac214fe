/*
 * Copies vehicles and their refueling, expense, maintenance and oil-change rows from a read-only
 * legacy SQLite file into the current DAOs. migrateDatabaseFile opens the file, builds fresh DAOs
 * and calls importLegacyDatabase. That method walks the legacy car table and, for each car, reads
 * its four child tables filtered by the legacy car id. Inserts do not hand back ids; after each
 * insert the code reads the DAO's size field and uses it as the id of the row just written, and
 * child rows carry those values. Gas stations, expense types and service types are matched by name
 * against in-memory lists kept on the instance, locations through a query per name, and missing
 * entries are created on demand.
 */
package importer;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.AbastecimentoDTO;
import br.com.ixdavel.ctncar.db.AbastecimentoDAO;
import br.com.ixdavel.ctncar.db.DespesaDAO;
import br.com.ixdavel.ctncar.db.DespesaDTO;
import br.com.ixdavel.ctncar.db.DespesaTipoDespesaDTO;
import br.com.ixdavel.ctncar.db.LocalDTO;
import br.com.ixdavel.ctncar.db.LocalDAO;
import br.com.ixdavel.ctncar.db.PostoCombustivelDAO;
import br.com.ixdavel.ctncar.db.PostoCombustivelDTO;
import br.com.ixdavel.ctncar.db.ServicoDTO;
import br.com.ixdavel.ctncar.db.ServicoDao;
import br.com.ixdavel.ctncar.db.ServicoTipoServicoDTO;
import br.com.ixdavel.ctncar.db.TabelaDao;
import br.com.ixdavel.ctncar.db.TipoDespesaDao;
import br.com.ixdavel.ctncar.db.TipoDespesaDTO;
import br.com.ixdavel.ctncar.db.TipoServicoDAO;
import br.com.ixdavel.ctncar.db.TipoServicoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;

import java.util.ArrayList;
import java.util.Date;

import app.util3.AppUtils;

/**
 * Migra veículos, abastecimentos, despesas e serviços de um banco SQLite antigo
 * para os DAOs atuais.
 */
public final class LegacyDatabaseMigrator {

    /**
     * Used to build every DAO and DTO and to read the "not informed" string resource that serves
     * as a fallback name.
     */
    public final Context context;
    /**
     * Assigned by migrateDatabaseFile and closed in its finally block; importLegacyDatabase reads
     * from it, so the import only works while that call is running.
     */
    public SQLiteDatabase legacyDb;

    /**
     * The DAO fields stay null until migrateDatabaseFile creates them, so resolveServiceTypeId,
     * resolveLocalId and importLegacyDatabase depend on that call having run first.
     */
    public VeiculoDao veiculoDao;
    public AbastecimentoDAO abastecimentoDao;
    public PostoCombustivelDAO postoDao;
    public DespesaDAO despesaDao;
    /**
     * This TabelaDao, built with 3, receives the expense-to-expense-type link rows, while
     * servicoTipoDao, built with 5, receives the service-to-service-type link rows.
     */
    public TabelaDao despesaTipoDao;
    public TipoDespesaDao tipoDespesaDao;
    public ServicoDao servicoDao;
    public TabelaDao servicoTipoDao;
    public TipoServicoDAO tipoServicoDao;
    public LocalDAO localDao;

    public String pendingName;
    /**
     * Only stations inserted by this instance are added here. It is never filled from postoDao and
     * never cleared, so a second migration on the same object matches against stations created by
     * the first.
     */
    public final ArrayList<PostoCombustivelDTO> postosCache = new ArrayList<>();
    /**
     * Loaded from the DAO's listAll the first time it is found empty, then extended with every
     * expense type this class inserts.
     */
    public ArrayList<TipoDespesaDTO> tipoDespesasCache = new ArrayList<>();
    public ArrayList<TipoServicoDTO> tipoServicosCache = new ArrayList<>();

    public LegacyDatabaseMigrator(Context context) {
        this.context = context;
    }

    /**
     * Opens the legacy SQLite file read-only, prepares the DAOs and runs importLegacyDatabase.
     * Returns false when the file cannot be opened or the import fails.
     */
    public final boolean migrateDatabaseFile(String path) {
        try {
            // The open call sits inside the try, so a missing or unreadable file is logged and
            // reported as false instead of being thrown.
            legacyDb = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
            veiculoDao = new VeiculoDao(context);
            abastecimentoDao = new AbastecimentoDAO(context);
            postoDao = new PostoCombustivelDAO(context);
            despesaDao = new DespesaDAO(context);
            despesaTipoDao = new TabelaDao(context, 3);
            tipoDespesaDao = new TipoDespesaDao(context);
            servicoDao = new ServicoDao(context);
            servicoTipoDao = new TabelaDao(context, 5);
            tipoServicoDao = new TipoServicoDAO(context);
            localDao = new LocalDAO(context);
            importLegacyDatabase();
            return true;
        } catch (Exception e) {
            // Every exception, whether from opening the file or from any query or insert during
            // the import, is logged under this code before false is returned.
            AppUtils.logError(context, "E000009", e);
            return false;
        } finally {
            // Runs on success and failure alike; the null check covers the case where openDatabase
            // threw before the field was ever set.
            if (legacyDb != null) {
                legacyDb.close();
            }
        }
    }

    /**
     * Traduz o tipo de serviço do formato antigo para o formato novo.
     */
    public final int resolveServiceTypeId(int oldTypeId) {
        // Legacy ids 1 to 34 are mapped by arithmetic: 1 stays 1 and every other id in the range
        // moves up by one, so 2 becomes 3 and 34 becomes 35.
        if (oldTypeId >= 1 && oldTypeId <= 34) {
            if (oldTypeId == 1) return 1;
            return oldTypeId + 1;
        } else {
            // Any id outside that range, including 0 and negatives, resolves to the service type
            // whose name equals the "not informed" string, ignoring case. The list is loaded from
            // the DAO only while it is still empty.
            if (tipoServicosCache.size() == 0) tipoServicosCache = tipoServicoDao.listAll();
            String nao_informado = context.getString(R.string.nao_informado);
            TipoServicoDTO nao = null;
            for (TipoServicoDTO ts : tipoServicosCache) {
                if (ts.nome.equalsIgnoreCase(nao_informado)) {
                    nao = ts;
                    break;
                }
            }

            // When no such type exists yet it is inserted once and cached, so later out-of-range
            // ids reuse the same id instead of creating duplicates.
            if (nao == null) {
                nao = new TipoServicoDTO(context);
                nao.nome = nao_informado;
                tipoServicoDao.insertLocal(nao);
                // The DAO's size after insertLocal is taken as the new row's id, the same
                // convention used for every insert in this class.
                nao.id = tipoServicoDao.size;
                tipoServicosCache.add(nao);
            }
            return nao.id;
        }
    }

    /**
     * Resgata o local pelo nome ou o cria se não existir.
     */
    public final int resolveLocalId(String name) {
        // Zero is returned for a null or empty name, and also when inserting a new location
        // reports failure.
        int localId = 0;
        if (name != null && !name.equals(""))
        {
            // Matched on the Nome column through a database query on every call, not through an
            // in-memory list like the other name lookups.
            LocalDTO local = (LocalDTO) localDao.queryFirst(
                    "Nome=?",
                    new String[]{name}, null);
            if (local != null) localId = local.id;
            else
            {
                local = new LocalDTO(context);
                local.nome = name;
                // The new id is read from the DAO's size only when insertLocal returns true.
                if (localDao.insertLocal(local))
                    localId = localDao.size;
            }
        }
        return localId;
    }

    /**
     * Varre as tabelas históricas (car, refueling, expense, maintenance, oilchange)
     * e reconstrói os veículos e registros no banco local atual.
     */
    public final void importLegacyDatabase() {
        // Consulta todos os veículos em um banco Legado
        String query = "SELECT _id id,tag placa, brand marca, tank_volume volumeTanque FROM car";
        // Aliases rename the legacy columns to the names read from the cursor below.
        Cursor cursor = legacyDb.rawQuery(query, null);
        try {
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String placa = cursor.getString(cursor.getColumnIndex("placa"));
                String marca = cursor.getString(cursor.getColumnIndex("marca"));
                double volumeTanque = cursor.getDouble(cursor.getColumnIndex("volumeTanque"));

                // Cria o Veículo na nova estrutura
                VeiculoDTO veiculo = new VeiculoDTO(context);
                veiculo.placa = placa;
                veiculo.marca = marca;
                veiculo.volumeTanque = volumeTanque;
                veiculo.ativo = true;
                // The vehicle is saved before its children so that its new id, read from size, can
                // go into every child row. The legacy car id is used only in the WHERE clauses
                // below.
                veiculoDao.saveVehicleDirect(veiculo);
                int veiculoId = veiculoDao.size;
                veiculo.id = veiculoId;

                // Queries de migração de abastecimentos, despesas, serviços e trocas de óleo
                String refuelQuery = "SELECT date data, round(cost, 4) valorTotal, round(price_per_unit, 4) preco, mileage odometro, is_full tanqueCheio, fuel_type combustivel, gas_station postoCombustivel, notes observacao FROM refueling WHERE car_id = " + id + " ORDER BY odometro ASC";
                Cursor refuelCursor = legacyDb.rawQuery(refuelQuery, null);
                try {
                if (refuelCursor.getCount() > 0) {
                    while (refuelCursor.moveToNext()) {
                        // The legacy date is read as a long and passed to new Date(long), which
                        // treats it as milliseconds since the epoch.
                        long date = refuelCursor.getLong(refuelCursor.getColumnIndex("data"));
                        double valorTotal = refuelCursor.getDouble(refuelCursor.getColumnIndex("valorTotal"));
                        double preco = refuelCursor.getDouble(refuelCursor.getColumnIndex("preco"));
                        int odometro = refuelCursor.getInt(refuelCursor.getColumnIndex("odometro"));
                        int tanqueCheio = refuelCursor.getInt(refuelCursor.getColumnIndex("tanqueCheio"));
                        int combustivel = refuelCursor.getInt(refuelCursor.getColumnIndex("combustivel"));
                        String postoCombustivel = refuelCursor.getString(refuelCursor.getColumnIndex("postoCombustivel"));
                        String observacao = refuelCursor.getString(refuelCursor.getColumnIndex("observacao"));

                        // A zero unit price or total is replaced with 1.00 before saving, so no
                        // refueling is stored with a zero value.
                        if (preco == 0) preco = 1.00;
                        if (valorTotal == 0) valorTotal = 1.00;

                        AbastecimentoDTO abastecimento = new AbastecimentoDTO(context);
                        abastecimento.idVeiculo = veiculoId;
                        abastecimento.data = new Date(date);
                        abastecimento.valorTotal = valorTotal;
                        abastecimento.preco = preco;
                        abastecimento.odometro = odometro;
                        // Any nonzero legacy flag counts as a full tank.
                        abastecimento.tanqueCheio = tanqueCheio != 0;
                        // Legacy fuel codes map to new ids: 1 and 6 go to 4, 2 to 5, 3 to 2, 4 to
                        // 7 and 5 to 3. Any other value, such as 0, falls back to 1.
                        if (combustivel == 1 || combustivel == 6) abastecimento.setIdCombustivel(4);
                        else if (combustivel == 2) abastecimento.setIdCombustivel(5);
                        else if (combustivel == 3) abastecimento.setIdCombustivel(2);
                        else if (combustivel == 4) abastecimento.setIdCombustivel(7);
                        else if (combustivel == 5) abastecimento.setIdCombustivel(3);
                        else abastecimento.setIdCombustivel(1);

                        // A missing station name is stored under the "not informed" string, so all
                        // such refuelings share one station.
                        if (postoCombustivel == null || postoCombustivel.equals(""))
                            postoCombustivel = context.getString(R.string.nao_informado);

                        // Cacheia o posto de gasolina para evitar duplicatas
                        int postoId = 0;
                        PostoCombustivelDTO posto1 = null;
                        // Names are compared ignoring case, so "Posto A" and "POSTO A" resolve to
                        // the same station id.
                        for (PostoCombustivelDTO pc : postosCache) {
                            if (pc.nome.equalsIgnoreCase(postoCombustivel)) {
                                posto1 = pc;
                                postoId = posto1.id;
                                break;
                            }
                        }

                        if (posto1 == null)
                        {
                            PostoCombustivelDTO postoCombustivel1 = new PostoCombustivelDTO(context);
                            postoCombustivel1.nome = postoCombustivel;
                            postoDao.insertLocal(postoCombustivel1);
                            // The new station's id comes from the DAO's size after the insert and
                            // is reused by later rows that carry the same name.
                            postoCombustivel1.id = postoDao.size;
                            postosCache.add(postoCombustivel1);
                            postoId = postoDao.size;
                        }
                        abastecimento.idPostoCombustivel = postoId;
                        abastecimento.observacao = observacao;
                        abastecimentoDao.insertLocal(abastecimento);
                    }
                }
                } finally {
                    refuelCursor.close();
                }

                // Same per-car pattern as the refueling query: filtered by the legacy car id and
                // ordered by odometer.
                String expenseQuery = "SELECT type_id tipoDespesa, type_other tipoDespesaNome, date data, round(cost, 4) valorTotal, mileage odometro, detail observacao, location local FROM expense WHERE car_id = " + id + " ORDER BY odometro ASC";
                Cursor expenseCursor = legacyDb.rawQuery(expenseQuery, null);
                try {
                if (expenseCursor.getCount() > 0) {
                    while (expenseCursor.moveToNext()) {
                        int tipoDespesa = expenseCursor.getInt(expenseCursor.getColumnIndex("tipoDespesa"));
                        String tipoDespesaNome = expenseCursor.getString(expenseCursor.getColumnIndex("tipoDespesaNome"));
                        long date = expenseCursor.getLong(expenseCursor.getColumnIndex("data"));
                        double valorTotal = expenseCursor.getDouble(expenseCursor.getColumnIndex("valorTotal"));
                        int odometro = expenseCursor.getInt(expenseCursor.getColumnIndex("odometro"));
                        String observacao = expenseCursor.getString(expenseCursor.getColumnIndex("observacao"));
                        String local = expenseCursor.getString(expenseCursor.getColumnIndex("local"));

                        // Cria Despesa
                        DespesaDTO despesa = new DespesaDTO(context);
                        despesa.idVeiculo = veiculoId;
                        // Resolved per row: a non-empty location name is looked up or created, and
                        // an empty one leaves the id at 0.
                        despesa.idLocal = resolveLocalId(local);
                        despesa.data = new Date(date);
                        despesa.odometro = odometro;
                        despesa.observacao = observacao;
                        // The expense row itself carries no amount; the value is stored on the
                        // link row inserted after it, which needs despesaId.
                        despesaDao.insertLocal(despesa);
                        int despesaId = despesaDao.size;

                        // Resgata o ID mapeado de despesa
                        DespesaTipoDespesaDTO despesatipoDespesa = new DespesaTipoDespesaDTO(context);
                        despesatipoDespesa.idDespesa = despesaId;

                        int tipoDespesaId = 0;
                        // Legacy expense types 2 to 5 map to 1 to 4, 7 to 5, 8 to 7, 9 to 6 and 10
                        // to 8. Every other code, such as 1 or 6, is resolved through the
                        // free-text type_other name.
                        switch (tipoDespesa)
                        {
                            case 2: tipoDespesaId = 1; break;
                            case 3: tipoDespesaId = 2; break;
                            case 4: tipoDespesaId = 3; break;
                            case 5: tipoDespesaId = 4; break;
                            case 7: tipoDespesaId = 5; break;
                            case 8: tipoDespesaId = 7; break;
                            case 9: tipoDespesaId = 6; break;
                            case 10: tipoDespesaId = 8; break;
                            default:
                            {
                                // Resgata ou cria o tipo de despesa pelo nome
                                TipoDespesaDTO nao = null;
                                if (tipoDespesasCache.size() == 0) tipoDespesasCache = tipoDespesaDao.listAll();
                                // A null or empty custom name becomes the "not informed" string.
                                // For example, a legacy type 6 row with an empty type_other gets
                                // the id of that shared type, which is created on first use and
                                // cached.
                                if (tipoDespesaNome == null || tipoDespesaNome.equals(""))
                                    tipoDespesaNome = context.getString(R.string.nao_informado);
                                for (TipoDespesaDTO td : tipoDespesasCache) {
                                    if (td.nome.equalsIgnoreCase(tipoDespesaNome)) {
                                        nao = td;
                                        tipoDespesaId = td.id;
                                        break;
                                    }
                                }
                                if (nao == null)
                                {
                                    nao = new TipoDespesaDTO(context);
                                    nao.nome = tipoDespesaNome;
                                    tipoDespesaDao.insertLocal(nao);
                                    nao.id = tipoDespesaDao.size;
                                    tipoDespesasCache.add(nao);
                                    tipoDespesaId = tipoDespesaDao.size;
                                }
                                break;
                            }
                        }
                        despesatipoDespesa.idTipoDespesa = tipoDespesaId;
                        despesatipoDespesa.valor = valorTotal;
                        despesaTipoDao.insertLocal(despesatipoDespesa);
                    }
                }
                } finally {
                    expenseCursor.close();
                }

                // Maintenance rows become services whose type comes from resolveServiceTypeId, so
                // legacy types 1 to 34 are shifted and any other type goes to the "not informed"
                // service type.
                String maintenanceQuery = "SELECT type_id tipoServico, date data, round(cost, 4) valorTotal, mileage odometro, detail observacao, change_location local FROM maintenance WHERE car_id = " + id + " ORDER BY odometro ASC";
                Cursor maintenanceCursor = legacyDb.rawQuery(maintenanceQuery, null);
                try {
                if (maintenanceCursor.getCount() > 0) {
                    while (maintenanceCursor.moveToNext()) {
                        int tipoServico = maintenanceCursor.getInt(maintenanceCursor.getColumnIndex("tipoServico"));
                        long date = maintenanceCursor.getLong(maintenanceCursor.getColumnIndex("data"));
                        double valorTotal = maintenanceCursor.getDouble(maintenanceCursor.getColumnIndex("valorTotal"));
                        int odometro = maintenanceCursor.getInt(maintenanceCursor.getColumnIndex("odometro"));
                        String observacao = maintenanceCursor.getString(maintenanceCursor.getColumnIndex("observacao"));
                        String local = maintenanceCursor.getString(maintenanceCursor.getColumnIndex("local"));

                        // Cria Servico
                        ServicoDTO servico = new ServicoDTO(context);
                        servico.idVeiculo = veiculoId;
                        servico.idLocal = resolveLocalId(local);
                        servico.data = new Date(date);
                        servico.odometro = odometro;
                        servico.observacao = observacao;
                        // As with expenses, the amount lives on the link row, which needs the
                        // service id read right after this insert.
                        servicoDao.insertLocal(servico);
                        int servicoId = servicoDao.size;

                        // Resgata o ID mapeado de serviço
                        ServicoTipoServicoDTO servicotipoServico = new ServicoTipoServicoDTO(context);
                        servicotipoServico.idServico = servicoId;
                        servicotipoServico.idTipoServico = resolveServiceTypeId(tipoServico);
                        servicotipoServico.valor = valorTotal;
                        servicoTipoDao.insertLocal(servicotipoServico);
                    }
                }
                } finally {
                    maintenanceCursor.close();
                }

                // The oil-change query has no type column; each row becomes a service of legacy
                // type 1, which resolveServiceTypeId maps to 1.
                String oilchange = "SELECT date data, round(cost, 4) valorTotal, volume litros, mileage odometro, change_location local FROM oilchange WHERE car_id = " + id + " ORDER BY odometro ASC";
                Cursor oilchangeCursor = legacyDb.rawQuery(oilchange, null);
                try {
                if (oilchangeCursor.getCount() > 0) {
                    while (oilchangeCursor.moveToNext()) {
                        long date = oilchangeCursor.getLong(oilchangeCursor.getColumnIndex("data"));
                        double valorTotal = oilchangeCursor.getDouble(oilchangeCursor.getColumnIndex("valorTotal"));
                        double litros = oilchangeCursor.getDouble(oilchangeCursor.getColumnIndex("litros"));
                        int odometro = oilchangeCursor.getInt(oilchangeCursor.getColumnIndex("odometro"));
                        String local = oilchangeCursor.getString(oilchangeCursor.getColumnIndex("local"));

                        // Cria servico
                        ServicoDTO servico = new ServicoDTO(context);
                        servico.idVeiculo = veiculoId;
                        servico.idLocal = resolveLocalId(local);
                        servico.data = new Date(date);
                        servico.odometro = odometro;
                        // The query selects no notes column, so the volume text is the whole note;
                        // for example, 4.5 litres becomes "4.5L".
                        servico.observacao = String.valueOf(litros) + "L";
                        servicoDao.insertLocal(servico);
                        int servicoId = servicoDao.size;

                        // Resgata o ID mapeado de serviço
                        ServicoTipoServicoDTO servicotipoServico = new ServicoTipoServicoDTO(context);
                        servicotipoServico.idServico = servicoId;
                        servicotipoServico.idTipoServico = resolveServiceTypeId(1);
                        servicotipoServico.valor = valorTotal;
                        servicoTipoDao.insertLocal(servicotipoServico);
                    }
                }
                } finally {
                    oilchangeCursor.close();
                }
            }
        }
        } finally {
            // Closed in finally so the outer cursor is released even if a child query or insert
            // throws; each child cursor has its own finally for the same reason.
            cursor.close();
        }
    }
}
