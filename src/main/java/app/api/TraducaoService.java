/*
 * Declares Retrofit calls that fetch WsTraducaoDTO entries for one language under the v2 path and
 * post a vote, both sending the X-Token header.
 */
package app.api;

import br.com.ixdavel.ctncar.ws.model.models.WsTraducaoDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsTraducaoVotoDTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface TraducaoService {

    /**
     * The language fills {idioma}, so pt gives v2/traducao/pt.
     */
    @GET("v2/traducao/{idioma}")
    Call<List<WsTraducaoDTO>> listByLanguage(@Header("X-Token") String token, @Path("idioma") String language);

    @POST("v2/traducao/voto")
    Call<WsTraducaoDTO> vote(@Header("X-Token") String token, @Body WsTraducaoVotoDTO dto);
}
