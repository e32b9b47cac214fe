package br.com.ixdavel.ctncar.ws.model.models;

import c6.b;

import java.util.Date;

import util.DateUtils;

/**
 * Base for synced rows. Subclasses add their own server id field and expose it through getIdWeb
 * and setIdWeb.
 */
public abstract class WsTabelaDTO {

    @b("id_referencia")
    public int id;
    @b("id_unico")
    public String idUnico;
    @b("acao")
    public String acao;
    @b("data_acao")
    public String dataAcao;

    /**
     * Throws NullPointerException when acao was never set.
     */
    public String getAcao() {
        return acao.toUpperCase();
    }

    public Date getDataAcao() {
        return DateUtils.parseDateTimeNoContext(dataAcao);
    }

    public int getId() {
        return id;
    }

    public String getIdUnico() {
        return idUnico;
    }

    public abstract int getIdWeb();

    public void setAcao(String acao) {
        this.acao = acao;
    }

    /**
     * Stores the date as formatted text, so getDataAcao has to parse it back.
     */
    public void setDataAcao(Date dataAcao) {
        this.dataAcao = DateUtils.formatDateTime(dataAcao);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdUnico(String idUnico) {
        this.idUnico = idUnico;
    }

    public abstract void setIdWeb(int idWeb);
}
