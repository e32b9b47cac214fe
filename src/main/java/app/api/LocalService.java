/*
 * Retrofit interface for the local resource with the same four calls as the fuel-station one:
 * list, list with a DataAcao header, create, and update by id, each carrying X-Token.
 */
package app.api;

import br.com.ixdavel.ctncar.ws.model.models.WsLocalDTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface LocalService
{
    @GET("local")
    Call<List<WsLocalDTO>> getAll(@Header("X-Token") String token);

    @GET("local")
    Call<List<WsLocalDTO>> getAllSince(@Header("X-Token") String token, @Header("DataAcao") String dataAcao);

    @POST("local")
    Call<WsLocalDTO> create(@Header("X-Token") String token, @Body WsLocalDTO localDTO);

    /**
     * The int fills the {id} path segment and the DTO becomes the request body.
     */
    @PUT("local/{id}")
    Call<WsLocalDTO> update(@Path("id") int idLocal, @Header("X-Token") String token, @Body WsLocalDTO localDTO);
}
