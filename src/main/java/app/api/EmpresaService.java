/*
 * Declares Retrofit lookups of WsEmpresaDTO data: one entry fetched by its string id, and two
 * lists keyed by a latitude,longitude pair in the path.
 */
package app.api;

import br.com.ixdavel.ctncar.ws.model.models.WsEmpresaDTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface EmpresaService {

    @GET("empresa/posto/{idUnico}")
    Call<WsEmpresaDTO> getStation(@Path("idUnico") String uniqueId, @Header("X-Token") String token);

    /**
     * Each double is turned into text by its string form, so -23.5 and -46.6 give
     * empresa/postos/precos/-23.5,-46.6.
     */
    @GET("empresa/postos/precos/{lat},{lng}")
    Call<List<WsEmpresaDTO>> listPricesNear(@Path("lat") double latitude, @Path("lng") double longitude, @Header("X-Token") String token);

    @GET("empresa/postos/{lat},{lng}")
    Call<List<WsEmpresaDTO>> listStationsNear(@Path("lat") double latitude, @Path("lng") double longitude, @Header("X-Token") String token);
}
