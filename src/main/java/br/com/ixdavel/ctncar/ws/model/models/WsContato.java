/*
 * Carries a contact message (name, surname, email, subject, text and user id) to the server; the
 * nested WsDispositivo is written as a JSON object under the dispositivo key.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import com.google.gson.annotations.SerializedName;

public class WsContato
{
    @SerializedName("nome")
    public String nome;
    @SerializedName("sobrenome")
    public String sobrenome;
    @SerializedName("email")
    public String email;
    @SerializedName("assunto")
    public String assunto;
    @SerializedName("mensagem")
    public String mensagem;
    @SerializedName("id_usuario")
    public int idUsuario;
    @SerializedName("dispositivo")
    public WsDispositivo dispositivo;
}
