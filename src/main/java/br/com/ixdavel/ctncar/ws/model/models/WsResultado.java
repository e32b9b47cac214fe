/*
 * Generic server reply: a success flag and, when the server sends one, an error object that Gson
 * leaves null otherwise.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import com.google.gson.annotations.SerializedName;

public class WsResultado {
    @SerializedName("result")
    public boolean result;

    @SerializedName("exception")
    public WsException exception;
}
