/*
 * A Gson TypeToken subclass that captures ArrayList of WsFormularioQuestaoDTO, so the generic type
 * is available at runtime for deserialization.
 */
package br.com.ixdavel.ctncar.db;

import br.com.ixdavel.ctncar.ws.model.models.WsFormularioQuestaoDTO;

import java.util.ArrayList;

class WsFormularioQuestaoListType extends com.google.gson.reflect.TypeToken<ArrayList<WsFormularioQuestaoDTO>> {

    public WsFormularioQuestaoListType() {
        super();
    }
}
