package br.com.ixdavel.ctncar.ws.model.models;

import c6.b;

/**
 * Contact message. It carries device details in the nested WsDispositivo.
 */
public class WsContato
{
    @b("nome")
    public String nome;
    @b("sobrenome")
    public String sobrenome;
    @b("email")
    public String email;
    @b("assunto")
    public String assunto;
    @b("mensagem")
    public String mensagem;
    @b("id_usuario")
    public int idUsuario;
    @b("dispositivo")
    public WsDispositivo dispositivo;
}
