package br.com.ixdavel.ctncar.ws.model.models;

import c6.b;

/**
 * Pairs a translation key, language, country and text with a votei flag.
 */
public class WsTraducaoVotoDTO {

    @b("chave")
    public String chave;
    @b("idioma")
    public String idioma;
    @b("pais")
    public String pais;
    @b("traducao")
    public String traducao;
    @b("votei")
    public boolean votei;

}
