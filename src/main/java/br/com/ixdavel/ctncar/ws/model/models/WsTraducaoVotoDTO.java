/*
 * Gson holder for a vote on one translation key, naming language and country, the proposed text
 * and the votei flag.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import com.google.gson.annotations.SerializedName;

public class WsTraducaoVotoDTO {

    @SerializedName("chave")
    public String chave;
    @SerializedName("idioma")
    public String idioma;
    @SerializedName("pais")
    public String pais;
    @SerializedName("traducao")
    public String traducao;
    @SerializedName("votei")
    public boolean votei;

}
