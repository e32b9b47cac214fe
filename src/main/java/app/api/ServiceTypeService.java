package app.api;

import br.com.ixdavel.ctncar.ws.model.models.WsServicoTipoServicoDTO;

import java.util.List;

/**
 * Endpoints for servicoTipoServico records, laid out like services: full and per-vehicle lists,
 * each with a DataAcao form, plus create and update.
 */
public interface ServiceTypeService
{
    @a9.f_2("servicoTipoServico")
    y8.d<List<WsServicoTipoServicoDTO>> getAll(@a9.i("X-Token") String token);

    @a9.f_2("servicoTipoServico")
    y8.d<List<WsServicoTipoServicoDTO>> getAllSince(@a9.i("X-Token") String token, @a9.i("DataAcao") String dataAcao);

    @a9.f_2("veiculo/{id}/servicoTipoServico")
    y8.d<List<WsServicoTipoServicoDTO>> getByVehicle(@a9.s_2("id") int idVeiculo, @a9.i("X-Token") String token);

    @a9.f_2("veiculo/{id}/servicoTipoServico")
    y8.d<List<WsServicoTipoServicoDTO>> getByVehicleSince(@a9.s_2("id") int idVeiculo, @a9.i("X-Token") String token, @a9.i("DataAcao") String dataAcao);

    @a9.o_2("servicoTipoServico")
    y8.d<WsServicoTipoServicoDTO> create(@a9.i("X-Token") String token, @a9.a_2 WsServicoTipoServicoDTO wsServicoTipoServico);

    /**
     * Update sends the record id in the path alongside the record itself.
     */
    @a9.p_2("servicoTipoServico/{id}")
    y8.d<WsServicoTipoServicoDTO> update(@a9.s_2("id") int idServicoTipoServico, @a9.i("X-Token") String token, @a9.a_2 WsServicoTipoServicoDTO wsServicoTipoServico);
}
