/*
 * Declares Retrofit calls that list transferencia records, create one, and post one to
 * transferencia/resgatar, all sending X-Token. Unlike most services here, there is no DataAcao
 * variant.
 */
package app.api;

import br.com.ixdavel.ctncar.ws.model.models.WsTransferenciaDTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface TransferenciaService {

    @GET("transferencia")
    Call<List<WsTransferenciaDTO>> list(@Header("X-Token") String token);

    @POST("transferencia/resgatar")
    Call<WsTransferenciaDTO> redeem(@Header("X-Token") String token, @Body WsTransferenciaDTO dto);

    @POST("transferencia")
    Call<WsTransferenciaDTO> create(@Header("X-Token") String token, @Body WsTransferenciaDTO dto);
}
