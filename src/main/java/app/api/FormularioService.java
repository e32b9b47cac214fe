/*
 * Declares Retrofit calls for formulario records: plain and DataAcao listings on one path, update
 * by path id with the dto as the body, and create.
 */
package app.api;

import br.com.ixdavel.ctncar.ws.model.models.WsFormularioDTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface FormularioService {

    @GET("formulario")
    Call<List<WsFormularioDTO>> list(@Header("X-Token") String token);

    /**
     * This differs from list only by the DataAcao header, and the since string is sent unchanged.
     */
    @GET("formulario")
    Call<List<WsFormularioDTO>> listSince(@Header("X-Token") String token, @Header("DataAcao") String since);

    @PUT("formulario/{id}")
    Call<WsFormularioDTO> update(@Path("id") int id, @Header("X-Token") String token, @Body WsFormularioDTO dto);

    @POST("formulario")
    Call<WsFormularioDTO> create(@Header("X-Token") String token, @Body WsFormularioDTO dto);
}
