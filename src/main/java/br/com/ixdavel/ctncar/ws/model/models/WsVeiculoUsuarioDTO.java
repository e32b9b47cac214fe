/*
 * Links a vehicle id to a user id for Gson, with id_veiculo_usuario as the web id, an ativo flag,
 * and a tempo_indeterminado flag beside start and end dates kept as raw Strings.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import com.google.gson.annotations.SerializedName;

public class WsVeiculoUsuarioDTO extends WsTabelaDTO {
    @SerializedName("id_veiculo_usuario")
    public int idWeb;
    @SerializedName("id_veiculo")
    public int idVeiculo;
    @SerializedName("id_usuario")
    public int idUsuario;
    @SerializedName("tempo_indeterminado")
    public boolean tempoIndeterminado;
    @SerializedName("data_inicial")
    public String dataInicial;
    @SerializedName("data_final")
    public String dataFinal;
    @SerializedName("ativo")
    public boolean ativo;

    @Override
    public int getIdWeb() {
        return idWeb;
    }

    @Override
    public void setIdWeb(int idWeb) {
        this.idWeb = idWeb;
    }
}
