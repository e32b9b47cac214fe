/*
 * Declares one Retrofit call that posts a WsContato to contato/app with no X-Token header and
 * returns a WsResultado.
 */
package app.api;

import br.com.ixdavel.ctncar.ws.model.models.WsContato;
import br.com.ixdavel.ctncar.ws.model.models.WsResultado;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ContatoService {

    @POST("contato/app")
    Call<WsResultado> sendContact(@Body WsContato dto);
}
