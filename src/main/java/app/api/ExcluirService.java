/*
 * Declares Retrofit calls that list excluir entries, with an optional DataAcao header, and delete
 * a record under any resource path.
 */
package app.api;

import br.com.ixdavel.ctncar.ws.model.models.WsExcluirDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsResultado;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface ExcluirService {

    @GET("excluir")
    Call<List<WsExcluirDTO>> list(@Header("X-Token") String token);

    @GET("excluir")
    Call<List<WsExcluirDTO>> listSince(@Header("X-Token") String token, @Header("DataAcao") String since);

    /**
     * The table string becomes the first path segment, so table despesa with id 7 sends DELETE
     * despesa/7.
     */
    @DELETE("{tabela}/{id}")
    Call<WsResultado> deleteRecord(@Path("tabela") String table, @Path("id") int id, @Header("X-Token") String token);
}
