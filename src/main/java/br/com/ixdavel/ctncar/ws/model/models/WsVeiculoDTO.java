package br.com.ixdavel.ctncar.ws.model.models;

import c6.b;

/**
 * Each field keeps its Java default until set, so principal, ativo and bicombustivel all start
 * false.
 */
public class WsVeiculoDTO extends WsTabelaDTO {
    @b("id_veiculo")
    public int idWeb;
    @b("nome")
    public String nome;
    @b("marca")
    public String marca;
    @b("modelo")
    public String modelo;
    @b("ano")
    public int ano;
    @b("chassi")
    public String chassi;
    @b("placa")
    public String placa;
    @b("renavam")
    public String renavam;
    @b("id_tipo_veiculo")
    public int idTipoVeiculo;
    @b("id_marca")
    public int idMarca;
    @b("volume_tanque")
    public double volumeTanque;
    @b("unidade_distancia")
    public int unidadeDistancia;
    @b("principal")
    public boolean principal;
    @b("ativo")
    public boolean ativo;
    @b("bicombustivel")
    public boolean bicombustivel;
    @b("id_tipo_combustivel")
    public int idTipoCombustivel;
    @b("volume_tanque_dois")
    public double volumeTanqueDois;
    @b("id_tipo_combustivel_dois")
    public int idTipoCombustivelDois;
    @b("observacao")
    public String observacao;

    /**
     * Maps the abstract server id onto id_veiculo.
     */
    @Override
    public int getIdWeb() {
        return idWeb;
    }

    @Override
    public void setIdWeb(int idWeb) {
        this.idWeb = idWeb;
    }

}
