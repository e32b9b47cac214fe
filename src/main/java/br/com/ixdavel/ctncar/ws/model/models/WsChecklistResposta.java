package br.com.ixdavel.ctncar.ws.model.models;

import c6.b;

/**
 * One answer to one form question. It is not a WsTabelaDTO, so it has no idWeb accessors.
 */
public class WsChecklistResposta
{
    @b("id_checklist_resposta")
    public int idChecklistResposta;
    @b("id_unico")
    public String idUnico;
    @b("id_checklist")
    public int idChecklist;
    @b("id_formulario_questao")
    public int idFormularioQuestao;
    @b("data_acao")
    public String dataAcao;
    @b("acao")
    public String acao;
    @b("resposta")
    public String resposta;
}
