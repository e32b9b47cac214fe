/*
 * Server reply for a version query: the same result and exception fields, plus the version name
 * and code, where the code defaults to 0 when absent.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import com.google.gson.annotations.SerializedName;

public class WsResultadoVersao {
    @SerializedName("result")
    public boolean result;

    @SerializedName("exception")
    public WsException exception;

    @SerializedName("version_name")
    public String versionName;

    @SerializedName("version_code")
    public int versionCode;
}
