/*
 * Carries one int and one String for each listed table name, read from and written to JSON by Gson
 * under snake_case keys. Each pair shares a prefix such as colaborador or veiculo_usuario, with
 * the int under the _num suffix and the String under the _data suffix. The class has no logic: its
 * public fields are read and written directly.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import com.google.gson.annotations.SerializedName;

/**
 * Any key absent from the JSON leaves its field at the Java default, so an int reads 0 and a
 * String reads null; a missing key and a real 0 look the same to a reader of these fields.
 */
public class WsSync {

    @SerializedName("colaborador_num")
    public int colaboradorNum;
    /**
     * The _data values stay raw Strings; unlike WsTabelaDTO, nothing in this class parses them
     * into Date objects.
     */
    @SerializedName("colaborador_data")
    public String colaboradorData;
    @SerializedName("local_num")
    public int localNum;
    @SerializedName("local_data")
    public String localData;
    @SerializedName("veiculo_num")
    public int veiculoNum;
    @SerializedName("veiculo_data")
    public String veiculoData;
    @SerializedName("veiculo_usuario_num")
    public int veiculoUsuarioNum;
    @SerializedName("veiculo_usuario_data")
    public String veiculoUsuarioData;
    @SerializedName("posto_combustivel_num")
    public int postoCombustivelNum;
    @SerializedName("posto_combustivel_data")
    public String postoCombustivelData;
    @SerializedName("combustivel_num")
    public int combustivelNum;
    @SerializedName("combustivel_data")
    public String combustivelData;
    @SerializedName("abastecimento_num")
    public int abastecimentoNum;
    @SerializedName("abastecimento_data")
    public String abastecimentoData;
    @SerializedName("percurso_num")
    public int percursoNum;
    @SerializedName("percurso_data")
    public String percursoData;
    @SerializedName("tipo_despesa_num")
    public int tipoDespesaNum;
    @SerializedName("tipo_despesa_data")
    public String tipoDespesaData;
    @SerializedName("despesa_num")
    public int despesaNum;
    @SerializedName("despesa_data")
    public String despesaData;
    @SerializedName("tipo_servico_num")
    public int tipoServicoNum;
    @SerializedName("tipo_servico_data")
    public String tipoServicoData;
    @SerializedName("servico_num")
    public int servicoNum;
    @SerializedName("servico_data")
    public String servicoData;
    @SerializedName("tipo_receita_num")
    public int tipoReceitaNum;
    @SerializedName("tipo_receita_data")
    public String tipoReceitaData;
    @SerializedName("receita_num")
    public int receitaNum;
    @SerializedName("receita_data")
    public String receitaData;
    @SerializedName("lembrete_num")
    public int lembreteNum;
    @SerializedName("lembrete_data")
    public String lembreteData;
    /**
     * Linking pairs such as despesa_tipo_despesa and servico_tipo_servico have their own keys,
     * separate from the despesa and tipo_despesa pairs above.
     */
    @SerializedName("despesa_tipo_despesa_num")
    public int despesaTipoDespesaNum;
    @SerializedName("despesa_tipo_despesa_data")
    public String despesaTipoDespesaData;
    @SerializedName("servico_tipo_servico_num")
    public int servicoTipoServicoNum;
    @SerializedName("servico_tipo_servico_data")
    public String servicoTipoServicoData;
    @SerializedName("forma_pagamento_num")
    public int formaPagamentoNum;
    @SerializedName("forma_pagamento_data")
    public String formaPagamentoData;
    @SerializedName("tipo_motivo_num")
    public int tipoMotivoNum;
    @SerializedName("tipo_motivo_data")
    public String tipoMotivoData;
    @SerializedName("conquista_num")
    public int conquistaNum;
    @SerializedName("conquista_data")
    public String conquistaData;
    @SerializedName("configuracao_num")
    public int configuracaoNum;
    @SerializedName("configuracao_data")
    public String configuracaoData;
    @SerializedName("formulario_num")
    public int formularioNum;
    @SerializedName("formulario_data")
    public String formularioData;
    @SerializedName("checklist_num")
    public int checklistNum;
    @SerializedName("checklist_data")
    public String checklistData;
    @SerializedName("arquivo_num")
    public int arquivoNum;
    @SerializedName("arquivo_data")
    public String arquivoData;
    /**
     * The excluir pair follows the same int-and-String shape as the table pairs.
     */
    @SerializedName("excluir_num")
    public int excluirNum;
    @SerializedName("excluir_data")
    public String excluirData;
}
