/*
 * Payment method record mapped from JSON, with its id_forma_pagamento served through the
 * overridden superclass id accessors.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import com.google.gson.annotations.SerializedName;

public class WsFormaPagamentoDTO extends WsTabelaDTO {
    @SerializedName("id_forma_pagamento")
    public int idWeb;

    @SerializedName("nome")
    public String nome;

    @SerializedName("observacao")
    public String observacao;

    /**
     * Starts as true; because the class has a no-arg constructor, Gson keeps this value when the
     * JSON omits ativo.
     */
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
