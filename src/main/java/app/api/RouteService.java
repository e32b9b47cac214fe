package app.api;

import br.com.ixdavel.ctncar.ws.model.models.WsPercursoDTO;

import java.util.List;

/**
 * Route endpoints laid out like reminders: full or per-vehicle lists, each with a Since form
 * adding DataAcao, plus create and update.
 */
public interface RouteService
{
    @a9.f_2("percurso")
    y8.d<List<WsPercursoDTO>> getAll(@a9.i("X-Token") String token);

    @a9.f_2("percurso")
    y8.d<List<WsPercursoDTO>> getAllSince(@a9.i("X-Token") String token, @a9.i("DataAcao") String dataAcao);

    @a9.f_2("veiculo/{id}/percurso")
    y8.d<List<WsPercursoDTO>> getByVehicle(@a9.s_2("id") int idVeiculo, @a9.i("X-Token") String token);

    @a9.f_2("veiculo/{id}/percurso")
    y8.d<List<WsPercursoDTO>> getByVehicleSince(@a9.s_2("id") int idVeiculo, @a9.i("X-Token") String token, @a9.i("DataAcao") String dataAcao);

    @a9.o_2("percurso")
    y8.d<WsPercursoDTO> create(@a9.i("X-Token") String token, @a9.a_2 WsPercursoDTO percurso);

    @a9.p_2("percurso/{id}")
    y8.d<WsPercursoDTO> update(@a9.s_2("id") int id, @a9.i("X-Token") String token, @a9.a_2 WsPercursoDTO percurso);
}
