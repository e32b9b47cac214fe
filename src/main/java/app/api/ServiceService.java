/*
 * Retrofit interface for servico records, following the pattern of the other record services:
 * collection and per-vehicle GETs, each paired with a variant that sends the DataAcao header, a
 * POST to create and a PUT to servico/{id} to update.
 */
package app.api;

import br.com.ixdavel.ctncar.ws.model.models.WsServicoDTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface ServiceService
{
    @GET("servico")
    Call<List<WsServicoDTO>> getAll(@Header("X-Token") String token);

    @GET("servico")
    Call<List<WsServicoDTO>> getAllSince(@Header("X-Token") String token, @Header("DataAcao") String dataSincronizacao);

    /**
     * Both per-vehicle reads share this path; only the DataAcao header tells the two requests
     * apart.
     */
    @GET("veiculo/{id}/servico")
    Call<List<WsServicoDTO>> getByVehicle(@Path("id") int idVeiculo, @Header("X-Token") String token);

    @GET("veiculo/{id}/servico")
    Call<List<WsServicoDTO>> getByVehicleSince(@Path("id") int idVeiculo, @Header("X-Token") String token, @Header("DataAcao") String dataSincronizacao);

    @POST("servico")
    Call<WsServicoDTO> create(@Header("X-Token") String token, @Body WsServicoDTO wsServicoDTO);

    @PUT("servico/{id}")
    Call<WsServicoDTO> update(@Path("id") int idServico, @Header("X-Token") String token, @Body WsServicoDTO wsServicoDTO);
}
