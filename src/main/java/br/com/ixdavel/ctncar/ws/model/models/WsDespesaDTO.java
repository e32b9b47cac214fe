/*
 * Holds an expense record: vehicle, driver, place, reason type, date, odometer, payment form, note
 * and an attached file id, each bound to a JSON key. getIdWeb and setIdWeb map the WsTabelaDTO id
 * onto id_despesa.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import com.google.gson.annotations.SerializedName;

public class WsDespesaDTO extends WsTabelaDTO
{
    @SerializedName("id_despesa")
    public int idWeb;
    @SerializedName("id_arquivo")
    public int idArquivo;
    @SerializedName("id_veiculo")
    public int idVeiculo;
    @SerializedName("id_motorista")
    public int idMotorista;
    @SerializedName("id_local")
    public int idLocal;
    @SerializedName("id_tipo_motivo")
    public int idTipoMotivo;
    /**
     * Amounts are not held here; WsDespesaTipoDespesaDTO rows point back through id_despesa.
     */
    @SerializedName("data")
    public String data;
    @SerializedName("odometro")
    public double odometro;
    @SerializedName("id_forma_pagamento")
    public int idFormaPagamento;
    @SerializedName("observacao")
    public String observacao;

    @Override
    public int getIdWeb()
    {
        return idWeb;
    }

    @Override
    public void setIdWeb(int idWeb)
    {
        this.idWeb = idWeb;
    }
}
