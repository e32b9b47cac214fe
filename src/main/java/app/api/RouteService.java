/*
 * Retrofit interface for percurso records: list all, or only those under veiculo/{id}/percurso,
 * optionally with a DataAcao header, then create or update single records. Calls come back
 * unexecuted, so the caller chooses synchronous execute or asynchronous enqueue.
 */
package app.api;

import br.com.ixdavel.ctncar.ws.model.models.WsPercursoDTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface RouteService
{
    @GET("percurso")
    Call<List<WsPercursoDTO>> getAll(@Header("X-Token") String token);

    @GET("percurso")
    Call<List<WsPercursoDTO>> getAllSince(@Header("X-Token") String token, @Header("DataAcao") String dataAcao);

    @GET("veiculo/{id}/percurso")
    Call<List<WsPercursoDTO>> getByVehicle(@Path("id") int idVeiculo, @Header("X-Token") String token);

    @GET("veiculo/{id}/percurso")
    Call<List<WsPercursoDTO>> getByVehicleSince(@Path("id") int idVeiculo, @Header("X-Token") String token, @Header("DataAcao") String dataAcao);

    @POST("percurso")
    Call<WsPercursoDTO> create(@Header("X-Token") String token, @Body WsPercursoDTO percurso);

    /**
     * Here id is the record's own id, not the vehicle id used by the per-vehicle reads.
     */
    @PUT("percurso/{id}")
    Call<WsPercursoDTO> update(@Path("id") int id, @Header("X-Token") String token, @Body WsPercursoDTO percurso);
}
