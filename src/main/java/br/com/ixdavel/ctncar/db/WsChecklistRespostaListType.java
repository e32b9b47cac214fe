package br.com.ixdavel.ctncar.db;

import br.com.ixdavel.ctncar.ws.model.models.WsChecklistResposta;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

// Captura o tipo genérico da lista de respostas do checklist
class WsChecklistRespostaListType extends TypeToken<ArrayList<WsChecklistResposta>> {
    /**
     * Subclassing keeps the generic type argument recoverable at runtime.
     */
    public WsChecklistRespostaListType() {}
}
