/*
 * Retrofit interface for receita records, shaped like the reminder service: whole-collection and
 * per-vehicle reads, each with a DataAcao-header variant, plus a POST to create and a PUT to
 * receita/{id} to update. Every call takes the X-Token header.
 */
package app.api;

import br.com.ixdavel.ctncar.ws.model.models.WsReceitaDTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface RevenueService
{
    @GET("receita")
    Call<List<WsReceitaDTO>> getAll(@Header("X-Token") String token);

    /**
     * The DataAcao value is sent as the given string; no formatting happens here.
     */
    @GET("receita")
    Call<List<WsReceitaDTO>> getAllSince(@Header("X-Token") String token, @Header("DataAcao") String dataSincronizacao);

    @GET("veiculo/{id}/receita")
    Call<List<WsReceitaDTO>> getByVehicle(@Path("id") int idVeiculo, @Header("X-Token") String token);

    @GET("veiculo/{id}/receita")
    Call<List<WsReceitaDTO>> getByVehicleSince(@Path("id") int idVeiculo, @Header("X-Token") String token, @Header("DataAcao") String dataSincronizacao);

    @POST("receita")
    Call<WsReceitaDTO> create(@Header("X-Token") String token, @Body WsReceitaDTO wsReceitaDTO);

    @PUT("receita/{id}")
    Call<WsReceitaDTO> update(@Path("id") int idReceita, @Header("X-Token") String token, @Body WsReceitaDTO wsReceitaDTO);
}
