/*
 * Holds the state shared by every table DTO: local id, web id, IdUnico, DataAlteracao, Status and
 * the Context used for DAO lookups. It supplies the common halves of the ContentValues, Cursor,
 * web model and Parcel conversions. Subclasses override these, call super first, and then handle
 * their own columns. Subclasses also provide the column list, the table name and a fresh web
 * model, and the shared code relies on the first two column names being the local id and the web
 * id.
 */
package br.com.ixdavel.ctncar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.util3.AppUtils;

import br.com.ixdavel.ctncar.ws.model.models.WsTabelaDTO;

import java.util.Date;

public abstract class TabelaDTO<Ws extends WsTabelaDTO> implements Parcelable {

    public Context context;
    public int id;
    public int idWeb;
    public String idUnico;
    public Date dataAlteracao;
    public String status;

    public abstract String[] getColumnNames();

    public abstract String getTableName();

    public abstract WsTabelaDTO createWsModel();

    /**
     * Depends on each subclass listing its web-id column at index 1 of getColumnNames.
     */
    public final String getIdWebColumn() {
        return getColumnNames()[1];
    }

    /**
     * The local primary key column is not included, so only the web id and the shared columns are
     * written here.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(getIdWebColumn(), idWeb);
        values.put("IdUnico", idUnico);
        values.put("DataAlteracao", AppUtils.formatDateTime(dataAlteracao));
        values.put("Status", status);
        return values;
    }

    public Search getSearchById() {
        Search search = new Search();
        search.id = id;
        return search;
    }

    /**
     * Puts the web id into the same search.id field that getSearchById fills with the local id.
     */
    public Search getSearchByIdWeb() {
        Search search = new Search();
        search.id = idWeb;
        return search;
    }

    /**
     * Builds the model from createWsModel and copies the shared fields onto it. DataAlteracao maps
     * to setDataAcao and Status maps to setAcao.
     */
    public WsTabelaDTO toWsModel() {
        WsTabelaDTO ws = createWsModel();
        ws.setId(id);
        ws.setIdWeb(idWeb);
        ws.setIdUnico(idUnico);
        ws.setDataAcao(dataAlteracao);
        ws.setAcao(status);
        return ws;
    }

    /**
     * Reads the local id from the column at index 0, which getColumnNames must supply.
     */
    public void readCursor(Cursor cursor) {
        id = cursor.getInt(cursor.getColumnIndex(getColumnNames()[0]));
        idWeb = cursor.getInt(cursor.getColumnIndex(getIdWebColumn()));
        idUnico = cursor.getString(cursor.getColumnIndex("IdUnico"));
        dataAlteracao = AppUtils.parseDateTime(context, cursor.getString(cursor.getColumnIndex("DataAlteracao")));
        status = cursor.getString(cursor.getColumnIndex("Status"));
    }

    public void fromWsModel(WsTabelaDTO model) {
        // A local id already set is kept. For example, id 0 and model id 7 gives 7, while id 5 and
        // model id 7 stays 5. A model id of 0 or below never overwrites.
        if(this.id == 0 && model.getId() > 0) {
            this.id = model.getId();
        }
        this.idWeb = model.getIdWeb();
        this.idUnico = model.getIdUnico();
        this.dataAlteracao = model.getDataAcao();
        this.status = model.getAcao();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(idWeb);
        dest.writeString(idUnico);
        // Null values are replaced on write, a missing date with the current time and a missing
        // status with "I", so the Parcel constructor always reads a date and a status.
        dest.writeLong((dataAlteracao != null ? dataAlteracao : new Date()).getTime());
        dest.writeString(status != null ? status : "I");
    }

    public TabelaDTO(Context context) {
        this.context = context;
        this.dataAlteracao = new Date();
        this.status = "I";
    }

    /**
     * Reads in exactly the order writeToParcel writes. Context is not part of the parcel and stays
     * null.
     */
    public TabelaDTO(Parcel in) {
        this.id = in.readInt();
        this.idWeb = in.readInt();
        this.idUnico = in.readString();
        this.dataAlteracao = new Date(in.readLong());
        this.status = in.readString();
    }
}
