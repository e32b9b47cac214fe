/*
 * Represents an achievement row in TbConquista that links a local vehicle id, a badge id and a
 * date. It converts to and from ContentValues, a WsConquistaDTO and a Parcel after the TabelaDTO
 * calls. The web forms exchange vehicle ids through VeiculoDao. toWsModel swaps vehicleId for the
 * value findIdByField returns and gives null when that value is 0. fromWsModel maps the received
 * id back through findIdByKey.
 */
package br.com.ixdavel.ctncar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.ixdavel.ctncar.ws.model.models.WsConquistaDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsTabelaDTO;

import app.parcel.DtoParcelCreator;
import app.util3.AppUtils;

import java.util.Date;

public class ConquistaDTO extends TabelaDTO<WsConquistaDTO>
{
    public static final Parcelable.Creator<ConquistaDTO> CREATOR = new DtoParcelCreator(10);
    public static final String[] columnNames = {
        "IdConquista",
        "IdConquistaWeb",
        "IdUnico",
        "IdVeiculo",
        "IdBadge",
        "Data",
        "DataAlteracao",
        "Status"
    };

    public int vehicleId;
    public int badgeId;
    public Date date;

    public ConquistaDTO(Context context)
    {
        super(context);
    }

    @Override
    public final String getTableName()
    {
        return "TbConquista";
    }

    @Override
    public final String[] getColumnNames()
    {
        return columnNames;
    }

    @Override
    public final ContentValues toContentValues()
    {
        ContentValues itens = super.toContentValues();

        itens.put("IdVeiculo", vehicleId);
        itens.put("IdBadge", badgeId);

        if (date == null)
        {
            // A missing date is stored as the four-letter text NULL. readCursor turns a failed
            // parse of that column back into null.
            itens.put("Data", "NULL");
        }
        else
        {
            itens.put("Data", AppUtils.formatDateTime(date));
        }

        return itens;
    }

    @Override
    public final WsTabelaDTO createWsModel()
    {
        return new WsConquistaDTO();
    }

    @Override
    public final WsTabelaDTO toWsModel()
    {
        // A new VeiculoDao is built from this object's context on every call.
        VeiculoDao veiculoDao = new VeiculoDao(context);

        int idVeiculoWeb = veiculoDao.findIdByField(vehicleId);

        // The vehicle has no web id yet, so there is nothing to send
        if (idVeiculoWeb == 0)
        {
            // Callers must handle a null model. In this case the base toWsModel is not called at
            // all, so no base model is created.
            return null;
        }

        WsConquistaDTO model = (WsConquistaDTO) super.toWsModel();

        // The sent vehicle id is the looked-up value, not the local vehicleId.
        model.idVeiculo = idVeiculoWeb;
        model.idBadge = badgeId;
        model.data = date != null ? AppUtils.formatDateTime(date) : null;

        return model;
    }

    @Override
    public final void readCursor(Cursor cursor)
    {
        super.readCursor(cursor);

        vehicleId = cursor.getInt(cursor.getColumnIndex("IdVeiculo"));
        badgeId = cursor.getInt(cursor.getColumnIndex("IdBadge"));

        try
        {
            // Any exception from reading or parsing the column leaves date null instead of failing
            // the whole row.
            date = AppUtils.parseDateTime(context, cursor.getString(cursor.getColumnIndex("Data")));
        }
        catch (Exception e)
        {
            date = null;
        }
    }

    @Override
    public final void fromWsModel(WsTabelaDTO wsModel)
    {
        WsConquistaDTO model = (WsConquistaDTO) wsModel;

        super.fromWsModel(model);

        VeiculoDao veiculoDao = new VeiculoDao(context);

        // The received vehicle id is replaced with the value findIdByKey gives for it before it is
        // kept in vehicleId.
        vehicleId = veiculoDao.findIdByKey(model.idVeiculo);
        badgeId = model.idBadge;
        date = model.data == null ? null : AppUtils.parseDateTimeNoContext(model.data);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);

        dest.writeInt(vehicleId);
        dest.writeInt(badgeId);
        // A null date is written as 0L, the same value a date at the epoch would give.
        dest.writeLong(date != null ? date.getTime() : 0L);
    }

    public ConquistaDTO(Parcel in)
    {
        super(in);
    }
}
