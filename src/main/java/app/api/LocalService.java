package app.api;

import br.com.ixdavel.ctncar.ws.model.models.WsLocalDTO;

import java.util.List;

/**
 * Location endpoints with no per-vehicle lists: full lists, create, and update with the id in the
 * path.
 */
public interface LocalService
{
    @a9.f_2("local")
    y8.d<List<WsLocalDTO>> getAll(@a9.i("X-Token") String token);

    @a9.f_2("local")
    y8.d<List<WsLocalDTO>> getAllSince(@a9.i("X-Token") String token, @a9.i("DataAcao") String dataAcao);

    @a9.o_2("local")
    y8.d<WsLocalDTO> create(@a9.i("X-Token") String token, @a9.a_2 WsLocalDTO localDTO);

    @a9.p_2("local/{id}")
    y8.d<WsLocalDTO> update(@a9.s_2("id") int idLocal, @a9.i("X-Token") String token, @a9.a_2 WsLocalDTO localDTO);
}
