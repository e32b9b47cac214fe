/*
 * Gson-mapped DTO whose JSON keys are set by the SerializedName annotations. The id_leitura key
 * fills idWeb, which backs the getIdWeb and setIdWeb overrides of WsTabelaDTO.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import com.google.gson.annotations.SerializedName;

public class WsLeituraDTO extends WsTabelaDTO {
    @SerializedName("id_leitura")
    public int idWeb;

    @SerializedName("id_veiculo")
    public int idVeiculo;

    @SerializedName("id_motorista")
    public int idMotorista;

    @SerializedName("data")
    public String data;

    @SerializedName("odometro")
    public double odometro;

    @SerializedName("observacao")
    public String observacao;

    @Override
    public int getIdWeb() {
        return this.idWeb;
    }

    @Override
    public void setIdWeb(int aIdWeb) {
        this.idWeb = aIdWeb;
    }
}
