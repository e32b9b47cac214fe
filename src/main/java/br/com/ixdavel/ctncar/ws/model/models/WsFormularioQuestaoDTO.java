/*
 * Describes one form question with its options, read from JSON. getOpcoes returns the options
 * sorted by ordem, and getOpcoesSearch turns them into Search entries with selection flags, for
 * use by a picker.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import br.com.ixdavel.ctncar.db.Search;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WsFormularioQuestaoDTO {
    @SerializedName("id_formulario")
    public int idFormulario;

    @SerializedName("id_formulario_questao")
    public int idFormularioQuestao;

    @SerializedName("id_unico")
    public String idUnico;

    @SerializedName("titulo")
    public String titulo;

    @SerializedName("tipo_campo")
    public int tipoCampo;

    @SerializedName("obrigatorio")
    public boolean obrigatorio;

    @SerializedName("ordem")
    public int ordem;

    @SerializedName("opcoes")
    public List<WsFormularioQuestaoOpcaoDTO> opcoes;

    @SerializedName("acao")
    public String acao;

    @SerializedName("data_acao")
    public String dataAcao;

    /**
     * Sorts the stored list in place, so the field's order changes too. When opcoes is null, a
     * fresh empty list is returned that is not kept, so anything added to it is lost.
     */
    public List<WsFormularioQuestaoOpcaoDTO> getOpcoes() {
        if (opcoes == null)
            return new ArrayList<>();

        // Ascending by ordem: for ordem 3 and 1 the comparator returns 2, so the option with ordem
        // 1 comes first.
        Collections.sort(opcoes, (o1, o2) -> o1.ordem - o2.ordem);

        return opcoes;
    }

    /**
     * Keeps the field's current order without sorting. A null or empty selection list leaves every
     * entry unselected.
     */
    public List<Search> getOpcoesSearch(List<Integer> idsOpcoesSelecionados) {
        if (opcoes == null)
            return new ArrayList<>();

        List<Search> pesquisas = new ArrayList<>();
        for (WsFormularioQuestaoOpcaoDTO opcao : opcoes) {
            Search pesquisa = new Search(opcao.idFormularioQuestaoOpcao, opcao.titulo);

            if (idsOpcoesSelecionados != null && idsOpcoesSelecionados.size() > 0) {
                for (Integer idOpcaoSelecionado : idsOpcoesSelecionados) {
                    // The Integer is unboxed, so ids are compared by value; a null element in the
                    // list would throw a NullPointerException here. With selected ids 5 and 9, the
                    // option with id 9 is marked selected.
                    if (opcao.idFormularioQuestaoOpcao == idOpcaoSelecionado)
                        pesquisa.selecionado = true;
                }
            }

            pesquisas.add(pesquisa);
        }

        return pesquisas;
    }

    public void setOpcoes(List<WsFormularioQuestaoOpcaoDTO> opcoes) {
        this.opcoes = opcoes;
    }
}
