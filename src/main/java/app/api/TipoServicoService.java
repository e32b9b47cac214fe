/*
 * Declares Retrofit calls for tipoServico records: a list, a list with a DataAcao header, create,
 * and update by id, all sending the X-Token header.
 */
package app.api;

import br.com.ixdavel.ctncar.ws.model.models.WsTipoServicoDTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface TipoServicoService {

    @GET("tipoServico")
    Call<List<WsTipoServicoDTO>> list(@Header("X-Token") String token);

    @GET("tipoServico")
    Call<List<WsTipoServicoDTO>> listSince(@Header("X-Token") String token, @Header("DataAcao") String since);

    @POST("tipoServico")
    Call<WsTipoServicoDTO> create(@Header("X-Token") String token, @Body WsTipoServicoDTO dto);

    /**
     * Path id 3 gives PUT tipoServico/3, and the dto is serialized as the request body.
     */
    @PUT("tipoServico/{id}")
    Call<WsTipoServicoDTO> update(@Path("id") int id, @Header("X-Token") String token, @Body WsTipoServicoDTO dto);
}
