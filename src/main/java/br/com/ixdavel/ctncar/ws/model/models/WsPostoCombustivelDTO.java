/*
 * Fuel station record mapped from JSON, with company id, name, notes, place id, coordinates and
 * address; id_posto_combustivel goes through the overridden superclass id accessors.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import com.google.gson.annotations.SerializedName;

public class WsPostoCombustivelDTO extends WsTabelaDTO {
    @SerializedName("id_posto_combustivel")
    public int idWeb;

    @SerializedName("id_empresa")
    public int idEmpresa;

    @SerializedName("nome")
    public String nome;

    @SerializedName("observacao")
    public String observacao;

    @SerializedName("place_id")
    public String placeId;

    /**
     * Defaults to true, and Gson keeps it when ativo is missing.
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
