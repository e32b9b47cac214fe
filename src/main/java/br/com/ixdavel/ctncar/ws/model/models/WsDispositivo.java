/*
 * Describes the device and app build: package, version name and code, maker, model, locale,
 * language, platform, OS version, screen dimensions and API level. Every field is a String, even
 * the numeric ones, and WsContato nests it under dispositivo.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import com.google.gson.annotations.SerializedName;

public class WsDispositivo
{
    @SerializedName("app_package")
    public String appPackage;
    @SerializedName("app_version")
    public String appVersion;
    @SerializedName("app_version_code")
    public String appVersionCode;
    @SerializedName("fabricante")
    public String fabricante;
    @SerializedName("modelo")
    public String modelo;
    @SerializedName("local")
    public String local;
    @SerializedName("idioma")
    public String idioma;
    @SerializedName("plataforma")
    public String plataforma;
    @SerializedName("versao")
    public String versao;
    @SerializedName("versao_android")
    public String versaoAndroid;
    @SerializedName("dimensoes")
    public String dimensoes;
    @SerializedName("api")
    public String api;
    @SerializedName("numero_versao")
    public String numeroVersao;
}
