/*
 * Service record mapped from JSON, linking a vehicle, driver, place, payment method and file, with
 * date, odometer and notes; id_servico goes through the overridden superclass id accessors.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import com.google.gson.annotations.SerializedName;

public class WsServicoDTO extends WsTabelaDTO {
    @SerializedName("id_servico")
    public int idWeb;

    @SerializedName("id_veiculo")
    public int idVeiculo;

    @SerializedName("id_motorista")
    public int idMotorista;

    /**
     * Missing foreign keys read as 0.
     */
    @SerializedName("id_local")
    public int idLocal;

    @SerializedName("id_forma_pagamento")
    public int idFormaPagamento;

    @SerializedName("id_arquivo")
    public int idArquivo;

    @SerializedName("data")
    public String data;

    @SerializedName("odometro")
    public double odometro;

    @SerializedName("observacao")
    public String observacao;

    @Override
    public int getIdWeb() {
        return idWeb;
    }

    @Override
    public void setIdWeb(int idWeb) {
        this.idWeb = idWeb;
    }
}
