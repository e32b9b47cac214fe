/*
 * Serves several tables from one data-access class: tipo chooses the table, the columns and the
 * entity type, and changes insert, update, delete and query behavior where a table needs more.
 * Tipo 1 manages the configuration row. getConfiguracaoPadrao creates that row from locale
 * defaults and saved preferences when the table is empty. carregarConfiguracao normalizes its
 * currency and caches it in the static configuracaoAtual, and every update through tipo 1 reloads
 * that cache. Tipo 2 manages per-vehicle achievements, which atualizarConquistas adds and removes
 * based on fueling statistics. Tipos 3 and 5 reach a vehicle through their parent expense or
 * service rows.
 */
package br.com.ixdavel.ctncar.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.util3.AppUtils;
import app.util3.Badge;
import app.util3.DateRange;

import br.com.ixdavel.ctncar.notificacao.NotificacaoAlarm;

import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public final class TabelaDao extends BaseTableDao {

    /**
     * Selects the table: 0 TbArquivo, 1 TbConfiguracao, 2 TbConquista, 3 TbDespesaTipoDespesa, 4
     * TbExcluir, and any other value, such as 5, TbServicoTipoServico.
     */
    public final int tipo;
    /**
     * Process-wide cache of the configuration row. carregarConfiguracao fills it and
     * getConfiguracao reads it; it stays null until one of them runs.
     */
    public static ConfiguracaoDTO configuracaoAtual = null;

    public TabelaDao(Context context, int tipo) {
        super(context);
        this.tipo = tipo;
    }

    /**
     * Makes sure the stored currency is a three-letter code before caching the row. A valueFormat
     * of any other length is read as a locale tag and replaced with that locale's currency code. A
     * parse or currency failure, or a null value, gives "USD", while a value like "EUR" is kept
     * unchanged.
     */
    public static ConfiguracaoDTO carregarConfiguracao(Context context) {
        TabelaDao dao = new TabelaDao(context, 1);
        ConfiguracaoDTO dto = dao.getConfiguracaoPadrao();

        if (dto.valueFormat != null) {
            if ( dto.valueFormat.length() != 3 ) {
                try {
                    Locale locale = AppUtils.parseLocale(dto.valueFormat);
                    Currency cur = Currency.getInstance(locale);
                    dto.valueFormat = cur.getCurrencyCode();
                }catch (Exception err) {
                    dto.valueFormat = "USD";
                }

                // This update is a tipo-1 update, so it calls carregarConfiguracao again. The
                // nested call finds a three-letter code, skips the update and so ends the
                // recursion.
                dao.update(dto);
            }
        }
        else {
            dto.valueFormat = "USD";
            dao.update(dto);
        }

        // Reads the row again instead of caching dto, so the cache holds what the database
        // returned.
        configuracaoAtual = dao.getConfiguracaoPadrao();
        return configuracaoAtual;
    }

    public static ConfiguracaoDTO getConfiguracao(Context context) {
        // Loads lazily on first use. Later calls return the cached object without touching the
        // database until a tipo-1 update reloads it.
        if (configuracaoAtual == null) {
            carregarConfiguracao(context);
        }

        return configuracaoAtual;
    }

    @Override
    public boolean insert(TabelaDTO dto) {
        // Achievement inserts go through insertConquista so its vehicle check and IdUnico
        // assignment apply; other tables insert directly.
        switch (this.tipo) {
            case 2:
                return insertConquista((ConquistaDTO) dto);

            default:
                return super.insert(dto);
        }
    }

    @Override
    public boolean update(TabelaDTO dto) {
        switch (this.tipo) {
            // After the base update, calls NotificacaoAlarm.scheduleAlarm and then refreshes the
            // static cache, so getConfiguracao returns the row as saved.
            case 1:
                ConfiguracaoDTO configuracaoDTO = (ConfiguracaoDTO) dto;
                boolean result = super.update(configuracaoDTO);
                NotificacaoAlarm.scheduleAlarm((Context) storage);

                carregarConfiguracao((Context) storage);
                return result;

            default:
                return super.update(dto);
        }
    }

    @Override
    public boolean delete(int id) {
        switch (this.tipo) {
            case 0:
                // The archive row is loaded first so its files can be deleted before the row goes.
                // If no row is found, file deletion is skipped and the base delete still runs.
                ArquivoDTO arquivo = (ArquivoDTO) findByPrimaryKey(id);
                if (arquivo != null) {
                    arquivo.deleteFiles();
                }

                return super.delete(id);

            default:
                return super.delete(id);
        }
    }

    @Override
    public boolean deleteWithSync(int id) {
        switch (this.tipo) {
            // For tipo 4, the sync-aware delete is replaced by this class's plain delete.
            case 4:
                return delete(id);

            default:
                return super.deleteWithSync(id);
        }
    }

    @Override
    public final String getTableName() {
        switch (this.tipo) {
            case 0:
                return "TbArquivo";

            case 1:
                return "TbConfiguracao";

            case 2:
                return "TbConquista";

            case 3:
                return "TbDespesaTipoDespesa";

            case 4:
                return "TbExcluir";

            default:
                return "TbServicoTipoServico";
        }
    }

    @Override
    public final String[] getColumns() {
        switch (this.tipo) {
            case 0:
                return ArquivoDTO.columnNames;

            case 1:
                return ConfiguracaoDTO.columnNames;

            case 2:
                return ConquistaDTO.columnNames;

            case 3:
                return DespesaTipoDespesaDTO.COLUMN_NAMES;

            case 4:
                return ExcluirDTO.COLUMN_NAMES;

            default:
                return ServicoTipoServicoDTO.COLUMNS;
        }
    }

    @Override
    public final TabelaDTO newEntity() {
        switch (this.tipo) {
            case 0:
                return new ArquivoDTO((Context) storage);

            case 1:
                ConfiguracaoDTO configuracaoDTO = new ConfiguracaoDTO((Context) storage);
                // Configuration entities built here start with three decimal places off, and with
                // decimal places and the refuel, calibration and gas-station notifications on.
                configuracaoDTO.threeDecimalPlaces = false;
                configuracaoDTO.decimalPlaces = true;
                configuracaoDTO.showLastRefuelAverage = false;
                configuracaoDTO.refuelNotification = true;
                configuracaoDTO.calibrationNotification = true;
                configuracaoDTO.gasStationNotification = true;
                configuracaoDTO.adicionarDespesaUltimoAbastecimento = true;
                return configuracaoDTO;

            case 2:
                return new ConquistaDTO((Context) storage);

            case 3:
                return new DespesaTipoDespesaDTO((Context) storage);

            case 4:
                return new ExcluirDTO((Context) storage);

            default:
                return new ServicoTipoServicoDTO((Context) storage);
        }
    }

    @Override
    public Date lastChangeDateByVehicle(int vehicleId) {
        switch (this.tipo) {
            // Finds the latest change date among expense-type rows with Status "S" for the
            // vehicle, reached through the parent TbDespesa row. Descending order puts the newest
            // first, and only that row is read. No match, or an SQLException (logged as E000046),
            // gives null.
            case 3:
                Context context = (Context) storage;
                Date date = null;

                try {
                    String[] collums = new String[]{"DataAlteracao"};

                    String query = " SELECT     DT.DataAlteracao" +
                            " FROM     TbDespesaTipoDespesa DT" +
                            " INNER JOIN     TbDespesa D ON D.IdDespesa = DT.IdDespesa" +
                            " WHERE     D.IdVeiculo = ? AND     DT.Status = ?" +
                            " ORDER BY     DT.DataAlteracao DESC";

                    String[] values = new String[]{String.valueOf(vehicleId), "S"};
                    SQLiteDatabase db = DatabaseManager.getDatabase(context);

                    Cursor cursor = db.rawQuery(query, values);

                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();

                        int index = cursor.getColumnIndex(collums[0]);
                        String dateString = cursor.getString(index);
                        date = AppUtils.parseDateTime(context, dateString);
                        cursor.close();
                    } else {
                        cursor.close();
                    }

                } catch (SQLException e) {
                    AppUtils.logError(context, "E000046", e);
                }

                return date;

            case 5:
                // Works like tipo 3 for service-type rows, joined through TbServico and logged as
                // E000047 on failure.
                Context context1 = (Context) storage;
                Date date1 = null;

                try {
                    String[] collums = new String[]{"DataAlteracao"};

                    String query = " SELECT     ST.DataAlteracao" +
                            " FROM     TbServicoTipoServico ST" +
                            " INNER JOIN     TbServico S ON S.IdServico = ST.IdServico" +
                            " WHERE     S.IdVeiculo = ? AND     ST.Status = ?" +
                            " ORDER BY     ST.DataAlteracao DESC";

                    String[] values = new String[]{String.valueOf(vehicleId), "S"};
                    SQLiteDatabase db = DatabaseManager.getDatabase(context1);

                    Cursor cursor = db.rawQuery(query, values);

                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();

                        int index = cursor.getColumnIndex(collums[0]);
                        String dateString = cursor.getString(index);
                        date1 = AppUtils.parseDateTime(context1, dateString);
                        cursor.close();
                    } else {
                        cursor.close();
                    }

                } catch (SQLException e) {
                    AppUtils.logError(context1, "E000047", e);
                }

                return date1;

            default:
                return super.lastChangeDateByVehicle(vehicleId);
        }
    }

    @Override
    public ArrayList listByVehicle(int vehicleId) {
        switch (this.tipo) {
            // Returns the vehicle's expense-type rows whose Status is not "S", the complement of
            // the rows tipo 3 uses for its last-change date. Under SQL rules a NULL Status also
            // fails "<>" and is left out.
            case 3:
                String querry = " SELECT     DT.*" +
                        " FROM     TbDespesaTipoDespesa DT" +
                        " INNER JOIN     TbDespesa D ON D.IdDespesa = DT.IdDespesa" +
                        " WHERE     D.IdVeiculo = ? AND     DT.Status <> ?";

                String[] values = new String[] {String.valueOf(vehicleId), "S"};
                return rawList(querry, values);

            case 5:
                // Applies the same Status filter to service-type rows, joined through TbServico.
                String querry1 = " SELECT     ST.*" +
                        " FROM     TbServicoTipoServico ST" +
                        " INNER JOIN     TbServico S ON S.IdServico = ST.IdServico" +
                        " WHERE     S.IdVeiculo = ? AND     ST.Status <> ?";

                String[] values1 = new String[] {String.valueOf(vehicleId), "S"};
                return rawList(querry1, values1);

            default:
                return super.listByVehicle(vehicleId);
        }
    }

    @Override
    public ArrayList listAll() {
        switch (this.tipo) {
            case 0:
                // Archives are listed through queryList with "Nome" supplied; every other tipo
                // uses the base listAll.
                return queryList(null, "Nome", null, null);
            default:
                return super.listAll();
        }
    }

    /**
     * Returns the first configuration row. When the table is empty, it builds and inserts one,
     * then calls itself to read it back. Defaults come from the app locale tag, and any values
     * saved in the default SharedPreferences override them.
     */
    public ConfiguracaoDTO getConfiguracaoPadrao() {
        Context context = (Context) storage;
        ArrayList<ConfiguracaoDTO> lista = queryList(null, null, null, null);
        if (lista == null || lista.size() == 0){
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

            //Padroes
            String unidadeMedidaPadrao = "1";
            String distanciaPadrao = "1";
            String formatoDataPadrao = "dd/MM/yyyy";
            String eficienciaPadrao = "4";

            //Obter valor padrao pelo locale
            String tag = AppUtils.getAppLocale().tag;

            // Traces: en-US gets unit "2", distance "2", efficiency "8" and "yyyy-MM-dd". ja-JP
            // gets "1", "1" and "yyyy/MM/dd". An unlisted tag such as "it-IT" falls to the
            // innermost branch with unit "1" and efficiency "1". A tag in this first list sets
            // only the unit, keeping efficiency "4" and "dd/MM/yyyy". distanciaPadrao stays "1"
            // for every tag except en-US.
            if ( !"bg-BG".equals(tag) && !"cs-CZ".equals(tag) && !"de-AT".equals(tag) && !"de-DE".equals(tag) && !"el-GR".equals(tag) && !"en-AU".equals(tag) && !"en-GB".equals(tag) ) {
                if ( "en-US".equals(tag) ) {
                    unidadeMedidaPadrao = "2";
                    distanciaPadrao = "2";
                    eficienciaPadrao = "8";
                    formatoDataPadrao = "yyyy-MM-dd";
                }
                else if ( !"es-CO".equals(tag) ) {
                    if ( "es-ES".equals(tag) ) {
                        unidadeMedidaPadrao = "1";
                    }
                    else if ( !"es-US".equals(tag) ) {
                        if ( !"fi-FI".equals(tag) && !"fr-FR".equals(tag) ) {
                            if ( !"hu-HU".equals(tag) ) {
                                if ( "ja-JP".equals(tag) ) {
                                    unidadeMedidaPadrao = "1";
                                    eficienciaPadrao = "1";
                                    formatoDataPadrao = "yyyy/MM/dd";
                                }
                                else if ( "ko-KR".equals(tag) ) {
                                    unidadeMedidaPadrao = "1";
                                    eficienciaPadrao = "1";
                                    formatoDataPadrao = "yyyy.MM.dd";
                                }
                                else if ( !"pl-PL".equals(tag) && !"pt-PT".equals(tag) && !"ro-RO".equals(tag) && !"ru-RU".equals(tag) && !"tr-TR".equals(tag) ) {
                                    unidadeMedidaPadrao = "1";
                                    eficienciaPadrao = "1";
                                }
                                else {
                                    unidadeMedidaPadrao = "1";
                                }
                            }
                            else {
                                unidadeMedidaPadrao = "1";
                                formatoDataPadrao = "yyyy.MM.dd";
                            }
                        }
                        else {
                            unidadeMedidaPadrao = "1";
                        }
                    }
                    else {
                        unidadeMedidaPadrao = "2";
                        eficienciaPadrao = "2";
                        formatoDataPadrao = "dd/MMM/yyyy";
                    }
                }
                else {
                    unidadeMedidaPadrao = "2";
                    eficienciaPadrao = "2";
                }
            }
            else {
                unidadeMedidaPadrao = "1";
            }
            //Obter o valor salvo nas preferencias
            int distanciaKM = AppUtils.parseIntSafe(context, sharedPreferences.getString("distancia", distanciaPadrao));
            int unidadeMedida = AppUtils.parseIntSafe(context, sharedPreferences.getString("unidade_medida", unidadeMedidaPadrao));
            int unidadeMedidaGas = AppUtils.parseIntSafe(context, sharedPreferences.getString("unidade_medida_gas", "2"));
            int eficienciaPadaoInt = AppUtils.parseIntSafe(context, sharedPreferences.getString("eficiencia_combustivel", eficienciaPadrao));
            boolean mediaUltimoAbastecimento = sharedPreferences.getBoolean("media_ultimo_abastecimento", false);
            boolean tresCasasDecimais = sharedPreferences.getBoolean("tres_casas_decimais", false);
            int numeroKmExibirLembrete = AppUtils.parseIntSafe(context, sharedPreferences.getString("numero_km_exibir_lembrete", "500"));
            // The notification hour comes from AppUtils.getPreferences, not the default
            // SharedPreferences used above, with "10:30" as the fallback.
            String notificacaoHora = AppUtils.getPreferences(context).getString("HoraNotificacao","10:30");

            //Formato de data
            String formatoData = sharedPreferences.getString("formato_data", formatoDataPadrao);

            //Moeda
            String currency;
            try {
                // Currency.getInstance throws for a locale without a supported country, so such
                // devices get "USD". carregarConfiguracao then keeps this three-letter code as it
                // is.
                Currency cur = Currency.getInstance(Locale.getDefault());
                currency = cur.getCurrencyCode();
            }
            catch (Exception err){
                currency = "USD";
            }

            //Inserir Configuracao padrao
            ConfiguracaoDTO preferenciasLocal = new ConfiguracaoDTO(context);
            preferenciasLocal.threeDecimalPlaces = tresCasasDecimais;
            if (tresCasasDecimais) {
                preferenciasLocal.decimalPlaces = true;
            }
            // decimalPlaces ends true whatever tresCasasDecimais holds; only threeDecimalPlaces
            // follows that preference.
            preferenciasLocal.decimalPlaces = true;
            preferenciasLocal.showLastRefuelAverage = false;
            preferenciasLocal.refuelNotification = true;
            preferenciasLocal.calibrationNotification = true;
            preferenciasLocal.gasStationNotification = true;
            preferenciasLocal.adicionarDespesaUltimoAbastecimento = true;
            preferenciasLocal.distanceUnit = distanciaKM;
            preferenciasLocal.decimalPlaces = true;
            preferenciasLocal.measureUnit = unidadeMedida;
            preferenciasLocal.gasMeasureUnit = unidadeMedidaGas;
            preferenciasLocal.fuelEfficiency = eficienciaPadaoInt;
            preferenciasLocal.showLastRefuelAverage = mediaUltimoAbastecimento;
            preferenciasLocal.reminderDistance = numeroKmExibirLembrete;
            // reminderDays has no preference key and is 30 for every new row.
            preferenciasLocal.reminderDays = 30;
            preferenciasLocal.reminderNotificationTime = notificacaoHora;
            preferenciasLocal.refuelNotification = true;
            preferenciasLocal.dateFormat = formatoData;
            preferenciasLocal.valueFormat = currency;
            // The sync matches rows on IdUnico, so the default row gets one like every local row.
            preferenciasLocal.idUnico = java.util.UUID.randomUUID().toString();
            // With tipo 1, insert goes straight to the base insert. The recursive call below then
            // finds the new row and returns it as read from the database.
            this.insert(preferenciasLocal);

            //Obter preferencias
            return getConfiguracaoPadrao();
        }
        else{
            return lista.get(0);
        }
    }

    /**
     * Returns the expense-type rows of one expense, ordered by the type's name. The inner join
     * drops any row whose IdTipoDespesa has no match in TbTipoDespesa.
     */
    public ArrayList getTiposDespesa(int idDespesa){
        // Definicao do SQL
        String sql = " SELECT     DTD.*" +
                " FROM     TbDespesaTipoDespesa DTD" +
                " INNER JOIN     TbTipoDespesa TD ON TD.IdTipoDespesa = DTD.IdTipoDespesa" +
                " WHERE     DTD.IdDespesa = ?" +
                " ORDER BY     TD.Nome ASC";

        String[] argumentos = {String.valueOf(idDespesa)};

        // Execucao do SQL
        return rawList(sql, argumentos);
    }

    /**
     * Returns the service-type rows of one service, ordered by type name. Rows without a matching
     * TbTipoServico are dropped by the inner join.
     */
    public ArrayList getTiposServico(int idServico){
        // Definicao do SQL
        String sql = " SELECT     STS.*" +
                " FROM     TbServicoTipoServico STS" +
                " INNER JOIN     TbTipoServico TS ON TS.IdTipoServico = STS.IdTipoServico" +
                " WHERE     STS.IdServico = ?" +
                " ORDER BY     TS.Nome ASC";

        String[] argumentos = {String.valueOf(idServico)};

        // Execucao do SQL
        return rawList(sql, argumentos);
    }

    /**
     * Achievements with idVeiculo 0 are rejected: false is returned and nothing is written.
     * One without an IdUnico gets one, as insertLocal gives, so the sync can match it back.
     */
    public boolean insertConquista(ConquistaDTO conquista) {
        if (conquista.vehicleId == 0) {
            return false;
        }
        if (TextUtils.isEmpty(conquista.idUnico)) {
            conquista.idUnico = UUID.randomUUID().toString();
        }

        return super.insert(conquista);
    }

    /**
     * Brings a vehicle's stored achievements in line with its current statistics. Each of the
     * first 20 Badge.BADGES entries is removed when its threshold is no longer met, and added when
     * met and absent. Vehicle 0 is ignored.
     */
    public void atualizarConquistas(int vehicleId) {
        Context context = (Context) storage;

        if (vehicleId == 0) {
            return;
        }


        AbastecimentoDAO abastecimentoDAO = new AbastecimentoDAO(context);
        ArrayList<ConquistaDTO> conquistas = listWhere(vehicleId, "IdVeiculo", null);

        // The counts come from the fuelings: all fuelings, those with any of the three full-tank
        // flags set, the odometer trip, and the number of stations.
        int totalAbastecimentos = abastecimentoDAO.countRows("IdVeiculo=?", new String[] {String.valueOf(vehicleId)});
        int totalTanquesCheios = abastecimentoDAO.countRows("IdVeiculo=? AND ( TanqueCheio=1 OR TanqueCheioDois=1 OR TanqueCheioTres=1 )", new String[] {String.valueOf(vehicleId)});
        int odometerRange = abastecimentoDAO.getOdometerTrip(vehicleId);
        int totalPostos = abastecimentoDAO.countStations(vehicleId);

        VeiculoDao veiculoDAO = new VeiculoDao(context);
        DateRange dateRange = veiculoDAO.getOdometerRange(vehicleId);

        int idade = 0;
        if ( dateRange != null && dateRange.startDate != null && dateRange.endDate != null ){
            long millionsInADay = 86400000;
            // Age is in whole years from the odometer date range, so 800 days gives 800 / 365 = 2.
            // A missing range or date leaves 0, which meets only a threshold of 0 or less.
            long totalDias = (dateRange.endDate.getTime() - dateRange.startDate.getTime()) / millionsInADay;
            idade = (int) totalDias / 365;
        }

        // Tipos: 1 primeira configuracao, 2 abastecimentos, 3 tanques cheios, 4 idade, 5 postos, 6 odometro
        for (int i=0; i < 20; i++) {
            Badge conquistaApp = Badge.BADGES[i];
            boolean addConquista = false;
            boolean remConquista = false;
            boolean encontrada = false;

            for (ConquistaDTO conquistaVeiculo: conquistas) {
                // Because of the break, only the first stored row with this badgeId is examined.
                // For example, a type-2 badge with threshold 10 on a vehicle with 8 fuelings is
                // deleted.
                if (conquistaVeiculo.badgeId == conquistaApp.badgeId) {
                    encontrada = true;

                    if ( vehicleId != 0 && conquistaVeiculo.vehicleId == 0){
                        remConquista = true;
                    }

                    if (conquistaApp.type == 5 && conquistaApp.threshold > totalPostos) {
                        remConquista = true;
                    }

                    if (conquistaApp.type == 6 && conquistaApp.threshold > odometerRange) {
                        remConquista = true;
                    }

                    if (conquistaApp.type == 4 && conquistaApp.threshold > idade) {
                        remConquista = true;
                    }

                    if (conquistaApp.type == 2 && conquistaApp.threshold > totalAbastecimentos) {
                        remConquista = true;
                    }

                    if (conquistaApp.type == 3 && conquistaApp.threshold > totalTanquesCheios) {
                        remConquista = true;
                    }

                    if ( remConquista) {
                        // Removal goes through deleteWithSync, which for tipo 2 is the base
                        // class's version.
                        deleteWithSync(conquistaVeiculo.id);
                    }

                    break;
                }
            }

            // Conquista ja registrada no veiculo: nao e adicionada de novo
            if (encontrada) {
                continue;
            }

            // Type 1 is granted whenever it is absent, with no threshold. Other types are granted
            // only when their metric reaches the threshold, so 5 full tanks meet a type-3
            // threshold of 5.
            if (conquistaApp.type == 1) {
                addConquista = true;
            }

            if (conquistaApp.type == 5 && conquistaApp.threshold <= totalPostos) {
                addConquista = true;
            }

            if (conquistaApp.type == 6 && conquistaApp.threshold <= odometerRange) {
                addConquista = true;
            }

            if (conquistaApp.type == 4 && conquistaApp.threshold <= idade) {
                addConquista = true;
            }

            if (conquistaApp.type == 2 && conquistaApp.threshold <= totalAbastecimentos) {
                addConquista = true;
            }

            if (conquistaApp.type == 3 && conquistaApp.threshold <= totalTanquesCheios) {
                addConquista = true;
            }

            if (addConquista) {
                ConquistaDTO conquista = new ConquistaDTO(context);
                conquista.vehicleId = vehicleId;
                conquista.badgeId = conquistaApp.badgeId;

                // Only type 1 gets the current date; other new achievements keep whatever date a
                // new ConquistaDTO starts with.
                if (conquistaApp.type == 1) {
                    conquista.date = new Date();
                }

                // insertConquista assigns the IdUnico. vehicleId is non-zero here, so the insert
                // is never rejected for that reason.
                insertConquista(conquista);
            }
        }
    }
}
