/*
 * A single choice inside a form question, mapped from JSON. ordem drives the sort in the
 * question's getOpcoes, and idFormularioQuestaoOpcao is matched against selected ids.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import com.google.gson.annotations.SerializedName;

public class WsFormularioQuestaoOpcaoDTO {
    @SerializedName("id_formulario_questao")
    public int idFormularioQuestao;

    @SerializedName("id_formulario_questao_opcao")
    public int idFormularioQuestaoOpcao;

    @SerializedName("id_unico")
    public String idUnico;

    @SerializedName("titulo")
    public String titulo;

    @SerializedName("ordem")
    public int ordem;

    @SerializedName("acao")
    public String acao;

    @SerializedName("data_acao")
    public String dataAcao;
}
