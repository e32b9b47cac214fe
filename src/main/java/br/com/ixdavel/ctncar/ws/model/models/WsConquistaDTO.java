/*
 * Links a badge id to a vehicle id with a date string, bound to JSON keys by SerializedName;
 * getIdWeb and setIdWeb map the WsTabelaDTO id onto id_conquista.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import com.google.gson.annotations.SerializedName;

public class WsConquistaDTO extends WsTabelaDTO
{
    @SerializedName("id_conquista")
    public int idWeb;
    @SerializedName("id_veiculo")
    public int idVeiculo;
    @SerializedName("id_badge")
    public int idBadge;
    @SerializedName("data")
    public String data;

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
