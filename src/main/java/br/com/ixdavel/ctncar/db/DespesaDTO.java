/*
 * Holds one expense row of table TbDespesa and converts it between SQLite (ContentValues and
 * Cursor), the web-service model WsDespesaDTO and an Android Parcel. Each override calls the
 * TabelaDTO version first, so the shared base columns are handled before this class adds its own.
 * The vehicle, place, reason type, payment form, driver and file references are local ids.
 * toWsModel turns them into web ids through their DAOs with findIdByField. fromWsModel turns web
 * ids back into local ids with findIdByKey. The attached arquivo, when present, takes part in both
 * saving and parceling.
 */
package br.com.ixdavel.ctncar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.DtoParcelCreator;
import app.util3.AppUtils;
import br.com.ixdavel.ctncar.ws.model.models.WsDespesaDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsTabelaDTO;

import java.util.Calendar;
import java.util.Date;

public class DespesaDTO extends TabelaDTO<WsDespesaDTO> {
    /**
     * Each DTO in this package passes its own integer to DtoParcelCreator (12 here, 13 to 18 in
     * the others).
     */
    public static final Parcelable.Creator<DespesaDTO> CREATOR = new DtoParcelCreator(12);
    /**
     * The first three names and the last two repeat the pattern shared by the other TabelaDTO
     * subclasses; the middle names are the columns written by toContentValues and read by
     * readCursor.
     */
    public static final String[] COLUMN_NAMES = new String[]{"IdDespesa", "IdDespesaWeb", "IdUnico", "IdVeiculo", "IdLocal", "IdTipoMotivo", "IdMotorista", "IdArquivo", "IdFormaPagamento", "Odometro", "Data", "Observacao", "DataAlteracao", "Status"};
    public int idVeiculo;
    public int idLocal;
    public int idTipoMotivo;
    public int idFormaPagamento;
    public int idMotorista;
    public int idArquivo;
    public double odometro;
    /**
     * Stored as text through AppUtils.formatDateTime; writeToParcel and getCalendar call methods
     * on it, so it must be set before either is used.
     */
    public Date data;
    public String observacao;
    /**
     * Filled lazily by getArquivo; once set, its id is used in place of idArquivo when the row is
     * saved.
     */
    public ArquivoDTO arquivo;

    public DespesaDTO(Context context) {
        super(context);
    }

    public DespesaDTO(Parcel in) {
        super(in);
    }

    @Override
    public final String[] getColumnNames() {
        return COLUMN_NAMES;
    }

    @Override
    public final ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put("IdVeiculo", idVeiculo);
        values.put("IdLocal", idLocal);
        values.put("IdTipoMotivo", idTipoMotivo);
        values.put("IdFormaPagamento", idFormaPagamento);
        values.put("IdMotorista", idMotorista);
        // An attached ArquivoDTO wins over the plain id: with idArquivo 0 and arquivo.id 7, the
        // column gets 7, so a file saved after being attached is linked without copying its id
        // back.
        values.put("IdArquivo", (arquivo != null) ? arquivo.id : idArquivo);
        values.put("Odometro", odometro);
        values.put("Data", AppUtils.formatDateTime(data));
        values.put("Observacao", observacao);
        return values;
    }

    @Override
    public final WsTabelaDTO createWsModel() {
        return new WsDespesaDTO();
    }

    @Override
    public final String getTableName() {
        return "TbDespesa";
    }

    // Returns null while a referenced record has no web id yet
    @Override
    public final WsTabelaDTO toWsModel() {
        // The vehicle is mandatory: a zero web id aborts even if idVeiculo itself is zero, so the
        // vehicle has to be synced before any of its expenses.
        VeiculoDao veiculoDao = new VeiculoDao(context);
        int idWsVeiculo = veiculoDao.findIdByField(idVeiculo);
        if (idWsVeiculo == 0) return null;

        LocalDAO localDao = new LocalDAO(context);
        int idWsLocal = localDao.findIdByField(idLocal);
        // The other references are optional: a local id of 0 or less never aborts, but a positive
        // local id whose record has no web id yet does, and the expense is skipped until that
        // record is sent.
        if (idWsLocal == 0 && idLocal > 0) return null;

        TipoMotivoDAO tipoMotivoDao = new TipoMotivoDAO(context);
        int idWsTipoMotivo = tipoMotivoDao.findIdByField(idTipoMotivo);
        if (idWsTipoMotivo == 0 && idTipoMotivo > 0) return null;

        FormaPagamentoDAO formaPagamentoDao = new FormaPagamentoDAO(context);
        int idWsFormaPagamento = formaPagamentoDao.findIdByField(idFormaPagamento);
        if (idWsFormaPagamento == 0 && idFormaPagamento > 0) return null;

        ColaboradorDao colaboradorDao = new ColaboradorDao(context);
        int idWsMotorista = colaboradorDao.findIdByField(idMotorista);
        if (idWsMotorista == 0 && idMotorista > 0) return null;

        // The file reference is looked up through a plain TabelaDao instead of a dedicated DAO
        // class.
        TabelaDao arquivoDao = new TabelaDao(context, 0);
        int idWsArquivo = arquivoDao.findIdByField(idArquivo);
        if (idWsArquivo == 0 && idArquivo > 0) return null;

        // Created only after every lookup has passed, so callers get either a complete model or
        // null.
        WsDespesaDTO wsModel = (WsDespesaDTO) super.toWsModel();
        wsModel.idVeiculo = idWsVeiculo;
        wsModel.idLocal = idWsLocal;
        wsModel.idTipoMotivo = idWsTipoMotivo;
        wsModel.idFormaPagamento = idWsFormaPagamento;
        wsModel.idMotorista = idWsMotorista;
        wsModel.idArquivo = idWsArquivo;
        wsModel.odometro = odometro;
        // The date goes to the web service in the same text format used in the database column.
        wsModel.data = AppUtils.formatDateTime(data);
        wsModel.observacao = observacao;
        return wsModel;
    }

    @Override
    public final void readCursor(Cursor cursor) {
        super.readCursor(cursor);
        idVeiculo = cursor.getInt(cursor.getColumnIndex("IdVeiculo"));
        idLocal = cursor.getInt(cursor.getColumnIndex("IdLocal"));
        idTipoMotivo = cursor.getInt(cursor.getColumnIndex("IdTipoMotivo"));
        idFormaPagamento = cursor.getInt(cursor.getColumnIndex("IdFormaPagamento"));
        idMotorista = cursor.getInt(cursor.getColumnIndex("IdMotorista"));
        idArquivo = cursor.getInt(cursor.getColumnIndex("IdArquivo"));
        odometro = cursor.getDouble(cursor.getColumnIndex("Odometro"));
        String strData = cursor.getString(cursor.getColumnIndex("Data"));
        // Reading from the database uses the Context-aware parser, whereas fromWsModel uses
        // parseDateTimeNoContext.
        data = AppUtils.parseDateTime(context, strData);
        observacao = cursor.getString(cursor.getColumnIndex("Observacao"));
    }

    @Override
    public final void fromWsModel(WsTabelaDTO dto) {
        WsDespesaDTO wsModel = (WsDespesaDTO) dto;
        // Base fields are copied first; each web id below is then mapped back to the local primary
        // key of its table.
        super.fromWsModel(wsModel);
        VeiculoDao veiculoDao = new VeiculoDao(context);
        idVeiculo = veiculoDao.findIdByKey(wsModel.idVeiculo);
        LocalDAO localDao = new LocalDAO(context);
        idLocal = localDao.findIdByKey(wsModel.idLocal);
        TipoMotivoDAO tipoMotivoDao = new TipoMotivoDAO(context);
        idTipoMotivo = tipoMotivoDao.findIdByKey(wsModel.idTipoMotivo);
        FormaPagamentoDAO formaPagamentoDao = new FormaPagamentoDAO(context);
        idFormaPagamento = formaPagamentoDao.findIdByKey(wsModel.idFormaPagamento);
        ColaboradorDao colaboradorDao = new ColaboradorDao(context);
        idMotorista = colaboradorDao.findIdByKey(wsModel.idMotorista);
        TabelaDao arquivoDao = new TabelaDao(context, 0);
        idArquivo = arquivoDao.findIdByKey(wsModel.idArquivo);
        odometro = wsModel.odometro;
        data = AppUtils.parseDateTimeNoContext(wsModel.data);
        observacao = wsModel.observacao;
    }

    /**
     * Lazy loader: with a positive idArquivo it loads the row by primary key. Otherwise it creates
     * a new ArquivoDTO with idTipoArquivo 2. The result is cached in arquivo, so later calls
     * return the same object. If the lookup yields null, the cache stays empty and the next call
     * looks again.
     */
    public final ArquivoDTO getArquivo() {
        if (arquivo == null) {
            if (idArquivo > 0) {
                TabelaDao arquivoDao = new TabelaDao(context, 0);
                arquivo = (ArquivoDTO) arquivoDao.findByPrimaryKey(idArquivo);
            } else {
                arquivo = new ArquivoDTO(context);
                arquivo.idTipoArquivo = 2;
            }
        }
        return arquivo;
    }

    public final Calendar getCalendar() {
        // Uses the default time zone and locale; throws if data is null.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(data);
        return calendar;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(idVeiculo);
        dest.writeInt(idLocal);
        dest.writeInt(idTipoMotivo);
        dest.writeInt(idFormaPagamento);
        dest.writeInt(idMotorista);
        dest.writeInt(idArquivo);
        dest.writeDouble(odometro);
        // Written as epoch milliseconds, so a null data fails here.
        dest.writeLong(data.getTime());
        dest.writeString(observacao);
        // Written as a nested Parcelable; writeParcelable also accepts a null arquivo.
        dest.writeParcelable(arquivo, flags);
    }
}
