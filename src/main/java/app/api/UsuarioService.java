/*
 * Declares Retrofit calls for the user account: email and password login, Google login,
 * registration, profile edit, password reset, deletion, and the alterarEmail calls. login,
 * loginGoogle, register and requestPasswordReset send no X-Token, and all the others require one.
 */
package app.api;

import br.com.ixdavel.ctncar.ws.model.models.WsAlterarEmailDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsResultado;
import br.com.ixdavel.ctncar.ws.model.models.WsUsuarioDTO;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface UsuarioService {

    /**
     * The form is URL-encoded, so email and senha go in the body as form fields, not as a
     * serialized DTO.
     */
    @FormUrlEncoded
    @POST("usuario/login")
    Call<WsUsuarioDTO> login(@Field("email") String email, @Field("senha") String password);

    @POST("usuario/edit")
    Call<WsUsuarioDTO> editUser(@Header("X-Token") String token, @Body WsUsuarioDTO dto);

    @FormUrlEncoded
    @POST("usuario/senha")
    Call<WsResultado> requestPasswordReset(@Field("email") String email);

    /**
     * The email-change calls share usuario/alterarEmail through POST, GET and DELETE, plus this
     * validarCodigo sub-path, and each one carries X-Token.
     */
    @POST("usuario/alterarEmail/validarCodigo")
    Call<WsResultado> validateEmailCode(@Header("X-Token") String token, @Body WsAlterarEmailDTO dto);

    @GET("usuario/alterarEmail")
    Call<WsAlterarEmailDTO> getEmailChange(@Header("X-Token") String token);

    @DELETE("usuario")
    Call<WsResultado> delete(@Header("X-Token") String token);

    @POST("usuario/loginGoogle")
    Call<WsUsuarioDTO> loginGoogle(@Body WsUsuarioDTO dto);

    @POST("usuario/alterarEmail")
    Call<WsAlterarEmailDTO> changeEmail(@Header("X-Token") String token, @Body WsAlterarEmailDTO dto);

    @DELETE("usuario/alterarEmail")
    Call<WsResultado> cancelEmailChange(@Header("X-Token") String token);

    @POST("usuario/cadastro")
    Call<WsUsuarioDTO> register(@Body WsUsuarioDTO dto);
}
