package br.com.ixdavel.ctncar.ws.model.models;

import c6.b;

/**
 * Amount of one expense type within an expense. idWeb carries the id_despesa_tipo_despesa key.
 */
public class WsDespesaTipoDespesaDTO extends WsTabelaDTO
{
    @b("id_despesa_tipo_despesa")
    public int idWeb;
    @b("id_despesa")
    public int idDespesa;
    @b("id_tipo_despesa")
    public int idTipoDespesa;
    @b("valor")
    public double valor;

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
