/*
 * Retrofit interface for servicoTipoServico records, with the same set of calls as the other
 * record services: all or per-vehicle lists, each optionally sent with a DataAcao header, and
 * single-record create and update. X-Token is a parameter of every method, so a token is needed
 * before any call can be built.
 */
package app.api;

import br.com.ixdavel.ctncar.ws.model.models.WsServicoTipoServicoDTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface ServiceTypeService
{
    @GET("servicoTipoServico")
    Call<List<WsServicoTipoServicoDTO>> getAll(@Header("X-Token") String token);

    @GET("servicoTipoServico")
    Call<List<WsServicoTipoServicoDTO>> getAllSince(@Header("X-Token") String token, @Header("DataAcao") String dataAcao);

    @GET("veiculo/{id}/servicoTipoServico")
    Call<List<WsServicoTipoServicoDTO>> getByVehicle(@Path("id") int idVeiculo, @Header("X-Token") String token);

    @GET("veiculo/{id}/servicoTipoServico")
    Call<List<WsServicoTipoServicoDTO>> getByVehicleSince(@Path("id") int idVeiculo, @Header("X-Token") String token, @Header("DataAcao") String dataAcao);

    @POST("servicoTipoServico")
    Call<WsServicoTipoServicoDTO> create(@Header("X-Token") String token, @Body WsServicoTipoServicoDTO wsServicoTipoServico);

    /**
     * The path id is idServicoTipoServico, the record's own id.
     */
    @PUT("servicoTipoServico/{id}")
    Call<WsServicoTipoServicoDTO> update(@Path("id") int idServicoTipoServico, @Header("X-Token") String token, @Body WsServicoTipoServicoDTO wsServicoTipoServico);
}
