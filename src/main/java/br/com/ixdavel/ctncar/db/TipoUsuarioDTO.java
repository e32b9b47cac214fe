/*
 * Holds a user type (id, name, description) that can be sent between Android components as a
 * Parcel.
 */
package br.com.ixdavel.ctncar.db;

import android.os.Parcel;
import android.os.Parcelable;

public class TipoUsuarioDTO implements Parcelable
{
    public static final Parcelable.Creator<TipoUsuarioDTO> CREATOR = new DtoParcelCreator(6);
    public int id;
    public String nome;
    public String descricao;

    public TipoUsuarioDTO(int id, String nome, String descricao)
    {
        this.id = id;
        this.nome = nome;
        this.descricao = descricao;
    }

    @Override
    public final int describeContents()
    {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags)
    {
        // Fields are written as id, nome, descricao, and the creator's reading side must follow
        // the same order.
        dest.writeInt(id);
        dest.writeString(nome);
        dest.writeString(descricao);
    }

    public TipoUsuarioDTO()
    {
    }
}
