/*
 * Declares one Retrofit call that posts a WsCombustivelPrecoDTO to combustivel/preco with the
 * X-Token header and returns the response parsed as the same DTO type.
 */
package app.api;

import br.com.ixdavel.ctncar.ws.model.models.WsCombustivelPrecoDTO;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface CombustivelPrecoService {

    @POST("combustivel/preco")
    Call<WsCombustivelPrecoDTO> submitPrice(@Header("X-Token") String token, @Body WsCombustivelPrecoDTO dto);
}
