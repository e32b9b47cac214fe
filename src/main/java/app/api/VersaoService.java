/*
 * Declares one Retrofit call that posts a WsDispositivo to versao/android without a token and
 * returns a WsResultadoVersao.
 */
package app.api;

import br.com.ixdavel.ctncar.ws.model.models.WsDispositivo;
import br.com.ixdavel.ctncar.ws.model.models.WsResultadoVersao;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface VersaoService {

    @POST("versao/android")
    Call<WsResultadoVersao> checkAndroidVersion(@Body WsDispositivo dto);
}
