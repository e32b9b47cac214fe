package br.com.ixdavel.ctncar.db;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.DtoParcelCreator;

/**
 * A message to the support team written on the contact screen. It is not mapped to a table.
 */
public class ContatoDTO implements Parcelable {

    public static final Parcelable.Creator<ContatoDTO> CREATOR = new DtoParcelCreator(11);

    public int id;
    public int idUsuario;
    public String nome;
    public String sobrenome;
    public String email;
    public String endereco;
    public String telefone;
    public String url;
    public String assunto;
    public String mensagem;

    public ContatoDTO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same order as DtoParcelCreator case 11 reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(nome);
        dest.writeString(email);
        dest.writeString(endereco);
        dest.writeString(telefone);
        dest.writeString(url);
    }
}
