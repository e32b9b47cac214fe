/*
 * Declares Retrofit calls for combustivel records: a full list, a list sent with a DataAcao header
 * on the same path, update by id, and create, all carrying X-Token.
 */
package app.api;

import br.com.ixdavel.ctncar.ws.model.models.WsCombustivelDTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface CombustivelService {

    @GET("combustivel")
    Call<List<WsCombustivelDTO>> list(@Header("X-Token") String token);

    @GET("combustivel")
    Call<List<WsCombustivelDTO>> listSince(@Header("X-Token") String token, @Header("DataAcao") String since);

    /**
     * The id fills {id}, so 5 gives PUT combustivel/5, and the dto travels as the request body.
     */
    @PUT("combustivel/{id}")
    Call<WsCombustivelDTO> update(@Path("id") int id, @Header("X-Token") String token, @Body WsCombustivelDTO dto);

    @POST("combustivel")
    Call<WsCombustivelDTO> create(@Header("X-Token") String token, @Body WsCombustivelDTO dto);
}
