package app.api;

import br.com.ixdavel.ctncar.ws.model.models.WsServicoDTO;

import java.util.List;

/**
 * Service endpoints laid out like revenue. The Since forms send dataSincronizacao under the
 * DataAcao name.
 */
public interface ServiceService
{
    @a9.f_2("servico")
    y8.d<List<WsServicoDTO>> getAll(@a9.i("X-Token") String token);

    @a9.f_2("servico")
    y8.d<List<WsServicoDTO>> getAllSince(@a9.i("X-Token") String token, @a9.i("DataAcao") String dataSincronizacao);

    @a9.f_2("veiculo/{id}/servico")
    y8.d<List<WsServicoDTO>> getByVehicle(@a9.s_2("id") int idVeiculo, @a9.i("X-Token") String token);

    @a9.f_2("veiculo/{id}/servico")
    y8.d<List<WsServicoDTO>> getByVehicleSince(@a9.s_2("id") int idVeiculo, @a9.i("X-Token") String token, @a9.i("DataAcao") String dataSincronizacao);

    /**
     * Create posts to the bare path, while update puts the record id in its path.
     */
    @a9.o_2("servico")
    y8.d<WsServicoDTO> create(@a9.i("X-Token") String token, @a9.a_2 WsServicoDTO wsServicoDTO);

    @a9.p_2("servico/{id}")
    y8.d<WsServicoDTO> update(@a9.s_2("id") int idServico, @a9.i("X-Token") String token, @a9.a_2 WsServicoDTO wsServicoDTO);
}
