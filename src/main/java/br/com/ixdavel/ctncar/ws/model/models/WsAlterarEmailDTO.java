package br.com.ixdavel.ctncar.ws.model.models;

import c6.b;

/**
 * Email-change record. idWeb carries the id_alterar_email key and is reached through the
 * WsTabelaDTO accessors.
 */
public class WsAlterarEmailDTO extends WsTabelaDTO
{
    @b("id_alterar_email")
    public int idWeb;
    @b("id_usuario")
    public int idUsuario;
    @b("email")
    public String email;
    @b("codigo")
    public String codigo;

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
