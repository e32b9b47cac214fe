/*
 * Declares Retrofit calls for checklist records: list all, list with a DataAcao header, list by
 * vehicle with or without that header, create, and update by id. Every call sends the token in
 * X-Token.
 */
package app.api;

import br.com.ixdavel.ctncar.ws.model.models.WsChecklistDTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface ChecklistService {

    @GET("checklist")
    Call<List<WsChecklistDTO>> list(@Header("X-Token") String token);

    @GET("checklist")
    Call<List<WsChecklistDTO>> listSince(@Header("X-Token") String token, @Header("DataAcao") String since);

    @GET("veiculo/{id}/checklist")
    Call<List<WsChecklistDTO>> listByVehicle(@Path("id") int vehicleId, @Header("X-Token") String token);

    /**
     * Both vehicle methods share one path and differ only in whether the DataAcao header is sent.
     * For example, vehicleId 3 gives veiculo/3/checklist.
     */
    @GET("veiculo/{id}/checklist")
    Call<List<WsChecklistDTO>> listByVehicleSince(@Path("id") int vehicleId, @Header("X-Token") String token, @Header("DataAcao") String since);

    @POST("checklist")
    Call<WsChecklistDTO> create(@Header("X-Token") String token, @Body WsChecklistDTO dto);

    @PUT("checklist/{id}")
    Call<WsChecklistDTO> update(@Path("id") int id, @Header("X-Token") String token, @Body WsChecklistDTO dto);
}
