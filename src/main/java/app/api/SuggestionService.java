/*
 * Retrofit interface with a single POST of a suggestion; the leading slash makes Retrofit resolve
 * the path from the host root rather than the base URL's path.
 */
package app.api;

import br.com.ixdavel.ctncar.ws.model.models.WsSugestaoDTO;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface SuggestionService
{
    @POST("/sugestao")
    Call<WsSugestaoDTO> create(@Header("X-Token") String token, @Body WsSugestaoDTO suggestion);
}
