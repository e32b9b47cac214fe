/*
 * Maps one trip record of TbPercurso between a SQLite cursor, ContentValues, the WsPercursoDTO web
 * model and a Parcel, with the TabelaDTO base handling shared data first in every conversion. Six
 * foreign keys are converted by their DAOs: vehicle, origin and destination places, motive type,
 * driver and file. toWsModel swaps them to web ids and fromWsModel swaps them back to local ids.
 * The trip can hold a loaded ArquivoDTO, which getArquivo fetches or creates on demand and whose
 * id toContentValues prefers over idArquivo. getDistanciaPercorrida and getValorPercurso derive
 * the distance and its cost from the odometer readings.
 */
package br.com.ixdavel.ctncar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.DtoParcelCreator;
import app.util3.AppUtils;
import br.com.ixdavel.ctncar.ws.model.models.WsPercursoDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsTabelaDTO;

import java.util.Date;

public class PercursoDTO extends TabelaDTO<WsPercursoDTO>
{
    public static final Parcelable.Creator<PercursoDTO> CREATOR = new DtoParcelCreator(22);
    /**
     * Column list returned by getColumnNames; the entries from IdVeiculo to Observacao are handled
     * by this class.
     */
    public static final String[] COLUMNS = new String[]{
            "IdPercurso",
            "IdPercursoWeb",
            "IdUnico",
            "IdVeiculo",
            "IdLocalOrigem",
            "IdLocalDestino",
            "IdTipoMotivo",
            "IdMotorista",
            "IdArquivo",
            "OdometroInicial",
            "OdometroFinal",
            "DataHoraInicial",
            "DataHoraFinal",
            "ValorDistancia",
            "Iniciado",
            "Observacao",
            "DataAlteracao",
            "Status"};
    // Campos da tabela
    public int idVeiculo, idLocalOrigem, idLocalDestino, idTipoMotivo, idMotorista, idArquivo;
    public double odometroInicial, odometroFinal, valorDistancia;
    public boolean iniciado;
    public Date dataHoraInicial, dataHoraFinal;
    public String observacao;
    // Atribtos auxiliares
    public ArquivoDTO arquivo;

    public PercursoDTO(Context context)
    {
        super(context);
    }

    @Override
    public String[] getColumnNames()
    {
        return COLUMNS;
    }

    @Override
    public ContentValues toContentValues()
    {
        ContentValues valores = super.toContentValues();
        valores.put("IdVeiculo", idVeiculo);
        valores.put("IdLocalOrigem", idLocalOrigem);
        valores.put("IdLocalDestino", idLocalDestino);
        valores.put("IdMotorista", idMotorista);
        valores.put("IdTipoMotivo", idTipoMotivo);
        // A loaded arquivo takes precedence, so its id is stored instead of the idArquivo field.
        valores.put("IdArquivo", arquivo != null ? arquivo.id : idArquivo);
        valores.put("OdometroInicial", odometroInicial);
        valores.put("OdometroFinal", odometroFinal);
        if (dataHoraInicial == null)
        {
            valores.put("DataHoraInicial", "NULL");
        }
        else
        {
            valores.put("DataHoraInicial", AppUtils.formatDateTime(dataHoraInicial));
        }
        if (dataHoraFinal == null)
        {
            valores.put("DataHoraFinal", "NULL");
        }
        else
        {
            valores.put("DataHoraFinal", AppUtils.formatDateTime(dataHoraFinal));
        }
        valores.put("ValorDistancia", valorDistancia);
        valores.put("Iniciado", iniciado);
        valores.put("Observacao", observacao);
        return valores;
    }

    @Override
    public WsTabelaDTO createWsModel()
    {
        return new WsPercursoDTO();
    }

    @Override
    public String getTableName()
    {
        return "TbPercurso";
    }

    @Override
    public WsTabelaDTO toWsModel()
    {
        // Verifica campos obrigatórios
        int idWebVeiculo = new VeiculoDao(context).findIdByField(idVeiculo);
        // The vehicle is required; without its web id the trip is not exported and null comes
        // back.
        if (idWebVeiculo == 0)
        {
            return null;
        }
        int idWebLocalOrigem = new LocalDAO(context).findIdByField(idLocalOrigem);
        // The other references are optional: a local id of 0 passes, but a positive id whose
        // record has no web id yet returns null. Example: idLocalOrigem 3 with a lookup result of
        // 0 gives null.
        if (idWebLocalOrigem == 0 && idLocalOrigem > 0)
        {
            return null;
        }
        int idWebLocalDestino = new LocalDAO(context).findIdByField(idLocalDestino);
        if (idWebLocalDestino == 0 && idLocalDestino > 0)
        {
            return null;
        }
        int idWebTipoMotivo = new TipoMotivoDAO(context).findIdByField(idTipoMotivo);
        if (idWebTipoMotivo == 0 && idTipoMotivo > 0)
        {
            return null;
        }
        int idWebMotorista = new ColaboradorDao(context).findIdByField(idMotorista);
        if (idWebMotorista == 0 && idMotorista > 0)
        {
            return null;
        }
        // The file reference is resolved through the generic TabelaDao instead of a dedicated DAO.
        int idWebArquivo = new TabelaDao(context, 0).findIdByField(idArquivo);
        if (idWebArquivo == 0 && idArquivo > 0)
        {
            return null;
        }
        // Cria objeto
        WsPercursoDTO dto = (WsPercursoDTO) super.toWsModel();
        // From here on every reference holds the web id, not the local one.
        dto.idVeiculo = idWebVeiculo;
        dto.idLocalOrigem = idWebLocalOrigem;
        dto.idLocalDestino = idWebLocalDestino;
        dto.idTipoMotivo = idWebTipoMotivo;
        dto.idMotorista = idWebMotorista;
        dto.idArquivo = idWebArquivo;
        dto.odometroInicial = odometroInicial;
        dto.odometroFinal = odometroFinal;
        dto.dataHoraInicial = AppUtils.formatDateTime(dataHoraInicial);
        dto.dataHoraFinal = AppUtils.formatDateTime(dataHoraFinal);
        dto.valorDistancia = valorDistancia;
        dto.observacao = observacao;
        return dto;
    }

    @Override
    public void readCursor(Cursor cursor)
    {
        // The base reads its shared columns before the trip fields.
        super.readCursor(cursor);
        idVeiculo = cursor.getInt(cursor.getColumnIndex("IdVeiculo"));
        idLocalOrigem = cursor.getInt(cursor.getColumnIndex("IdLocalOrigem"));
        idLocalDestino = cursor.getInt(cursor.getColumnIndex("IdLocalDestino"));
        idTipoMotivo = cursor.getInt(cursor.getColumnIndex("IdTipoMotivo"));
        idMotorista = cursor.getInt(cursor.getColumnIndex("IdMotorista"));
        idArquivo = cursor.getInt(cursor.getColumnIndex("IdArquivo"));
        odometroInicial = cursor.getDouble(cursor.getColumnIndex("OdometroInicial"));
        odometroFinal = cursor.getDouble(cursor.getColumnIndex("OdometroFinal"));
        // Each timestamp is parsed on its own, so a bad start time does not discard the end time;
        // a failure leaves only that field null.
        try
        {
            dataHoraInicial = AppUtils.parseDateTime(context, cursor.getString(cursor.getColumnIndex("DataHoraInicial")));
        } catch (Exception e)
        {
            dataHoraInicial = null;
        }
        try
        {
            dataHoraFinal = AppUtils.parseDateTime(context, cursor.getString(cursor.getColumnIndex("DataHoraFinal")));
        } catch (Exception e)
        {
            dataHoraFinal = null;
        }
        valorDistancia = cursor.getDouble(cursor.getColumnIndex("ValorDistancia"));
        // Any nonzero integer reads as true.
        iniciado = cursor.getInt(cursor.getColumnIndex("Iniciado")) != 0;
        observacao = cursor.getString(cursor.getColumnIndex("Observacao"));
    }

    @Override
    public void fromWsModel(WsTabelaDTO regWeb)
    {
        WsPercursoDTO dto = (WsPercursoDTO) regWeb;
        super.fromWsModel(dto);
        // Web ids are mapped back to local ids, so the referenced records must already be present
        // locally for the lookups to match.
        idVeiculo = new VeiculoDao(context).findIdByKey(dto.idVeiculo);
        idLocalOrigem = new LocalDAO(context).findIdByKey(dto.idLocalOrigem);
        idLocalDestino = new LocalDAO(context).findIdByKey(dto.idLocalDestino);
        idTipoMotivo = new TipoMotivoDAO(context).findIdByKey(dto.idTipoMotivo);
        idMotorista = new ColaboradorDao(context).findIdByKey(dto.idMotorista);
        idArquivo = new TabelaDao(context, 0).findIdByKey(dto.idArquivo);
        odometroInicial = dto.odometroInicial;
        odometroFinal = dto.odometroFinal;
        dataHoraInicial = AppUtils.parseDateTimeNoContext(dto.dataHoraInicial);
        dataHoraFinal = AppUtils.parseDateTimeNoContext(dto.dataHoraFinal);
        valorDistancia = dto.valorDistancia;
        observacao = dto.observacao;
    }

    /**
     * On the first call this loads the file by idArquivo, or creates a new ArquivoDTO with
     * idTipoArquivo 5 when there is no id; the new object is not stored by this method. Later
     * calls return the same cached object.
     */
    public ArquivoDTO getArquivo()
    {
        if (arquivo == null)
        {
            if (idArquivo > 0)
            {
                arquivo = (ArquivoDTO) new TabelaDao(context, 0).findByPrimaryKey(idArquivo);
            }
            else
            {
                arquivo = new ArquivoDTO(context);
                arquivo.idTipoArquivo = 5;
            }
        }
        return arquivo;
    }

    /**
     * Calcula a quantidade percorrida
     *
     * @return Retorna a quantidade percorrida
     */
    public double getDistanciaPercorrida()
    {
        // Both readings must be positive and increasing. For example, 1000 to 1150 gives 150,
        // while 1150 to 1000 or a zero final reading gives 0.
        if (odometroInicial > 0 && odometroFinal > 0 && odometroFinal > odometroInicial)
        {
            return odometroFinal - odometroInicial;
        }
        return 0;
    }

    /**
     * Calcula o valor para o percurso
     *
     * @return Retorna o valor calculado
     */
    public double getValorPercurso()
    {
        double qtd = getDistanciaPercorrida();
        // Example: a distance of 150 at a valorDistancia of 0.8 gives 120; a zero distance or a
        // zero rate gives 0.
        if (qtd > 0 && valorDistancia > 0)
        {
            return qtd * valorDistancia;
        }
        else
        {
            return 0;
        }
    }

    ////////////////////////////////////////////////////////////////////////
    /// MÉTODOS PADRÃO PARCELABLE
    ////////////////////////////////////////////////////////////////////////

    public PercursoDTO(Parcel in)
    {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Parent fields go first; the reader must consume the same values, in this order, with
        // these types.
        super.writeToParcel(dest, flags);
        dest.writeInt(idVeiculo);
        dest.writeInt(idLocalOrigem);
        dest.writeInt(idLocalDestino);
        dest.writeInt(idTipoMotivo);
        dest.writeInt(idMotorista);
        dest.writeInt(idArquivo);
        dest.writeDouble(odometroInicial);
        dest.writeDouble(odometroFinal);
        // Null timestamps are written as 0 milliseconds.
        dest.writeLong(dataHoraInicial != null ? dataHoraInicial.getTime() : 0);
        dest.writeLong(dataHoraFinal != null ? dataHoraFinal.getTime() : 0);
        dest.writeDouble(valorDistancia);
        dest.writeInt(iniciado ? 1 : 0);
        dest.writeString(observacao);
        // The loaded file is nested as a Parcelable after all the trip fields.
        dest.writeParcelable(arquivo, flags);
    }
}
