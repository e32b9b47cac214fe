/*
 * Holds a fuel record bound to JSON keys, with getIdWeb and setIdWeb mapping the WsTabelaDTO id
 * onto id_combustivel.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import com.google.gson.annotations.SerializedName;

public class WsCombustivelDTO extends WsTabelaDTO
{
    @SerializedName("id_combustivel")
    public int idWeb;
    @SerializedName("nome")
    public String nome;
    @SerializedName("id_combustivel_empresa")
    public int idCombustivelEmpresa;
    @SerializedName("id_tipo_combustivel")
    public int idTipoCombustivel;
    @SerializedName("observacao")
    public String observacao;
    /**
     * Defaults to true; Gson builds the object through its no-argument constructor, so a missing
     * or null ativo key leaves it true.
     */
    @SerializedName("ativo")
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
