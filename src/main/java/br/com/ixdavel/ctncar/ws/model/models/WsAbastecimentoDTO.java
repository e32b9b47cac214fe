package br.com.ixdavel.ctncar.ws.model.models;

import c6.b;

/**
 * One fueling record with up to three fuel entries. The _dois and _tres groups repeat the fuel,
 * full-tank, no-cost, volume, price and total fields of the first group.
 */
public class WsAbastecimentoDTO extends WsTabelaDTO
{
    @b("id_abastecimento")
    public int idWeb;
    @b("id_arquivo")
    public int idArquivo;
    @b("id_veiculo")
    public int idVeiculo;
    @b("id_motorista")
    public int idMotorista;
    @b("id_tipo_motivo")
    public int idTipoMotivo;
    @b("id_posto_combustivel")
    public int idPostoCombustivel;
    @b("tanque_cheio")
    public boolean tanqueCheio;
    @b("sem_custo")
    public boolean semCusto;
    @b("esqueceu_anterior")
    public boolean esqueceuAnterior;
    @b("id_combustivel")
    public int idCombustivel;
    @b("volume")
    public double volume;
    @b("preco")
    public double preco;
    @b("valor_total")
    public double valorTotal;
    @b("data")
    public String data;
    @b("odometro")
    public double odometro;
    @b("id_forma_pagamento")
    public int idFormaPagamento;
    @b("observacao")
    public String observacao;

    /**
     * Second fuel entry. Its int, double and boolean fields keep Java defaults (0, 0.0, false)
     * when not set.
     */
    @b("id_combustivel_dois")
    public int idCombustivelDois;
    @b("tanque_cheio_dois")
    public boolean tanqueCheioDois;
    @b("sem_custo_dois")
    public boolean semCustoDois;
    @b("volume_dois")
    public double volumeDois;
    @b("preco_dois")
    public double precoDois;
    @b("valor_total_dois")
    public double valorTotalDois;

    @b("id_combustivel_tres")
    public int idCombustivelTres;
    @b("tanque_cheio_tres")
    public boolean tanqueCheioTres;
    @b("sem_custo_tres")
    public boolean semCustoTres;
    @b("volume_tres")
    public double volumeTres;
    @b("preco_tres")
    public double precoTres;
    @b("valor_total_tres")
    public double valorTotalTres;

    /**
     * Exposes idWeb through the WsTabelaDTO accessors, so shared code can read and set the record
     * id.
     */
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
