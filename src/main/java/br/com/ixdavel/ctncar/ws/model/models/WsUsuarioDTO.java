package br.com.ixdavel.ctncar.ws.model.models;

import c6.b;

/**
 * idWeb here comes from id_usuario. Unlike the tipo classes, ativo starts false on a new instance.
 */
public class WsUsuarioDTO extends WsTabelaDTO {
    @b("id_usuario")
    public int idWeb;
    @b("nome")
    public String nome;
    @b("sobrenome")
    public String sobrenome;
    @b("email")
    public String email;
    @b("senha")
    public String senha;
    @b("cnh")
    public String cnh;
    @b("cnh_categoria")
    public String cnhCategoria;
    /**
     * Kept as a String with no parse helper, unlike dataAcao in the base class.
     */
    @b("cnh_validade")
    public String cnhValidade;
    /**
     * tipo_usuario, token, token_validade and uso_corporativo use the same keys as in WsToken.
     */
    @b("tipo_usuario")
    public int tipoUsuario;
    @b("versao")
    public int versao;
    @b("country")
    public String country;
    @b("locality")
    public String locality;
    @b("sublocality")
    public String sublocality;
    @b("adm_level_1")
    public String admLevel1;
    @b("adm_level_2")
    public String admLevel2;
    @b("adm_level_3")
    public String admLevel3;
    @b("latitude")
    public double latitude;
    @b("longitude")
    public double longitude;
    @b("uso_corporativo")
    public boolean usoCorporativo;
    @b("ativo")
    public boolean ativo;
    @b("token")
    public String token;
    @b("token_validade")
    public String tokenValidade;
    @b("alterar_senha")
    public boolean alterarSenha;
    @b("sexo")
    public String sexo;
    @b("google_id")
    public String googleId;
    @b("google_token")
    public String googleToken;
    @b("google_login")
    public boolean googleLogin;
    @b("facebook_id")
    public String facebookId;
    @b("facebook_token")
    public String facebookToken;
    @b("facebook_login")
    public boolean facebookLogin;

    @Override
    public int getIdWeb() {
        return idWeb;
    }

    @Override
    public void setIdWeb(int idWeb) {
        this.idWeb = idWeb;
    }

}
