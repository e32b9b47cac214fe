/*
 * Deletion record read from JSON: id_excluir is stored in idWeb, which the overridden superclass
 * accessors expose, alongside the table name and that table's row id.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import com.google.gson.annotations.SerializedName;

public class WsExcluirDTO extends WsTabelaDTO {
    @SerializedName("id_excluir")
    public int idWeb;

    @SerializedName("tabela")
    public String tabela;

    @SerializedName("id_tabela")
    public int idTabela;

    @Override
    public int getIdWeb() {
        return idWeb;
    }

    @Override
    public void setIdWeb(int idWeb) {
        this.idWeb = idWeb;
    }
}
