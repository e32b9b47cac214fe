/*
 * Plain brand entry holding an id, a name and a sort order; it can be parceled and turned into a
 * Search item, and it has no database or web mapping.
 */
package br.com.ixdavel.ctncar.db;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.DtoParcelCreator;

public class MarcaDTO implements Parcelable
{
    public static final Parcelable.Creator<MarcaDTO> CREATOR = new DtoParcelCreator(21);
    // Campos da tabela
    public int id, ordem;
    public String nome;

    public MarcaDTO() {}

    public MarcaDTO(int id, String nome, int ordem)
    {
        this.id = id;
        this.nome = nome;
        this.ordem = ordem;
    }

    public Search toSearch()
    {
        Search search = new Search(id, nome);
        search.ordem = ordem;
        // An id of -1 produces an inactive search entry.
        if (id == -1)
        {
            search.ativo = false;
        }
        return search;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Fields go out as id, nome, ordem; the reader must match that order.
        dest.writeInt(id);
        dest.writeString(nome);
        dest.writeInt(ordem);
    }
}
