/*
 * Holds one answer in a checklist's respostas list: the form question it answers, the answer text,
 * an action with its date, a unique string id and the owning checklist id.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import com.google.gson.annotations.SerializedName;

public class WsChecklistResposta
{
    @SerializedName("id_checklist_resposta")
    public int idChecklistResposta;
    @SerializedName("id_unico")
    public String idUnico;
    @SerializedName("id_checklist")
    public int idChecklist;
    @SerializedName("id_formulario_questao")
    public int idFormularioQuestao;
    @SerializedName("data_acao")
    public String dataAcao;
    @SerializedName("acao")
    public String acao;
    @SerializedName("resposta")
    public String resposta;
}
