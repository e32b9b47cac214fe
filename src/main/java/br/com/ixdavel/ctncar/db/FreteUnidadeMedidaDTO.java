/*
 * Parcelable holder for a unit of measure with an id and a name. writeToParcel writes id and then
 * nome, and CREATOR reads them back in that order through the two-argument constructor, so both
 * sides must change together.
 */
package br.com.ixdavel.ctncar.db;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")
public class FreteUnidadeMedidaDTO implements Parcelable
{
    public static final Parcelable.Creator<FreteUnidadeMedidaDTO> CREATOR = new Parcelable.Creator<FreteUnidadeMedidaDTO>()
    {
        @Override
        public FreteUnidadeMedidaDTO createFromParcel(Parcel source)
        {
            // Arguments are evaluated left to right, so the int is read first and then the string,
            // matching the write order.
            return new FreteUnidadeMedidaDTO(source.readInt(), source.readString());
        }

        @Override
        public FreteUnidadeMedidaDTO[] newArray(int size)
        {
            return new FreteUnidadeMedidaDTO[size];
        }
    };

    public int id;
    public String nome;

    public FreteUnidadeMedidaDTO(int id, String nome)
    {
        this.id = id;
        this.nome = nome;
    }

    public FreteUnidadeMedidaDTO()
    {
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.id);
        dest.writeString(this.nome);
    }

    @Override
    public final int describeContents()
    {
        return 0;
    }
}
