package br.com.ixdavel.ctncar.ws.model.models;

import c6.b;

/**
 * Links idVeiculo to idUsuario. Its dates are plain Strings with no parse helpers.
 */
public class WsVeiculoUsuarioDTO extends WsTabelaDTO {
    @b("id_veiculo_usuario")
    public int idWeb;
    @b("id_veiculo")
    public int idVeiculo;
    @b("id_usuario")
    public int idUsuario;
    @b("tempo_indeterminado")
    public boolean tempoIndeterminado;
    @b("data_inicial")
    public String dataInicial;
    @b("data_final")
    public String dataFinal;
    @b("ativo")
    public boolean ativo;

    /**
     * Maps the abstract server id onto id_veiculo_usuario, not onto idVeiculo or idUsuario.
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
