/*
 * Income record mapped from JSON, linking an income type, a vehicle, a driver and a file, with a
 * date, an odometer reading and an amount; id_receita is served through the overridden superclass
 * id accessors.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import com.google.gson.annotations.SerializedName;

public class WsReceitaDTO extends WsTabelaDTO {
    @SerializedName("id_receita")
    public int idWeb;

    @SerializedName("id_tipo_receita")
    public int idTipoReceita;

    @SerializedName("id_veiculo")
    public int idVeiculo;

    @SerializedName("id_motorista")
    public int idMotorista;

    @SerializedName("id_arquivo")
    public int idArquivo;

    /**
     * The date is kept as the raw JSON string.
     */
    @SerializedName("data")
    public String data;

    @SerializedName("odometro")
    public double odometro;

    @SerializedName("valor")
    public double valor;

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
