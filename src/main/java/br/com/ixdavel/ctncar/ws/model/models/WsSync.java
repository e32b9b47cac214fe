package br.com.ixdavel.ctncar.ws.model.models;

import c6.b;

/**
 * Holds a pair of fields for each synced table: an int ending in Num and a String ending in Data.
 * Keep both names and both keys in step when adding or renaming a table, since the two are matched
 * only by their shared prefix.
 */
public class WsSync {

    @b("colaborador_num")
    public int colaboradorNum;
    @b("colaborador_data")
    public String colaboradorData;
    @b("local_num")
    public int localNum;
    @b("local_data")
    public String localData;
    @b("veiculo_num")
    public int veiculoNum;
    @b("veiculo_data")
    public String veiculoData;
    @b("veiculo_usuario_num")
    public int veiculoUsuarioNum;
    @b("veiculo_usuario_data")
    public String veiculoUsuarioData;
    @b("posto_combustivel_num")
    public int postoCombustivelNum;
    @b("posto_combustivel_data")
    public String postoCombustivelData;
    @b("combustivel_num")
    public int combustivelNum;
    @b("combustivel_data")
    public String combustivelData;
    @b("abastecimento_num")
    public int abastecimentoNum;
    @b("abastecimento_data")
    public String abastecimentoData;
    @b("percurso_num")
    public int percursoNum;
    @b("percurso_data")
    public String percursoData;
    @b("tipo_despesa_num")
    public int tipoDespesaNum;
    @b("tipo_despesa_data")
    public String tipoDespesaData;
    @b("despesa_num")
    public int despesaNum;
    @b("despesa_data")
    public String despesaData;
    @b("tipo_servico_num")
    public int tipoServicoNum;
    @b("tipo_servico_data")
    public String tipoServicoData;
    @b("servico_num")
    public int servicoNum;
    @b("servico_data")
    public String servicoData;
    @b("tipo_receita_num")
    public int tipoReceitaNum;
    @b("tipo_receita_data")
    public String tipoReceitaData;
    @b("receita_num")
    public int receitaNum;
    @b("receita_data")
    public String receitaData;
    @b("lembrete_num")
    public int lembreteNum;
    @b("lembrete_data")
    public String lembreteData;
    @b("despesa_tipo_despesa_num")
    public int despesaTipoDespesaNum;
    @b("despesa_tipo_despesa_data")
    public String despesaTipoDespesaData;
    @b("servico_tipo_servico_num")
    public int servicoTipoServicoNum;
    @b("servico_tipo_servico_data")
    public String servicoTipoServicoData;
    @b("forma_pagamento_num")
    public int formaPagamentoNum;
    @b("forma_pagamento_data")
    public String formaPagamentoData;
    @b("tipo_motivo_num")
    public int tipoMotivoNum;
    @b("tipo_motivo_data")
    public String tipoMotivoData;
    @b("conquista_num")
    public int conquistaNum;
    @b("conquista_data")
    public String conquistaData;
    @b("configuracao_num")
    public int configuracaoNum;
    @b("configuracao_data")
    public String configuracaoData;
    @b("formulario_num")
    public int formularioNum;
    @b("formulario_data")
    public String formularioData;
    @b("checklist_num")
    public int checklistNum;
    @b("checklist_data")
    public String checklistData;
    @b("arquivo_num")
    public int arquivoNum;
    @b("arquivo_data")
    public String arquivoData;
    /**
     * The excluir pair follows the same count-plus-String shape as the table pairs above it.
     */
    @b("excluir_num")
    public int excluirNum;
    @b("excluir_data")
    public String excluirData;
}
