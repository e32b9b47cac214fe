/*
 * One translation revision holding its vote count, the votei flag and the text, passed between
 * Android components as a Parcelable and also mapped by Gson.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class WsTraducaoRevisaoDTO implements Parcelable {

    @SerializedName("votos")
    public int votos;
    @SerializedName("votei")
    public boolean votei;
    @SerializedName("traducao")
    public String traducao;

    public WsTraducaoRevisaoDTO(Parcel in) {
        votos = in.readInt();
        // votei crosses the Parcel as one byte, written as 1 for true and 0 for false; any nonzero
        // byte reads as true.
        votei = in.readByte() != 0;
        traducao = in.readString();
    }

    public static final Creator<WsTraducaoRevisaoDTO> CREATOR = new Creator<WsTraducaoRevisaoDTO>() {
        @Override
        public WsTraducaoRevisaoDTO createFromParcel(Parcel in) {
            return new WsTraducaoRevisaoDTO(in);
        }

        @Override
        public WsTraducaoRevisaoDTO[] newArray(int size) {
            return new WsTraducaoRevisaoDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The order int, byte, String must match the reads in the Parcel constructor, or every
        // later field is misread.
        dest.writeInt(votos);
        dest.writeByte((byte) (votei ? 1 : 0));
        dest.writeString(traducao);
    }
}
