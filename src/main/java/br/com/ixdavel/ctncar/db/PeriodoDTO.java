package br.com.ixdavel.ctncar.db;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.DtoParcelCreator;

/**
 * A reminder repeat period (1 day, 2 month, 3 year) with its display name. It is not mapped to a
 * table.
 */
public class PeriodoDTO implements Parcelable {

    public static final Parcelable.Creator<PeriodoDTO> CREATOR = new DtoParcelCreator(23);

    public int id;
    public String descricao;

    public PeriodoDTO() {
    }

    public PeriodoDTO(int id, String descricao) {
        this.id = id;
        this.descricao = descricao;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same order as DtoParcelCreator case 23 reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(descricao);
    }
}
