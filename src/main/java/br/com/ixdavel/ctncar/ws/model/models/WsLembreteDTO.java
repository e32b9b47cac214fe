/*
 * Reminder record mapped from JSON, tied to a vehicle and to a service type and an expense type.
 * It holds a date and an odometer reading, plus repeat settings by time and by distance.
 * id_lembrete is served through the overridden superclass id accessors.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import com.google.gson.annotations.SerializedName;

public class WsLembreteDTO extends WsTabelaDTO {
    @SerializedName("id_lembrete")
    public int idWeb;

    @SerializedName("id_veiculo")
    public int idVeiculo;

    @SerializedName("id_tipo_servico")
    public int idTipoServico;

    @SerializedName("id_tipo_despesa")
    public int idTipoDespesa;

    @SerializedName("observacao")
    public String observacao;

    /**
     * Arrives as a JSON boolean, so absent means false.
     */
    @SerializedName("tipo")
    public boolean tipo;

    @SerializedName("data")
    public String data;

    @SerializedName("odometro")
    public double odometro;

    /**
     * Int and double fields default to 0 when their keys are missing.
     */
    @SerializedName("repetir_tempo")
    public int repetirTempo;

    @SerializedName("repetir_distancia")
    public double repetirDistancia;

    @SerializedName("periodo")
    public int periodo;

    @SerializedName("unico_repetir")
    public boolean unicoRepetir;

    @Override
    public int getIdWeb() {
        return idWeb;
    }

    @Override
    public void setIdWeb(int idWeb) {
        this.idWeb = idWeb;
    }
}
