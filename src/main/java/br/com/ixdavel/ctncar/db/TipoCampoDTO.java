package br.com.ixdavel.ctncar.db;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A checklist question field type (id, name and input kind). It is not mapped to a table.
 */
public class TipoCampoDTO implements Parcelable {

    public static final Parcelable.Creator<TipoCampoDTO> CREATOR = new DtoParcelCreator(0);

    public int id;
    public String nome;
    public int tipo;

    public TipoCampoDTO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same order as DtoParcelCreator case 0 reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(nome);
        dest.writeInt(tipo);
    }
}
