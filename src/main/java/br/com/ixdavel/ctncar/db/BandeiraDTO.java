package br.com.ixdavel.ctncar.db;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.DtoParcelCreator;

/**
 * A fuel-station brand (flag) from the fixed list of BandeiraRepository: id, name read from a
 * string resource, and the drawable of its icon. It is not mapped to a table.
 */
public class BandeiraDTO implements Parcelable {

    public static final Parcelable.Creator<BandeiraDTO> CREATOR = new DtoParcelCreator(4);

    public int id;
    public String nome;
    public int idIcone;
    public int idSync;

    public BandeiraDTO() {
    }

    public BandeiraDTO(Context context, int id, int nomeRes, int idIcone) {
        this.id = id;
        this.nome = context.getString(nomeRes);
        this.idIcone = idIcone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same order as DtoParcelCreator case 4 reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(nome);
        dest.writeInt(idSync);
    }
}
