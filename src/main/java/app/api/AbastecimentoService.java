/*
 * Declares the Retrofit calls for abastecimento records: a full list, a list sent with a DataAcao
 * header, the same two scoped to one vehicle, create, and update by id. Each method only builds a
 * Call, and nothing is sent until the caller executes or enqueues it. Every call carries the token
 * in the X-Token header.
 */
package app.api;

import br.com.ixdavel.ctncar.ws.model.models.WsAbastecimentoDTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface AbastecimentoService {

    @GET("abastecimento")
    Call<List<WsAbastecimentoDTO>> list(@Header("X-Token") String token);

    @GET("abastecimento")
    Call<List<WsAbastecimentoDTO>> listSince(@Header("X-Token") String token, @Header("DataAcao") String since);

    @GET("veiculo/{id}/abastecimento")
    Call<List<WsAbastecimentoDTO>> listByVehicle(@Path("id") int vehicleId, @Header("X-Token") String token);

    /**
     * This uses the same path as listByVehicle, so vehicleId 12 with a since value requests
     * veiculo/12/abastecimento and sends both the X-Token and DataAcao headers.
     */
    @GET("veiculo/{id}/abastecimento")
    Call<List<WsAbastecimentoDTO>> listByVehicleSince(@Path("id") int vehicleId, @Header("X-Token") String token, @Header("DataAcao") String since);

    @POST("abastecimento")
    Call<WsAbastecimentoDTO> create(@Header("X-Token") String token, @Body WsAbastecimentoDTO dto);

    @PUT("abastecimento/{id}")
    Call<WsAbastecimentoDTO> update(@Path("id") int id, @Header("X-Token") String token, @Body WsAbastecimentoDTO dto);
}
