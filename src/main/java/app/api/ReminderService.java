package app.api;

import br.com.ixdavel.ctncar.ws.model.models.WsLembreteDTO;

import java.util.List;

/**
 * Reminder endpoints. Each one passes the token as X-Token. Each Since variant adds a DataAcao
 * value on the same path as its plain form.
 */
public interface ReminderService
{
    @a9.f_2("lembrete")
    y8.d<List<WsLembreteDTO>> getAll(@a9.i("X-Token") String token);

    @a9.f_2("lembrete")
    y8.d<List<WsLembreteDTO>> getAllSince(@a9.i("X-Token") String token, @a9.i("DataAcao") String dataAcao);

    /**
     * Lists only one vehicle's reminders; the vehicle id fills the path.
     */
    @a9.f_2("veiculo/{id}/lembrete")
    y8.d<List<WsLembreteDTO>> getByVehicle(@a9.s_2("id") int idVeiculo, @a9.i("X-Token") String token);

    @a9.f_2("veiculo/{id}/lembrete")
    y8.d<List<WsLembreteDTO>> getByVehicleSince(@a9.s_2("id") int idVeiculo, @a9.i("X-Token") String token, @a9.i("DataAcao") String dataAcao);

    @a9.o_2("lembrete")
    y8.d<WsLembreteDTO> create(@a9.i("X-Token") String token, @a9.a_2 WsLembreteDTO lembrete);

    @a9.p_2("lembrete/{id}")
    y8.d<WsLembreteDTO> update(@a9.s_2("id") int id, @a9.i("X-Token") String token, @a9.a_2 WsLembreteDTO lembrete);
}
