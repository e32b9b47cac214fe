/*
 * Holds a user record of name, surname, email, cnh fields, user type and active flag, each bound
 * to a JSON key by SerializedName. getIdWeb and setIdWeb map the WsTabelaDTO id onto id_usuario.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import com.google.gson.annotations.SerializedName;

public class WsColaboradorDTO extends WsTabelaDTO
{
    @SerializedName("id_usuario")
    public int idWeb;
    @SerializedName("nome")
    public String nome;
    @SerializedName("sobrenome")
    public String sobrenome;
    @SerializedName("email")
    public String email;
    @SerializedName("cnh")
    public String cnh;
    @SerializedName("cnh_categoria")
    public String cnhCategoria;
    /**
     * The expiry is kept as a plain string; nothing here parses or validates it.
     */
    @SerializedName("cnh_validade")
    public String cnhValidade;
    @SerializedName("tipo_usuario")
    public int tipoUsuario;
    @SerializedName("ativo")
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
