/*
 * Maps one reminder row of the TbLembrete table between a SQLite cursor, ContentValues for writes,
 * the WsLembreteDTO web model and an Android Parcel. Each conversion calls the TabelaDTO base
 * first for the shared data and then handles the reminder's own fields. Before sending, toWsModel
 * swaps local foreign keys for web ids through the vehicle, service-type and expense-type DAOs,
 * and fromWsModel does the reverse with findIdByKey, so those related records must already exist
 * locally. readCursor also derives the temValor and temData flags from the repeat mode.
 */
package br.com.ixdavel.ctncar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.DtoParcelCreator;
import app.util3.AppUtils;
import br.com.ixdavel.ctncar.ws.model.models.WsLembreteDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsTabelaDTO;

import java.util.Date;

public class LembreteDTO extends TabelaDTO<WsLembreteDTO>
{
    public static final Parcelable.Creator<LembreteDTO> CREATOR = new DtoParcelCreator(19);
    /**
     * Column list returned by getColumnNames; the entries from IdVeiculo to Observacao are the
     * ones this class writes in toContentValues and reads in readCursor.
     */
    public static final String[] COLUMNS = new String[]{
            "IdLembrete",
            "IdLembreteWeb",
            "IdUnico",
            "IdVeiculo",
            "Tipo",
            "UnicoRepetir",
            "IdTipoServico",
            "IdTipoDespesa",
            "Odometro",
            "Data",
            "RepetirTempo",
            "Periodo",
            "RepetirDistancia",
            "Observacao",
            "DataAlteracao",
            "Status"};
    // Campos da tabela
    public int idVeiculo, idTipoServico, idTipoDespesa, repetirTempo, periodo;
    /**
     * valorAlerta, dataAlerta and ativo have no column here; in this class they are only set by
     * the constructor or written to the parcel.
     */
    public double odometro, repetirDistancia, valorAlerta;
    public boolean tipo, unicoRepetir, ativo;
    public Date data, dataAlerta;
    public String observacao;
    /**
     * Derived flags that are not stored in the table: readCursor recomputes them from the repeat
     * mode, and the constructor starts a new reminder with a value but no date.
     */
    public boolean temValor, temData;

    /**
     * Construtor para novo objeto
     */
    public LembreteDTO(Context context)
    {
        super(context);
        // Defaults for a new reminder; with unicoRepetir on, readCursor judges temValor by
        // odometro and temData by data.
        tipo = true;
        unicoRepetir = true;
        ativo = true;
        temValor = true;
        temData = false;
    }

    @Override
    public String[] getColumnNames()
    {
        return COLUMNS;
    }

    @Override
    public ContentValues toContentValues()
    {
        // Base values first, then this table's fields; each key must match an entry in COLUMNS.
        ContentValues valores = super.toContentValues();
        valores.put("IdVeiculo", idVeiculo);
        valores.put("Tipo", tipo);
        valores.put("UnicoRepetir", unicoRepetir);
        valores.put("IdTipoServico", idTipoServico);
        valores.put("IdTipoDespesa", idTipoDespesa);
        valores.put("Odometro", odometro);
        if (data == null)
        {
            valores.put("Data", "NULL");
        }
        else
        {
            valores.put("Data", AppUtils.formatDateTime(data));
        }
        valores.put("RepetirTempo", repetirTempo);
        valores.put("Periodo", periodo);
        valores.put("RepetirDistancia", repetirDistancia);
        valores.put("Observacao", observacao);
        return valores;
    }

    @Override
    public WsTabelaDTO createWsModel()
    {
        return new WsLembreteDTO();
    }

    @Override
    public String getTableName()
    {
        return "TbLembrete";
    }

    @Override
    public WsTabelaDTO toWsModel()
    {
        // Verifica campos obrigatórios
        int idWebVeiculo = new VeiculoDao(context).findIdByField(idVeiculo);
        // The vehicle is mandatory: without a web id for it the reminder cannot be sent, so null
        // is returned and no web object is built.
        if (idWebVeiculo == 0)
        {
            return null;
        }
        int idWebTipoServico = new TipoServicoDAO(context).findIdByField(idTipoServico);
        // Service and expense types are optional: a local id of 0 passes with whatever the lookup
        // returns, but a positive local id whose record has no web id stops the export with null.
        // Example: idTipoServico 7 with a lookup result of 0 gives null, while idTipoServico 0
        // continues.
        if (idWebTipoServico == 0 && idTipoServico > 0)
        {
            return null;
        }
        int idWebTipoDespesa = new TipoDespesaDao(context).findIdByField(idTipoDespesa);
        if (idWebTipoDespesa == 0 && idTipoDespesa > 0)
        {
            return null;
        }
        // Cria objeto
        WsLembreteDTO dto = (WsLembreteDTO) super.toWsModel();
        // From here on every reference holds the web id, not the local one.
        dto.idVeiculo = idWebVeiculo;
        dto.idTipoServico = idWebTipoServico;
        dto.idTipoDespesa = idWebTipoDespesa;
        dto.tipo = tipo;
        dto.unicoRepetir = unicoRepetir;
        dto.odometro = odometro;
        // Dates travel to the web model as formatted text; a null date stays null.
        dto.data = data != null ? AppUtils.formatDateTime(data) : null;
        dto.repetirTempo = repetirTempo;
        dto.periodo = periodo;
        dto.repetirDistancia = repetirDistancia;
        dto.observacao = observacao;
        return dto;
    }

    @Override
    public void readCursor(Cursor cursor)
    {
        // The base reads its shared columns before the reminder fields.
        super.readCursor(cursor);
        idVeiculo = cursor.getInt(cursor.getColumnIndex("IdVeiculo"));
        // Booleans are stored as integers; any nonzero value reads as true.
        tipo = cursor.getInt(cursor.getColumnIndex("Tipo")) != 0;
        unicoRepetir = cursor.getInt(cursor.getColumnIndex("UnicoRepetir")) != 0;
        idTipoServico = cursor.getInt(cursor.getColumnIndex("IdTipoServico"));
        idTipoDespesa = cursor.getInt(cursor.getColumnIndex("IdTipoDespesa"));
        odometro = cursor.getDouble(cursor.getColumnIndex("Odometro"));
        try
        {
            // Any exception while parsing leaves data null instead of aborting the whole row.
            data = AppUtils.parseDateTime(context, cursor.getString(cursor.getColumnIndex("Data")));
        } catch (Exception e)
        {
            data = null;
        }
        repetirTempo = cursor.getInt(cursor.getColumnIndex("RepetirTempo"));
        periodo = cursor.getInt(cursor.getColumnIndex("Periodo"));
        repetirDistancia = cursor.getDouble(cursor.getColumnIndex("RepetirDistancia"));
        observacao = cursor.getString(cursor.getColumnIndex("Observacao"));
        // In single mode the flags follow odometro and data; otherwise they follow the repeat
        // intervals. Example: unicoRepetir false, repetirDistancia 10000 and repetirTempo 0 give
        // temValor true and temData false.
        temValor = unicoRepetir ? odometro > 0 : repetirDistancia > 0;
        temData = unicoRepetir ? data != null : repetirTempo > 0;
    }

    @Override
    public void fromWsModel(WsTabelaDTO regWeb)
    {
        WsLembreteDTO dto = (WsLembreteDTO) regWeb;
        super.fromWsModel(dto);
        // Web ids from the server are turned back into local ids, so the referenced vehicle and
        // types must already be stored locally for the lookups to match.
        idVeiculo = new VeiculoDao(context).findIdByKey(dto.idVeiculo);
        idTipoServico = new TipoServicoDAO(context).findIdByKey(dto.idTipoServico);
        idTipoDespesa = new TipoDespesaDao(context).findIdByKey(dto.idTipoDespesa);
        tipo = dto.tipo;
        unicoRepetir = dto.unicoRepetir;
        odometro = dto.odometro;
        // Web dates are parsed without a Context, unlike the parse in readCursor.
        data = dto.data != null ? AppUtils.parseDateTimeNoContext(dto.data) : null;
        repetirTempo = dto.repetirTempo;
        periodo = dto.periodo;
        repetirDistancia = dto.repetirDistancia;
        observacao = dto.observacao;
    }

    ////////////////////////////////////////////////////////////////////////
    /// MÉTODOS PADRÃO PARCELABLE
    ////////////////////////////////////////////////////////////////////////

    public LembreteDTO(Parcel in)
    {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Parent fields go first; whatever reads this parcel must consume the same values, in this
        // order, with these types.
        super.writeToParcel(dest, flags);
        dest.writeInt(idVeiculo);
        dest.writeInt(tipo ? 1 : 0);
        dest.writeInt(unicoRepetir ? 1 : 0);
        dest.writeInt(idTipoServico);
        dest.writeInt(idTipoDespesa);
        dest.writeDouble(odometro);
        // A null date is written as 0 milliseconds.
        dest.writeLong(data != null ? data.getTime() : 0);
        dest.writeInt(repetirTempo);
        dest.writeInt(periodo);
        dest.writeDouble(repetirDistancia);
        dest.writeString(observacao);
        // Fields with no table column are parceled as well, so a parceled copy keeps the derived
        // flags and alert values.
        dest.writeInt(temValor ? 1 : 0);
        dest.writeInt(temData ? 1 : 0);
        dest.writeLong(dataAlerta != null ? dataAlerta.getTime() : 0);
        dest.writeDouble(valorAlerta);
        dest.writeInt(ativo ? 1 : 0);
    }
}
