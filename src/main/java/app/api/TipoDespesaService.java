/*
 * Declares Retrofit calls for tipoDespesa records: a list, a list with a DataAcao header, update
 * by id, and create, all sending the X-Token header.
 */
package app.api;

import br.com.ixdavel.ctncar.ws.model.models.WsTipoDespesaDTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface TipoDespesaService {

    @GET("tipoDespesa")
    Call<List<WsTipoDespesaDTO>> list(@Header("X-Token") String token);

    @GET("tipoDespesa")
    Call<List<WsTipoDespesaDTO>> listSince(@Header("X-Token") String token, @Header("DataAcao") String since);

    /**
     * Path id 6 gives PUT tipoDespesa/6, and the dto is serialized by the converter set on the
     * Retrofit instance.
     */
    @PUT("tipoDespesa/{id}")
    Call<WsTipoDespesaDTO> update(@Path("id") int id, @Header("X-Token") String token, @Body WsTipoDespesaDTO dto);

    @POST("tipoDespesa")
    Call<WsTipoDespesaDTO> create(@Header("X-Token") String token, @Body WsTipoDespesaDTO dto);
}
