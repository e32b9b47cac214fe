package br.com.ixdavel.ctncar.ws.model.models;

import c6.b;

/**
 * Achievement record linking a badge to a vehicle. idWeb carries the id_conquista key.
 */
public class WsConquistaDTO extends WsTabelaDTO
{
    @b("id_conquista")
    public int idWeb;
    @b("id_veiculo")
    public int idVeiculo;
    @b("id_badge")
    public int idBadge;
    @b("data")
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
