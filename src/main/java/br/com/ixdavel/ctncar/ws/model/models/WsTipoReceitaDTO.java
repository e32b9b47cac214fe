/*
 * Gson mapping for a tipo_receita entry, with id_tipo_receita behind getIdWeb and setIdWeb; ativo
 * is initialised true and keeps that value when absent from the JSON.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import com.google.gson.annotations.SerializedName;

public class WsTipoReceitaDTO extends WsTabelaDTO {
    @SerializedName("id_tipo_receita")
    public int idWeb;
    @SerializedName("nome")
    public String nome;
    @SerializedName("observacao")
    public String observacao;
    @SerializedName("ativo")
    public boolean ativo = true;

    @Override
    public int getIdWeb() {
        return idWeb;
    }

    @Override
    public void setIdWeb(int idWeb) {
        this.idWeb = idWeb;
    }
}
