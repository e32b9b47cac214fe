/*
 * Retrofit interface for the postoCombustivel resource: two GETs fetch the list, a POST creates
 * one record and a PUT updates one by id. Every method takes the X-Token header, and nothing is
 * sent until the returned Call is executed or enqueued.
 */
package app.api;

import br.com.ixdavel.ctncar.ws.model.models.WsPostoCombustivelDTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface FuelStationService
{
    @GET("postoCombustivel")
    Call<List<WsPostoCombustivelDTO>> getAll(@Header("X-Token") String token);

    /**
     * Same path as getAll; only the extra DataAcao header differs.
     */
    @GET("postoCombustivel")
    Call<List<WsPostoCombustivelDTO>> getAllSince(@Header("X-Token") String token, @Header("DataAcao") String dataAcao);

    @POST("postoCombustivel")
    Call<WsPostoCombustivelDTO> create(@Header("X-Token") String token, @Body WsPostoCombustivelDTO postoCombustivelDTO);

    @PUT("postoCombustivel/{id}")
    Call<WsPostoCombustivelDTO> update(@Path("id") int idLocal, @Header("X-Token") String token, @Body WsPostoCombustivelDTO postoCombustivelDTO);

}
