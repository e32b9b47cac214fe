/*
 * Declares Retrofit calls for despesaTipoDespesa records: global and per-vehicle listings, each
 * with a DataAcao-header variant, plus create and update by id. All of them send the token in
 * X-Token.
 */
package app.api;

import br.com.ixdavel.ctncar.ws.model.models.WsDespesaTipoDespesaDTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface DespesaTipoDespesaService {

    @GET("despesaTipoDespesa")
    Call<List<WsDespesaTipoDespesaDTO>> list(@Header("X-Token") String token);

    @GET("despesaTipoDespesa")
    Call<List<WsDespesaTipoDespesaDTO>> listSince(@Header("X-Token") String token, @Header("DataAcao") String since);

    /**
     * The per-vehicle path nests the resource under veiculo, so vehicleId 2 gives
     * veiculo/2/despesaTipoDespesa.
     */
    @GET("veiculo/{id}/despesaTipoDespesa")
    Call<List<WsDespesaTipoDespesaDTO>> listByVehicle(@Path("id") int vehicleId, @Header("X-Token") String token);

    @GET("veiculo/{id}/despesaTipoDespesa")
    Call<List<WsDespesaTipoDespesaDTO>> listByVehicleSince(@Path("id") int vehicleId, @Header("X-Token") String token, @Header("DataAcao") String since);

    @POST("despesaTipoDespesa")
    Call<WsDespesaTipoDespesaDTO> create(@Header("X-Token") String token, @Body WsDespesaTipoDespesaDTO dto);

    /**
     * The path id and the body are separate arguments, and this interface does not check that they
     * refer to the same record.
     */
    @PUT("despesaTipoDespesa/{id}")
    Call<WsDespesaTipoDespesaDTO> update(@Path("id") int id, @Header("X-Token") String token, @Body WsDespesaTipoDespesaDTO dto);
}
