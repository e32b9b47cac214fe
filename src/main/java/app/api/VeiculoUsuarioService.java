/*
 * Declares Retrofit calls for veiculoUsuario records: a list, a list with a DataAcao header,
 * update by id, and create, all carrying the token in X-Token.
 */
package app.api;

import br.com.ixdavel.ctncar.ws.model.models.WsVeiculoUsuarioDTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface VeiculoUsuarioService {

    @GET("veiculoUsuario")
    Call<List<WsVeiculoUsuarioDTO>> list(@Header("X-Token") String token);

    @GET("veiculoUsuario")
    Call<List<WsVeiculoUsuarioDTO>> listSince(@Header("X-Token") String token, @Header("DataAcao") String since);

    /**
     * The id fills {id}, so 4 gives PUT veiculoUsuario/4, and the dto travels as the request body.
     */
    @PUT("veiculoUsuario/{id}")
    Call<WsVeiculoUsuarioDTO> update(@Path("id") int id, @Header("X-Token") String token, @Body WsVeiculoUsuarioDTO dto);

    @POST("veiculoUsuario")
    Call<WsVeiculoUsuarioDTO> create(@Header("X-Token") String token, @Body WsVeiculoUsuarioDTO dto);
}
