/*
 * Holds a translation key with its English text, current translation and revision list, filled by
 * Gson or rebuilt from a Parcel. Both getters scan revisoes for the first entry with votei set,
 * and the Parcel constructor must read fields in the order writeToParcel writes them.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WsTraducaoDTO implements Parcelable {

    @SerializedName("chave")
    public String chave;
    @SerializedName("en")
    public String en;
    @SerializedName("traducao")
    public String traducao;
    @SerializedName("revisoes")
    public List<WsTraducaoRevisaoDTO> revisoes;

    public WsTraducaoDTO(Parcel in) {
        chave = in.readString();
        en = in.readString();
        traducao = in.readString();
        // The revision list is rebuilt through WsTraducaoRevisaoDTO.CREATOR; a null list written
        // by writeTypedList reads back as null.
        revisoes = in.createTypedArrayList(WsTraducaoRevisaoDTO.CREATOR);
    }

    public static final Creator<WsTraducaoDTO> CREATOR = new Creator<WsTraducaoDTO>() {
        @Override
        public WsTraducaoDTO createFromParcel(Parcel in) {
            return new WsTraducaoDTO(in);
        }

        @Override
        public WsTraducaoDTO[] newArray(int size) {
            return new WsTraducaoDTO[size];
        }
    };

    /**
     * Returns null when revisoes is null, empty or has no voted entry, so callers must allow for
     * null.
     */
    public String getMinhaSugestao() {
        String minhaSugestao = null;
        if (revisoes != null) {
            for (WsTraducaoRevisaoDTO revisao : revisoes) {
                if (revisao.votei) {
                    minhaSugestao = revisao.traducao;
                    break;
                }
            }
        }
        return minhaSugestao;
    }

    /**
     * Can be true while getMinhaSugestao returns null, if the voted revision has no text.
     */
    public boolean getVotei() {
        boolean votei = false;
        if (revisoes != null) {
            for (WsTraducaoRevisaoDTO revisao : revisoes) {
                if (revisao.votei) {
                    votei = true;
                    break;
                }
            }
        }
        return votei;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chave);
        dest.writeString(en);
        dest.writeString(traducao);
        dest.writeTypedList(revisoes);
    }
}
