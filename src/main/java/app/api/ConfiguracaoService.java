/*
 * Declares Retrofit calls for configuracao records, all under the configuracao path and all
 * carrying the X-Token header: plain and DataAcao listings, update, and create.
 */
package app.api;

import br.com.ixdavel.ctncar.ws.model.models.WsConfiguracaoDTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface ConfiguracaoService {

    @GET("configuracao")
    Call<List<WsConfiguracaoDTO>> list(@Header("X-Token") String token);

    /**
     * This is the same as list except for the extra DataAcao header. The since string is sent as
     * given, with no formatting here.
     */
    @GET("configuracao")
    Call<List<WsConfiguracaoDTO>> listSince(@Header("X-Token") String token, @Header("DataAcao") String since);

    @PUT("configuracao/{id}")
    Call<WsConfiguracaoDTO> update(@Path("id") int id, @Header("X-Token") String token, @Body WsConfiguracaoDTO dto);

    @POST("configuracao")
    Call<WsConfiguracaoDTO> create(@Header("X-Token") String token, @Body WsConfiguracaoDTO dto);
}
