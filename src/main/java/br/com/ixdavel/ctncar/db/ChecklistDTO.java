/*
 * Checklist record tied to a form, a vehicle and an optional driver, with its answers kept as a
 * list that is stored as Gson JSON in the Respostas column and in the Parcel. readCursor restores
 * the list through parseRespostas. The web-model conversions translate the form, vehicle and
 * driver ids through their DAOs, and toWsModel returns null when a required reference has no
 * server id.
 */
package br.com.ixdavel.ctncar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.DtoParcelCreator;
import com.google.gson.reflect.TypeToken;
import app.util3.AppUtils;
import br.com.ixdavel.ctncar.ws.model.models.WsChecklistDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsTabelaDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChecklistDTO extends TabelaDTO<WsChecklistDTO> {

    public int idFormulario;
    public int idVeiculo;
    public int idMotorista;
    public Date data;
    public double odometro;
    public String observacao;
    /**
     * Raw list of answers whose element type comes from the TypeToken used in parseRespostas; it
     * can be null after fromWsModel if the server model carries none.
     */
    public List respostas;

    /**
     * Construtor padrao
     *
     * @param context
     */
    public ChecklistDTO(Context context) {
        super(context);
        // Starts empty so answers can be added without a null check.
        this.respostas = new ArrayList();
    }

    @Override
    public final String[] getColumnNames() {
        return columnNames;
    }

    @Override
    public final String getTableName() {
        return "TbChecklist";
    }

    @Override
    public final ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put("IdFormulario", idFormulario);
        values.put("IdVeiculo", idVeiculo);
        values.put("IdMotorista", idMotorista);
        values.put("Data", AppUtils.formatDateTime(data));
        values.put("Odometro", odometro);
        values.put("Observacao", observacao);
        // Null and empty lists are both stored as SQL null; readCursor turns that back into an
        // empty list.
        values.put("Respostas", (this.respostas != null && this.respostas.size() > 0) ? new com.google.gson.Gson().toJson(this.respostas) : null);
        return values;
    }

    @Override
    public final void readCursor(Cursor cursor) {
        super.readCursor(cursor);
        idFormulario = cursor.getInt(cursor.getColumnIndex("IdFormulario"));
        idVeiculo = cursor.getInt(cursor.getColumnIndex("IdVeiculo"));
        idMotorista = cursor.getInt(cursor.getColumnIndex("IdMotorista"));
        String sData = cursor.getString(cursor.getColumnIndex("Data"));
        data = AppUtils.parseDateTime(context, sData);
        odometro = cursor.getDouble(cursor.getColumnIndex("Odometro"));
        observacao = cursor.getString(cursor.getColumnIndex("Observacao"));
        // Delegates so that a null column yields an empty list rather than null.
        parseRespostas(cursor.getString(cursor.getColumnIndex("Respostas")));
    }

    @Override
    public final WsTabelaDTO createWsModel() {
        return new WsChecklistDTO();
    }

    @Override
    public final void fromWsModel(WsTabelaDTO wsTabelaDTO) {
        WsChecklistDTO wsModel = (WsChecklistDTO) wsTabelaDTO;
        super.fromWsModel(wsModel);

        this.idFormulario = new FormularioDao(context).findIdByKey(wsModel.idFormulario);
        this.idVeiculo = new VeiculoDao(context).findIdByKey(wsModel.idVeiculo);
        this.idMotorista = new ColaboradorDao(context).findIdByKey(wsModel.idMotorista);
        this.data = AppUtils.parseDateTimeNoContext(wsModel.data);
        this.odometro = wsModel.odometro;
        this.observacao = wsModel.observacao;
        // The web model's list is assigned, not copied, so both objects share it.
        this.respostas = wsModel.respostas;
    }

    @Override
    public final WsTabelaDTO toWsModel() {

        // Form and vehicle are required, and a result of 0 returns null; the driver fails only
        // when idMotorista is set but has no server id.
        int idFormularioWeb = new FormularioDao(context).findIdByField(idFormulario);
        if (idFormularioWeb == 0) {
            return null;
        }
        int idVeiculoWeb = new VeiculoDao(context).findIdByField(idVeiculo);
        if (idVeiculoWeb == 0) {
            return null;
        }
        int idMotoristaWeb = new ColaboradorDao(context).findIdByField(idMotorista);
        if (idMotoristaWeb == 0 && idMotorista > 0) {
            return null;
        }

        WsChecklistDTO wsModel = (WsChecklistDTO) super.toWsModel();
        wsModel.idFormulario = idFormularioWeb;
        wsModel.idVeiculo = idVeiculoWeb;
        wsModel.idMotorista = idMotoristaWeb;
        wsModel.data = AppUtils.formatDateTime(data);
        wsModel.odometro = odometro;
        wsModel.observacao = observacao;
        // The answer list is handed over as the same reference, not serialized.
        wsModel.respostas = respostas;
        return wsModel;
    }

    public final void parseRespostas(String respostas) {
        // A null value, as stored for an empty list, gives a fresh empty list.
        if (respostas == null) {
            this.respostas = new ArrayList();
            return;
        }
        // The TypeToken subclass supplies the generic list type Gson needs to build typed elements
        // rather than generic maps.
        TypeToken typeToken = new WsChecklistRespostaListType();
        this.respostas = (List) new com.google.gson.Gson().fromJson(
                respostas,
                typeToken.getType());
    }
    
    public static final Parcelable.Creator<ChecklistDTO> CREATOR = new DtoParcelCreator(6);

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(idFormulario);
        dest.writeInt(idVeiculo);
        dest.writeInt(idMotorista);
        // data must be non-null here; the answers travel as the same JSON text used for the table,
        // with null for an empty list.
        dest.writeLong(data.getTime());
        dest.writeDouble(odometro);
        dest.writeString(observacao);
        dest.writeString((this.respostas != null && this.respostas.size() > 0) ? new com.google.gson.Gson().toJson(this.respostas) : null);
    }

    public ChecklistDTO(Parcel in) {
        super(in);
    }

    //region Columns name
    public static final String[] columnNames = {
            "IdChecklist",
            "IdChecklistWeb",
            "IdUnico",
            "IdFormulario",
            "IdVeiculo",
            "IdMotorista",
            "Data",
            "Odometro",
            "Observacao",
            "Respostas",
            "DataAlteracao",
            "Status"
    };
    //endregion
}
