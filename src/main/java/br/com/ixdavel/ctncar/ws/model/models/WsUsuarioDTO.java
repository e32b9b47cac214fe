/*
 * Gson mapping for a user record, extending WsTabelaDTO with id_usuario as its web id, plus
 * profile, driver's licence, location, token and social-login fields. Everything stays in JSON
 * form: dates such as cnh_validade and token_validade remain Strings, and nothing is parsed or
 * checked here.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import com.google.gson.annotations.SerializedName;

public class WsUsuarioDTO extends WsTabelaDTO {
    /**
     * getIdWeb and setIdWeb read and write this field, so the inherited id_referencia and this
     * id_usuario travel as separate JSON keys.
     */
    @SerializedName("id_usuario")
    public int idWeb;
    @SerializedName("nome")
    public String nome;
    @SerializedName("sobrenome")
    public String sobrenome;
    @SerializedName("email")
    public String email;
    @SerializedName("senha")
    public String senha;
    @SerializedName("cnh")
    public String cnh;
    @SerializedName("cnh_categoria")
    public String cnhCategoria;
    @SerializedName("cnh_validade")
    public String cnhValidade;
    @SerializedName("tipo_usuario")
    public int tipoUsuario;
    @SerializedName("versao")
    public int versao;
    @SerializedName("country")
    public String country;
    @SerializedName("locality")
    public String locality;
    @SerializedName("sublocality")
    public String sublocality;
    @SerializedName("adm_level_1")
    public String admLevel1;
    @SerializedName("adm_level_2")
    public String admLevel2;
    @SerializedName("adm_level_3")
    public String admLevel3;
    /**
     * latitude and longitude read 0.0 when their keys are missing, since Gson leaves absent fields
     * at their defaults.
     */
    @SerializedName("latitude")
    public double latitude;
    @SerializedName("longitude")
    public double longitude;
    @SerializedName("uso_corporativo")
    public boolean usoCorporativo;
    @SerializedName("ativo")
    public boolean ativo;
    @SerializedName("token")
    public String token;
    @SerializedName("token_validade")
    public String tokenValidade;
    @SerializedName("alterar_senha")
    public boolean alterarSenha;
    @SerializedName("sexo")
    public String sexo;
    @SerializedName("google_id")
    public String googleId;
    @SerializedName("google_token")
    public String googleToken;
    /**
     * google and facebook each follow the same three-field pattern of an id, a token and a login
     * flag.
     */
    @SerializedName("google_login")
    public boolean googleLogin;
    @SerializedName("facebook_id")
    public String facebookId;
    @SerializedName("facebook_token")
    public String facebookToken;
    @SerializedName("facebook_login")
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
