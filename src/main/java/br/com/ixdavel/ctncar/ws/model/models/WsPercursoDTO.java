/*
 * Trip record mapped from JSON, linking a vehicle, a driver, a reason type, origin and destination
 * places and a file. It holds start and end times and odometer readings; id_percurso goes through
 * the overridden superclass id accessors.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import com.google.gson.annotations.SerializedName;

public class WsPercursoDTO extends WsTabelaDTO {
    @SerializedName("id_percurso")
    public int idWeb;

    @SerializedName("id_veiculo")
    public int idVeiculo;

    @SerializedName("id_motorista")
    public int idMotorista;

    @SerializedName("id_tipo_motivo")
    public int idTipoMotivo;

    /**
     * Missing place ids read as 0.
     */
    @SerializedName("id_local_origem")
    public int idLocalOrigem;

    @SerializedName("id_local_destino")
    public int idLocalDestino;

    @SerializedName("id_arquivo")
    public int idArquivo;

    /**
     * Times are kept as raw strings; nothing here parses or checks them.
     */
    @SerializedName("data_hora_inicial")
    public String dataHoraInicial;

    @SerializedName("data_hora_final")
    public String dataHoraFinal;

    @SerializedName("odometro_inicial")
    public double odometroInicial;

    @SerializedName("odometro_final")
    public double odometroFinal;

    @SerializedName("valor_distancia")
    public double valorDistancia;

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
