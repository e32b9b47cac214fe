package br.com.ixdavel.ctncar.ws.model.models;

import c6.b;

/**
 * tokenValidade stays a String; nothing here parses it into a date.
 */
public class WsToken {

    @b("id_usuario")
    public int idUsuario;
    @b("tipo_usuario")
    public int tipoUsuario;
    @b("token")
    public String token;
    @b("token_validade")
    public String tokenValidade;
    @b("uso_corporativo")
    public boolean usoCorporativo;
}
