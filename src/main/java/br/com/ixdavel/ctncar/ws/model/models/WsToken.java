/*
 * Gson holder for the token reply: user id and type, the token, its validity as a raw String, and
 * the uso_corporativo flag.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import com.google.gson.annotations.SerializedName;

public class WsToken {

    @SerializedName("id_usuario")
    public int idUsuario;
    @SerializedName("tipo_usuario")
    public int tipoUsuario;
    @SerializedName("token")
    public String token;
    @SerializedName("token_validade")
    public String tokenValidade;
    @SerializedName("uso_corporativo")
    public boolean usoCorporativo;
}
