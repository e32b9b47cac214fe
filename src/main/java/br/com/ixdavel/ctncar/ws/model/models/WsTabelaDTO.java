/*
 * Base for the per-table DTOs: Gson fills the four shared fields, and each subclass supplies the
 * web id through getIdWeb and setIdWeb, backed by its own field and JSON key.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import app.util3.AppUtils;

public abstract class WsTabelaDTO {

    @SerializedName("id_referencia")
    public int id;
    @SerializedName("id_unico")
    public String idUnico;
    @SerializedName("acao")
    public String acao;
    @SerializedName("data_acao")
    public String dataAcao;

    /**
     * Expects acao to be set; the value comes back upper-cased, so "abc" reads "ABC".
     */
    public String getAcao() {
        return acao.toUpperCase();
    }

    public Date getDataAcao() {
        return AppUtils.parseDateTimeNoContext(dataAcao);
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
     * Stores the String that AppUtils.formatDateTime returns, which getDataAcao parses back
     * through AppUtils.
     */
    public void setDataAcao(Date dataAcao) {
        this.dataAcao = AppUtils.formatDateTime(dataAcao);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdUnico(String idUnico) {
        this.idUnico = idUnico;
    }

    public abstract void setIdWeb(int idWeb);
}
