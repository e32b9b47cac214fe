package br.com.ixdavel.ctncar.ws.model.models;

import c6.b;

/**
 * User settings record. idWeb carries the id_configuracao key.
 */
public class WsConfiguracaoDTO extends WsTabelaDTO
{
    @b("id_configuracao")
    public int idWeb;
    @b("unidade_distancia")
    public int unidadeDistancia;
    @b("unidade_medida")
    public int unidadeMedida;
    /**
     * These are two separate flags. WsCombustivelPrecoDTO.getPrecoFormatado reads settings of the
     * same names, and there the three-digit flag counts only when casasDecimais is true.
     */
    @b("casas_decimais")
    public boolean casasDecimais;
    @b("tres_casas_decimais")
    public boolean tresCasasDecimais;
    @b("formato_valor")
    public String formatoValor;
    @b("lembrete_dias")
    public int lembreteDias;
    @b("lembrete_distancia")
    public int lembreteDistancia;
    @b("lembrete_hora_notificacao")
    public String lembreteHoraNotificacao;
    @b("unidade_medida_gas")
    public int unidadeMedidaGas;
    @b("eficiencia_combustivel")
    public int eficienciaCombustivel;
    @b("idioma")
    public String idioma;
    @b("mostrar_media_ultimo_abastecimento")
    public boolean mostrarMediaUltimoAbastecimento;
    @b("notificacao_abastecimento")
    public boolean notificacaoAbastecimento;
    @b("notificacao_calibragem")
    public boolean notificacaoCalibragem;
    @b("notificacao_posto_combustivel")
    public boolean notificacaoPostoCombustivel;
    @b("notificacao_vibrar")
    public boolean notificacaoVibrar;
    @b("formato_data")
    public String formatoData;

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
