/*
 * Saved place record mapped from JSON, with name, notes, place id, coordinates and address text;
 * id_local is served through the overridden superclass id accessors.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import com.google.gson.annotations.SerializedName;

public class WsLocalDTO extends WsTabelaDTO {
    @SerializedName("id_local")
    public int idWeb;

    @SerializedName("nome")
    public String nome;

    @SerializedName("observacao")
    public String observacao;

    @SerializedName("place_id")
    public String placeId;

    /**
     * Starts as true, and Gson keeps it when ativo is absent.
     */
    @SerializedName("ativo")
    public boolean ativo = true;

    @SerializedName("latitude")
    public double latitude;

    @SerializedName("longitude")
    public double longitude;

    @SerializedName("endereco")
    public String endereco;

    @Override
    public int getIdWeb() {
        return idWeb;
    }

    @Override
    public void setIdWeb(int idWeb) {
        this.idWeb = idWeb;
    }
}
