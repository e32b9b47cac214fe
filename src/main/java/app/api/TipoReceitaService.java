/*
 * Declares Retrofit calls for tipoReceita records: a list, a list with a DataAcao header, update
 * by id, and create, all sending the X-Token header.
 */
package app.api;

import br.com.ixdavel.ctncar.ws.model.models.WsTipoReceitaDTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface TipoReceitaService {

    @GET("tipoReceita")
    Call<List<WsTipoReceitaDTO>> list(@Header("X-Token") String token);

    @GET("tipoReceita")
    Call<List<WsTipoReceitaDTO>> listSince(@Header("X-Token") String token, @Header("DataAcao") String since);

    @PUT("tipoReceita/{id}")
    Call<WsTipoReceitaDTO> update(@Path("id") int id, @Header("X-Token") String token, @Body WsTipoReceitaDTO dto);

    /**
     * The dto is sent as the POST body, and the response body is parsed into a WsTipoReceitaDTO.
     */
    @POST("tipoReceita")
    Call<WsTipoReceitaDTO> create(@Header("X-Token") String token, @Body WsTipoReceitaDTO dto);
}
