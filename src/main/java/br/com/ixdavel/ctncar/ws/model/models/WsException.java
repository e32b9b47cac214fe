/*
 * Gson maps the server's error JSON onto these fields; the message key lands in mensagem, and code
 * defaults to 0 when absent.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import com.google.gson.annotations.SerializedName;

public class WsException {
    @SerializedName("error")
    public String error;

    @SerializedName("message")
    public String mensagem;

    @SerializedName("campo")
    public String campo;

    @SerializedName("valor")
    public String valor;

    @SerializedName("code")
    public int code;
}
