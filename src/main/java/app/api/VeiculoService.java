/*
 * Declares Retrofit calls for veiculo records: a list, a list with a DataAcao header, create, and
 * update by id, all carrying the token in X-Token.
 */
package app.api;

import br.com.ixdavel.ctncar.ws.model.models.WsVeiculoDTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface VeiculoService {

    @GET("veiculo")
    Call<List<WsVeiculoDTO>> list(@Header("X-Token") String token);

    @GET("veiculo")
    Call<List<WsVeiculoDTO>> listSince(@Header("X-Token") String token, @Header("DataAcao") String since);

    @POST("veiculo")
    Call<WsVeiculoDTO> create(@Header("X-Token") String token, @Body WsVeiculoDTO dto);

    /**
     * The id fills {id}, so 11 gives PUT veiculo/11 with the dto as the body.
     */
    @PUT("veiculo/{id}")
    Call<WsVeiculoDTO> update(@Path("id") int id, @Header("X-Token") String token, @Body WsVeiculoDTO dto);
}
