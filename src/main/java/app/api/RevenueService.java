package app.api;

import br.com.ixdavel.ctncar.ws.model.models.WsReceitaDTO;

import java.util.List;

/**
 * Revenue endpoints laid out like routes. The dataSincronizacao parameter is sent under the
 * DataAcao name, as the other services do.
 */
public interface RevenueService
{
    @a9.f_2("receita")
    y8.d<List<WsReceitaDTO>> getAll(@a9.i("X-Token") String token);

    @a9.f_2("receita")
    y8.d<List<WsReceitaDTO>> getAllSince(@a9.i("X-Token") String token, @a9.i("DataAcao") String dataSincronizacao);

    /**
     * Per-vehicle list, with the vehicle id filling the path.
     */
    @a9.f_2("veiculo/{id}/receita")
    y8.d<List<WsReceitaDTO>> getByVehicle(@a9.s_2("id") int idVeiculo, @a9.i("X-Token") String token);

    @a9.f_2("veiculo/{id}/receita")
    y8.d<List<WsReceitaDTO>> getByVehicleSince(@a9.s_2("id") int idVeiculo, @a9.i("X-Token") String token, @a9.i("DataAcao") String dataSincronizacao);

    @a9.o_2("receita")
    y8.d<WsReceitaDTO> create(@a9.i("X-Token") String token, @a9.a_2 WsReceitaDTO wsReceitaDTO);

    @a9.p_2("receita/{id}")
    y8.d<WsReceitaDTO> update(@a9.s_2("id") int idReceita, @a9.i("X-Token") String token, @a9.a_2 WsReceitaDTO wsReceitaDTO);
}
