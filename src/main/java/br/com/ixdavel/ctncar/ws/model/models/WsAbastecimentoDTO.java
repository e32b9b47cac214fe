/*
 * Carries one refuelling record between the app and the web service, with each public field bound
 * to a JSON key by Gson's SerializedName. It extends WsTabelaDTO and overrides getIdWeb and
 * setIdWeb to read and write idWeb, so code holding the base type reaches the server id kept under
 * id_abastecimento. A record holds one shared set of vehicle, driver, reason, station, date,
 * odometer and payment values, plus up to three fuel lines.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import com.google.gson.annotations.SerializedName;

public class WsAbastecimentoDTO extends WsTabelaDTO
{
    @SerializedName("id_abastecimento")
    public int idWeb;
    @SerializedName("id_arquivo")
    public int idArquivo;
    @SerializedName("id_veiculo")
    public int idVeiculo;
    @SerializedName("id_motorista")
    public int idMotorista;
    @SerializedName("id_tipo_motivo")
    public int idTipoMotivo;
    @SerializedName("id_posto_combustivel")
    public int idPostoCombustivel;
    @SerializedName("tanque_cheio")
    public boolean tanqueCheio;
    @SerializedName("sem_custo")
    public boolean semCusto;
    @SerializedName("esqueceu_anterior")
    public boolean esqueceuAnterior;
    @SerializedName("id_combustivel")
    public int idCombustivel;
    @SerializedName("volume")
    public double volume;
    @SerializedName("preco")
    public double preco;
    /**
     * Stored as received; nothing here checks it against volume times preco.
     */
    @SerializedName("valor_total")
    public double valorTotal;
    @SerializedName("data")
    public String data;
    @SerializedName("odometro")
    public double odometro;
    @SerializedName("id_forma_pagamento")
    public int idFormaPagamento;
    @SerializedName("observacao")
    public String observacao;

    /**
     * Second fuel line, repeating the first line's combustivel, tanque cheio, sem custo, volume,
     * preco and valor total keys with a _dois suffix; when a key is absent, numbers stay 0 and
     * flags false.
     */
    @SerializedName("id_combustivel_dois")
    public int idCombustivelDois;
    @SerializedName("tanque_cheio_dois")
    public boolean tanqueCheioDois;
    @SerializedName("sem_custo_dois")
    public boolean semCustoDois;
    @SerializedName("volume_dois")
    public double volumeDois;
    @SerializedName("preco_dois")
    public double precoDois;
    @SerializedName("valor_total_dois")
    public double valorTotalDois;

    /**
     * Third fuel line, same shape with a _tres suffix.
     */
    @SerializedName("id_combustivel_tres")
    public int idCombustivelTres;
    @SerializedName("tanque_cheio_tres")
    public boolean tanqueCheioTres;
    @SerializedName("sem_custo_tres")
    public boolean semCustoTres;
    @SerializedName("volume_tres")
    public double volumeTres;
    @SerializedName("preco_tres")
    public double precoTres;
    @SerializedName("valor_total_tres")
    public double valorTotalTres;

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
