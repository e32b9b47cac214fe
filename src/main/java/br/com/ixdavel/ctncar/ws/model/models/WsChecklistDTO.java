package br.com.ixdavel.ctncar.ws.model.models;

import c6.b;

import java.util.List;

/**
 * Checklist record. idWeb carries the id_checklist key.
 */
public class WsChecklistDTO extends WsTabelaDTO
{
    @b("id_checklist")
    public int idWeb;
    @b("id_formulario")
    public int idFormulario;
    @b("id_veiculo")
    public int idVeiculo;
    @b("id_motorista")
    public int idMotorista;
    @b("data")
    public String data;
    @b("odometro")
    public double odometro;
    @b("observacao")
    public String observacao;

    /**
     * Answers travel with the checklist. Each WsChecklistResposta also holds an id_checklist that
     * points back to it.
     */
    @b("respostas")
    public List<WsChecklistResposta> respostas;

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
