package app.api;

import br.com.ixdavel.ctncar.ws.model.models.WsResultado;
import br.com.ixdavel.ctncar.ws.model.models.WsSync;

/**
 * Sync endpoints send and return a WsSync. Only deleteSync takes no WsSync and returns a
 * WsResultado instead.
 */
public interface SyncService2
{
    @a9.o_2("sync")
    y8.d<WsSync> sync(@a9.i("X-Token") String token, @a9.a_2 WsSync wsSync);

    @a9.o_2("sync/base")
    y8.d<WsSync> syncBase(@a9.i("X-Token") String token, @a9.a_2 WsSync wsSync);

    @a9.o_2("sync/veiculo/{id}")
    y8.d<WsSync> syncVehicle(@a9.s_2("id") int idVeiculo, @a9.i("X-Token") String token, @a9.a_2 WsSync wsSync);

    @a9.b("sync/{id}")
    y8.d<WsResultado> deleteSync(@a9.s_2("id") int idVeicuo, @a9.i("X-Token") String token);
}
