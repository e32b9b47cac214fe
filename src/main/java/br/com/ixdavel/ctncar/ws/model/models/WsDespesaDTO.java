package br.com.ixdavel.ctncar.ws.model.models;

import c6.b;

/**
 * Expense header. Amounts per expense type live in WsDespesaTipoDespesaDTO rows that point back
 * through id_despesa.
 */
public class WsDespesaDTO extends WsTabelaDTO
{
    @b("id_despesa")
    public int idWeb;
    @b("id_arquivo")
    public int idArquivo;
    @b("id_veiculo")
    public int idVeiculo;
    @b("id_motorista")
    public int idMotorista;
    @b("id_local")
    public int idLocal;
    @b("id_tipo_motivo")
    public int idTipoMotivo;
    @b("data")
    public String data;
    @b("odometro")
    public double odometro;
    @b("id_forma_pagamento")
    public int idFormaPagamento;
    @b("observacao")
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
