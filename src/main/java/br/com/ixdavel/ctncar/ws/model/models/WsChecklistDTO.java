/*
 * Holds one checklist record as JSON: form, vehicle, driver, date, odometer and note, plus its
 * answers. getIdWeb and setIdWeb expose id_checklist to WsTabelaDTO code.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WsChecklistDTO extends WsTabelaDTO
{
    @SerializedName("id_checklist")
    public int idWeb;
    @SerializedName("id_formulario")
    public int idFormulario;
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

    /**
     * Gson maps the respostas JSON array into this list; it stays null when the key is absent.
     */
    @SerializedName("respostas")
    public List<WsChecklistResposta> respostas;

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
