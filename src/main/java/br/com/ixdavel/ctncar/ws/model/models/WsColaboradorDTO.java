package br.com.ixdavel.ctncar.ws.model.models;

import c6.b;

/**
 * Collaborator record. idWeb carries the id_usuario key, so the record id is the user id.
 */
public class WsColaboradorDTO extends WsTabelaDTO
{
    @b("id_usuario")
    public int idWeb;
    @b("nome")
    public String nome;
    @b("sobrenome")
    public String sobrenome;
    @b("email")
    public String email;
    @b("cnh")
    public String cnh;
    @b("cnh_categoria")
    public String cnhCategoria;
    @b("cnh_validade")
    public String cnhValidade;
    @b("tipo_usuario")
    public int tipoUsuario;
    @b("ativo")
    public boolean ativo;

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
