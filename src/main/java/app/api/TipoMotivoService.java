/*
 * Declares Retrofit calls for tipoMotivo records: a list, a list with a DataAcao header, update by
 * id, and create, all sending the X-Token header.
 */
package app.api;

import br.com.ixdavel.ctncar.ws.model.models.WsTipoMotivoDTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface TipoMotivoService {

    @GET("tipoMotivo")
    Call<List<WsTipoMotivoDTO>> list(@Header("X-Token") String token);

    /**
     * This uses the same path as list, and the only difference is the DataAcao header carrying
     * since.
     */
    @GET("tipoMotivo")
    Call<List<WsTipoMotivoDTO>> listSince(@Header("X-Token") String token, @Header("DataAcao") String since);

    @PUT("tipoMotivo/{id}")
    Call<WsTipoMotivoDTO> update(@Path("id") int id, @Header("X-Token") String token, @Body WsTipoMotivoDTO dto);

    @POST("tipoMotivo")
    Call<WsTipoMotivoDTO> create(@Header("X-Token") String token, @Body WsTipoMotivoDTO dto);
}
