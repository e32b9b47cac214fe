/*
 * Retrofit interface for lembrete records, read either as a whole collection or scoped to one
 * vehicle under veiculo/{id}/lembrete. Each read has a plain form and a Since form that adds the
 * DataAcao header, while writes go to the top-level path.
 */
package app.api;

import br.com.ixdavel.ctncar.ws.model.models.WsLembreteDTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface ReminderService
{
    @GET("lembrete")
    Call<List<WsLembreteDTO>> getAll(@Header("X-Token") String token);

    @GET("lembrete")
    Call<List<WsLembreteDTO>> getAllSince(@Header("X-Token") String token, @Header("DataAcao") String dataAcao);

    /**
     * The vehicle id goes only into the path; create and update below do not take it.
     */
    @GET("veiculo/{id}/lembrete")
    Call<List<WsLembreteDTO>> getByVehicle(@Path("id") int idVeiculo, @Header("X-Token") String token);

    @GET("veiculo/{id}/lembrete")
    Call<List<WsLembreteDTO>> getByVehicleSince(@Path("id") int idVeiculo, @Header("X-Token") String token, @Header("DataAcao") String dataAcao);

    @POST("lembrete")
    Call<WsLembreteDTO> create(@Header("X-Token") String token, @Body WsLembreteDTO lembrete);

    @PUT("lembrete/{id}")
    Call<WsLembreteDTO> update(@Path("id") int id, @Header("X-Token") String token, @Body WsLembreteDTO lembrete);
}
