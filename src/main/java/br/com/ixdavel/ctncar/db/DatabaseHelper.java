/*
 * Creates, migrates and seeds the SQLite database ctncar.db through Android's SQLiteOpenHelper. A
 * new database gets TbUsuario in onCreate and every other table, trigger and index from
 * createAllTables. An existing database is brought to version 35 by onUpgrade, which replays
 * numbered schema steps in ascending order, starting one above the stored version. Calling
 * dropAllTables and then createAllTables rebuilds every table except TbUsuario. insertSampleData
 * fills the lookup tables from string-array resources and, when build flags allow, first adds a
 * linked set of demonstration rows; the Context kept in source feeds resources, preferences and
 * settings to onUpgrade and insertSampleData.
 */
package br.com.ixdavel.ctncar.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import br.com.ixdavel.ctncar.R;


import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import app.util3.AppUtils;

/**
 * Opens the app's own ctncar.db (kind 0). Every overridden callback switches
 * on kind, so a new kind has to be handled in onCreate, onOpen, onDowngrade, onUpgrade and
 * getWritableDatabase together.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Chooses the branch taken by every overridden callback's switch. The constructor shown stores
     * 0, which reaches the default branch of each switch; the case 1 and case 2 branches of
     * onDowngrade and onUpgrade apply only when kind holds those values.
     */
    public final int kind;
    /**
     * Holds the Context.
     */
    public final Object source;

    /**
     * Stores the Context as source because onUpgrade and insertSampleData cast it back to reach
     * resources, preferences and the configuration; kind is fixed at 0 for helpers built through
     * this constructor.
     */
    public DatabaseHelper(final Context context) {
        // Passes the file name, the default cursor factory (null) and schema version 35. The
        // framework compares 35 with the version stored in the file: no file means onCreate, a
        // lower stored version means onUpgrade up to 35, and a higher one means onDowngrade. A new
        // migration step therefore needs both a new case in onUpgrade and a higher number here,
        // because the upgrade loop never goes past this value.
        super(context, "ctncar.db", null, 35);
        kind = 0;
        this.source = context;
    }

    /**
     * Drops the 26 tables that createAllTables creates, so this call followed by createAllTables
     * gives empty tables with the current schema. TbUsuario is not in the list and keeps its rows.
     * In SQLite, dropping a table also drops its indexes and triggers, and createAllTables creates
     * those again with IF NOT EXISTS.
     */
    public static void dropAllTables(SQLiteDatabase db) {
        // Sets the static TabelaDao.configuracaoAtual to null before any table is dropped, so the
        // field is cleared even if a later DROP throws.
        TabelaDao.configuracaoAtual = null;

        // IF EXISTS lets each drop succeed on a database where that table was never created. No
        // foreign keys are declared anywhere in this schema, so the order of the drops is not
        // constrained.
        db.execSQL("DROP TABLE IF EXISTS TbConfiguracao");
        db.execSQL("DROP TABLE IF EXISTS TbExcluir");
        db.execSQL("DROP TABLE IF EXISTS TbPostoCombustivel");
        db.execSQL("DROP TABLE IF EXISTS TbCombustivel");
        db.execSQL("DROP TABLE IF EXISTS TbTipoDespesa");
        db.execSQL("DROP TABLE IF EXISTS TbTipoServico");
        db.execSQL("DROP TABLE IF EXISTS TbTipoMotivo");
        db.execSQL("DROP TABLE IF EXISTS TbTipoReceita");
        db.execSQL("DROP TABLE IF EXISTS TbLocal");
        db.execSQL("DROP TABLE IF EXISTS TbFormaPagamento");
        db.execSQL("DROP TABLE IF EXISTS TbArquivo");
        db.execSQL("DROP TABLE IF EXISTS TbFormulario");
        db.execSQL("DROP TABLE IF EXISTS TbVeiculo");
        db.execSQL("DROP TABLE IF EXISTS TbAbastecimento");
        db.execSQL("DROP TABLE IF EXISTS TbDespesa");
        db.execSQL("DROP TABLE IF EXISTS TbDespesaTipoDespesa");
        db.execSQL("DROP TABLE IF EXISTS TbServico");
        db.execSQL("DROP TABLE IF EXISTS TbServicoTipoServico");
        db.execSQL("DROP TABLE IF EXISTS TbLembrete");
        db.execSQL("DROP TABLE IF EXISTS TbPercurso");
        db.execSQL("DROP TABLE IF EXISTS TbReceita");
        db.execSQL("DROP TABLE IF EXISTS TbConquista");
        db.execSQL("DROP TABLE IF EXISTS TbChecklist");
        db.execSQL("DROP TABLE IF EXISTS TbLeitura");
        db.execSQL("DROP TABLE IF EXISTS TbColaborador");
        db.execSQL("DROP TABLE IF EXISTS TbVeiculoUsuario");
    }

    /**
     * Runs only when ctncar.db does not exist yet. Afterwards the stored version is 35, so none of
     * the onUpgrade steps run on a fresh install. The tables built here and in createAllTables are
     * the whole schema a new install gets, so a column added by a new upgrade step also has to be
     * added here to reach new installs.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        switch (kind) {
            default:
                // TbUsuario is created only here and in upgrade steps, never in createAllTables,
                // which is why a dropAllTables/createAllTables cycle keeps its rows. SQLite reads
                // BOOLEAN FALSE as a two-word type name, not as a DEFAULT, so an insert that
                // leaves out UsoCorporativo stores NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS TbUsuario( IdUsuario INTEGER PRIMARY KEY AUTOINCREMENT, IdUsuarioWeb INTEGER, IdUnico VARCHAR(255), TipoUsuario INTEGER, UsoCorporativo BOOLEAN FALSE, Versao INTEGER, Ativo BOOLEAN, Nome VARCHAR(255), Sobrenome VARCHAR(255), Sexo VARCHAR(255), DataNascimento DATETIME, Email VARCHAR(255), Senha VARCHAR(255), Cnh VARCHAR(255), CnhCategoria VARCHAR(255), CnhValidade DATETIME, GoogleLogin BOOLEAN, GoogleId VARCHAR(255), FacebookLogin BOOLEAN, FacebookId VARCHAR(255), Token VARCHAR(255), TokenValidade DATETIME, AlterarSenha BOOLEAN, Country VARCHAR(255), AdmLevel1 VARCHAR(255), AdmLevel2 VARCHAR(255), AdmLevel3 VARCHAR(255), Locality VARCHAR(255), Sublocality VARCHAR(255), Latitude REAL NULL, Longitude REAL NULL, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
                // Creates every other table, trigger and index after TbUsuario. onCreate itself
                // inserts no rows, so the lookup tables start empty.
                createAllTables(db);

                break;
        }
    }

    /**
     * Creates every table except TbUsuario in its final shape, then the delete triggers, then the
     * per-vehicle indexes. Each statement uses IF NOT EXISTS, so on a database that already has
     * some of these objects the existing ones keep their rows and columns, and only absent objects
     * are added. The tables come first because SQLite rejects a trigger or index on a table that
     * does not exist.
     */
    public static void createAllTables(SQLiteDatabase db) {
        // Several columns are written as BOOLEAN TRUE or BOOLEAN FALSE. SQLite takes both words as
        // the declared type, which gets NUMERIC affinity, and no default value is set, so inserts
        // that leave out such a column store NULL rather than the word after BOOLEAN.
        db.execSQL("CREATE TABLE IF NOT EXISTS TbConfiguracao( IdConfiguracao INTEGER PRIMARY KEY AUTOINCREMENT, IdConfiguracaoWeb INTEGER, IdUnico VARCHAR(255), TresCasasDecimais BOOLEAN TRUE, CasasDecimais BOOLEAN TRUE, UnidadeMedida INTEGER, UnidadeMedidaGas INTEGER, UnidadeDistancia INTEGER, EficienciaCombustivel INTEGER, LembreteDistancia INTEGER, LembreteDias INTEGER, LembreteHoraNotificacao VARCHAR(255), NotificacaoAbastecimento BOOLEAN TRUE, NotificacaoCalibragem BOOLEAN TRUE, NotificacaoPostoCombustivel BOOLEAN TRUE, NotificacaoVibrar BOOLEAN TRUE, MostrarMediaUltimoAbastecimento BOOLEAN FALSE, FormatoData VARCHAR(255), FormatoValor VARCHAR(255), Idioma VARCHAR(255), DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
        // Every table here follows one frame: an AUTOINCREMENT local key, an integer IdXxxWeb, a
        // text IdUnico, and DataAlteracao NOT NULL plus Status CHAR(1) at the end. Rows inserted
        // in this file get Status 'I', and upgrade steps 15 and 16 write 'U' on the rows they
        // change.
        db.execSQL("CREATE TABLE IF NOT EXISTS TbExcluir( IdExcluir INTEGER PRIMARY KEY AUTOINCREMENT, IdExcluirWeb INTEGER, IdUnico VARCHAR(255), IdTabela INTEGER, Tabela VARCHAR(255), DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
        db.execSQL("CREATE TABLE IF NOT EXISTS TbPostoCombustivel( IdPostoCombustivel INTEGER PRIMARY KEY AUTOINCREMENT, IdPostoCombustivelWeb INTEGER, IdEmpresa INTEGER, IdUnico VARCHAR(255), Nome VARCHAR(255) NOT NULL, PlaceId VARCHAR(255) NULL, Endereco VARCHAR(255) NULL, Latitude REAL NULL, Longitude REAL NULL, Ativo BOOLEAN TRUE, Observacao TEXT, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
        // insertSampleData fills IdCombustivelEmpresa from the 1-based array position and
        // IdTipoCombustivel from a parallel resource array. Upgrade step 15 set IdTipoCombustivel
        // to 1 on rows that existed at that time.
        db.execSQL("CREATE TABLE IF NOT EXISTS TbCombustivel( IdCombustivel INTEGER PRIMARY KEY AUTOINCREMENT, IdCombustivelWeb INTEGER, IdTipoCombustivel INTEGER, IdCombustivelEmpresa INTEGER, IdUnico VARCHAR(255), Nome VARCHAR(255) NOT NULL, Ativo BOOLEAN TRUE, Observacao TEXT, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
        db.execSQL("CREATE TABLE IF NOT EXISTS TbTipoDespesa( IdTipoDespesa INTEGER PRIMARY KEY AUTOINCREMENT, IdTipoDespesaWeb INTEGER, IdUnico VARCHAR(255), Nome VARCHAR(255) NOT NULL, Ativo BOOLEAN TRUE, Observacao TEXT, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
        db.execSQL("CREATE TABLE IF NOT EXISTS TbTipoServico( IdTipoServico INTEGER PRIMARY KEY AUTOINCREMENT, IdTipoServicoWeb INTEGER, IdUnico VARCHAR(255), Nome VARCHAR(255) NOT NULL, Ativo BOOLEAN TRUE, Observacao TEXT, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
        db.execSQL("CREATE TABLE IF NOT EXISTS TbTipoMotivo( IdTipoMotivo INTEGER PRIMARY KEY AUTOINCREMENT, IdTipoMotivoWeb INTEGER, IdUnico VARCHAR(255), Nome VARCHAR(255) NOT NULL, Ativo BOOLEAN TRUE, Observacao TEXT, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
        db.execSQL("CREATE TABLE IF NOT EXISTS TbTipoReceita( IdTipoReceita INTEGER PRIMARY KEY AUTOINCREMENT, IdTipoReceitaWeb INTEGER, IdUnico VARCHAR(255), Nome VARCHAR(255) NOT NULL, Ativo BOOLEAN TRUE, Observacao TEXT, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
        db.execSQL("CREATE TABLE IF NOT EXISTS TbLocal( IdLocal INTEGER PRIMARY KEY AUTOINCREMENT, IdLocalWeb INTEGER, IdUnico VARCHAR(255), Nome VARCHAR(255) NOT NULL, PlaceId VARCHAR(255) NULL, Endereco VARCHAR(255) NULL, Latitude REAL NULL, Longitude REAL NULL, Ativo BOOLEAN TRUE, Observacao TEXT, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
        db.execSQL("CREATE TABLE IF NOT EXISTS TbFormaPagamento( IdFormaPagamento INTEGER PRIMARY KEY AUTOINCREMENT, IdFormaPagamentoWeb INTEGER, IdUnico VARCHAR(255), Nome VARCHAR(255) NOT NULL, Ativo BOOLEAN TRUE, Observacao TEXT, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
        // The delete triggers below remove a TbArquivo row only when the entry row that points at
        // it is deleted. Changing an entry's IdArquivo with UPDATE does not fire them.
        db.execSQL("CREATE TABLE IF NOT EXISTS TbArquivo( IdArquivo INTEGER PRIMARY KEY AUTOINCREMENT, IdArquivoWeb INTEGER, IdTipoArquivo INTEGER, IdUnico VARCHAR(255), Nome VARCHAR(255) NULL, NomeOriginal VARCHAR(500) NULL, Tamanho INTEGER, MimeType VARCHAR(255) NULL, Observacao TEXT, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
        db.execSQL("CREATE TABLE IF NOT EXISTS TbFormulario( IdFormulario INTEGER PRIMARY KEY AUTOINCREMENT, IdFormularioWeb INTEGER, IdUnico VARCHAR(255), Ativo BOOLEAN, Titulo TEXT, Descricao TEXT, Questoes TEXT, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
        // TbVeiculo keeps two fuel-type and tank pairs: IdTipoCombustivel with VolumeTanque, and
        // IdTipoCombustivelDois with VolumeTanqueDois, next to the Bicombustivel flag. To SQLite,
        // NUMERIC(15,2) is only a declared type, so it neither limits digits nor rounds stored
        // values.
        db.execSQL("CREATE TABLE IF NOT EXISTS TbVeiculo( IdVeiculo INTEGER PRIMARY KEY AUTOINCREMENT, IdVeiculoWeb INTEGER, IdUnico VARCHAR(255), IdTipoVeiculo INTEGER, IdMarca INTEGER, Ativo BOOLEAN TRUE, Ano INTEGER, Nome VARCHAR(255), Placa VARCHAR(20), Marca VARCHAR(255), Modelo VARCHAR(255), Chassi VARCHAR(255), Renavam VARCHAR(255), Bicombustivel BOOLEAN, IdTipoCombustivel INTEGER, VolumeTanque NUMERIC(15,2), IdTipoCombustivelDois INTEGER, VolumeTanqueDois NUMERIC(15,2), Observacao TEXT, Principal BOOLEAN, Ajustar BOOLEAN, UnidadeDistancia INTEGER, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
        // Holds up to three fuels per row. The columns without a suffix, with Dois and with Tres
        // form three parallel groups of fuel id, price, total, no-cost flag, volume and full-tank
        // flag. Only IdCombustivel, Preco and ValorTotal of the first group are NOT NULL. Odometro
        // is NUMERIC(15,1), the same declaration upgrade step 34 gives it.
        db.execSQL("CREATE TABLE IF NOT EXISTS TbAbastecimento( IdAbastecimento INTEGER PRIMARY KEY AUTOINCREMENT, IdAbastecimentoWeb INTEGER, IdUnico VARCHAR(255), IdVeiculo INTEGER NOT NULL, IdCombustivel INTEGER NOT NULL, IdCombustivelDois INTEGER, IdCombustivelTres INTEGER, IdPostoCombustivel INTEGER, IdTipoMotivo INTEGER, IdFormaPagamento INTEGER, IdMotorista INTEGER, IdArquivo INTEGER, Odometro NUMERIC(15,1) NOT NULL, Data DATETIME NOT NULL, Preco NUMERIC(15,3) NOT NULL, PrecoDois NUMERIC(15,3), PrecoTres NUMERIC(15,3), ValorTotal NUMERIC(15,3) NOT NULL, ValorTotalDois NUMERIC(15,3), ValorTotalTres NUMERIC(15,3), SemCusto BOOLEAN FALSE, SemCustoDois BOOLEAN FALSE, SemCustoTres BOOLEAN FALSE, Volume NUMERIC(15,3), VolumeDois NUMERIC(15,3), VolumeTres NUMERIC(15,3), TanqueCheio BOOLEAN, TanqueCheioDois BOOLEAN, TanqueCheioTres BOOLEAN, EsqueceuAnterior BOOLEAN FALSE, Observacao TEXT, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
        // TbDespesa stores no amount or type. Those live in TbDespesaTipoDespesa, one row per type
        // linked back by IdDespesa, which is how upgrade step 12 split the older single-type rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS TbDespesa( IdDespesa INTEGER PRIMARY KEY AUTOINCREMENT, IdDespesaWeb INTEGER, IdUnico VARCHAR(255), IdVeiculo INTEGER NOT NULL, IdLocal INTEGER, IdTipoMotivo INTEGER, IdFormaPagamento INTEGER, IdMotorista INTEGER, IdArquivo INTEGER, Odometro NUMERIC(15,1) NOT NULL, Data DATETIME NOT NULL, Observacao TEXT, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
        // Several link rows can share one IdDespesa, each with its own IdTipoDespesa and Valor. No
        // UNIQUE constraint is declared, so two rows with the same IdDespesa and IdTipoDespesa are
        // both stored.
        db.execSQL("CREATE TABLE IF NOT EXISTS TbDespesaTipoDespesa( IdDespesaTipoDespesa INTEGER PRIMARY KEY AUTOINCREMENT, IdDespesaTipoDespesaWeb INTEGER, IdUnico VARCHAR(255), IdDespesa INTEGER NOT NULL, IdTipoDespesa INTEGER NOT NULL, Valor NUMERIC(15,3) NOT NULL, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
        db.execSQL("CREATE TABLE IF NOT EXISTS TbServico( IdServico INTEGER PRIMARY KEY AUTOINCREMENT, IdServicoWeb INTEGER, IdUnico VARCHAR(255), IdVeiculo INTEGER NOT NULL, IdLocal INTEGER, IdFormaPagamento INTEGER, IdMotorista INTEGER, IdArquivo INTEGER, Odometro NUMERIC(15,1) NOT NULL, Data DATETIME NOT NULL, Observacao TEXT, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
        // Same link structure as TbDespesaTipoDespesa, keyed by IdServico and IdTipoServico.
        db.execSQL("CREATE TABLE IF NOT EXISTS TbServicoTipoServico( IdServicoTipoServico INTEGER PRIMARY KEY AUTOINCREMENT, IdServicoTipoServicoWeb INTEGER, IdUnico VARCHAR(255), IdServico INTEGER NOT NULL, IdTipoServico INTEGER NOT NULL, Valor NUMERIC(15,3) NOT NULL, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
        // For reminders that existed at that time, upgrade step 11 filled UnicoRepetir with 1 and
        // RepetirTempo and RepetirDistancia with 0. Step 27 later set Periodo to 2 only where
        // UnicoRepetir is 0 and RepetirTempo is above 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS TbLembrete( IdLembrete INTEGER PRIMARY KEY AUTOINCREMENT, IdLembreteWeb INTEGER, IdUnico VARCHAR(255), IdVeiculo INTEGER NOT NULL, Tipo BOOLEAN, UnicoRepetir BOOLEAN, IdTipoServico INTEGER, IdTipoDespesa INTEGER, Odometro NUMERIC(15,1), Data DATETIME NULL, RepetirTempo INTEGER, Periodo INTEGER, RepetirDistancia NUMERIC(15,1), Observacao TEXT, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
        // The start odometer and start time are NOT NULL, while OdometroFinal and DataHoraFinal
        // may be NULL. Iniciado is a separate flag that no constraint ties to those end values.
        db.execSQL("CREATE TABLE IF NOT EXISTS TbPercurso( IdPercurso INTEGER PRIMARY KEY AUTOINCREMENT, IdPercursoWeb INTEGER, IdUnico VARCHAR(255), IdVeiculo INTEGER NOT NULL, IdLocalOrigem INTEGER NOT NULL, IdLocalDestino INTEGER NOT NULL, IdTipoMotivo INTEGER, IdMotorista INTEGER, IdArquivo INTEGER, OdometroInicial NUMERIC(15,1) NOT NULL, OdometroFinal NUMERIC(15,1), DataHoraInicial DATETIME NOT NULL, DataHoraFinal DATETIME NULL, ValorDistancia NUMERIC(15,3) NOT NULL, Iniciado BOOLEAN, Observacao TEXT, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
        db.execSQL("CREATE TABLE IF NOT EXISTS TbReceita( IdReceita INTEGER PRIMARY KEY AUTOINCREMENT, IdReceitaWeb INTEGER, IdUnico VARCHAR(255), IdVeiculo INTEGER NOT NULL, IdTipoReceita INTEGER, IdMotorista INTEGER, IdArquivo INTEGER, Odometro NUMERIC(15,1) NOT NULL, Data DATETIME NOT NULL, Valor NUMERIC(15,3) NOT NULL, Observacao TEXT, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
        // Respostas is free text stored next to the IdFormulario it belongs to. The
        // TbFormulario.Questoes text written by insertSampleData is a JSON array, and the sample
        // checklists written there leave Respostas empty.
        db.execSQL("CREATE TABLE IF NOT EXISTS TbChecklist( IdChecklist INTEGER PRIMARY KEY AUTOINCREMENT, IdChecklistWeb INTEGER, IdFormulario INTEGER NOT NULL, IdVeiculo INTEGER NOT NULL, IdMotorista INTEGER, IdUnico VARCHAR(255), Data DATETIME NOT NULL, Odometro NUMERIC(15,1), Observacao TEXT, Respostas TEXT, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
        db.execSQL("CREATE TABLE IF NOT EXISTS TbLeitura( IdLeitura INTEGER PRIMARY KEY AUTOINCREMENT, IdLeituraWeb INTEGER, IdUnico VARCHAR(255), IdVeiculo INTEGER NOT NULL, IdMotorista INTEGER, Odometro NUMERIC(15,1), Data DATETIME NOT NULL, Observacao TEXT, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
        db.execSQL("CREATE TABLE IF NOT EXISTS TbConquista( IdConquista INTEGER PRIMARY KEY AUTOINCREMENT, IdConquistaWeb INTEGER, IdUnico VARCHAR(255), IdVeiculo INTEGER NOT NULL, IdBadge INTEGER NOT NULL, Data DATETIME NULL, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
        db.execSQL("CREATE TABLE IF NOT EXISTS TbColaborador( IdColaborador INTEGER PRIMARY KEY AUTOINCREMENT, IdColaboradorWeb INTEGER, IdUnico VARCHAR(255), TipoUsuario INTEGER, Ativo BOOLEAN, Nome VARCHAR(255), Sobrenome VARCHAR(255), Email VARCHAR(255), Cnh VARCHAR(255), CnhCategoria VARCHAR(255), CnhValidade DATETIME, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
        // Links IdVeiculo to IdUsuario from DataInicial to an optional DataFinal.
        // TempoIndeterminado and Ativo are declared BOOLEAN TRUE, so, like the other such columns,
        // they have no default and read NULL when an insert leaves them out.
        db.execSQL("CREATE TABLE IF NOT EXISTS TbVeiculoUsuario( IdVeiculoUsuario INTEGER PRIMARY KEY AUTOINCREMENT, IdVeiculoUsuarioWeb INTEGER, IdVeiculo INTEGER NOT NULL, IdUsuario INTEGER NOT NULL, IdUnico VARCHAR(255), TempoIndeterminado BOOLEAN TRUE, DataInicial DATETIME NOT NULL, DataFinal DATETIME NULL, Ativo BOOLEAN TRUE, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");

        //Triggers
        db.execSQL("CREATE TRIGGER IF NOT EXISTS TriggerAfterDeleteAbastecimento " +
                " AFTER DELETE ON TbAbastecimento FOR EACH ROW WHEN OLD.IdArquivo > 0 " +
                " BEGIN " +
                "     DELETE FROM TbArquivo WHERE IdArquivo = OLD.IdArquivo;" +
                " END;");
        // Each delete trigger, this one and the TbAbastecimento one above it, removes the
        // TbArquivo row named by the deleted row's IdArquivo. The WHEN test keeps it from firing
        // for NULL or 0, because NULL > 0 evaluates to NULL, which SQLite treats as false, and 0 >
        // 0 is false. Example: deleting a TbDespesa row with IdArquivo 7 also deletes TbArquivo
        // row 7, even if another entry still holds 7.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS TriggerAfterDeleteDespesa " +
                " AFTER DELETE ON TbDespesa FOR EACH ROW WHEN OLD.IdArquivo > 0 " +
                " BEGIN " +
                "     DELETE FROM TbArquivo WHERE IdArquivo = OLD.IdArquivo;" +
                " END;");
        // TbReceita, TbServico and TbPercurso get the same trigger. TbChecklist gets none because
        // it has no IdArquivo column.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS TriggerAfterDeleteReceita " +
                " AFTER DELETE ON TbReceita FOR EACH ROW WHEN OLD.IdArquivo > 0 " +
                " BEGIN " +
                "     DELETE FROM TbArquivo WHERE IdArquivo = OLD.IdArquivo;" +
                " END;");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS TriggerAfterDeleteServico " +
                " AFTER DELETE ON TbServico FOR EACH ROW WHEN OLD.IdArquivo > 0 " +
                " BEGIN " +
                "     DELETE FROM TbArquivo WHERE IdArquivo = OLD.IdArquivo;" +
                " END;");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS TriggerAfterDeletePercurso " +
                " AFTER DELETE ON TbPercurso FOR EACH ROW WHEN OLD.IdArquivo > 0 " +
                " BEGIN " +
                "     DELETE FROM TbArquivo WHERE IdArquivo = OLD.IdArquivo;" +
                " END;");

        //Indexes
        db.execSQL("CREATE INDEX IF NOT EXISTS abastecimento_id_veiculo_idx "
                + "ON TbAbastecimento (IdVeiculo);");
        // This and the neighbouring statements create one index on IdVeiculo for each of nine
        // tables that hold per-vehicle rows, so a query filtering on IdVeiculo can use an index
        // instead of scanning the table. Upgrade step 35 creates the same nine indexes, and IF NOT
        // EXISTS makes running either path again harmless.
        db.execSQL("CREATE INDEX IF NOT EXISTS despesa_id_veiculo_idx "
                + "ON TbDespesa (IdVeiculo);");
        db.execSQL("CREATE INDEX IF NOT EXISTS servico_id_veiculo_idx "
                + "ON TbServico (IdVeiculo);");
        db.execSQL("CREATE INDEX IF NOT EXISTS lembrete_id_veiculo_idx "
                + "ON TbLembrete (IdVeiculo);");
        db.execSQL("CREATE INDEX IF NOT EXISTS percurso_id_veiculo_idx "
                + "ON TbPercurso (IdVeiculo);");
        db.execSQL("CREATE INDEX IF NOT EXISTS receita_id_veiculo_idx "
                + "ON TbReceita (IdVeiculo);");
        db.execSQL("CREATE INDEX IF NOT EXISTS conquista_id_veiculo_idx "
                + "ON TbConquista (IdVeiculo);");
        db.execSQL("CREATE INDEX IF NOT EXISTS checklist_id_veiculo_idx "
                + "ON TbChecklist (IdVeiculo);");
        db.execSQL("CREATE INDEX IF NOT EXISTS veiculo_usuario_id_veiculo_idx "
                + "ON TbVeiculoUsuario (IdVeiculo);");
    }

    /**
     * Delegates to the framework, whose default onOpen does nothing. The switch keeps the same
     * shape as the other callbacks.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        switch (kind) {
            default:
                super.onOpen(db);
                return;
        }
    }

    /**
     * Called by the framework when the stored version is above 35. Kinds 1 and 2 return and keep
     * the newer schema as it is. The default branch, reached with kind 0, calls the framework's
     * onDowngrade, which throws SQLiteException, so opening a database with a higher stored
     * version through this helper fails.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (kind) {
            case 1:
                return;
            case 2:
                return;
            default:
                super.onDowngrade(db, oldVersion, newVersion);
        }
    }

    /**
     * Adds no behaviour for any kind. Callers get the framework's writable database, and opening
     * it this way is what runs onCreate, onUpgrade or onDowngrade the first time.
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        switch (kind) {
            default:
                return super.getWritableDatabase();
        }
    }

    /**
     * Runs when the stored version is below 35. The framework runs it inside a transaction, so an
     * exception in any step rolls back every step of this call and leaves the stored version
     * unchanged; the next open starts again from that version. Each step can therefore rely on the
     * schema left by all lower-numbered steps.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (kind) {
            // For kinds 1 and 2 no statement runs, yet the framework still records version 35 once
            // this method returns normally.
            case 1:
                return;
            case 2:
                return;
            default:
                // Replays every step after the stored version up to the target, in ascending
                // order. Example: oldVersion 33 and newVersion 35 run case 34, the decimal
                // rebuild, and then case 35, the indexes. oldVersion 2 runs cases 3 through 35. A
                // step number without a case in the switch changes nothing.
                for (int i = oldVersion + 1; i <= newVersion; i++) {
                    // source holds the Context given to the constructor, the only place this final
                    // field is assigned. Steps 3, 5, 8, 9, 10 and 11 use it for resources,
                    // preferences, settings and the DatabaseManager helpers.
                    Context context = (Context) source;
                    // Each case moves the schema from version i-1 to i and relies on the tables
                    // and columns earlier cases left, so editing an old case changes what every
                    // later case finds.
                    switch (i) {
                        // Step 3 creates TbLembrete, TbTipoDespesa, TbTipoServico, TbDespesa and
                        // TbServico in their early shapes and fills the two type tables from the
                        // tipo_despesa and tipo_servico arrays. Only the CREATE statements carry
                        // IF NOT EXISTS, so the INSERTs add rows even when a type table already
                        // existed.
                        case 3:
                            // Creates TbLembrete in its first shape. Steps 4, 11 and 34 each
                            // rebuild this table again.
                            db.execSQL("CREATE TABLE IF NOT EXISTS TbLembrete( IdLembrete INTEGER PRIMARY KEY AUTOINCREMENT, IdLembreteWeb INTEGER, IdVeiculo INTEGER NOT NULL, Tipo BOOLEAN, IdTipoServico INTEGER, IdTipoDespesa INTEGER, Odometro INTEGER, Data DATETIME NULL, Observacao TEXT, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");

                            db.execSQL("CREATE TABLE IF NOT EXISTS TbTipoDespesa( IdTipoDespesa INTEGER PRIMARY KEY AUTOINCREMENT, IdTipoDespesaWeb INTEGER, Nome VARCHAR(255) NOT NULL, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
                            db.execSQL("CREATE TABLE IF NOT EXISTS TbTipoServico( IdTipoServico INTEGER PRIMARY KEY AUTOINCREMENT, IdTipoServicoWeb INTEGER, Nome VARCHAR(255) NOT NULL, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
                            for (String nome : context.getResources().getStringArray(R.array.tipo_despesa)) {
                                // Doubles each apostrophe so the name can sit inside a
                                // single-quoted SQL literal. For example, a'b becomes a''b in the
                                // statement and is stored as a'b.
                                nome = nome.replace("'", "''");
                                // Every seeded row gets the same fixed DataAlteracao literal and
                                // Status 'I'. Ids come from AUTOINCREMENT, so on an empty table
                                // they follow the array order, starting at 1.
                                db.execSQL("INSERT INTO TbTipoDespesa (Nome, DataAlteracao, Status) VALUES ('" + nome + "', '2012-01-01 12:12:12', 'I');");
                            }
                            for (String nome : context.getResources().getStringArray(R.array.tipo_servico)) {
                                nome = nome.replace("'", "''");
                                db.execSQL("INSERT INTO TbTipoServico (Nome, DataAlteracao, Status) VALUES ('" + nome + "', '2012-01-01 12:12:12', 'I');");
                            }

                            // TbDespesa and TbServico start with a single type id, a ValorTotal
                            // and a free-text Local on each row. Step 11 replaces Local with
                            // IdLocal, and step 12 moves the type and value into link tables.
                            db.execSQL("CREATE TABLE IF NOT EXISTS TbDespesa( IdDespesa INTEGER PRIMARY KEY AUTOINCREMENT, IdDespesaWeb INTEGER, IdVeiculo INTEGER NOT NULL, IdTipoDespesa INTEGER NOT NULL, Odometro INTEGER NOT NULL, Data DATETIME NOT NULL, ValorTotal NUMERIC(10,3) NOT NULL, Local VARCHAR(255), Observacao TEXT, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
                            db.execSQL("CREATE TABLE IF NOT EXISTS TbServico( IdServico INTEGER PRIMARY KEY AUTOINCREMENT, IdServicoWeb INTEGER, IdVeiculo INTEGER NOT NULL, IdTipoServico INTEGER NOT NULL, Odometro INTEGER NOT NULL, Data DATETIME NOT NULL, ValorTotal NUMERIC(10,3) NOT NULL, Local VARCHAR(255), Observacao TEXT, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
                            // Adds IdPostoWeb to the older TbPosto table. Step 4 keeps it when
                            // rebuilding TbPosto, and step 7 copies it into TbPostoCombustivel.
                            db.execSQL("ALTER TABLE TbPosto ADD IdPostoWeb INTEGER NULL;");
                            break;
                        // Step 4 rebuilds TbAbastecimento, TbServico, TbDespesa, TbLembrete,
                        // TbUsuario, TbVeiculo, TbPosto and the two type tables. Rows keep their
                        // local ids and are stamped with the fixed DataAlteracao literal and
                        // Status 'I'. Every Data column copied through strftime keeps its calendar
                        // day but gets a fixed time of day.
                        case 4:
                            // DatabaseManager.rebuildAbastecimento receives the new CREATE
                            // statement and a copy statement that reads from Temp_TbAbastecimento,
                            // the same temporary name pattern the inline rebuilds below use. The
                            // station column is still called IdPosto here; step 7 renames it to
                            // IdPostoCombustivel.
                            DatabaseManager.rebuildAbastecimento(db,
                                    "CREATE TABLE IF NOT EXISTS TbAbastecimento( IdAbastecimento INTEGER PRIMARY KEY AUTOINCREMENT, IdAbastecimentoWeb INTEGER, IdVeiculo INTEGER NOT NULL, IdCombustivel INTEGER NOT NULL, Odometro INTEGER NOT NULL, Data DATETIME NOT NULL, Preco NUMERIC(10,3) NOT NULL, ValorTotal NUMERIC(10,3) NOT NULL, IdPosto INTEGER, TanqueCheio BOOLEAN, Observacao TEXT, DataAlteracao DATETIME NOT NULL, Status CHAR(1));",
                                    "INSERT INTO TbAbastecimento (IdAbastecimento,IdAbastecimentoWeb,IdVeiculo,IdCombustivel,Odometro,Data,Preco,ValorTotal,IdPosto,TanqueCheio, DataAlteracao,Observacao,Status) SELECT IdAbastecimento,IdAbastecimentoWeb,IdVeiculo,IdCombustivel,Odometro,strftime('%Y-%m-%d 12:12:12',Data),Preco,ValorTotal,IdPosto,TanqueCheio,'2012-01-01 12:12:12',Observacao,'I' FROM Temp_TbAbastecimento;");

                            // SQLite's ALTER TABLE cannot change column types or constraints, so
                            // each rebuild copies the rows into a Temp_ table, drops the original,
                            // creates the new shape and copies the rows back. The copy must exist
                            // before the DROP. The temporary table must be gone at the end,
                            // because step 11 runs CREATE TABLE Temp_TbServico without IF NOT
                            // EXISTS and would fail if it were still present.
                            db.execSQL("CREATE TABLE Temp_TbServico AS SELECT * FROM TbServico");
                            db.execSQL("DROP TABLE TbServico");
                            db.execSQL("CREATE TABLE IF NOT EXISTS TbServico( IdServico INTEGER PRIMARY KEY AUTOINCREMENT, IdServicoWeb INTEGER, IdVeiculo INTEGER NOT NULL, IdTipoServico INTEGER NOT NULL, Odometro INTEGER NOT NULL, Data DATETIME NOT NULL, ValorTotal NUMERIC(10,3) NOT NULL, Local VARCHAR(255), Observacao TEXT, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
                            // strftime with that pattern keeps the year, month and day of Data and
                            // replaces the time of day with the fixed one. If SQLite cannot parse
                            // a Data value as a date, strftime yields NULL, which the NOT NULL
                            // column rejects, and the whole upgrade rolls back.
                            db.execSQL("INSERT INTO TbServico (IdServico,IdServicoWeb,IdVeiculo,IdTipoServico,Odometro,Data,ValorTotal,Local,Observacao,DataAlteracao,Status) SELECT IdServico,IdServicoWeb,IdVeiculo,IdTipoServico,Odometro,strftime('%Y-%m-%d 12:12:12',Data),ValorTotal,Local,Observacao,'2012-01-01 12:12:12','I' FROM Temp_TbServico;");
                            db.execSQL("DROP TABLE Temp_TbServico");

                            db.execSQL("CREATE TABLE Temp_TbDespesa AS SELECT * FROM TbDespesa");
                            db.execSQL("DROP TABLE TbDespesa");
                            db.execSQL("CREATE TABLE IF NOT EXISTS TbDespesa( IdDespesa INTEGER PRIMARY KEY AUTOINCREMENT, IdDespesaWeb INTEGER, IdVeiculo INTEGER NOT NULL, IdTipoDespesa INTEGER NOT NULL, Odometro INTEGER NOT NULL, Data DATETIME NOT NULL, ValorTotal NUMERIC(10,3) NOT NULL, Local VARCHAR(255), Observacao TEXT, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
                            db.execSQL("INSERT INTO TbDespesa (IdDespesa,IdDespesaWeb,IdVeiculo,IdTipoDespesa,Odometro,Data,ValorTotal,Local,Observacao,DataAlteracao,Status) SELECT IdDespesa,IdDespesaWeb,IdVeiculo,IdTipoDespesa,Odometro,strftime('%Y-%m-%d 12:12:12',Data),ValorTotal,Local,Observacao,'2012-01-01 12:12:12','I' FROM Temp_TbDespesa;");
                            db.execSQL("DROP TABLE Temp_TbDespesa");

                            db.execSQL("CREATE TABLE Temp_TbLembrete AS SELECT * FROM TbLembrete");
                            db.execSQL("DROP TABLE TbLembrete");
                            db.execSQL("CREATE TABLE IF NOT EXISTS TbLembrete( IdLembrete INTEGER PRIMARY KEY AUTOINCREMENT, IdLembreteWeb INTEGER, IdVeiculo INTEGER NOT NULL, Tipo BOOLEAN, IdTipoServico INTEGER, IdTipoDespesa INTEGER, Odometro INTEGER, Data DATETIME NULL, Observacao TEXT, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
                            db.execSQL("INSERT INTO TbLembrete (IdLembrete,IdLembreteWeb,IdVeiculo,Tipo,IdTipoServico,IdTipoDespesa,Odometro,Data,Observacao,DataAlteracao,Status) SELECT IdLembrete,IdLembreteWeb,IdVeiculo,Tipo,IdTipoServico,IdTipoDespesa,Odometro,strftime('%Y-%m-%d 12:12:12',Data),Observacao,'2012-01-01 12:12:12','I' FROM Temp_TbLembrete;");
                            db.execSQL("DROP TABLE Temp_TbLembrete");

                            db.execSQL("CREATE TABLE Temp_TbUsuario AS SELECT * FROM TbUsuario");
                            db.execSQL("DROP TABLE TbUsuario");
                            // The rebuilt TbUsuario keeps only IdUsuario, IdUsuarioWeb, Nome,
                            // Email and Senha from the copy. Any other column of the old table is
                            // not carried over.
                            db.execSQL("CREATE TABLE IF NOT EXISTS TbUsuario( IdUsuario INTEGER PRIMARY KEY AUTOINCREMENT, IdUsuarioWeb INTEGER, Nome VARCHAR(255), Email VARCHAR(255), Senha VARCHAR(50), DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
                            db.execSQL("INSERT INTO TbUsuario (IdUsuario,IdUsuarioWeb,Nome,Email,Senha,DataAlteracao,Status) SELECT IdUsuario,IdUsuarioWeb,Nome,Email,Senha,'2012-01-01 12:12:12','I' FROM Temp_TbUsuario;");
                            db.execSQL("DROP TABLE Temp_TbUsuario");

                            // DatabaseManager.rebuildVeiculo receives the same kind of CREATE and
                            // copy pair. The copy leaves Principal out, so every vehicle has NULL
                            // Principal until step 7 marks one row.
                            DatabaseManager.rebuildVeiculo(db,
                                    "CREATE TABLE IF NOT EXISTS TbVeiculo( IdVeiculo INTEGER PRIMARY KEY AUTOINCREMENT, IdVeiculoWeb INTEGER, Placa VARCHAR(20), Marca VARCHAR(255), Modelo VARCHAR(255), VolumeTanque NUMERIC(10,2), Principal BOOLEAN, DataAlteracao DATETIME NOT NULL, Status CHAR(1));",
                                    "INSERT INTO TbVeiculo (IdVeiculo,IdVeiculoWeb,Placa,Marca,Modelo,VolumeTanque,DataAlteracao,Status) SELECT IdVeiculo,IdVeiculoWeb,Placa,Marca,Modelo,VolumeTanque,'2012-01-01 12:12:12','I' FROM Temp_TbVeiculo;");

                            // TbPosto keeps IdPosto, IdPostoWeb and Nome. The ids stay the same,
                            // so the IdPosto values in TbAbastecimento still match.
                            db.execSQL("CREATE TABLE Temp_TbPosto AS SELECT * FROM TbPosto");
                            db.execSQL("DROP TABLE TbPosto");
                            db.execSQL("CREATE TABLE IF NOT EXISTS TbPosto( IdPosto INTEGER PRIMARY KEY AUTOINCREMENT, IdPostoWeb INTEGER, Nome VARCHAR(255) NOT NULL, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
                            db.execSQL("INSERT INTO TbPosto (IdPosto,IdPostoWeb,Nome,DataAlteracao,Status) SELECT IdPosto,IdPostoWeb,Nome,'2012-01-01 12:12:12','I' FROM Temp_TbPosto;");
                            db.execSQL("DROP TABLE Temp_TbPosto");

                            db.execSQL("CREATE TABLE Temp_TbTipoServico AS SELECT * FROM TbTipoServico");
                            db.execSQL("DROP TABLE TbTipoServico");
                            db.execSQL("CREATE TABLE IF NOT EXISTS TbTipoServico( IdTipoServico INTEGER PRIMARY KEY AUTOINCREMENT, IdTipoServicoWeb INTEGER, Nome VARCHAR(255) NOT NULL, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
                            db.execSQL("INSERT INTO TbTipoServico (IdTipoServico,IdTipoServicoWeb,Nome,DataAlteracao,Status) SELECT IdTipoServico,IdTipoServicoWeb,Nome,'2012-01-01 12:12:12','I' FROM Temp_TbTipoServico;");
                            db.execSQL("DROP TABLE Temp_TbTipoServico");

                            db.execSQL("CREATE TABLE Temp_TbTipoDespesa AS SELECT * FROM TbTipoDespesa");
                            db.execSQL("DROP TABLE TbTipoDespesa");
                            db.execSQL("CREATE TABLE IF NOT EXISTS TbTipoDespesa( IdTipoDespesa INTEGER PRIMARY KEY AUTOINCREMENT, IdTipoDespesaWeb INTEGER, Nome VARCHAR(255) NOT NULL, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
                            db.execSQL("INSERT INTO TbTipoDespesa (IdTipoDespesa,IdTipoDespesaWeb,Nome,DataAlteracao,Status) SELECT IdTipoDespesa,IdTipoDespesaWeb,Nome,'2012-01-01 12:12:12','I' FROM Temp_TbTipoDespesa;");
                            db.execSQL("DROP TABLE Temp_TbTipoDespesa");
                            break;
                        // Step 5 drops TbCombustivel together with all its rows and recreates it
                        // filled only from the combustiveis array. IdCombustivel values already
                        // stored in TbAbastecimento are not changed by this step.
                        case 5:
                            db.execSQL("DROP TABLE IF EXISTS TbCombustivel");
                            db.execSQL("CREATE TABLE IF NOT EXISTS TbCombustivel( IdCombustivel INTEGER PRIMARY KEY AUTOINCREMENT, IdCombustivelWeb INTEGER, Nome VARCHAR(255) NOT NULL, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
                            for (String nome : context.getResources().getStringArray(R.array.combustiveis)) {
                                nome = nome.replace("'", "''");
                                db.execSQL("INSERT INTO TbCombustivel (Nome, DataAlteracao, Status) VALUES ('" + nome + "', '2012-01-01 12:12:12', 'I');");
                            }
                            break;
                        // Step 6 rebuilds TbCombustivel with the same column list. It keeps
                        // IdCombustivel and Nome, writes NULL into IdCombustivelWeb on every row,
                        // and resets DataAlteracao and Status.
                        case 6:
                            db.execSQL("CREATE TABLE Temp_TbCombustivel AS SELECT * FROM TbCombustivel");
                            db.execSQL("DROP TABLE TbCombustivel");
                            db.execSQL("CREATE TABLE IF NOT EXISTS TbCombustivel( IdCombustivel INTEGER PRIMARY KEY AUTOINCREMENT, IdCombustivelWeb INTEGER, Nome VARCHAR(255) NOT NULL, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
                            db.execSQL("INSERT INTO TbCombustivel (IdCombustivel,IdCombustivelWeb,Nome,DataAlteracao,Status) SELECT IdCombustivel,NULL,Nome,'2012-01-01 12:12:12','I' FROM Temp_TbCombustivel;");
                            db.execSQL("DROP TABLE Temp_TbCombustivel");
                            break;
                        // Step 7 replaces TbPosto with TbPostoCombustivel. The INSERT copies
                        // IdPosto into IdPostoCombustivel, so existing fuel entries keep pointing
                        // at the same station, and it has to run before the DROP of TbPosto, which
                        // discards the rows.
                        case 7:
                            db.execSQL("CREATE TABLE IF NOT EXISTS TbPostoCombustivel( IdPostoCombustivel INTEGER PRIMARY KEY AUTOINCREMENT, IdPostoCombustivelWeb INTEGER, Nome VARCHAR(255) NOT NULL, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
                            db.execSQL("INSERT INTO TbPostoCombustivel (IdPostoCombustivel,IdPostoCombustivelWeb,Nome,DataAlteracao,Status) SELECT IdPosto,IdPostoWeb,Nome,DataAlteracao,Status FROM TbPosto;");
                            db.execSQL("DROP TABLE TbPosto");

                            // The copy reads the old IdPosto column into the new
                            // IdPostoCombustivel column, which completes the rename on the entry
                            // side.
                            DatabaseManager.rebuildAbastecimento(db,
                                    "CREATE TABLE IF NOT EXISTS TbAbastecimento( IdAbastecimento INTEGER PRIMARY KEY AUTOINCREMENT, IdAbastecimentoWeb INTEGER, IdVeiculo INTEGER NOT NULL, IdCombustivel INTEGER NOT NULL, Odometro INTEGER NOT NULL, Data DATETIME NOT NULL, Preco NUMERIC(10,3) NOT NULL, ValorTotal NUMERIC(10,3) NOT NULL, IdPostoCombustivel INTEGER, TanqueCheio BOOLEAN, Observacao TEXT, DataAlteracao DATETIME NOT NULL, Status CHAR(1));",
                                    "INSERT INTO TbAbastecimento (IdAbastecimento,IdAbastecimentoWeb,IdVeiculo,IdCombustivel,Odometro,Data,Preco,ValorTotal,IdPostoCombustivel,TanqueCheio,DataAlteracao,Observacao,Status) SELECT IdAbastecimento,IdAbastecimentoWeb,IdVeiculo,IdCombustivel,Odometro,Data,Preco,ValorTotal,IdPosto,TanqueCheio,DataAlteracao,Observacao,Status FROM Temp_TbAbastecimento;");

                            // Clears Principal on every vehicle. The next statement then sets it
                            // on exactly one row: the first IdVeiculo the subquery returns, which
                            // has no ORDER BY, so SQLite's scan order decides which one. With
                            // three vehicles exactly one ends with 1; an empty table gets none.
                            db.execSQL("UPDATE TbVeiculo SET Principal = 0");
                            db.execSQL("UPDATE TbVeiculo SET Principal = 1 WHERE IdVeiculo IN (SELECT IdVeiculo FROM TbVeiculo LIMIT 1)");
                            break;
                        // Step 8 rescales stored numbers according to the distance unit from
                        // TabelaDao.getConfiguracao and the unidade_medida preference. When both
                        // are 1, it changes nothing.
                        case 8:
                            // 1=Kilometragem;2=Milhas(1,609344 quilômetros por milha)
                            if (TabelaDao.getConfiguracao(context).distanceUnit != 1) {
                                // Multiplies by 0.621371, the number of miles in a kilometre, and
                                // CAST AS INT truncates toward zero. Example: Odometro 10000
                                // becomes 6213.71 and is stored as 6213. The four tables that hold
                                // Odometro at this version get the same factor and truncation, and
                                // each UPDATE changes every row.
                                db.execSQL("UPDATE TbAbastecimento SET Odometro = cast((Odometro * 0.621371) as INT)");
                                db.execSQL("UPDATE TbDespesa SET Odometro = cast((Odometro * 0.621371) as INT)");
                                db.execSQL("UPDATE TbServico SET Odometro = cast((Odometro * 0.621371) as INT)");
                                db.execSQL("UPDATE TbLembrete SET Odometro = cast((Odometro * 0.621371) as INT)");
                            }
                            // 1=Litros;2=Galão americano(3,785411784 litros);3=Galão imperial(4,54609 litros)
                            int unidadeMedida = AppUtils.parseIntSafe(context, PreferenceManager.getDefaultSharedPreferences(context).getString("unidade_medida", "1"));
                            // unidade_medida is read from the default shared preferences as a
                            // string that defaults to "1". Any value other than 1 rescales. Value
                            // 2 selects the US gallon factors, and every other value above or
                            // below keeps the imperial factors set next.
                            if (unidadeMedida != 1) {
                                // A price per litre times the number of litres in a gallon gives a
                                // price per gallon. With the imperial 4.54609, a price of 1.500
                                // becomes 6.8191 after round(...,4). Tank volume is converted the
                                // other way, multiplying by gallons per litre: 40 litres times
                                // 0.219969 gives 8.7988.
                                String preco = "Preco = round(Preco * 4.54609,4)";
                                String volume = "VolumeTanque = round(VolumeTanque * 0.219969,4)";
                                // US gallon: a price of 1.000 per litre becomes 3.7854 per gallon,
                                // which is 3.785412 rounded to four places, and a 50 litre tank
                                // becomes 13.2086 gallons.
                                if (unidadeMedida == 2) {
                                    preco = "Preco = round(Preco * 3.785412,4)";
                                    volume = "VolumeTanque = round(VolumeTanque * 0.264172,4)";
                                }
                                // Only TbAbastecimento.Preco and TbVeiculo.VolumeTanque are
                                // rescaled. ValorTotal stays as stored.
                                db.execSQL("UPDATE TbAbastecimento SET " + preco);
                                db.execSQL("UPDATE TbVeiculo SET " + volume);
                            }
                            break;
                        // Step 9 calls DatabaseManager.normalizeVeiculosPublicos, creates
                        // TbTipoMotivo and fills it from tipo_motivo, then rebuilds TbVeiculo and
                        // TbAbastecimento with added columns.
                        case 9:
                            // Receives both the Context and the open database. Step 10 calls it
                            // again before remapping IdMarca.
                            DatabaseManager.normalizeVeiculosPublicos(context, db);
                            db.execSQL("CREATE TABLE IF NOT EXISTS TbTipoMotivo( IdTipoMotivo INTEGER PRIMARY KEY AUTOINCREMENT, IdTipoMotivoWeb INTEGER, Nome VARCHAR(255) NOT NULL, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
                            for (String nome : context.getResources().getStringArray(R.array.tipo_motivo)) {
                                nome = nome.replace("'", "''");
                                db.execSQL("INSERT INTO TbTipoMotivo (Nome, DataAlteracao, Status) VALUES ('" + nome + "', '2012-01-01 12:12:12', 'I');");
                            }

                            // Copies only the listed vehicle columns. IdMarca, Ano, Nome, Chassi
                            // and Renavam start NULL, Ajustar is set to 1 on every existing
                            // vehicle, and DataAlteracao and Status are reset to the fixed literal
                            // and 'I'.
                            DatabaseManager.rebuildVeiculo(db,
                                    "CREATE TABLE IF NOT EXISTS TbVeiculo( IdVeiculo INTEGER PRIMARY KEY AUTOINCREMENT, IdVeiculoWeb INTEGER, IdMarca INTEGER, Ano INTEGER, Nome VARCHAR(255), Placa VARCHAR(20), Marca VARCHAR(255), Modelo VARCHAR(255), Chassi VARCHAR(255), Renavam VARCHAR(255), VolumeTanque NUMERIC(10,2), Principal BOOLEAN, Ajustar BOOLEAN, DataAlteracao DATETIME NOT NULL, Status CHAR(1));",
                                    "INSERT INTO TbVeiculo (IdVeiculo, IdVeiculoWeb, Placa, Marca, Modelo, VolumeTanque, Principal, Ajustar, DataAlteracao, Status) SELECT IdVeiculo, IdVeiculoWeb, Placa, Marca, Modelo, VolumeTanque, Principal, 1, '2012-01-01 12:12:12', 'I' FROM Temp_TbVeiculo;");

                            // The new IdTipoMotivo column is not in the copy list, so it is NULL
                            // on every existing entry. All other columns keep their values,
                            // DataAlteracao and Status included.
                            DatabaseManager.rebuildAbastecimento(db,
                                    "CREATE TABLE IF NOT EXISTS TbAbastecimento( IdAbastecimento INTEGER PRIMARY KEY AUTOINCREMENT, IdAbastecimentoWeb INTEGER, IdVeiculo INTEGER NOT NULL, IdCombustivel INTEGER NOT NULL, IdTipoMotivo INTEGER, Odometro INTEGER NOT NULL, Data DATETIME NOT NULL, Preco NUMERIC(10,3) NOT NULL, ValorTotal NUMERIC(10,3) NOT NULL, IdPostoCombustivel INTEGER, TanqueCheio BOOLEAN, Observacao TEXT, DataAlteracao DATETIME NOT NULL, Status CHAR(1));",
                                    "INSERT INTO TbAbastecimento (IdAbastecimento, IdAbastecimentoWeb, IdVeiculo, IdCombustivel, Odometro, Data, Preco, ValorTotal, IdPostoCombustivel, TanqueCheio, DataAlteracao, Observacao, Status) SELECT IdAbastecimento, IdAbastecimentoWeb, IdVeiculo, IdCombustivel, Odometro, Data, Preco, ValorTotal, IdPostoCombustivel, TanqueCheio, DataAlteracao, Observacao, Status FROM Temp_TbAbastecimento;");
                            break;
                        // Step 10 rewrites each vehicle's IdMarca through the marcas_update array,
                        // treating the old value as a 1-based position. Example: old IdMarca 3
                        // reads marcas[2], and that string becomes the new IdMarca. Rows with
                        // NULL, 0 or a negative IdMarca are not selected, which keeps the index at
                        // 0 or above. Old values must not exceed the array length, because a
                        // larger value throws and rolls back the upgrade.
                        case 10:
                            String[] marcas = context.getResources().getStringArray(R.array.marcas_update);

                            DatabaseManager.normalizeVeiculosPublicos(context, db);
                            Cursor cursor = db.rawQuery("SELECT IdVeiculo, IdMarca FROM TbVeiculo WHERE IdMarca > 0", null);
                            while (cursor.moveToNext()) {
                                int idVeiculo = cursor.getInt(cursor.getColumnIndex("IdVeiculo"));
                                int posicao = cursor.getInt(cursor.getColumnIndex("IdMarca"));
                                String resultado = marcas[posicao - 1];

                                // The array entry goes into the SQL without quotes, so each entry
                                // has to be a valid SQL value on its own, such as a number.
                                db.execSQL("UPDATE TbVeiculo SET IdMarca = " + resultado + " WHERE IdVeiculo = " + String.valueOf(idVeiculo) + ";");
                            }
                            cursor.close();
                            break;
                        // Step 11 adds TbPercurso, TbConquista and TbLocal and rebuilds TbVeiculo
                        // and TbLembrete with new columns. It also replaces the text column Local
                        // of TbDespesa and TbServico with an integer IdLocal set to 0, then calls
                        // DatabaseManager.migrateLocal for each of the two tables.
                        case 11:
                            db.execSQL("CREATE TABLE IF NOT EXISTS TbPercurso( IdPercurso INTEGER PRIMARY KEY AUTOINCREMENT, IdPercursoWeb INTEGER, IdVeiculo INTEGER NOT NULL, IdLocalOrigem INTEGER NOT NULL, IdLocalDestino INTEGER NOT NULL, OdometroInicial INTEGER NOT NULL, OdometroFinal INTEGER, DataHoraInicial DATETIME NOT NULL, DataHoraFinal DATETIME NULL, ValorDistancia NUMERIC(10,3) NOT NULL, Iniciado BOOLEAN, Observacao TEXT, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
                            db.execSQL("CREATE TABLE IF NOT EXISTS TbConquista( IdConquista INTEGER PRIMARY KEY AUTOINCREMENT, IdConquistaWeb INTEGER, IdVeiculo INTEGER NOT NULL, IdBadge INTEGER NOT NULL, Data DATETIME NULL, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");

                            // TbLocal is created here, before the migrateLocal calls at the end of
                            // this step.
                            db.execSQL("CREATE TABLE IF NOT EXISTS TbLocal( IdLocal INTEGER PRIMARY KEY AUTOINCREMENT, IdLocalWeb INTEGER, Nome VARCHAR(255) NOT NULL, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");

                            // Copies every vehicle column, writes an empty string into the new
                            // Observacao and leaves IdTipoVeiculo NULL. Unlike the vehicle
                            // rebuilds in steps 4 and 9, this one keeps DataAlteracao and Status.
                            DatabaseManager.rebuildVeiculo(db,
                                    "CREATE TABLE IF NOT EXISTS TbVeiculo( IdVeiculo INTEGER PRIMARY KEY AUTOINCREMENT, IdVeiculoWeb INTEGER, IdTipoVeiculo INTEGER, IdMarca INTEGER, Ano INTEGER, Nome VARCHAR(255), Placa VARCHAR(20), Marca VARCHAR(255), Modelo VARCHAR(255), Chassi VARCHAR(255), Renavam VARCHAR(255), VolumeTanque NUMERIC(10,2), Observacao TEXT, Principal BOOLEAN, Ajustar BOOLEAN, DataAlteracao DATETIME NOT NULL, Status CHAR(1));",
                                    "INSERT INTO TbVeiculo (IdVeiculo, IdVeiculoWeb, IdMarca, Ano, Nome, Placa, Marca, Modelo, Chassi,Renavam, VolumeTanque, Observacao, Principal, Ajustar, DataAlteracao, Status) SELECT IdVeiculo, IdVeiculoWeb, IdMarca, Ano, Nome, Placa, Marca, Modelo, Chassi, Renavam, VolumeTanque, '', Principal, Ajustar, DataAlteracao, Status FROM Temp_TbVeiculo;");

                            db.execSQL("CREATE TABLE Temp_TbLembrete AS SELECT * FROM TbLembrete");
                            db.execSQL("DROP TABLE TbLembrete");
                            db.execSQL("CREATE TABLE IF NOT EXISTS TbLembrete( IdLembrete INTEGER PRIMARY KEY AUTOINCREMENT, IdLembreteWeb INTEGER, IdVeiculo INTEGER NOT NULL, Tipo BOOLEAN, UnicoRepetir BOOLEAN, IdTipoServico INTEGER, IdTipoDespesa INTEGER, Odometro INTEGER, Data DATETIME NULL, RepetirTempo INTEGER, RepetirDistancia INTEGER, Observacao TEXT, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
                            // Existing reminders get UnicoRepetir 1, RepetirTempo 0 and
                            // RepetirDistancia 0. Their other values, DataAlteracao and Status
                            // carry over unchanged.
                            db.execSQL("INSERT INTO TbLembrete (IdLembrete, IdLembreteWeb, IdVeiculo, Tipo, UnicoRepetir, IdTipoServico, IdTipoDespesa, Odometro, Data, RepetirTempo, RepetirDistancia, Observacao, DataAlteracao, Status) SELECT IdLembrete, IdLembreteWeb, IdVeiculo, Tipo, 1, IdTipoServico, IdTipoDespesa, Odometro, Data, 0, 0, Observacao, DataAlteracao, Status FROM Temp_TbLembrete;");
                            db.execSQL("DROP TABLE Temp_TbLembrete");

                            // The TempLocal_ copies are taken before the rebuilds below drop the
                            // Local column, and they are dropped only after both migrateLocal
                            // calls. The old Local text is therefore still in the database while
                            // those calls run.
                            db.execSQL("CREATE TABLE TempLocal_TbDespesa AS SELECT * FROM TbDespesa");
                            db.execSQL("CREATE TABLE TempLocal_TbServico AS SELECT * FROM TbServico");

                            db.execSQL("CREATE TABLE Temp_TbDespesa AS SELECT * FROM TbDespesa");
                            db.execSQL("DROP TABLE TbDespesa");
                            db.execSQL("CREATE TABLE IF NOT EXISTS TbDespesa( IdDespesa INTEGER PRIMARY KEY AUTOINCREMENT, IdDespesaWeb INTEGER, IdVeiculo INTEGER NOT NULL, IdTipoDespesa INTEGER NOT NULL, IdLocal INTEGER, Odometro INTEGER NOT NULL, Data DATETIME NOT NULL, ValorTotal NUMERIC(10,3) NOT NULL, Observacao TEXT, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
                            // Every expense starts with IdLocal 0. Its old Local text now exists
                            // only in TempLocal_TbDespesa.
                            db.execSQL("INSERT INTO TbDespesa (IdDespesa, IdDespesaWeb, IdVeiculo, IdTipoDespesa, IdLocal, Odometro, Data, ValorTotal, Observacao, DataAlteracao, Status) SELECT IdDespesa, IdDespesaWeb, IdVeiculo, IdTipoDespesa, 0, Odometro, Data, ValorTotal, Observacao, DataAlteracao, Status FROM Temp_TbDespesa;");
                            db.execSQL("DROP TABLE Temp_TbDespesa");

                            db.execSQL("CREATE TABLE Temp_TbServico AS SELECT * FROM TbServico");
                            db.execSQL("DROP TABLE TbServico");
                            db.execSQL("CREATE TABLE IF NOT EXISTS TbServico( IdServico INTEGER PRIMARY KEY AUTOINCREMENT, IdServicoWeb INTEGER, IdVeiculo INTEGER NOT NULL, IdTipoServico INTEGER NOT NULL, IdLocal INTEGER, Odometro INTEGER NOT NULL, Data DATETIME NOT NULL, ValorTotal NUMERIC(10,3) NOT NULL, Observacao TEXT, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
                            db.execSQL("INSERT INTO TbServico (IdServico, IdServicoWeb, IdVeiculo, IdTipoServico, IdLocal, Odometro, Data, ValorTotal, Observacao, DataAlteracao, Status) SELECT IdServico, IdServicoWeb, IdVeiculo, IdTipoServico, 0, Odometro, Data, ValorTotal, Observacao, DataAlteracao, Status FROM Temp_TbServico;");
                            db.execSQL("DROP TABLE Temp_TbServico");

                            // Called once for each of the two entry tables, after both rebuilt
                            // tables exist and before the TempLocal_ tables are dropped.
                            DatabaseManager.migrateLocal(context, db, "Despesa");
                            DatabaseManager.migrateLocal(context, db, "Servico");

                            // DROP TABLE without IF EXISTS throws if a TempLocal_ table is already
                            // gone at this point, and that rolls back the whole upgrade.
                            db.execSQL("DROP TABLE TempLocal_TbDespesa");
                            db.execSQL("DROP TABLE TempLocal_TbServico");
                            break;
                        // Step 12 rebuilds TbUsuario, TbDespesa, TbServico and TbAbastecimento. It
                        // adds TbConfiguracao, TbExcluir, TbDespesaTipoDespesa and
                        // TbServicoTipoServico, and it gives every row of most tables an IdUnico
                        // text built in SQL.
                        case 12:
                            // TbUsuario is dropped and recreated empty, with no copy, so user rows
                            // stored before this step are not kept.
                            db.execSQL("DROP TABLE IF EXISTS TbUsuario");
                            // TbConfiguracao starts empty here. Steps 15, 18, 20, 21, 22 and 25
                            // later add columns to it.
                            db.execSQL("CREATE TABLE IF NOT EXISTS TbConfiguracao( IdConfiguracao INTEGER PRIMARY KEY AUTOINCREMENT, IdConfiguracaoWeb INTEGER, IdUnico VARCHAR(255), TresCasasDecimais BOOLEAN, UnidadeMedida INTEGER, UnidadeDistancia INTEGER, EficienciaCombustivel INTEGER, LembreteDistancia INTEGER, LembreteDias INTEGER, LembreteHoraNotificacao VARCHAR(255), NotificacaoAbastecimento BOOLEAN, FormatoData VARCHAR(255), FormatoValor VARCHAR(255), Idioma VARCHAR(255), DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
                            db.execSQL("CREATE TABLE IF NOT EXISTS TbExcluir( IdExcluir INTEGER PRIMARY KEY AUTOINCREMENT, IdExcluirWeb INTEGER, IdUnico VARCHAR(255), IdTabela INTEGER, Tabela VARCHAR(255), DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
                            db.execSQL("CREATE TABLE IF NOT EXISTS TbUsuario( IdUsuario INTEGER PRIMARY KEY AUTOINCREMENT, IdUsuarioWeb INTEGER, IdUnico VARCHAR(255), Ativo BOOLEAN, Nome VARCHAR(255), Sobrenome VARCHAR(255), Sexo VARCHAR(255), DataNascimento DATETIME, Email VARCHAR(255), Senha VARCHAR(255), Cnh VARCHAR(255), CnhValidade DATETIME, GoogleLogin BOOLEAN, GoogleId VARCHAR(255), FacebookLogin BOOLEAN, FacebookId VARCHAR(255), Token VARCHAR(255), TokenValidade DATETIME, AlterarSenha BOOLEAN, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");

                            // The two link tables are created before the rebuilds below insert
                            // into them.
                            db.execSQL("CREATE TABLE IF NOT EXISTS TbDespesaTipoDespesa( IdDespesaTipoDespesa INTEGER PRIMARY KEY AUTOINCREMENT, IdDespesaTipoDespesaWeb INTEGER, IdUnico VARCHAR(255), IdDespesa INTEGER NOT NULL, IdTipoDespesa INTEGER NOT NULL, Valor NUMERIC(15,3) NOT NULL, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
                            db.execSQL("CREATE TABLE IF NOT EXISTS TbServicoTipoServico( IdServicoTipoServico INTEGER PRIMARY KEY AUTOINCREMENT, IdServicoTipoServicoWeb INTEGER, IdUnico VARCHAR(255), IdServico INTEGER NOT NULL, IdTipoServico INTEGER NOT NULL, Valor NUMERIC(15,3) NOT NULL, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");

                            // The old TbDespesa kept one IdTipoDespesa and one ValorTotal per
                            // expense. The rebuild removes both columns from TbDespesa, and the
                            // statements below move them into one TbDespesaTipoDespesa row per
                            // expense, read from Temp_TbDespesa. That is why the copy is dropped
                            // only after the link insert.
                            db.execSQL("CREATE TABLE Temp_TbDespesa AS SELECT * FROM TbDespesa");
                            db.execSQL("DROP TABLE TbDespesa");
                            db.execSQL("CREATE TABLE IF NOT EXISTS TbDespesa( IdDespesa INTEGER PRIMARY KEY AUTOINCREMENT, IdDespesaWeb INTEGER, IdUnico VARCHAR(255), IdVeiculo INTEGER NOT NULL, IdLocal INTEGER, Odometro INTEGER NOT NULL, Data DATETIME NOT NULL, Observacao TEXT, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
                            db.execSQL("INSERT INTO TbDespesa (IdDespesa, IdDespesaWeb, IdVeiculo, IdLocal, Odometro, Data, Observacao, DataAlteracao, Status) SELECT IdDespesa, IdDespesaWeb, IdVeiculo, IdLocal, Odometro, Data, Observacao, DataAlteracao, Status FROM Temp_TbDespesa;");
                            // Builds an IdUnico string shaped like a version 4 UUID from SQLite's
                            // random functions. Groups of 8, 4, 4, 4 and 12 lowercase hex
                            // characters are joined by hyphens; the third group starts with 4, and
                            // the fourth starts with one of 8, 9, a or b, picked by abs(random())
                            // % 4 + 1. Each substr takes a fresh randomblob(16), and the
                            // expression is evaluated per row, so each row gets its own value.
                            db.execSQL("UPDATE TbDespesa SET IdUnico = lower(substr(hex(randomblob(16)),1,8)||'-'||substr(hex(randomblob(16)),9,4)||'-4'||substr(hex(randomblob(16)),13,3)||'-'||substr('89ab',abs(random()) % 4 + 1, 1)||substr(hex(randomblob(16)),17,3)||'-'||substr(hex(randomblob(16)),21,12));");
                            // IdDespesa is kept by the rebuild above, so each link row points at
                            // the same expense as before. This INSERT leaves IdUnico NULL, and the
                            // next statement fills it.
                            db.execSQL("INSERT INTO TbDespesaTipoDespesa (IdDespesa, IdTipoDespesa, Valor, DataAlteracao, Status) SELECT IdDespesa, IdTipoDespesa, ValorTotal, DataAlteracao, Status FROM Temp_TbDespesa;");
                            db.execSQL("UPDATE TbDespesaTipoDespesa SET IdUnico = lower(substr(hex(randomblob(16)),1,8)||'-'||substr(hex(randomblob(16)),9,4)||'-4'||substr(hex(randomblob(16)),13,3)||'-'||substr('89ab',abs(random()) % 4 + 1, 1)||substr(hex(randomblob(16)),17,3)||'-'||substr(hex(randomblob(16)),21,12));");
                            db.execSQL("DROP TABLE Temp_TbDespesa");

                            db.execSQL("CREATE TABLE Temp_TbServico AS SELECT * FROM TbServico");
                            db.execSQL("DROP TABLE TbServico");
                            db.execSQL("CREATE TABLE IF NOT EXISTS TbServico( IdServico INTEGER PRIMARY KEY AUTOINCREMENT, IdServicoWeb INTEGER, IdUnico VARCHAR(255), IdVeiculo INTEGER NOT NULL, IdLocal INTEGER, Odometro INTEGER NOT NULL, Data DATETIME NOT NULL, Observacao TEXT, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
                            db.execSQL("INSERT INTO TbServico (IdServico, IdServicoWeb, IdVeiculo, IdLocal, Odometro, Data, Observacao, DataAlteracao, Status) SELECT IdServico, IdServicoWeb, IdVeiculo, IdLocal, Odometro, Data, Observacao, DataAlteracao, Status FROM Temp_TbServico;");
                            db.execSQL("UPDATE TbServico SET IdUnico = lower(substr(hex(randomblob(16)),1,8)||'-'||substr(hex(randomblob(16)),9,4)||'-4'||substr(hex(randomblob(16)),13,3)||'-'||substr('89ab',abs(random()) % 4 + 1, 1)||substr(hex(randomblob(16)),17,3)||'-'||substr(hex(randomblob(16)),21,12));");
                            // Services are split the same way: one TbServicoTipoServico row per
                            // old service, holding its IdTipoServico and its ValorTotal as Valor.
                            db.execSQL("INSERT INTO TbServicoTipoServico (IdServico, IdTipoServico, Valor, DataAlteracao, Status) SELECT IdServico, IdTipoServico, ValorTotal, DataAlteracao, Status FROM Temp_TbServico;");
                            db.execSQL("UPDATE TbServicoTipoServico SET IdUnico = lower(substr(hex(randomblob(16)),1,8)||'-'||substr(hex(randomblob(16)),9,4)||'-4'||substr(hex(randomblob(16)),13,3)||'-'||substr('89ab',abs(random()) % 4 + 1, 1)||substr(hex(randomblob(16)),17,3)||'-'||substr(hex(randomblob(16)),21,12));");
                            db.execSQL("DROP TABLE Temp_TbServico");

                            // The rebuild adds the second and third fuel columns and IdUnico, all
                            // NULL on existing entries. The UPDATE that follows fills IdUnico.
                            DatabaseManager.rebuildAbastecimento(db,
                                    "CREATE TABLE IF NOT EXISTS TbAbastecimento( IdAbastecimento INTEGER PRIMARY KEY AUTOINCREMENT, IdAbastecimentoWeb INTEGER, IdUnico VARCHAR(255), IdVeiculo INTEGER NOT NULL, IdCombustivel INTEGER NOT NULL, IdCombustivelDois INTEGER, IdCombustivelTres INTEGER, IdPostoCombustivel INTEGER, IdTipoMotivo INTEGER, Odometro INTEGER NOT NULL, Data DATETIME NOT NULL, Preco NUMERIC(10,3) NOT NULL, PrecoDois NUMERIC(10,3) NULL, PrecoTres NUMERIC(10,3) NULL, ValorTotal NUMERIC(10,3) NOT NULL, ValorTotalDois NUMERIC(10,3) NULL, ValorTotalTres NUMERIC(10,3) NULL, TanqueCheio BOOLEAN, Observacao TEXT, DataAlteracao DATETIME NOT NULL, Status CHAR(1));",
                                    "INSERT INTO TbAbastecimento (IdAbastecimento, IdAbastecimentoWeb, IdVeiculo, IdCombustivel, IdPostoCombustivel, IdTipoMotivo, Odometro, Data, Preco, ValorTotal, TanqueCheio, Observacao, DataAlteracao, Status) SELECT IdAbastecimento, IdAbastecimentoWeb, IdVeiculo, IdCombustivel, IdPostoCombustivel, IdTipoMotivo, Odometro, Data, Preco, ValorTotal, TanqueCheio, Observacao, DataAlteracao, Status FROM Temp_TbAbastecimento;");
                            db.execSQL("UPDATE TbAbastecimento SET IdUnico = lower(substr(hex(randomblob(16)),1,8)||'-'||substr(hex(randomblob(16)),9,4)||'-4'||substr(hex(randomblob(16)),13,3)||'-'||substr('89ab',abs(random()) % 4 + 1, 1)||substr(hex(randomblob(16)),17,3)||'-'||substr(hex(randomblob(16)),21,12));");

                            // Adds IdUnico to the tables this step does not rebuild and fills it
                            // with the same per-row expression. ALTER TABLE ADD COLUMN fails if
                            // the table is absent or already has that column, so each listed table
                            // has to exist without IdUnico at this point.
                            for (String tabela : new String[]{"TbVeiculo", "TbLembrete", "TbTipoDespesa", "TbTipoServico",
                                    "TbTipoMotivo", "TbPostoCombustivel", "TbCombustivel", "TbPercurso",
                                    "TbConquista", "TbLocal", "TbMarca"}) {
                                db.execSQL("ALTER TABLE " + tabela + " ADD COLUMN IdUnico VARCHAR(255);");
                                db.execSQL("UPDATE " + tabela + " SET IdUnico = lower(substr(hex(randomblob(16)),1,8)||'-'||substr(hex(randomblob(16)),9,4)||'-4'||substr(hex(randomblob(16)),13,3)||'-'||substr('89ab',abs(random()) % 4 + 1, 1)||substr(hex(randomblob(16)),17,3)||'-'||substr(hex(randomblob(16)),21,12));");
                            }
                            break;
                        // Steps 14 onward mostly use ALTER TABLE ADD COLUMN. This keeps existing
                        // rows and sets the new column to NULL in each of them, because none of
                        // these definitions declares a DEFAULT.
                        case 14:
                            db.execSQL("ALTER TABLE TbPercurso ADD COLUMN IdTipoMotivo INTEGER;");
                            db.execSQL("ALTER TABLE TbDespesa ADD COLUMN IdTipoMotivo INTEGER;");
                            break;
                        // Step 15 adds full-tank flags for the second and third fuel groups, a gas
                        // unit on TbConfiguracao, a fuel type on TbCombustivel and five columns on
                        // TbVeiculo, and then fills some of them on existing rows.
                        case 15:

                            db.execSQL("ALTER TABLE TbAbastecimento ADD COLUMN TanqueCheioDois BOOLEAN;");
                            db.execSQL("ALTER TABLE TbAbastecimento ADD COLUMN TanqueCheioTres BOOLEAN;");

                            db.execSQL("ALTER TABLE TbConfiguracao ADD COLUMN UnidadeMedidaGas INTEGER;");
                            db.execSQL("ALTER TABLE TbCombustivel ADD COLUMN IdTipoCombustivel INTEGER;");
                            // Writes the type and Status 'U' together on every TbCombustivel row,
                            // in the same way as the vehicle update below.
                            db.execSQL("UPDATE TbCombustivel SET IdTipoCombustivel = 1, Status = 'U';");

                            db.execSQL("ALTER TABLE TbVeiculo ADD COLUMN Bicombustivel BOOLEAN;");
                            db.execSQL("ALTER TABLE TbVeiculo ADD COLUMN IdTipoCombustivel INTEGER;");
                            db.execSQL("ALTER TABLE TbVeiculo ADD COLUMN IdTipoCombustivelDois INTEGER;");
                            db.execSQL("ALTER TABLE TbVeiculo ADD COLUMN VolumeTanqueDois NUMERIC(10,2);");
                            db.execSQL("ALTER TABLE TbVeiculo ADD COLUMN UnidadeDistancia INTEGER;");
                            // Every existing vehicle gets IdTipoCombustivel 1, Bicombustivel 0 and
                            // Status 'U'. IdTipoCombustivelDois, VolumeTanqueDois and
                            // UnidadeDistancia stay NULL.
                            db.execSQL("UPDATE TbVeiculo SET IdTipoCombustivel = 1, Bicombustivel = 0, Status = 'U';");

                            break;
                        // Step 16 retypes four fuels found by name without regard to case, through
                        // lower(Nome), but only rows still at the IdTipoCombustivel 1 set in step
                        // 15. The matched name is rewritten in upper case, so 'gnv' becomes 'GNV'
                        // with IdTipoCombustivel 3. A row already moved to another type is left
                        // alone.
                        case 16:
                            db.execSQL("UPDATE TbCombustivel SET Nome = 'GNV', IdTipoCombustivel = 3, Status = 'U' WHERE lower(Nome) = 'gnv' AND IdTipoCombustivel = 1;");
                            db.execSQL("UPDATE TbCombustivel SET Nome = 'CNG', IdTipoCombustivel = 3, Status = 'U' WHERE lower(Nome) = 'cng' AND IdTipoCombustivel = 1;");
                            db.execSQL("UPDATE TbCombustivel SET Nome = 'LPG', IdTipoCombustivel = 2, Status = 'U' WHERE lower(Nome) = 'lpg' AND IdTipoCombustivel = 1;");
                            db.execSQL("UPDATE TbCombustivel SET Nome = 'GPL', IdTipoCombustivel = 2, Status = 'U' WHERE lower(Nome) = 'gpl' AND IdTipoCombustivel = 1;");

                            break;
                        // Step 17 adds EsqueceuAnterior. No UPDATE follows, and BOOLEAN FALSE is a
                        // type name rather than a default, so existing entries read NULL there.
                        case 17:
                            db.execSQL("ALTER TABLE TbAbastecimento ADD COLUMN EsqueceuAnterior BOOLEAN FALSE;");
                            break;
                        // Step 18 adds MostrarMediaUltimoAbastecimento the same way, so it is NULL
                        // on existing configuration rows.
                        case 18:
                            db.execSQL("ALTER TABLE TbConfiguracao ADD COLUMN MostrarMediaUltimoAbastecimento BOOLEAN FALSE;");
                            break;
                        // Steps 19 to 22 and step 25 each follow an added flag with an UPDATE that
                        // sets it to 1 on all existing rows. The TRUE in the type name provides no
                        // default, so without the UPDATE the column would read NULL.
                        case 19:
                            db.execSQL("ALTER TABLE TbVeiculo ADD COLUMN Ativo BOOLEAN TRUE;");
                            db.execSQL("UPDATE TbVeiculo SET Ativo = 1;");
                            break;
                        case 20:
                            db.execSQL("ALTER TABLE TbConfiguracao ADD COLUMN NotificacaoCalibragem BOOLEAN TRUE;");
                            db.execSQL("UPDATE TbConfiguracao SET NotificacaoCalibragem = 1;");
                            break;
                        // Besides the notification flag, step 21 gives both TbPostoCombustivel and
                        // TbLocal the same four nullable columns: PlaceId, Endereco, Latitude and
                        // Longitude.
                        case 21:
                            db.execSQL("ALTER TABLE TbConfiguracao ADD COLUMN NotificacaoPostoCombustivel BOOLEAN TRUE;");
                            db.execSQL("UPDATE TbConfiguracao SET NotificacaoPostoCombustivel = 1;");

                            db.execSQL("ALTER TABLE TbPostoCombustivel ADD COLUMN PlaceId VARCHAR(255) NULL;");
                            db.execSQL("ALTER TABLE TbPostoCombustivel ADD COLUMN Endereco VARCHAR(255) NULL;");
                            db.execSQL("ALTER TABLE TbPostoCombustivel ADD COLUMN Latitude REAL NULL;");
                            db.execSQL("ALTER TABLE TbPostoCombustivel ADD COLUMN Longitude REAL NULL;");

                            db.execSQL("ALTER TABLE TbLocal ADD COLUMN PlaceId VARCHAR(255) NULL;");
                            db.execSQL("ALTER TABLE TbLocal ADD COLUMN Endereco VARCHAR(255) NULL;");
                            db.execSQL("ALTER TABLE TbLocal ADD COLUMN Latitude REAL NULL;");
                            db.execSQL("ALTER TABLE TbLocal ADD COLUMN Longitude REAL NULL;");
                            break;
                        case 22:
                            db.execSQL("ALTER TABLE TbConfiguracao ADD COLUMN NotificacaoVibrar BOOLEAN TRUE;");
                            db.execSQL("UPDATE TbConfiguracao SET NotificacaoVibrar = 1;");
                            break;
                        // Step 23 adds eight nullable location columns to TbUsuario, all NULL for
                        // existing user rows.
                        case 23:
                            db.execSQL("ALTER TABLE TbUsuario ADD COLUMN Country VARCHAR(255) NULL;");
                            db.execSQL("ALTER TABLE TbUsuario ADD COLUMN AdmLevel1 VARCHAR(255) NULL;");
                            db.execSQL("ALTER TABLE TbUsuario ADD COLUMN AdmLevel2 VARCHAR(255) NULL;");
                            db.execSQL("ALTER TABLE TbUsuario ADD COLUMN AdmLevel3 VARCHAR(255) NULL;");
                            db.execSQL("ALTER TABLE TbUsuario ADD COLUMN Locality VARCHAR(255) NULL;");
                            db.execSQL("ALTER TABLE TbUsuario ADD COLUMN Sublocality VARCHAR(255) NULL;");
                            db.execSQL("ALTER TABLE TbUsuario ADD COLUMN Latitude REAL NULL;");
                            db.execSQL("ALTER TABLE TbUsuario ADD COLUMN Longitude REAL NULL;");
                            break;
                        // Step 24 adds IdEmpresa and IdCombustivelEmpresa, then sets DataAlteracao
                        // on every station and fuel row to one fixed literal, the same value on
                        // all rows. Status is left unchanged.
                        case 24:
                            db.execSQL("ALTER TABLE TbPostoCombustivel ADD COLUMN IdEmpresa INTEGER;");
                            db.execSQL("ALTER TABLE TbCombustivel ADD COLUMN IdCombustivelEmpresa INTEGER;");
                            db.execSQL("UPDATE TbPostoCombustivel SET DataAlteracao = '2000-01-01 12:12:12';");
                            db.execSQL("UPDATE TbCombustivel SET DataAlteracao = '2000-01-01 12:12:12';");
                            break;
                        case 25:
                            db.execSQL("ALTER TABLE TbConfiguracao ADD COLUMN CasasDecimais BOOLEAN TRUE;");
                            db.execSQL("UPDATE TbConfiguracao SET CasasDecimais = 1;");
                            break;
                        // Step 26 creates TbTipoReceita and TbReceita empty. Unlike steps 3 and 9,
                        // it adds no seed rows.
                        case 26:
                            db.execSQL("CREATE TABLE IF NOT EXISTS TbTipoReceita( IdTipoReceita INTEGER PRIMARY KEY AUTOINCREMENT, IdTipoReceitaWeb INTEGER, IdUnico VARCHAR(255), Nome VARCHAR(255) NOT NULL, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
                            db.execSQL("CREATE TABLE IF NOT EXISTS TbReceita( IdReceita INTEGER PRIMARY KEY AUTOINCREMENT, IdReceitaWeb INTEGER, IdUnico VARCHAR(255), IdVeiculo INTEGER NOT NULL, IdTipoReceita INTEGER, Odometro INTEGER NOT NULL, Data DATETIME NOT NULL, Valor NUMERIC(10,3) NOT NULL, Observacao TEXT, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");


                            break;
                        // Step 27 drops TbMarca and adds Periodo to reminders. Only reminders with
                        // UnicoRepetir 0 and RepetirTempo above 0 get Periodo 2; the rest keep
                        // NULL.
                        case 27:
                            db.execSQL("DROP TABLE IF EXISTS TbMarca");
                            db.execSQL("ALTER TABLE TbLembrete ADD COLUMN Periodo INTEGER;");
                            db.execSQL("UPDATE TbLembrete SET Periodo = 2 WHERE UnicoRepetir = 0 AND RepetirTempo > 0;");
                            break;
                        // Step 28 gives every existing user TipoUsuario 1.
                        case 28:
                            db.execSQL("ALTER TABLE TbUsuario ADD COLUMN TipoUsuario INTEGER;");
                            db.execSQL("UPDATE TbUsuario SET TipoUsuario = 1;");
                            break;
                        // Step 29 creates TbArquivo, adds an IdArquivo column to the five entry
                        // tables, and creates the same five delete triggers that createAllTables
                        // creates.
                        case 29:
                            db.execSQL("CREATE TABLE IF NOT EXISTS TbArquivo( IdArquivo INTEGER PRIMARY KEY AUTOINCREMENT, IdArquivoWeb INTEGER, IdTipoArquivo INTEGER, IdUnico VARCHAR(255), Nome VARCHAR(255) NULL, NomeOriginal VARCHAR(500) NULL, Tamanho INTEGER, MimeType VARCHAR(255) NULL, Observacao TEXT, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");

                            // IdArquivo starts NULL on every existing entry, and the triggers'
                            // WHEN test skips NULL.
                            db.execSQL("ALTER TABLE TbAbastecimento ADD COLUMN IdArquivo INTEGER;");
                            db.execSQL("ALTER TABLE TbDespesa ADD COLUMN IdArquivo INTEGER;");
                            db.execSQL("ALTER TABLE TbReceita ADD COLUMN IdArquivo INTEGER;");
                            db.execSQL("ALTER TABLE TbServico ADD COLUMN IdArquivo INTEGER;");
                            db.execSQL("ALTER TABLE TbPercurso ADD COLUMN IdArquivo INTEGER;");

                            // Triggers
                            db.execSQL("CREATE TRIGGER IF NOT EXISTS TriggerAfterDeleteAbastecimento " +
                                    " AFTER DELETE ON TbAbastecimento FOR EACH ROW WHEN OLD.IdArquivo > 0 " +
                                    " BEGIN " +
                                    "     DELETE FROM TbArquivo WHERE IdArquivo = OLD.IdArquivo;" +
                                    " END;");
                            db.execSQL("CREATE TRIGGER IF NOT EXISTS TriggerAfterDeleteDespesa " +
                                    " AFTER DELETE ON TbDespesa FOR EACH ROW WHEN OLD.IdArquivo > 0 " +
                                    " BEGIN " +
                                    "     DELETE FROM TbArquivo WHERE IdArquivo = OLD.IdArquivo;" +
                                    " END;");
                            db.execSQL("CREATE TRIGGER IF NOT EXISTS TriggerAfterDeleteReceita " +
                                    " AFTER DELETE ON TbReceita FOR EACH ROW WHEN OLD.IdArquivo > 0 " +
                                    " BEGIN " +
                                    "     DELETE FROM TbArquivo WHERE IdArquivo = OLD.IdArquivo;" +
                                    " END;");
                            db.execSQL("CREATE TRIGGER IF NOT EXISTS TriggerAfterDeleteServico " +
                                    " AFTER DELETE ON TbServico FOR EACH ROW WHEN OLD.IdArquivo > 0 " +
                                    " BEGIN " +
                                    "     DELETE FROM TbArquivo WHERE IdArquivo = OLD.IdArquivo;" +
                                    " END;");
                            db.execSQL("CREATE TRIGGER IF NOT EXISTS TriggerAfterDeletePercurso " +
                                    " AFTER DELETE ON TbPercurso FOR EACH ROW WHEN OLD.IdArquivo > 0 " +
                                    " BEGIN " +
                                    "     DELETE FROM TbArquivo WHERE IdArquivo = OLD.IdArquivo;" +
                                    " END;");

                            break;
                        // Step 30 adds no-cost flags and volumes for all three fuel groups. Both
                        // are NULL on existing entries.
                        case 30:
                            db.execSQL("ALTER TABLE TbAbastecimento ADD COLUMN SemCusto BOOLEAN FALSE;");
                            db.execSQL("ALTER TABLE TbAbastecimento ADD COLUMN SemCustoDois BOOLEAN FALSE;");
                            db.execSQL("ALTER TABLE TbAbastecimento ADD COLUMN SemCustoTres BOOLEAN FALSE;");

                            db.execSQL("ALTER TABLE TbAbastecimento ADD COLUMN Volume NUMERIC(10,3) NULL;");
                            db.execSQL("ALTER TABLE TbAbastecimento ADD COLUMN VolumeDois NUMERIC(10,3) NULL;");
                            db.execSQL("ALTER TABLE TbAbastecimento ADD COLUMN VolumeTres NUMERIC(10,3) NULL;");
                            break;
                        // Step 31 adds three TbUsuario columns and creates TbVeiculoUsuario and
                        // TbColaborador empty.
                        case 31:
                            db.execSQL("ALTER TABLE TbUsuario ADD COLUMN UsoCorporativo BOOLEAN FALSE;");
                            db.execSQL("ALTER TABLE TbUsuario ADD COLUMN Versao INTEGER;");
                            db.execSQL("ALTER TABLE TbUsuario ADD COLUMN CnhCategoria VARCHAR(255);");
                            db.execSQL("CREATE TABLE IF NOT EXISTS TbVeiculoUsuario( IdVeiculoUsuario INTEGER PRIMARY KEY AUTOINCREMENT, IdVeiculoUsuarioWeb INTEGER, IdVeiculo INTEGER NOT NULL, IdUsuario INTEGER NOT NULL, IdUnico VARCHAR(255), TempoIndeterminado BOOLEAN TRUE, DataInicial DATETIME NOT NULL, DataFinal DATETIME NULL, Ativo BOOLEAN TRUE, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
                            db.execSQL("CREATE TABLE IF NOT EXISTS TbColaborador( IdColaborador INTEGER PRIMARY KEY AUTOINCREMENT, IdColaboradorWeb INTEGER, IdUnico VARCHAR(255), TipoUsuario INTEGER, Ativo BOOLEAN, Nome VARCHAR(255), Sobrenome VARCHAR(255), Email VARCHAR(255), Cnh VARCHAR(255), CnhCategoria VARCHAR(255), CnhValidade DATETIME, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");

                            break;
                        // Step 32 adds a nullable IdMotorista to five entry tables and
                        // IdFormaPagamento to three of them, then creates TbFormaPagamento empty.
                        // TbReceita and TbPercurso get no IdFormaPagamento.
                        case 32:
                            db.execSQL("ALTER TABLE TbAbastecimento ADD COLUMN IdMotorista INTEGER NULL;");
                            db.execSQL("ALTER TABLE TbDespesa ADD COLUMN IdMotorista INTEGER NULL;");
                            db.execSQL("ALTER TABLE TbServico ADD COLUMN IdMotorista INTEGER NULL;");
                            db.execSQL("ALTER TABLE TbPercurso ADD COLUMN IdMotorista INTEGER NULL;");
                            db.execSQL("ALTER TABLE TbReceita ADD COLUMN IdMotorista INTEGER NULL;");

                            db.execSQL("ALTER TABLE TbAbastecimento ADD COLUMN IdFormaPagamento INTEGER NULL;");
                            db.execSQL("ALTER TABLE TbDespesa ADD COLUMN IdFormaPagamento INTEGER NULL;");
                            db.execSQL("ALTER TABLE TbServico ADD COLUMN IdFormaPagamento INTEGER NULL;");

                            db.execSQL("CREATE TABLE IF NOT EXISTS TbFormaPagamento( IdFormaPagamento INTEGER PRIMARY KEY AUTOINCREMENT, IdFormaPagamentoWeb INTEGER, IdUnico VARCHAR(255), Nome VARCHAR(255) NOT NULL, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
                            break;
                        // Step 33 creates TbFormulario and TbChecklist empty.
                        case 33:
                            db.execSQL("CREATE TABLE IF NOT EXISTS TbFormulario( IdFormulario INTEGER PRIMARY KEY AUTOINCREMENT, IdFormularioWeb INTEGER, IdUnico VARCHAR(255), Ativo BOOLEAN, Titulo TEXT, Descricao TEXT, Questoes TEXT, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
                            db.execSQL("CREATE TABLE IF NOT EXISTS TbChecklist( IdChecklist INTEGER PRIMARY KEY AUTOINCREMENT, IdChecklistWeb INTEGER, IdFormulario INTEGER NOT NULL, IdVeiculo INTEGER NOT NULL, IdMotorista INTEGER, IdUnico VARCHAR(255), Data DATETIME NOT NULL, Odometro INTEGER, Observacao TEXT, Respostas TEXT, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
                            break;
                        // Step 34 declares odometer columns as NUMERIC(15,1) and money and volume
                        // columns as NUMERIC(15,3) by renaming, creating, copying and dropping.
                        // ALTER TABLE RENAME carries a table's triggers over to the renamed T_
                        // table, and DROP TABLE removes them with it. Each rebuilt table that had
                        // a delete trigger therefore gets it created again right after the drop;
                        // TbChecklist and TbLembrete had none.
                        case 34:
                            // Decimal
                            db.execSQL("ALTER TABLE TbAbastecimento RENAME TO T_TbAbastecimento;");
                            db.execSQL("CREATE TABLE IF NOT EXISTS TbAbastecimento( IdAbastecimento INTEGER PRIMARY KEY AUTOINCREMENT, IdAbastecimentoWeb INTEGER, IdUnico VARCHAR(255), IdVeiculo INTEGER NOT NULL, IdCombustivel INTEGER NOT NULL, IdCombustivelDois INTEGER, IdCombustivelTres INTEGER, IdPostoCombustivel INTEGER, IdTipoMotivo INTEGER, IdFormaPagamento INTEGER, IdMotorista INTEGER, IdArquivo INTEGER, Odometro NUMERIC(15,1) NOT NULL, Data DATETIME NOT NULL, Preco NUMERIC(15,3) NOT NULL, PrecoDois NUMERIC(15,3), PrecoTres NUMERIC(15,3), ValorTotal NUMERIC(15,3) NOT NULL, ValorTotalDois NUMERIC(15,3), ValorTotalTres NUMERIC(15,3), SemCusto BOOLEAN FALSE, SemCustoDois BOOLEAN FALSE, SemCustoTres BOOLEAN FALSE, Volume NUMERIC(15,3), VolumeDois NUMERIC(15,3), VolumeTres NUMERIC(15,3), TanqueCheio BOOLEAN, TanqueCheioDois BOOLEAN, TanqueCheioTres BOOLEAN, EsqueceuAnterior BOOLEAN FALSE, Observacao TEXT, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
                            // Lists every column on both sides, so the copy does not depend on the
                            // old table's column order, which earlier ADD COLUMN steps changed by
                            // appending columns at the end.
                            db.execSQL("INSERT INTO TbAbastecimento (IdAbastecimento, IdAbastecimentoWeb, IdUnico, IdVeiculo, IdCombustivel, IdCombustivelDois, IdCombustivelTres, IdPostoCombustivel, IdTipoMotivo, IdFormaPagamento, IdMotorista, IdArquivo, Odometro, Data, Preco, PrecoDois, PrecoTres, ValorTotal, ValorTotalDois, ValorTotalTres, SemCusto, SemCustoDois, SemCustoTres, Volume, VolumeDois, VolumeTres, TanqueCheio, TanqueCheioDois, TanqueCheioTres, EsqueceuAnterior, Observacao, DataAlteracao, Status) SELECT IdAbastecimento, IdAbastecimentoWeb, IdUnico, IdVeiculo, IdCombustivel, IdCombustivelDois, IdCombustivelTres, IdPostoCombustivel, IdTipoMotivo, IdFormaPagamento, IdMotorista, IdArquivo, Odometro, Data, Preco, PrecoDois, PrecoTres, ValorTotal, ValorTotalDois, ValorTotalTres, SemCusto, SemCustoDois, SemCustoTres, Volume, VolumeDois, VolumeTres, TanqueCheio, TanqueCheioDois, TanqueCheioTres, EsqueceuAnterior, Observacao, DataAlteracao, Status FROM T_TbAbastecimento;");
                            // Dropping T_TbAbastecimento also drops the trigger that moved to it
                            // with the rename.
                            db.execSQL("DROP TABLE T_TbAbastecimento;");
                            // Creates the trigger again on the new TbAbastecimento. Without it,
                            // deleting an entry would leave its TbArquivo row in place.
                            db.execSQL("CREATE TRIGGER IF NOT EXISTS TriggerAfterDeleteAbastecimento " +
                                    " AFTER DELETE ON TbAbastecimento FOR EACH ROW WHEN OLD.IdArquivo > 0 " +
                                    " BEGIN " +
                                    "     DELETE FROM TbArquivo WHERE IdArquivo = OLD.IdArquivo;" +
                                    " END;");

                            // TbDespesa, TbReceita and TbServico go through the same rename,
                            // create, copy, drop and trigger steps.
                            db.execSQL("ALTER TABLE TbDespesa RENAME TO T_TbDespesa;");
                            db.execSQL("CREATE TABLE IF NOT EXISTS TbDespesa( IdDespesa INTEGER PRIMARY KEY AUTOINCREMENT, IdDespesaWeb INTEGER, IdUnico VARCHAR(255), IdVeiculo INTEGER NOT NULL, IdLocal INTEGER, IdTipoMotivo INTEGER, IdFormaPagamento INTEGER, IdMotorista INTEGER, IdArquivo INTEGER, Odometro NUMERIC(15,1) NOT NULL, Data DATETIME NOT NULL, Observacao TEXT, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
                            db.execSQL("INSERT INTO TbDespesa (IdDespesa, IdDespesaWeb, IdUnico, IdVeiculo, IdLocal, IdTipoMotivo, IdFormaPagamento, IdMotorista, IdArquivo, Odometro, Data, Observacao, DataAlteracao, Status) SELECT IdDespesa, IdDespesaWeb, IdUnico, IdVeiculo, IdLocal, IdTipoMotivo, IdFormaPagamento, IdMotorista, IdArquivo, Odometro, Data, Observacao, DataAlteracao, Status FROM T_TbDespesa;");
                            db.execSQL("DROP TABLE T_TbDespesa;");
                            db.execSQL("CREATE TRIGGER IF NOT EXISTS TriggerAfterDeleteDespesa " +
                                    " AFTER DELETE ON TbDespesa FOR EACH ROW WHEN OLD.IdArquivo > 0 " +
                                    " BEGIN " +
                                    "     DELETE FROM TbArquivo WHERE IdArquivo = OLD.IdArquivo;" +
                                    " END;");

                            db.execSQL("ALTER TABLE TbReceita RENAME TO T_TbReceita;");
                            db.execSQL("CREATE TABLE IF NOT EXISTS TbReceita( IdReceita INTEGER PRIMARY KEY AUTOINCREMENT, IdReceitaWeb INTEGER, IdUnico VARCHAR(255), IdVeiculo INTEGER NOT NULL, IdTipoReceita INTEGER, IdMotorista INTEGER, IdArquivo INTEGER, Odometro NUMERIC(15,1) NOT NULL, Data DATETIME NOT NULL, Valor NUMERIC(15,3) NOT NULL, Observacao TEXT, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
                            db.execSQL("INSERT INTO TbReceita (IdReceita, IdReceitaWeb, IdUnico, IdVeiculo, IdTipoReceita, IdMotorista, IdArquivo, Odometro, Data, Valor, Observacao, DataAlteracao, Status) SELECT IdReceita, IdReceitaWeb, IdUnico, IdVeiculo, IdTipoReceita, IdMotorista, IdArquivo, Odometro, Data, Valor, Observacao, DataAlteracao, Status FROM T_TbReceita;");
                            db.execSQL("DROP TABLE T_TbReceita;");
                            db.execSQL("CREATE TRIGGER IF NOT EXISTS TriggerAfterDeleteReceita " +
                                    " AFTER DELETE ON TbReceita FOR EACH ROW WHEN OLD.IdArquivo > 0 " +
                                    " BEGIN " +
                                    "     DELETE FROM TbArquivo WHERE IdArquivo = OLD.IdArquivo;" +
                                    " END;");

                            db.execSQL("ALTER TABLE TbServico RENAME TO T_TbServico;");
                            db.execSQL("CREATE TABLE IF NOT EXISTS TbServico( IdServico INTEGER PRIMARY KEY AUTOINCREMENT, IdServicoWeb INTEGER, IdUnico VARCHAR(255), IdVeiculo INTEGER NOT NULL, IdLocal INTEGER, IdFormaPagamento INTEGER, IdMotorista INTEGER, IdArquivo INTEGER, Odometro NUMERIC(15,1) NOT NULL, Data DATETIME NOT NULL, Observacao TEXT, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
                            db.execSQL("INSERT INTO TbServico (IdServico, IdServicoWeb, IdUnico, IdVeiculo, IdLocal, IdFormaPagamento, IdMotorista, IdArquivo, Odometro, Data, Observacao, DataAlteracao, Status) SELECT IdServico, IdServicoWeb, IdUnico, IdVeiculo, IdLocal, IdFormaPagamento, IdMotorista, IdArquivo, Odometro, Data, Observacao, DataAlteracao, Status FROM T_TbServico;");
                            db.execSQL("DROP TABLE T_TbServico;");
                            db.execSQL("CREATE TRIGGER IF NOT EXISTS TriggerAfterDeleteServico " +
                                    " AFTER DELETE ON TbServico FOR EACH ROW WHEN OLD.IdArquivo > 0 " +
                                    " BEGIN " +
                                    "     DELETE FROM TbArquivo WHERE IdArquivo = OLD.IdArquivo;" +
                                    " END;");

                            // TbChecklist and TbLembrete are rebuilt the same way, with no trigger
                            // to create again.
                            db.execSQL("ALTER TABLE TbChecklist RENAME TO T_TbChecklist;");
                            db.execSQL("CREATE TABLE IF NOT EXISTS TbChecklist( IdChecklist INTEGER PRIMARY KEY AUTOINCREMENT, IdChecklistWeb INTEGER, IdFormulario INTEGER NOT NULL, IdVeiculo INTEGER NOT NULL, IdMotorista INTEGER, IdUnico VARCHAR(255), Data DATETIME NOT NULL, Odometro NUMERIC(15,1), Observacao TEXT, Respostas TEXT, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
                            db.execSQL("INSERT INTO TbChecklist (IdChecklist, IdChecklistWeb, IdFormulario, IdVeiculo, IdMotorista, IdUnico, Data, Odometro, Observacao, Respostas, DataAlteracao, Status) SELECT IdChecklist, IdChecklistWeb, IdFormulario, IdVeiculo, IdMotorista, IdUnico, Data, Odometro, Observacao, Respostas, DataAlteracao, Status FROM T_TbChecklist;");
                            db.execSQL("DROP TABLE T_TbChecklist;");

                            db.execSQL("ALTER TABLE TbLembrete RENAME TO T_TbLembrete;");
                            db.execSQL("CREATE TABLE IF NOT EXISTS TbLembrete( IdLembrete INTEGER PRIMARY KEY AUTOINCREMENT, IdLembreteWeb INTEGER, IdUnico VARCHAR(255), IdVeiculo INTEGER NOT NULL, Tipo BOOLEAN, UnicoRepetir BOOLEAN, IdTipoServico INTEGER, IdTipoDespesa INTEGER, Odometro NUMERIC(15,1), Data DATETIME NULL, RepetirTempo INTEGER, Periodo INTEGER, RepetirDistancia NUMERIC(15,1), Observacao TEXT, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
                            db.execSQL("INSERT INTO TbLembrete (IdLembrete, IdLembreteWeb, IdUnico, IdVeiculo, Tipo, UnicoRepetir, IdTipoServico, IdTipoDespesa, Odometro, Data, RepetirTempo, Periodo, RepetirDistancia, Observacao, DataAlteracao, Status) SELECT IdLembrete, IdLembreteWeb, IdUnico, IdVeiculo, Tipo, UnicoRepetir, IdTipoServico, IdTipoDespesa, Odometro, Data, RepetirTempo, Periodo, RepetirDistancia, Observacao, DataAlteracao, Status FROM T_TbLembrete;");
                            db.execSQL("DROP TABLE T_TbLembrete;");

                            // TbPercurso gets OdometroInicial and OdometroFinal as NUMERIC(15,1),
                            // and its trigger is created again after the drop.
                            db.execSQL("ALTER TABLE TbPercurso RENAME TO T_TbPercurso;");
                            db.execSQL("CREATE TABLE IF NOT EXISTS TbPercurso( IdPercurso INTEGER PRIMARY KEY AUTOINCREMENT, IdPercursoWeb INTEGER, IdUnico VARCHAR(255), IdVeiculo INTEGER NOT NULL, IdLocalOrigem INTEGER NOT NULL, IdLocalDestino INTEGER NOT NULL, IdTipoMotivo INTEGER, IdMotorista INTEGER, IdArquivo INTEGER, OdometroInicial NUMERIC(15,1) NOT NULL, OdometroFinal NUMERIC(15,1), DataHoraInicial DATETIME NOT NULL, DataHoraFinal DATETIME NULL, ValorDistancia NUMERIC(15,3) NOT NULL, Iniciado BOOLEAN, Observacao TEXT, DataAlteracao DATETIME NOT NULL, Status CHAR(1));");
                            db.execSQL("INSERT INTO TbPercurso (IdPercurso, IdPercursoWeb, IdUnico, IdVeiculo, IdLocalOrigem, IdLocalDestino, IdTipoMotivo, IdMotorista, IdArquivo, OdometroInicial, OdometroFinal, DataHoraInicial, DataHoraFinal, ValorDistancia, Iniciado, Observacao, DataAlteracao, Status) SELECT IdPercurso, IdPercursoWeb, IdUnico, IdVeiculo, IdLocalOrigem, IdLocalDestino, IdTipoMotivo, IdMotorista, IdArquivo, OdometroInicial, OdometroFinal, DataHoraInicial, DataHoraFinal, ValorDistancia, Iniciado, Observacao, DataAlteracao, Status FROM T_TbPercurso;");
                            db.execSQL("DROP TABLE T_TbPercurso;");
                            db.execSQL("CREATE TRIGGER IF NOT EXISTS TriggerAfterDeletePercurso " +
                                    " AFTER DELETE ON TbPercurso FOR EACH ROW WHEN OLD.IdArquivo > 0 " +
                                    " BEGIN " +
                                    "     DELETE FROM TbArquivo WHERE IdArquivo = OLD.IdArquivo;" +
                                    " END;");

                            // The lookup tables get Ativo and Observacao. No UPDATE follows, so
                            // Ativo is NULL on all existing rows.
                            db.execSQL("ALTER TABLE TbTipoDespesa ADD COLUMN Ativo BOOLEAN TRUE;");
                            db.execSQL("ALTER TABLE TbTipoDespesa ADD COLUMN Observacao TEXT;");

                            db.execSQL("ALTER TABLE TbTipoReceita ADD COLUMN Ativo BOOLEAN TRUE;");
                            db.execSQL("ALTER TABLE TbTipoReceita ADD COLUMN Observacao TEXT;");

                            db.execSQL("ALTER TABLE TbTipoServico ADD COLUMN Ativo BOOLEAN TRUE;");
                            db.execSQL("ALTER TABLE TbTipoServico ADD COLUMN Observacao TEXT;");

                            db.execSQL("ALTER TABLE TbTipoMotivo ADD COLUMN Ativo BOOLEAN TRUE;");
                            db.execSQL("ALTER TABLE TbTipoMotivo ADD COLUMN Observacao TEXT;");

                            db.execSQL("ALTER TABLE TbLocal ADD COLUMN Ativo BOOLEAN TRUE;");
                            db.execSQL("ALTER TABLE TbLocal ADD COLUMN Observacao TEXT;");

                            db.execSQL("ALTER TABLE TbFormaPagamento ADD COLUMN Ativo BOOLEAN TRUE;");
                            db.execSQL("ALTER TABLE TbFormaPagamento ADD COLUMN Observacao TEXT;");

                            db.execSQL("ALTER TABLE TbCombustivel ADD COLUMN Ativo BOOLEAN TRUE;");
                            db.execSQL("ALTER TABLE TbCombustivel ADD COLUMN Observacao TEXT;");

                            db.execSQL("ALTER TABLE TbPostoCombustivel ADD COLUMN Ativo BOOLEAN TRUE;");
                            db.execSQL("ALTER TABLE TbPostoCombustivel ADD COLUMN Observacao TEXT;");
                            break;
                        // Step 35 adds the nine IdVeiculo indexes that createAllTables also
                        // creates, so upgraded and fresh databases end with the same indexes.
                        case 35:
                            // Indexes
                            db.execSQL("CREATE INDEX IF NOT EXISTS abastecimento_id_veiculo_idx "
                                    + "ON TbAbastecimento (IdVeiculo);");
                            db.execSQL("CREATE INDEX IF NOT EXISTS despesa_id_veiculo_idx "
                                    + "ON TbDespesa (IdVeiculo);");
                            db.execSQL("CREATE INDEX IF NOT EXISTS servico_id_veiculo_idx "
                                    + "ON TbServico (IdVeiculo);");
                            db.execSQL("CREATE INDEX IF NOT EXISTS lembrete_id_veiculo_idx "
                                    + "ON TbLembrete (IdVeiculo);");
                            db.execSQL("CREATE INDEX IF NOT EXISTS percurso_id_veiculo_idx "
                                    + "ON TbPercurso (IdVeiculo);");
                            db.execSQL("CREATE INDEX IF NOT EXISTS receita_id_veiculo_idx "
                                    + "ON TbReceita (IdVeiculo);");
                            db.execSQL("CREATE INDEX IF NOT EXISTS conquista_id_veiculo_idx "
                                    + "ON TbConquista (IdVeiculo);");
                            db.execSQL("CREATE INDEX IF NOT EXISTS checklist_id_veiculo_idx "
                                    + "ON TbChecklist (IdVeiculo);");
                            db.execSQL("CREATE INDEX IF NOT EXISTS veiculo_usuario_id_veiculo_idx "
                                    + "ON TbVeiculoUsuario (IdVeiculo);");
                            break;
                    }
                }
        }
    }


    /**
     * Fills the lookup tables from string-array resources on every call and, when the guard below
     * passes, first inserts a demonstration data set. Nothing checks for existing rows, so a
     * second call adds every lookup name again with new IdUnico values. The demo rows use fixed
     * ids for vehicle, expense, service, place, form, fuel and type rows; these match the
     * AUTOINCREMENT ids only when the tables start empty. No foreign keys are declared, so a
     * mismatch is stored without error.
     */
    public void insertSampleData(SQLiteDatabase db) {
        // The Context stored by the constructor supplies every resource, string and setting used
        // in this method.
        Context context = ((Context) source);

        // Demo rows are written only when AppUtils.isDevUpload is false and either ConfigDev and
        // ConfigPrint are both true or ConfigDebugDB is true. The lookup seeding after the outer
        // if runs in every case.
        if (!AppUtils.isDevUpload(context)) {
            if ((context.getResources().getBoolean(R.bool.ConfigDev) && context.getResources().getBoolean(R.bool.ConfigPrint))
                    || (context.getResources().getBoolean(R.bool.ConfigDebugDB))) {

                // One instant taken at the start anchors every demo date. Offsets such as -147
                // days are all measured from it, so the rows keep their spacing relative to one
                // another.
                Date hoje = new Date();

                // Posto de Combustivel
                String[] QUERY_POSTO_COMBUSTIVEL = {
                        "INSERT INTO TbPostoCombustivel (Nome, Latitude, Longitude, DataAlteracao, Status) VALUES ('" + context.getString(R.string.posto_combustivel).replace("'", "''") + "', -23.5636364, -46.6913677, '2012-01-01 12:12:12', 'I');",
                        "INSERT INTO TbPostoCombustivel (Nome, Latitude, Longitude, DataAlteracao, Status) VALUES ('Shell', -23.5669506, -46.6852626, '2012-01-01 12:12:12', 'I');",
                        "INSERT INTO TbPostoCombustivel (Nome, Latitude, Longitude, DataAlteracao, Status) VALUES ('ALE', -23.5704709, -46.6914521, '2012-01-01 12:12:12', 'I');",
                        "INSERT INTO TbPostoCombustivel (Nome, Latitude, Longitude, DataAlteracao, Status) VALUES ('Rocar', -23.5774683, -46.6872624, '2012-01-01 12:12:12', 'I');",
                        "INSERT INTO TbPostoCombustivel (Nome, Latitude, Longitude, DataAlteracao, Status) VALUES ('Lugano', -23.5681207, -46.6922291, '2012-01-01 12:12:12', 'I');"
                };

                // Local
                String casa = context.getString(R.string.casa).replace("'", "''");
                // Escaped before it is concatenated, like every resource string in this method,
                // because an unescaped apostrophe would end the SQL literal early.
                String tipoMotivo01 = context.getString(R.string.tipo_motivo_01).replace("'", "''");
                String[] QUERY_LOCAL = {
                        "INSERT INTO TbLocal (Nome, Latitude, Longitude, DataAlteracao, Status) VALUES ('" + context.getString(R.string.local_servico).replace("'", "''") + "', -23.5636364, -46.6913677, '2012-01-01 12:12:12', 'I');",
                        "INSERT INTO TbLocal (Nome, Latitude, Longitude, DataAlteracao, Status) VALUES ('Shell', 0, 0, '2012-01-01 12:12:12', 'I');",
                        "INSERT INTO TbLocal (Nome, Latitude, Longitude, DataAlteracao, Status) VALUES ('" + casa + "', -23.5666164, -46.6906674, '2012-01-01 12:12:12', 'I');",
                        "INSERT INTO TbLocal (Nome, Latitude, Longitude, DataAlteracao, Status) VALUES ('" + tipoMotivo01 + "', -23.5680295, -46.697904, '2012-01-01 12:12:12', 'I');"
                };

                // Veiculo
                int unidadeDistancia = TabelaDao.getConfiguracao(context).distanceUnit;
                // Three demo vehicles. Only the first has Ativo 1 and Principal 1, and all three
                // take UnidadeDistancia from the current configuration.
                String[] QUERY_VEICULO = {
                        "INSERT INTO TbVeiculo (Ativo, IdMarca, IdTipoVeiculo, Ano, Nome, Placa, Marca, Modelo, VolumeTanque, Principal, UnidadeDistancia, DataAlteracao, Status) VALUES (1, 61, 1, 2015, 'ACL5B98', 'ACL5B98', 'Chevrolet', 'Camaro', 50, 1, " + unidadeDistancia + ", '2012-01-01 12:12:12', 'I');",
                        "INSERT INTO TbVeiculo (Ativo, IdMarca, IdTipoVeiculo, Ano, Nome, Placa, Marca, Modelo, VolumeTanque, Principal, UnidadeDistancia, DataAlteracao, Status) VALUES (0, 127, 2, 2014, 'IRZ7436', 'IRZ7436', 'Honda', 'Titan', 12, 0, " + unidadeDistancia + ", '2012-01-01 12:12:12', 'I');",
                        "INSERT INTO TbVeiculo (Ativo, IdMarca, IdTipoVeiculo, Ano, Nome, Placa, Marca, Modelo, VolumeTanque, Principal, UnidadeDistancia, DataAlteracao, Status) VALUES (0, 284, 4, 2014, 'JXE7286', 'JXE7286', 'Volvo', 'Volvo', 500, 0, " + unidadeDistancia + ", '2012-01-01 12:12:12', 'I');",
                };

                // Receita
                String[] QUERY_RECEITA = {
                        "INSERT INTO TbReceita (IdVeiculo, IdTipoReceita, Odometro, Data, Valor, Observacao, DataAlteracao, Status) VALUES (1, 1, 12910, '" + AppUtils.formatDateTime(AppUtils.addToDate(hoje, Calendar.DATE, -147)) + "', 200, '', '2012-01-01 12:12:12', 'I');",
                        "INSERT INTO TbReceita (IdVeiculo, IdTipoReceita, Odometro, Data, Valor, Observacao, DataAlteracao, Status) VALUES (1, 2, 13400, '" + AppUtils.formatDateTime(AppUtils.addToDate(hoje, Calendar.DATE, -136)) + "', 45, '', '2012-01-01 12:12:12', 'I');",
                        "INSERT INTO TbReceita (IdVeiculo, IdTipoReceita, Odometro, Data, Valor, Observacao, DataAlteracao, Status) VALUES (1, 3, 13850, '" + AppUtils.formatDateTime(AppUtils.addToDate(hoje, Calendar.DATE, -122)) + "', 110.50, '', '2012-01-01 12:12:12', 'I');",
                        "INSERT INTO TbReceita (IdVeiculo, IdTipoReceita, Odometro, Data, Valor, Observacao, DataAlteracao, Status) VALUES (1, 4, 19700, '" + AppUtils.formatDateTime(AppUtils.addToDate(hoje, Calendar.DATE, -4)) + "', 50, '', '2012-01-01 12:12:12', 'I');",
                };

                // Despesa
                String[] QUERY_DESPESA = {
                        "INSERT INTO TbDespesa (IdVeiculo, IdLocal, Odometro, Data, Observacao, DataAlteracao, Status) VALUES (1, 0, 12910, '" + AppUtils.formatDateTime(AppUtils.addToDate(hoje, Calendar.DATE, -147)) + "', 'Aeroporto', '2012-01-01 12:12:12', 'I');",
                        "INSERT INTO TbDespesa (IdVeiculo, IdLocal, Odometro, Data, Observacao, DataAlteracao, Status) VALUES (1, 0, 13400, '" + AppUtils.formatDateTime(AppUtils.addToDate(hoje, Calendar.DATE, -136)) + "', 'Terceira parcela de R$2034.32', '2012-01-01 12:12:12', 'I');",
                        "INSERT INTO TbDespesa (IdVeiculo, IdLocal, Odometro, Data, Observacao, DataAlteracao, Status) VALUES (1, 0, 14400, '" + AppUtils.formatDateTime(AppUtils.addToDate(hoje, Calendar.DATE, -105)) + "', 'Quarta parcela de R$2034.32', '2012-01-01 12:12:12', 'I');",
                        "INSERT INTO TbDespesa (IdVeiculo, IdLocal, Odometro, Data, Observacao, DataAlteracao, Status) VALUES (1, 0, 19800, '" + AppUtils.formatDateTime(AppUtils.addToDate(hoje, Calendar.DATE, -1)) + "', 'IPVA', '2012-01-01 12:12:12', 'I');",
                };

                // DespesaTipoDespesa
                String[] QUERY_DESPESA_TIPO_DESPESA = {
                        "INSERT INTO TbDespesaTipoDespesa (IdDespesa, IdTipoDespesa, Valor, DataAlteracao, Status) VALUES (1, 4, 50, '2012-01-01 12:12:12', 'I');",
                        "INSERT INTO TbDespesaTipoDespesa (IdDespesa, IdTipoDespesa, Valor, DataAlteracao, Status) VALUES (2, 8, 508.58, '2012-01-01 12:12:12', 'I');",
                        "INSERT INTO TbDespesaTipoDespesa (IdDespesa, IdTipoDespesa, Valor, DataAlteracao, Status) VALUES (3, 8, 508.58, '2012-01-01 12:12:12', 'I');",
                        "INSERT INTO TbDespesaTipoDespesa (IdDespesa, IdTipoDespesa, Valor, DataAlteracao, Status) VALUES (4, 5, 210,'2012-01-01 12:12:12', 'I');",
                };

                // Servico
                String[] QUERY_SERVICO = {
                        "INSERT INTO TbServico (IdVeiculo, IdLocal, Odometro, Data, Observacao, DataAlteracao, Status) VALUES (1, 1, 12315, '" + AppUtils.formatDateTime(AppUtils.addToDate(hoje, Calendar.DATE, -160)) + "', '', '2012-01-01 12:12:12', 'I');",
                        "INSERT INTO TbServico (IdVeiculo, IdLocal, Odometro, Data, Observacao, DataAlteracao, Status) VALUES (1, 1, 12900, '" + AppUtils.formatDateTime(AppUtils.addToDate(hoje, Calendar.DATE, -145)) + "', 'Oleo semi-sintetico 3,5L', '2012-01-01 12:12:12', 'I');",
                        "INSERT INTO TbServico (IdVeiculo, IdLocal, Odometro, Data, Observacao, DataAlteracao, Status) VALUES (1, 1, 14771, '" + AppUtils.formatDateTime(AppUtils.addToDate(hoje, Calendar.DATE, -104)) + "', '', '2012-01-01 12:12:12', 'I');",
                        "INSERT INTO TbServico (IdVeiculo, IdLocal, Odometro, Data, Observacao, DataAlteracao, Status) VALUES (1, 1, 17940, '" + AppUtils.formatDateTime(AppUtils.addToDate(hoje, Calendar.DATE, -41)) + "', '', '2012-01-01 12:12:12', 'I');",
                        "INSERT INTO TbServico (IdVeiculo, IdLocal, Odometro, Data, Observacao, DataAlteracao, Status) VALUES (1, 1, 19750, '" + AppUtils.formatDateTime(AppUtils.addToDate(hoje, Calendar.DATE, -2)) + "', 'Vidro do espelho esquerdo', '2012-01-01 12:12:12', 'I');",
                };

                // ServicoTipoServico
                String[] QUERY_SERVICO_TIPO_SERVICO = {
                        "INSERT INTO TbServicoTipoServico (IdServico, IdTipoServico, Valor, DataAlteracao, Status) VALUES (1, 5, 150, '2012-01-01 12:12:12', 'I');",
                        "INSERT INTO TbServicoTipoServico (IdServico, IdTipoServico, Valor, DataAlteracao, Status) VALUES (2, 1, 110, '2012-01-01 12:12:12', 'I');",
                        "INSERT INTO TbServicoTipoServico (IdServico, IdTipoServico, Valor, DataAlteracao, Status) VALUES (3, 3, 15, '2012-01-01 12:12:12', 'I');",
                        "INSERT INTO TbServicoTipoServico (IdServico, IdTipoServico, Valor, DataAlteracao, Status) VALUES (4, 4, 250, '2012-01-01 12:12:12', 'I');",
                        "INSERT INTO TbServicoTipoServico (IdServico, IdTipoServico, Valor, DataAlteracao, Status) VALUES (5, 1, 120, '2012-01-01 12:12:12', 'I');",
                };

                // Lembrete
                String[] QUERY_LEMBRETE = {
                        "INSERT INTO TbLembrete (IdVeiculo, Tipo, UnicoRepetir, IdTipoServico, IdTipoDespesa, Odometro, Data, RepetirTempo, Periodo, RepetirDistancia, Observacao, DataAlteracao, Status) VALUES (1, 0, 0, 1, 0, 0, NULL, 6, 2, 10000, 'Oleo semi-sintetico 3L e Filtro', '2012-01-01 12:12:12', 'I');",

                };

                // Abastecimento
                String[] QUERY_ABASTECIMENTO = {
                        "INSERT INTO TbAbastecimento (IdVeiculo, IdCombustivel, Odometro, Data, Preco, ValorTotal, IdPostoCombustivel, TanqueCheio, DataAlteracao, Status) VALUES (1, 1, 12305, '" + AppUtils.formatDateTime(AppUtils.addToDate(hoje, Calendar.DATE, -163)) + "', 2.699, 110, 1, 1, '2012-01-01 12:12:12', 'I');",
                        "INSERT INTO TbAbastecimento (IdVeiculo, IdCombustivel, Odometro, Data, Preco, ValorTotal, IdPostoCombustivel, TanqueCheio, DataAlteracao, Status) VALUES (1, 1, 12848, '" + AppUtils.formatDateTime(AppUtils.addToDate(hoje, Calendar.DATE, -149)) + "', 2.699, 115, 1, 1, '2012-01-01 12:12:12', 'I');",
                        "INSERT INTO TbAbastecimento (IdVeiculo, IdCombustivel, Odometro, Data, Preco, ValorTotal, IdPostoCombustivel, TanqueCheio, DataAlteracao, Status) VALUES (1, 1, 13280, '" + AppUtils.formatDateTime(AppUtils.addToDate(hoje, Calendar.DATE, -140)) + "', 2.699, 93, 2, 1, '2012-01-01 12:12:12', 'I');",
                        "INSERT INTO TbAbastecimento (IdVeiculo, IdCombustivel, Odometro, Data, Preco, ValorTotal, IdPostoCombustivel, TanqueCheio, DataAlteracao, Status) VALUES (1, 1, 13776, '" + AppUtils.formatDateTime(AppUtils.addToDate(hoje, Calendar.DATE, -128)) + "', 2.699, 111, 2, 1, '2012-01-01 12:12:12', 'I');",

                        "INSERT INTO TbAbastecimento (IdVeiculo, IdCombustivel, Odometro, Data, Preco, ValorTotal, IdPostoCombustivel, TanqueCheio, DataAlteracao, Status) VALUES (1, 1, 14217, '" + AppUtils.formatDateTime(AppUtils.addToDate(hoje, Calendar.DATE, -114)) + "', 2.599, 30, 1, 0, '2012-01-01 12:12:12', 'I');",
                        "INSERT INTO TbAbastecimento (IdVeiculo, IdCombustivel, Odometro, Data, Preco, ValorTotal, IdPostoCombustivel, TanqueCheio, DataAlteracao, Status) VALUES (1, 1, 14301, '" + AppUtils.formatDateTime(AppUtils.addToDate(hoje, Calendar.DATE, -112)) + "', 2.599, 95, 1, 1, '2012-01-01 12:12:12', 'I');",
                        "INSERT INTO TbAbastecimento (IdVeiculo, IdCombustivel, Odometro, Data, Preco, ValorTotal, IdPostoCombustivel, TanqueCheio, DataAlteracao, Status) VALUES (1, 1, 14771, '" + AppUtils.formatDateTime(AppUtils.addToDate(hoje, Calendar.DATE, -104)) + "', 2.599, 95, 1, 1, '2012-01-01 12:12:12', 'I');",
                        "INSERT INTO TbAbastecimento (IdVeiculo, IdCombustivel, Odometro, Data, Preco, ValorTotal, IdPostoCombustivel, TanqueCheio, DataAlteracao, Status) VALUES (1, 1, 15243, '" + AppUtils.formatDateTime(AppUtils.addToDate(hoje, Calendar.DATE, -98)) + "', 2.699, 92, 1, 1, '2012-01-01 12:12:12', 'I');",
                        "INSERT INTO TbAbastecimento (IdVeiculo, IdCombustivel, Odometro, Data, Preco, ValorTotal, IdPostoCombustivel, TanqueCheio, DataAlteracao, Status) VALUES (1, 1, 15639, '" + AppUtils.formatDateTime(AppUtils.addToDate(hoje, Calendar.DATE, -90)) + "', 2.699, 77, 1, 1, '2012-01-01 12:12:12', 'I');",
                        "INSERT INTO TbAbastecimento (IdVeiculo, IdCombustivel, Odometro, Data, Preco, ValorTotal, IdPostoCombustivel, TanqueCheio, DataAlteracao, Status) VALUES (1, 1, 16106, '" + AppUtils.formatDateTime(AppUtils.addToDate(hoje, Calendar.DATE, -84)) + "', 2.699, 90, 1, 1, '2012-01-01 12:12:12', 'I');",

                        "INSERT INTO TbAbastecimento (IdVeiculo, IdCombustivel, Odometro, Data, Preco, ValorTotal, IdPostoCombustivel, TanqueCheio, DataAlteracao, Status) VALUES (1, 1, 16732, '" + AppUtils.formatDateTime(AppUtils.addToDate(hoje, Calendar.DATE, -73)) + "', 2.799, 25, 2, 0, '2012-01-01 12:12:12', 'I');",
                        "INSERT INTO TbAbastecimento (IdVeiculo, IdCombustivel, Odometro, Data, Preco, ValorTotal, IdPostoCombustivel, TanqueCheio, DataAlteracao, Status) VALUES (1, 1, 16823, '" + AppUtils.formatDateTime(AppUtils.addToDate(hoje, Calendar.DATE, -72)) + "', 2.799, 125, 1, 1, '2012-01-01 12:12:12', 'I');",
                        "INSERT INTO TbAbastecimento (IdVeiculo, IdCombustivel, Odometro, Data, Preco, ValorTotal, IdPostoCombustivel, TanqueCheio, DataAlteracao, Status) VALUES (1, 1, 17344, '" + AppUtils.formatDateTime(AppUtils.addToDate(hoje, Calendar.DATE, -58)) + "', 2.699, 120, 1, 1, '2012-01-01 12:12:12', 'I');",
                        "INSERT INTO TbAbastecimento (IdVeiculo, IdCombustivel, Odometro, Data, Preco, ValorTotal, IdPostoCombustivel, TanqueCheio, DataAlteracao, Status) VALUES (1, 1, 17937, '" + AppUtils.formatDateTime(AppUtils.addToDate(hoje, Calendar.DATE, -42)) + "', 2.699, 135, 2, 1, '2012-01-01 12:12:12', 'I');",
                        "INSERT INTO TbAbastecimento (IdVeiculo, IdCombustivel, Odometro, Data, Preco, ValorTotal, IdPostoCombustivel, TanqueCheio, DataAlteracao, Status) VALUES (1, 1, 18500, '" + AppUtils.formatDateTime(AppUtils.addToDate(hoje, Calendar.DATE, -30)) + "', 2.699, 120, 2, 1, '2012-01-01 12:12:12', 'I');",
                        "INSERT INTO TbAbastecimento (IdVeiculo, IdCombustivel, Odometro, Data, Preco, ValorTotal, IdPostoCombustivel, TanqueCheio, DataAlteracao, Status) VALUES (1, 1, 19025, '" + AppUtils.formatDateTime(AppUtils.addToDate(hoje, Calendar.DATE, -23)) + "', 2.699, 110, 1, 1, '2012-01-01 12:12:12', 'I');",
                        "INSERT INTO TbAbastecimento (IdVeiculo, IdCombustivel, Odometro, Data, Preco, ValorTotal, IdPostoCombustivel, TanqueCheio, DataAlteracao, Status) VALUES (1, 1, 19618, '" + AppUtils.formatDateTime(AppUtils.addToDate(hoje, Calendar.DATE, -6)) + "', 2.699, 50, 2, 0, '2012-01-01 12:12:12', 'I');",

                        "INSERT INTO TbAbastecimento (IdVeiculo, IdCombustivel, Odometro, Data, Preco, ValorTotal, IdPostoCombustivel, TanqueCheio, DataAlteracao, Status) VALUES (1, 1, 19829, '" + AppUtils.formatDateTime(hoje) + "', 2.699, 123, 1, 1, '2012-01-01 12:12:12', 'I');",
                };

                // Percurso
                String[] QUERY_PERCURSO = {
                        "INSERT INTO TbPercurso (IdVeiculo, IdLocalOrigem, IdLocalDestino, OdometroInicial, OdometroFinal, DataHoraInicial, DataHoraFinal, ValorDistancia, DataAlteracao, Status) VALUES (1, 3, 4, 19720, 19738, '" + AppUtils.formatDateTime(AppUtils.addToDate(hoje, Calendar.DATE, -3)) + "', '" + AppUtils.formatDateTime(AppUtils.addToDate(hoje, Calendar.DATE, -3)) + "', 1.35, '2012-01-01 12:12:12', 'I');",
                };

                // Vehicles are inserted first, so on an empty table they take ids 1 to 3, and the
                // other demo rows use IdVeiculo 1.
                for (String query : QUERY_VEICULO)
                    db.execSQL(query);
                // Stations are inserted before the fuel entries, which name IdPostoCombustivel 1
                // and 2, the first two station rows on an empty table.
                for (String query : QUERY_POSTO_COMBUSTIVEL)
                    db.execSQL(query);
                // The fuel entries name IdCombustivel 1, a row inserted only at the end of this
                // method by the combustiveis loop. Without foreign keys, this order raises no
                // error.
                for (String query : QUERY_ABASTECIMENTO)
                    db.execSQL(query);
                for (String query : QUERY_RECEITA)
                    db.execSQL(query);
                // Expenses come first, then their link rows. The link rows name IdDespesa 1 to 4,
                // which are the four expenses just inserted when the table starts empty, and
                // IdTipoDespesa values that are seeded further down.
                for (String query : QUERY_DESPESA)
                    db.execSQL(query);
                for (String query : QUERY_DESPESA_TIPO_DESPESA)
                    db.execSQL(query);
                // Services and their link rows follow the same pattern, with IdServico 1 to 5.
                for (String query : QUERY_SERVICO)
                    db.execSQL(query);
                for (String query : QUERY_SERVICO_TIPO_SERVICO)
                    db.execSQL(query);
                // Places are inserted after services that already name IdLocal 1, and before the
                // route that names origin 3 and destination 4. On an empty table, the route
                // therefore runs from the third place in QUERY_LOCAL to the fourth.
                for (String query : QUERY_LOCAL)
                    db.execSQL(query);
                for (String query : QUERY_LEMBRETE)
                    db.execSQL(query);
                // The single demo route goes from odometer 19720 to 19738, a difference of 18,
                // with both times three days before the anchor instant.
                for (String query : QUERY_PERCURSO)
                    db.execSQL(query);

                // The checklist title comes from resources and is escaped because it goes inside a
                // quoted literal. The JSON texts below are literals that contain no apostrophes
                // and are inserted as written.
                String checklist = context.getString(R.string.checklist).replace("'", "''");

                // Formulario
                db.execSQL("INSERT INTO TbFormulario (IdUnico, Titulo, Descricao, Ativo, Questoes, DataAlteracao, Status) VALUES ('" + UUID.randomUUID() + "', '" + checklist + "', NULL, 1," +
                        "'[{\"id_formulario\":0,\"id_formulario_questao\":0,\"id_unico\":\"" + UUID.randomUUID() + "\",\"obrigatorio\":false,\"opcoes\":[{\"id_formulario_questao\":0,\"id_formulario_questao_opcao\":0,\"id_unico\":\"" + UUID.randomUUID() + "\",\"ordem\":1,\"titulo\":\"Sim\"},{\"id_formulario_questao\":0,\"id_formulario_questao_opcao\":0,\"id_unico\":\"" + UUID.randomUUID() + "\",\"ordem\":2,\"titulo\":\"Não\"}],\"ordem\":1,\"tipo_campo\":4,\"titulo\":\"O veículo tem documento?\"},{\"id_formulario\":0,\"id_formulario_questao\":0,\"id_unico\":\"" + UUID.randomUUID() + "\",\"obrigatorio\":false,\"opcoes\":[{\"id_formulario_questao\":0,\"id_formulario_questao_opcao\":0,\"id_unico\":\"" + UUID.randomUUID() + "\",\"ordem\":1,\"titulo\":\"Sim\"},{\"id_formulario_questao\":0,\"id_formulario_questao_opcao\":0,\"id_unico\":\"" + UUID.randomUUID() + "\",\"ordem\":2,\"titulo\":\"Não\"}],\"ordem\":2,\"tipo_campo\":4,\"titulo\":\"Foi verificado o nível do óleo?\"},{\"id_formulario\":0,\"id_formulario_questao\":0,\"id_unico\":\"" + UUID.randomUUID() + "\",\"obrigatorio\":false,\"opcoes\":[{\"id_formulario_questao\":0,\"id_formulario_questao_opcao\":0,\"id_unico\":\"" + UUID.randomUUID() + "\",\"ordem\":1,\"titulo\":\"Farol\"},{\"id_formulario_questao\":0,\"id_formulario_questao_opcao\":0,\"id_unico\":\"" + UUID.randomUUID() + "\",\"ordem\":2,\"titulo\":\"Luz de freio\"},{\"id_formulario_questao\":0,\"id_formulario_questao_opcao\":0,\"id_unico\":\"" + UUID.randomUUID() + "\",\"ordem\":3,\"titulo\":\"Luz de ré\"},{\"id_formulario_questao\":0,\"id_formulario_questao_opcao\":0,\"id_unico\":\"" + UUID.randomUUID() + "\",\"ordem\":4,\"titulo\":\"Ar condicionado\"},{\"id_formulario_questao\":0,\"id_formulario_questao_opcao\":0,\"id_unico\":\"" + UUID.randomUUID() + "\",\"ordem\":5,\"titulo\":\"Trava elétrica \"}],\"ordem\":3,\"tipo_campo\":3,\"titulo\":\"Quais destes itens não está funcionando?\"}]'" +
                        ", '2012-01-01 12:12:12', 'I');");
                // Each form's Questoes is a JSON array of questions. Every question and every
                // option gets its own UUID.randomUUID() value in id_unico, so each call produces
                // new ids. This second form has four questions with two options each.
                db.execSQL("INSERT INTO TbFormulario (IdUnico, Titulo, Descricao, Ativo, Questoes, DataAlteracao, Status) VALUES ('" + UUID.randomUUID() + "', 'Iluminação', NULL, 1," +
                        "'[{\"id_formulario\":0,\"id_formulario_questao\":0,\"id_unico\":\"" + UUID.randomUUID() + "\",\"obrigatorio\":false,\"opcoes\":[{\"id_formulario_questao\":0,\"id_formulario_questao_opcao\":0,\"id_unico\":\"" + UUID.randomUUID() + "\",\"ordem\":1,\"titulo\":\"Funcionando \"},{\"id_formulario_questao\":0,\"id_formulario_questao_opcao\":0,\"id_unico\":\"" + UUID.randomUUID() + "\",\"ordem\":2,\"titulo\":\"Com problema\"}],\"ordem\":1,\"tipo_campo\":4,\"titulo\":\"Farol\"},{\"id_formulario\":0,\"id_formulario_questao\":0,\"id_unico\":\"" + UUID.randomUUID() + "\",\"obrigatorio\":false,\"opcoes\":[{\"id_formulario_questao\":0,\"id_formulario_questao_opcao\":0,\"id_unico\":\"" + UUID.randomUUID() + "\",\"ordem\":1,\"titulo\":\"Funcionando \"},{\"id_formulario_questao\":0,\"id_formulario_questao_opcao\":0,\"id_unico\":\"" + UUID.randomUUID() + "\",\"ordem\":2,\"titulo\":\"Com problema\"}],\"ordem\":2,\"tipo_campo\":4,\"titulo\":\"Luz de freio \"},{\"id_formulario\":0,\"id_formulario_questao\":0,\"id_unico\":\"" + UUID.randomUUID() + "\",\"obrigatorio\":false,\"opcoes\":[{\"id_formulario_questao\":0,\"id_formulario_questao_opcao\":0,\"id_unico\":\"" + UUID.randomUUID() + "\",\"ordem\":1,\"titulo\":\"Funcionando \"},{\"id_formulario_questao\":0,\"id_formulario_questao_opcao\":0,\"id_unico\":\"" + UUID.randomUUID() + "\",\"ordem\":2,\"titulo\":\"Com problema \"}],\"ordem\":3,\"tipo_campo\":4,\"titulo\":\"Luz de placa \"},{\"id_formulario\":0,\"id_formulario_questao\":0,\"id_unico\":\"" + UUID.randomUUID() + "\",\"obrigatorio\":false,\"opcoes\":[{\"id_formulario_questao\":0,\"id_formulario_questao_opcao\":0,\"id_unico\":\"" + UUID.randomUUID() + "\",\"ordem\":1,\"titulo\":\"Funcionando \"},{\"id_formulario_questao\":0,\"id_formulario_questao_opcao\":0,\"id_unico\":\"" + UUID.randomUUID() + "\",\"ordem\":2,\"titulo\":\"Com problema \"}],\"ordem\":4,\"tipo_campo\":4,\"titulo\":\"Pisca alerta \"}]'" +
                        ", '2012-01-01 12:12:12', 'I');");
                // The third form has five questions: four with two options and the last with five.
                // Two of them have obrigatorio set to true.
                db.execSQL("INSERT INTO TbFormulario (IdUnico, Titulo, Descricao, Ativo, Questoes, DataAlteracao, Status) VALUES ('" + UUID.randomUUID() + "', 'BAU', NULL, 1," +
                        "'[{\"id_formulario\":0,\"id_formulario_questao\":0,\"id_unico\":\"" + UUID.randomUUID() + "\",\"obrigatorio\":false,\"opcoes\":[{\"id_formulario_questao\":0,\"id_formulario_questao_opcao\":0,\"id_unico\":\"" + UUID.randomUUID() + "\",\"ordem\":1,\"titulo\":\"Em condições \"},{\"id_formulario_questao\":0,\"id_formulario_questao_opcao\":0,\"id_unico\":\"" + UUID.randomUUID() + "\",\"ordem\":2,\"titulo\":\"Com problemas\"}],\"ordem\":1,\"tipo_campo\":4,\"titulo\":\"Assoalho \"},{\"id_formulario\":0,\"id_formulario_questao\":0,\"id_unico\":\"" + UUID.randomUUID() + "\",\"obrigatorio\":false,\"opcoes\":[{\"id_formulario_questao\":0,\"id_formulario_questao_opcao\":0,\"id_unico\":\"" + UUID.randomUUID() + "\",\"ordem\":1,\"titulo\":\"Em condições \"},{\"id_formulario_questao\":0,\"id_formulario_questao_opcao\":0,\"id_unico\":\"" + UUID.randomUUID() + "\",\"ordem\":2,\"titulo\":\"Com problemas \"}],\"ordem\":2,\"tipo_campo\":4,\"titulo\":\"Faixa refletivas\"},{\"id_formulario\":0,\"id_formulario_questao\":0,\"id_unico\":\"" + UUID.randomUUID() + "\",\"obrigatorio\":true,\"opcoes\":[{\"id_formulario_questao\":0,\"id_formulario_questao_opcao\":0,\"id_unico\":\"" + UUID.randomUUID() + "\",\"ordem\":1,\"titulo\":\"Possui \"},{\"id_formulario_questao\":0,\"id_formulario_questao_opcao\":0,\"id_unico\":\"" + UUID.randomUUID() + "\",\"ordem\":2,\"titulo\":\"Não possui\"}],\"ordem\":3,\"tipo_campo\":4,\"titulo\":\"Carrinho \"},{\"id_formulario\":0,\"id_formulario_questao\":0,\"id_unico\":\"" + UUID.randomUUID() + "\",\"obrigatorio\":true,\"opcoes\":[{\"id_formulario_questao\":0,\"id_formulario_questao_opcao\":0,\"id_unico\":\"" + UUID.randomUUID() + "\",\"ordem\":1,\"titulo\":\"Possui \"},{\"id_formulario_questao\":0,\"id_formulario_questao_opcao\":0,\"id_unico\":\"" + UUID.randomUUID() + "\",\"ordem\":2,\"titulo\":\"Não possui \"}],\"ordem\":4,\"tipo_campo\":4,\"titulo\":\"Cordas\"},{\"id_formulario\":0,\"id_formulario_questao\":0,\"id_unico\":\"" + UUID.randomUUID() + "\",\"obrigatorio\":false,\"opcoes\":[{\"id_formulario_questao\":0,\"id_formulario_questao_opcao\":0,\"id_unico\":\"" + UUID.randomUUID() + "\",\"ordem\":1,\"titulo\":\"1\"},{\"id_formulario_questao\":0,\"id_formulario_questao_opcao\":0,\"id_unico\":\"" + UUID.randomUUID() + "\",\"ordem\":2,\"titulo\":\"2\"},{\"id_formulario_questao\":0,\"id_formulario_questao_opcao\":0,\"id_unico\":\"" + UUID.randomUUID() + "\",\"ordem\":3,\"titulo\":\"3\"},{\"id_formulario_questao\":0,\"id_formulario_questao_opcao\":0,\"id_unico\":\"" + UUID.randomUUID() + "\",\"ordem\":4,\"titulo\":\"4\"},{\"id_formulario_questao\":0,\"id_formulario_questao_opcao\":0,\"id_unico\":\"" + UUID.randomUUID() + "\",\"ordem\":5,\"titulo\":\"5\"}],\"ordem\":5,\"tipo_campo\":4,\"titulo\":\"Quantidade de cordas\"}]'" +
                        ", '2012-01-01 12:12:12', 'I');");

                // Checklist
                db.execSQL("INSERT INTO TbChecklist (IdChecklistWeb, IdMotorista, IdVeiculo, IdFormulario, IdUnico, Odometro, Data, Observacao, Respostas, DataAlteracao, Status) VALUES (0, 0, 1, 1, '" + UUID.randomUUID() + "', 19680, '" + AppUtils.formatDateTime(AppUtils.addToDate(hoje, Calendar.DATE, -5)) + "', NULL, '', '2012-01-01 12:12:12', 'I');");
                // Two demo checklists for vehicle 1 answer forms 1 and 2, dated five and eight
                // days back, with empty Respostas. Their IdUnico comes from Java, so TbChecklist
                // is not in the UPDATE list below.
                db.execSQL("INSERT INTO TbChecklist (IdChecklistWeb, IdMotorista, IdVeiculo, IdFormulario, IdUnico, Odometro, Data, Observacao, Respostas, DataAlteracao, Status) VALUES (0, 0, 1, 2, '" + UUID.randomUUID() + "', 19500, '" + AppUtils.formatDateTime(AppUtils.addToDate(hoje, Calendar.DATE, -8)) + "', NULL, '', '2012-01-01 12:12:12', 'I');");

                // Gives every row of these twelve tables a new IdUnico using the same SQL
                // expression as upgrade step 12. The UPDATE has no WHERE, so it also replaces any
                // value a row already had.
                for (String tabela : new String[]{"TbVeiculo", "TbLembrete", "TbReceita", "TbDespesa",
                        "TbDespesaTipoDespesa", "TbServico", "TbServicoTipoServico", "TbPostoCombustivel",
                        "TbAbastecimento", "TbPercurso", "TbConquista", "TbLocal"}) {
                    db.execSQL("UPDATE " + tabela + " SET IdUnico = lower(substr(hex(randomblob(16)),1,8)||'-'||substr(hex(randomblob(16)),9,4)||'-4'||substr(hex(randomblob(16)),13,3)||'-'||substr('89ab',abs(random()) % 4 + 1, 1)||substr(hex(randomblob(16)),17,3)||'-'||substr(hex(randomblob(16)),21,12));");
                }
            }
        }

        // Tipo Despesa
        for (String nome : context.getResources().getStringArray(R.array.tipo_despesa)) {
            nome = nome.replace("'", "''");
            // Type rows get a Java UUID as IdUnico at insert time, so no later UPDATE is needed
            // for them. Their ids follow the array order, and the IdTipoDespesa values in the demo
            // link rows depend on that order.
            db.execSQL("INSERT INTO TbTipoDespesa (IdUnico, Nome, DataAlteracao, Status) VALUES ('" + UUID.randomUUID().toString() + "', '" + nome + "', '2012-01-01 12:12:12', 'I');");
        }

        // Tipo Servico
        for (String nome : context.getResources().getStringArray(R.array.tipo_servico)) {
            nome = nome.replace("'", "''");
            db.execSQL("INSERT INTO TbTipoServico (IdUnico, Nome, DataAlteracao, Status) VALUES ('" + UUID.randomUUID().toString() + "', '" + nome + "', '2012-01-01 12:12:12', 'I');");
        }

        // Tipo Motivo
        for (String nome : context.getResources().getStringArray(R.array.tipo_motivo)) {
            nome = nome.replace("'", "''");
            db.execSQL("INSERT INTO TbTipoMotivo (IdUnico, Nome, DataAlteracao, Status) VALUES ('" + UUID.randomUUID().toString() + "', '" + nome + "', '2012-01-01 12:12:12', 'I');");
        }

        // Tipo Receita
        for (String nome : context.getResources().getStringArray(R.array.tipo_receita)) {
            nome = nome.replace("'", "''");
            // TbTipoReceita is seeded the same way. The demo TbReceita rows name IdTipoReceita 1
            // to 4, which are the first four array entries on an empty table.
            db.execSQL("INSERT INTO TbTipoReceita (IdUnico, Nome, DataAlteracao, Status) VALUES ('" + UUID.randomUUID().toString() + "', '" + nome + "', '2012-01-01 12:12:12', 'I');");
        }

        // Combustivel
        String[] combustiveis = context.getResources().getStringArray(R.array.combustiveis);
        // combustiveis_tipo is a parallel array read by index. It needs at least as many entries
        // as combustiveis, or the loop throws ArrayIndexOutOfBoundsException.
        String[] tipo_combustiveis = context.getResources().getStringArray(R.array.combustiveis_tipo);
        for (int i = 0; i < combustiveis.length; i++) {
            String nome = combustiveis[i];
            nome = nome.replace("'", "''");
            // IdCombustivelEmpresa is the 1-based array position, and IdTipoCombustivel is
            // inserted without quotes from the parallel array. Example: the third fuel name gets
            // IdCombustivelEmpresa 3 and whatever is written in tipo_combustiveis[2].
            db.execSQL("INSERT INTO TbCombustivel (IdCombustivelEmpresa, IdTipoCombustivel, IdUnico, Nome, DataAlteracao, Status) VALUES (" + String.valueOf(i + 1) + ", " + tipo_combustiveis[i] + ", '" + UUID.randomUUID().toString() + "', '" + nome + "', '2012-01-01 12:12:12', 'I');");
        }

        // Forma Pagamento
        for (String nome : context.getResources().getStringArray(R.array.forma_pagamento)) {
            // Payment methods are seeded last, in array order, each with a Java UUID as IdUnico.
            nome = nome.replace("'", "''");
            db.execSQL("INSERT INTO TbFormaPagamento (IdUnico, Nome, DataAlteracao, Status) VALUES ('" + UUID.randomUUID().toString() + "', '" + nome + "', '2012-01-01 12:12:12', 'I');");
        }
    }
}
