/*
 * Holds one value line of an expense, tying an id_despesa to an id_tipo_despesa with an amount;
 * getIdWeb and setIdWeb map the WsTabelaDTO id onto id_despesa_tipo_despesa.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import com.google.gson.annotations.SerializedName;

public class WsDespesaTipoDespesaDTO extends WsTabelaDTO
{
    @SerializedName("id_despesa_tipo_despesa")
    public int idWeb;
    @SerializedName("id_despesa")
    public int idDespesa;
    @SerializedName("id_tipo_despesa")
    public int idTipoDespesa;
    @SerializedName("valor")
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
