/*
 * Join record mapped from JSON that ties one service to one service type with an amount;
 * id_servico_tipo_servico is exposed through the overridden superclass id accessors.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import com.google.gson.annotations.SerializedName;

public class WsServicoTipoServicoDTO extends WsTabelaDTO {
    @SerializedName("id_servico_tipo_servico")
    public int idWeb;

    @SerializedName("id_servico")
    public int idServico;

    @SerializedName("id_tipo_servico")
    public int idTipoServico;

    @SerializedName("valor")
    public double valor;

    @Override
    public int getIdWeb() {
        return idWeb;
    }

    @Override
    public void setIdWeb(int idWeb) {
        this.idWeb = idWeb;
    }
}
