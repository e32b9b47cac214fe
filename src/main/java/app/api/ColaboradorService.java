/*
 * Declares Retrofit calls for colaborador records: a list, a list with a DataAcao header, update
 * by id, and create, each sending the X-Token header. Update puts the id in a path segment and
 * sends the whole dto as the serialized request body.
 */
package app.api;

import br.com.ixdavel.ctncar.ws.model.models.WsColaboradorDTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface ColaboradorService {

    @GET("colaborador")
    Call<List<WsColaboradorDTO>> list(@Header("X-Token") String token);

    @GET("colaborador")
    Call<List<WsColaboradorDTO>> listSince(@Header("X-Token") String token, @Header("DataAcao") String since);

    @PUT("colaborador/{id}")
    Call<WsColaboradorDTO> update(@Path("id") int id, @Header("X-Token") String token, @Body WsColaboradorDTO dto);

    @POST("colaborador")
    Call<WsColaboradorDTO> create(@Header("X-Token") String token, @Body WsColaboradorDTO dto);
}
