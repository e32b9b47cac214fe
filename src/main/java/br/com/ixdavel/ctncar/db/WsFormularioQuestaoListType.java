package br.com.ixdavel.ctncar.db;

import br.com.ixdavel.ctncar.ws.model.models.WsFormularioQuestaoDTO;

import java.util.ArrayList;

/**
 * Binds ArrayList<WsFormularioQuestaoDTO> as the type argument in a concrete class.
 */
class WsFormularioQuestaoListType extends f6.a_2<ArrayList<WsFormularioQuestaoDTO>> {

    public WsFormularioQuestaoListType() {
        super();
    }
}
