/*
 * Holds a driver's active flag, first name, last name and email on top of TabelaDTO's base fields.
 * It converts this data to and from a Parcel and the WsColaboradorDTO web model. The parcel
 * constructor and writeToParcel must keep the same order: base fields first, then ativo as an int,
 * then nome, sobrenome and email. Email is stored as typed, but is lowercased when read through
 * getEmail and when imported from the web model.
 */
package br.com.ixdavel.ctncar.db;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import br.com.ixdavel.ctncar.ws.model.models.WsColaboradorDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsTabelaDTO;

public class UsuarioMotoristaDTO extends TabelaDTO<WsColaboradorDTO> {
    /**
     * New drivers start active unless a parcel or web model says otherwise.
     */
    private boolean ativo = true;
    private String nome, sobrenome, email;

    /**
     * Column names returned by getColumnNames; they include base columns such as the ids,
     * DataAlteracao and Status alongside this class's own fields.
     */
    public static final String[] columns = {
            "IdUsuario", "IdUsuarioWeb", "IdUnico", "Ativo", "Nome", "Sobrenome", "Email", "DataAlteracao", "Status"};
    public static final Parcelable.Creator<UsuarioMotoristaDTO> CREATOR = new Parcelable.Creator<UsuarioMotoristaDTO>() {
        @Override
        public UsuarioMotoristaDTO createFromParcel(Parcel source) {
            return new UsuarioMotoristaDTO(source);
        }

        @Override
        public UsuarioMotoristaDTO[] newArray(int size) {
            return new UsuarioMotoristaDTO[size];
        }
    };

    public UsuarioMotoristaDTO(Parcel parcel) {
        super(parcel);
        // The boolean travels as an int: 1 means true, and any other value reads back as false.
        ativo = (parcel.readInt() == 1);
        nome = parcel.readString();
        sobrenome = parcel.readString();
        email = parcel.readString();
    }

    public UsuarioMotoristaDTO(Context context) {
        super(context);
    }

    @Override
    public String getTableName() {
        return null;
    }

    //region Setters
    public void setEmail(String email) {
        this.email = email;
    }
    public void setNome(String nome) {
        this.nome = nome;
    }
    public void setSobrenome(String sobrenome) {
        this.sobrenome = sobrenome;
    }
    //endregion

    //region Getters
    public String getEmail() {
        if (!TextUtils.isEmpty(email))
            return email.toLowerCase();

        return email;
    }

    public String getNome() {
        return nome;
    }
    public String getSobrenome() {
        return sobrenome;
    }
    //endregion

    @Override
    public void fromWsModel(WsTabelaDTO wsModel) {
        WsColaboradorDTO motorista = (WsColaboradorDTO) wsModel;
        // The superclass fills its fields first, then this class copies the id and its own fields
        // from the same model.
        super.fromWsModel(motorista);

        id = motorista.id;
        ativo = motorista.ativo;
        nome = motorista.nome;
        sobrenome = motorista.sobrenome;
        email = motorista.email != null ? motorista.email.toLowerCase() : null;
    }

    @Override
    public WsColaboradorDTO createWsModel() {
        return new WsColaboradorDTO();
    }

    @Override
    public String[] getColumnNames() {
        return columns;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(ativo ? 1 : 0);
        parcel.writeString(nome);
        parcel.writeString(sobrenome);
        parcel.writeString(email);
    }

    @Override
    public WsColaboradorDTO toWsModel() {
        // The superclass fills the base fields; the cast requires it to return a WsColaboradorDTO.
        WsColaboradorDTO motorista = (WsColaboradorDTO) super.toWsModel();
        motorista.ativo = ativo;
        motorista.nome = nome;
        motorista.sobrenome = sobrenome;
        // Going through getEmail means the email is always sent lowercased.
        motorista.email = getEmail();

        return motorista;
    }
}
