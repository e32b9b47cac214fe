package br.com.ixdavel.ctncar.db;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.CreatorFactory;

@SuppressWarnings("unused")
public class FreteTipoCargaDTO implements Parcelable
{
    public static final Parcelable.Creator<FreteTipoCargaDTO> CREATOR = new CreatorFactory(22);

    public int id;
    public String nome;
    public String descricao;

    public FreteTipoCargaDTO(int id, String nome, String descricao)
    {
        this.id = id;
        this.nome = nome;
        this.descricao = descricao;
    }

    public FreteTipoCargaDTO()
    {
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags)
    {
        // Fields are written as id, nome, descricao. The reader behind CREATOR must read them back
        // in the same order.
        dest.writeInt(this.id);
        dest.writeString(this.nome);
        dest.writeString(this.descricao);
    }

    @Override
    public final int describeContents()
    {
        return 0;
    }
}
