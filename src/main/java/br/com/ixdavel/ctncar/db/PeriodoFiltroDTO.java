/*
 * Holds an id and a name for a filter period option and can be sent through a Parcel; it has no
 * database or web mapping.
 */
package br.com.ixdavel.ctncar.db;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.DtoParcelCreator;

public class PeriodoFiltroDTO implements Parcelable
{
    public static final Parcelable.Creator<PeriodoFiltroDTO> CREATOR = new DtoParcelCreator(24);
    public int id;
    public String nome;

    public PeriodoFiltroDTO() {}

    public PeriodoFiltroDTO(int id, String nome)
    {
        this.id = id;
        this.nome = nome;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Written as id, then name; the reader must use the same order.
        dest.writeInt(id);
        dest.writeString(nome);
    }
}
