/*
 * Gson mapping for a vehicle record on top of WsTabelaDTO, with id_veiculo as the web id behind
 * getIdWeb and setIdWeb.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import com.google.gson.annotations.SerializedName;

public class WsVeiculoDTO extends WsTabelaDTO {
    @SerializedName("id_veiculo")
    public int idWeb;
    @SerializedName("nome")
    public String nome;
    @SerializedName("marca")
    public String marca;
    @SerializedName("modelo")
    public String modelo;
    @SerializedName("ano")
    public int ano;
    @SerializedName("chassi")
    public String chassi;
    @SerializedName("placa")
    public String placa;
    @SerializedName("renavam")
    public String renavam;
    /**
     * The vehicle type, brand and fuel type are sent as int ids, separately from the free-text
     * marca and modelo Strings.
     */
    @SerializedName("id_tipo_veiculo")
    public int idTipoVeiculo;
    @SerializedName("id_marca")
    public int idMarca;
    @SerializedName("volume_tanque")
    public double volumeTanque;
    @SerializedName("unidade_distancia")
    public int unidadeDistancia;
    @SerializedName("principal")
    public boolean principal;
    @SerializedName("ativo")
    public boolean ativo;
    /**
     * bicombustivel, volume_tanque_dois and id_tipo_combustivel_dois are independent fields.
     * Nothing here clears the second-tank values when the flag is false, so Gson writes them
     * either way.
     */
    @SerializedName("bicombustivel")
    public boolean bicombustivel;
    @SerializedName("id_tipo_combustivel")
    public int idTipoCombustivel;
    @SerializedName("volume_tanque_dois")
    public double volumeTanqueDois;
    @SerializedName("id_tipo_combustivel_dois")
    public int idTipoCombustivelDois;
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
