/*
 * Form record mapped from JSON together with its nested questions; id_formulario is served through
 * the overridden superclass id accessors.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WsFormularioDTO extends WsTabelaDTO {
    @SerializedName("id_formulario")
    public int idWeb;

    @SerializedName("titulo")
    public String titulo;

    @SerializedName("descricao")
    public String descricao;

    /**
     * No initializer here, so a missing ativo key leaves it false.
     */
    @SerializedName("ativo")
    public boolean ativo;

    /**
     * Stays null when the JSON has no questoes key.
     */
    @SerializedName("questoes")
    public List<WsFormularioQuestaoDTO> questoes;

    @Override
    public int getIdWeb() {
        return idWeb;
    }

    @Override
    public void setIdWeb(int idWeb) {
        this.idWeb = idWeb;
    }
}
