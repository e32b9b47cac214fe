package br.com.ixdavel.ctncar.ws.model.models;

import c6.b;

/**
 * A new instance starts with ativo true. Its idWeb is separate from the inherited id field.
 */
public class WsTipoReceitaDTO extends WsTabelaDTO {
    @b("id_tipo_receita")
    public int idWeb;
    @b("nome")
    public String nome;
    @b("observacao")
    public String observacao;
    @b("ativo")
    public boolean ativo = true;

    /**
     * Maps the abstract server id onto this class's id_tipo_receita field.
     */
    @Override
    public int getIdWeb() {
        return idWeb;
    }

    @Override
    public void setIdWeb(int idWeb) {
        this.idWeb = idWeb;
    }
}
