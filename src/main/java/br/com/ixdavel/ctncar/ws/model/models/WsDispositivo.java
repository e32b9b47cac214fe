package br.com.ixdavel.ctncar.ws.model.models;

import c6.b;

/**
 * Device and app details sent with a contact message. Every field is a string, including version
 * codes and the API level.
 */
public class WsDispositivo
{
    @b("app_package")
    public String appPackage;
    @b("app_version")
    public String appVersion;
    @b("app_version_code")
    public String appVersionCode;
    @b("fabricante")
    public String fabricante;
    @b("modelo")
    public String modelo;
    @b("local")
    public String local;
    @b("idioma")
    public String idioma;
    @b("plataforma")
    public String plataforma;
    @b("versao")
    public String versao;
    @b("versao_android")
    public String versaoAndroid;
    @b("dimensoes")
    public String dimensoes;
    @b("api")
    public String api;
    @b("numero_versao")
    public String numeroVersao;
}
