/*
 * Declares Retrofit calls around assinatura data. getPlan and subscribe send the X-Token header,
 * while validatePirated posts a WsAssinaturaDTO with no token at all.
 */
package app.api;

import br.com.ixdavel.ctncar.ws.model.models.WsAssinaturaDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsPlanoDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsResultado;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface AssinaturaService {

    @GET("assinatura/plano")
    Call<WsPlanoDTO> getPlan(@Header("X-Token") String token);

    @POST("validaAssinaturaPirata")
    Call<WsResultado> validatePirated(@Body WsAssinaturaDTO dto);

    @POST("assinatura")
    Call<WsResultado> subscribe(@Header("X-Token") String token, @Body WsAssinaturaDTO dto);
}
