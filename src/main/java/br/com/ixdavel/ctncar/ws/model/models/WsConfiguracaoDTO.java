/*
 * Holds the user's settings as exchanged with the server: distance, measure and gas units,
 * efficiency mode, decimal display flags, value format, reminder days, distance and notification
 * time, language, date format and several notification toggles. Each field is bound to a JSON key
 * by SerializedName, and getIdWeb and setIdWeb map the WsTabelaDTO id onto id_configuracao.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import com.google.gson.annotations.SerializedName;

public class WsConfiguracaoDTO extends WsTabelaDTO
{
    @SerializedName("id_configuracao")
    public int idWeb;
    /**
     * Units and efficiency are plain int codes; nothing in this class checks their range.
     */
    @SerializedName("unidade_distancia")
    public int unidadeDistancia;
    @SerializedName("unidade_medida")
    public int unidadeMedida;
    @SerializedName("casas_decimais")
    public boolean casasDecimais;
    @SerializedName("tres_casas_decimais")
    public boolean tresCasasDecimais;
    @SerializedName("formato_valor")
    public String formatoValor;
    @SerializedName("lembrete_dias")
    public int lembreteDias;
    @SerializedName("lembrete_distancia")
    public int lembreteDistancia;
    /**
     * Kept as a string and not parsed here.
     */
    @SerializedName("lembrete_hora_notificacao")
    public String lembreteHoraNotificacao;
    @SerializedName("unidade_medida_gas")
    public int unidadeMedidaGas;
    @SerializedName("eficiencia_combustivel")
    public int eficienciaCombustivel;
    @SerializedName("idioma")
    public String idioma;
    @SerializedName("mostrar_media_ultimo_abastecimento")
    public boolean mostrarMediaUltimoAbastecimento;
    @SerializedName("notificacao_abastecimento")
    public boolean notificacaoAbastecimento;
    @SerializedName("notificacao_calibragem")
    public boolean notificacaoCalibragem;
    @SerializedName("notificacao_posto_combustivel")
    public boolean notificacaoPostoCombustivel;
    @SerializedName("notificacao_vibrar")
    public boolean notificacaoVibrar;
    @SerializedName("formato_data")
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
