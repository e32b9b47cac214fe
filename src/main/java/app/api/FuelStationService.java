package app.api;

import br.com.ixdavel.ctncar.ws.model.models.WsPostoCombustivelDTO;

import java.util.List;

/**
 * Fuel station endpoints laid out like locations: full lists with an optional DataAcao form,
 * create, and update by id.
 */
public interface FuelStationService
{
    @a9.f_2("postoCombustivel")
    y8.d<List<WsPostoCombustivelDTO>> getAll(@a9.i("X-Token") String token);

    @a9.f_2("postoCombustivel")
    y8.d<List<WsPostoCombustivelDTO>> getAllSince(@a9.i("X-Token") String token, @a9.i("DataAcao") String dataAcao);

    @a9.o_2("postoCombustivel")
    y8.d<WsPostoCombustivelDTO> create(@a9.i("X-Token") String token, @a9.a_2 WsPostoCombustivelDTO postoCombustivelDTO);

    @a9.p_2("postoCombustivel/{id}")
    y8.d<WsPostoCombustivelDTO> update(@a9.s_2("id") int idLocal, @a9.i("X-Token") String token, @a9.a_2 WsPostoCombustivelDTO postoCombustivelDTO);

}
