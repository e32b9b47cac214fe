/*
 * Declares Retrofit calls for conquista records: global and per-vehicle listings, each with a
 * DataAcao-header variant, plus update and create. Every request carries the token in X-Token.
 */
package app.api;

import br.com.ixdavel.ctncar.ws.model.models.WsConquistaDTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface ConquistaService {

    @GET("conquista")
    Call<List<WsConquistaDTO>> list(@Header("X-Token") String token);

    @GET("conquista")
    Call<List<WsConquistaDTO>> listSince(@Header("X-Token") String token, @Header("DataAcao") String since);

    /**
     * The vehicleId fills the path, so 8 requests veiculo/8/conquista. The token is still sent as
     * a header.
     */
    @GET("veiculo/{id}/conquista")
    Call<List<WsConquistaDTO>> listByVehicle(@Path("id") int vehicleId, @Header("X-Token") String token);

    @GET("veiculo/{id}/conquista")
    Call<List<WsConquistaDTO>> listByVehicleSince(@Path("id") int vehicleId, @Header("X-Token") String token, @Header("DataAcao") String since);

    @PUT("conquista/{id}")
    Call<WsConquistaDTO> update(@Path("id") int id, @Header("X-Token") String token, @Body WsConquistaDTO dto);

    @POST("conquista")
    Call<WsConquistaDTO> create(@Header("X-Token") String token, @Body WsConquistaDTO dto);
}
