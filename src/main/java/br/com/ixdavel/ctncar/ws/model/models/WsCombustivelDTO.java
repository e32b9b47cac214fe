package br.com.ixdavel.ctncar.ws.model.models;

import c6.b;

/**
 * Fuel record. idWeb carries the id_combustivel key.
 */
public class WsCombustivelDTO extends WsTabelaDTO
{
    @b("id_combustivel")
    public int idWeb;
    @b("nome")
    public String nome;
    @b("id_combustivel_empresa")
    public int idCombustivelEmpresa;
    @b("id_tipo_combustivel")
    public int idTipoCombustivel;
    @b("observacao")
    public String observacao;
    /**
     * New instances start active. The other fields keep Java defaults.
     */
    @b("ativo")
    public boolean ativo = true;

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
