/*
 * Parcelable holder for a cargo type with an id, a name and a description. writeToParcel writes
 * id, nome and descricao in that order, and CREATOR reads them back in the same order through the
 * three-argument constructor, so a new field must be added to both at the same position.
 */
package br.com.ixdavel.ctncar.db;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")
public class FreteTipoCargaDTO implements Parcelable
{
    public static final Parcelable.Creator<FreteTipoCargaDTO> CREATOR = new Parcelable.Creator<FreteTipoCargaDTO>()
    {
        @Override
        public FreteTipoCargaDTO createFromParcel(Parcel source)
        {
            // Java evaluates arguments left to right, so the reads happen in the order id, nome,
            // descricao, matching writeToParcel.
            return new FreteTipoCargaDTO(source.readInt(), source.readString(), source.readString());
        }

        @Override
        public FreteTipoCargaDTO[] newArray(int size)
        {
            return new FreteTipoCargaDTO[size];
        }
    };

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
