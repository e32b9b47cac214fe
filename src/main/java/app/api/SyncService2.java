/*
 * Retrofit interface for bulk sync: three POST endpoints send a WsSync and get one back, for
 * everything, the base data, or one vehicle, and a DELETE on sync/{id} returns a WsResultado.
 * Every call carries the X-Token header.
 */
package app.api;

import br.com.ixdavel.ctncar.ws.model.models.WsResultado;
import br.com.ixdavel.ctncar.ws.model.models.WsSync;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface SyncService2
{
    @POST("sync")
    Call<WsSync> sync(@Header("X-Token") String token, @Body WsSync wsSync);

    @POST("sync/base")
    Call<WsSync> syncBase(@Header("X-Token") String token, @Body WsSync wsSync);

    @POST("sync/veiculo/{id}")
    Call<WsSync> syncVehicle(@Path("id") int idVeiculo, @Header("X-Token") String token, @Body WsSync wsSync);

    @DELETE("sync/{id}")
    Call<WsResultado> deleteSync(@Path("id") int idVeicuo, @Header("X-Token") String token);
}
