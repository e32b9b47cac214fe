/*
 * Declares Retrofit calls for despesa records: global or per-vehicle listings, each also available
 * with a DataAcao header, plus update by id and create. Every call carries the token in X-Token.
 */
package app.api;

import br.com.ixdavel.ctncar.ws.model.models.WsDespesaDTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface DespesaService {

    @GET("despesa")
    Call<List<WsDespesaDTO>> list(@Header("X-Token") String token);

    @GET("despesa")
    Call<List<WsDespesaDTO>> listSince(@Header("X-Token") String token, @Header("DataAcao") String since);

    @GET("veiculo/{id}/despesa")
    Call<List<WsDespesaDTO>> listByVehicle(@Path("id") int vehicleId, @Header("X-Token") String token);

    /**
     * This uses the same path as listByVehicle, so vehicleId 4 with a since value requests
     * veiculo/4/despesa and adds DataAcao beside X-Token.
     */
    @GET("veiculo/{id}/despesa")
    Call<List<WsDespesaDTO>> listByVehicleSince(@Path("id") int vehicleId, @Header("X-Token") String token, @Header("DataAcao") String since);

    @PUT("despesa/{id}")
    Call<WsDespesaDTO> update(@Path("id") int id, @Header("X-Token") String token, @Body WsDespesaDTO dto);

    @POST("despesa")
    Call<WsDespesaDTO> create(@Header("X-Token") String token, @Body WsDespesaDTO dto);
}
