/*
 * A suggested place read from JSON and parceled between screens, with company and brand names,
 * place id, coordinates and company and brand ids. The parcel order is ints first, then strings,
 * then doubles, and endereco last; the constructor and writeToParcel must keep it in step.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WsSugestaoDTO implements Parcelable {
    @SerializedName("nome_empresa")
    public String nomeEmpresa;

    @SerializedName("nome_bandeira")
    public String nomeBandeira;

    @SerializedName("place_id")
    public String placeId;

    @SerializedName("latitude")
    public double latitude;

    @SerializedName("longitude")
    public double longitude;

    /**
     * Starts at 0, which Gson keeps when id_bandeira is absent.
     */
    @SerializedName("id_bandeira")
    public int idBandeira = 0;

    @SerializedName("id_empresa")
    public int idEmpresa;

    /**
     * Has no SerializedName, so Gson matches it by the field name itself; it is still parceled.
     */
    public String endereco;

    public WsSugestaoDTO() {
    }

    /**
     * Mirrors writeToParcel: idEmpresa, idBandeira, three strings, two doubles, then endereco.
     */
    public WsSugestaoDTO(Parcel in) {
        idEmpresa = in.readInt();
        idBandeira = in.readInt();
        nomeEmpresa = in.readString();
        nomeBandeira = in.readString();
        placeId = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        endereco = in.readString();
    }

    public static final Creator<WsSugestaoDTO> CREATOR = new Creator<WsSugestaoDTO>() {
        @Override
        public WsSugestaoDTO createFromParcel(Parcel in) {
            return new WsSugestaoDTO(in);
        }

        @Override
        public WsSugestaoDTO[] newArray(int size) {
            return new WsSugestaoDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the parcel constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(idEmpresa);
        dest.writeInt(idBandeira);
        dest.writeString(nomeEmpresa);
        dest.writeString(nomeBandeira);
        dest.writeString(placeId);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(endereco);
    }
}
