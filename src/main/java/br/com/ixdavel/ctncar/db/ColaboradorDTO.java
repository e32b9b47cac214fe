/*
 * Maps one row of the TbColaborador table onto fields and converts them to and from ContentValues
 * for storage, a WsColaboradorDTO for the web service, and a Parcel. Each conversion first calls
 * the TabelaDTO version and then adds the collaborator's own fields. Email is lowercased when it
 * comes in from the web model and when it goes out to the database or the web model. The licence
 * expiry date travels as formatted text through AppUtils, but as milliseconds in a Parcel.
 */
package br.com.ixdavel.ctncar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.ixdavel.ctncar.ws.model.models.WsColaboradorDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsTabelaDTO;

import app.parcel.DtoParcelCreator;
import app.util3.AppUtils;

import java.util.Date;

public class ColaboradorDTO extends TabelaDTO<WsColaboradorDTO>
{
    public static final Parcelable.Creator<ColaboradorDTO> CREATOR = new DtoParcelCreator(7);
    /**
     * Column names in table order. The id columns, IdUnico, DataAlteracao and Status are not put
     * by this class's toContentValues, so only the base call can supply them.
     */
    public static final String[] columnNames = {
        "IdColaborador",
        "IdColaboradorWeb",
        "IdUnico",
        "TipoUsuario",
        "Ativo",
        "Nome",
        "Sobrenome",
        "Email",
        "Cnh",
        "CnhCategoria",
        "CnhValidade",
        "DataAlteracao",
        "Status"
    };

    public int userType;
    public String name;
    public String surname;
    public String email;
    public String driverLicense;
    public String licenseCategory;
    public Date licenseExpiry;

    /**
     * Starts true in the context constructor. readCursor treats any non-zero integer in the Ativo
     * column as true.
     */
    public boolean active;

    public ColaboradorDTO(Context context)
    {
        super(context);
        active = true;
    }

    @Override
    public final String getTableName()
    {
        return "TbColaborador";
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

        itens.put("TipoUsuario", userType);
        itens.put("Ativo", active);
        itens.put("Nome", name);
        itens.put("Sobrenome", surname);
        // Stored lowercased. readCursor reads the column back as it is, so the value is lowercase
        // only when rows are written through this method.
        itens.put("Email", email.toLowerCase());
        itens.put("Cnh", driverLicense);
        itens.put("CnhCategoria", licenseCategory);
        // A missing expiry is stored as the four-letter text NULL rather than an SQL null, while
        // toWsModel sends a real null for the same case.
        itens.put("CnhValidade", licenseExpiry != null ? AppUtils.formatDateTime(licenseExpiry) : "NULL");

        return itens;
    }

    @Override
    public final WsTabelaDTO createWsModel()
    {
        return new WsColaboradorDTO();
    }

    @Override
    public final WsColaboradorDTO toWsModel()
    {
        WsColaboradorDTO model = (WsColaboradorDTO) super.toWsModel();

        model.tipoUsuario = userType;
        model.ativo = active;
        model.nome = name;
        model.sobrenome = surname;
        model.email = email.toLowerCase();
        model.cnh = driverLicense;
        model.cnhCategoria = licenseCategory;
        model.cnhValidade = licenseExpiry == null ? null : AppUtils.formatDateTime(licenseExpiry);

        return model;
    }

    @Override
    public final void readCursor(Cursor cursor)
    {
        super.readCursor(cursor);

        userType = cursor.getInt(cursor.getColumnIndex("TipoUsuario"));
        active = cursor.getInt(cursor.getColumnIndex("Ativo")) != 0;
        name = cursor.getString(cursor.getColumnIndex("Nome"));
        surname = cursor.getString(cursor.getColumnIndex("Sobrenome"));
        email = cursor.getString(cursor.getColumnIndex("Email"));
        driverLicense = cursor.getString(cursor.getColumnIndex("Cnh"));
        licenseCategory = cursor.getString(cursor.getColumnIndex("CnhCategoria"));

        String cnhValidade = cursor.getString(cursor.getColumnIndex("CnhValidade"));
        // The raw column text is handed to AppUtils.parseDateTime with this object's context, and
        // that includes the NULL text written for a missing date.
        licenseExpiry = AppUtils.parseDateTime(context, cnhValidade);
    }

    @Override
    public final void fromWsModel(WsTabelaDTO wsModel)
    {
        WsColaboradorDTO model = (WsColaboradorDTO) wsModel;
        super.fromWsModel(model);

        userType = model.tipoUsuario;
        active = model.ativo;
        name = model.nome;
        surname = model.sobrenome;
        email = model.email.toLowerCase();
        driverLicense = model.cnh;
        licenseCategory = model.cnhCategoria;
        licenseExpiry = model.cnhValidade == null ? null : AppUtils.parseDateTimeNoContext(model.cnhValidade);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);

        dest.writeInt(userType);
        dest.writeInt(active ? 1 : 0);
        dest.writeString(name);
        dest.writeString(surname);
        dest.writeString(email);
        dest.writeString(driverLicense);
        dest.writeString(licenseCategory);
        // Fields are written in a fixed order that any reader of this parcel must follow. A
        // missing expiry is written as 0, the same value a date at the epoch would give.
        dest.writeLong(licenseExpiry != null ? licenseExpiry.getTime() : 0);
    }

    public ColaboradorDTO(Parcel in)
    {
        super(in);
    }

    @Override
    public final Search getSearchById()
    {
        Search search = super.getSearchById();

        // The search label uses the full name built by getFullName rather than the first name
        // alone.
        search.nome = getFullName();

        return search;
    }

    public final String getFullName()
    {
        // Joined with one space, e.g. name X and surname Y give X Y.
        return name + " " + surname;
    }
}
