/*
 * Holds an id_alterar_email record of a user id, an email and a code string, each bound to a JSON
 * key by SerializedName; getIdWeb and setIdWeb map the WsTabelaDTO id onto idWeb.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import com.google.gson.annotations.SerializedName;

public class WsAlterarEmailDTO extends WsTabelaDTO
{
    @SerializedName("id_alterar_email")
    public int idWeb;
    @SerializedName("id_usuario")
    public int idUsuario;
    @SerializedName("email")
    public String email;
    @SerializedName("codigo")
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
