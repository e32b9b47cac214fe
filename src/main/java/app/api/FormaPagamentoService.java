/*
 * Declares Retrofit calls for formaPagamento records: a full list, a list sent with a DataAcao
 * header, update by id, and create. Each call carries the token in X-Token.
 */
package app.api;

import br.com.ixdavel.ctncar.ws.model.models.WsFormaPagamentoDTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface FormaPagamentoService {

    @GET("formaPagamento")
    Call<List<WsFormaPagamentoDTO>> list(@Header("X-Token") String token);

    @GET("formaPagamento")
    Call<List<WsFormaPagamentoDTO>> listSince(@Header("X-Token") String token, @Header("DataAcao") String since);

    /**
     * The id fills {id}, so 9 gives PUT formaPagamento/9 with the dto as the body.
     */
    @PUT("formaPagamento/{id}")
    Call<WsFormaPagamentoDTO> update(@Path("id") int id, @Header("X-Token") String token, @Body WsFormaPagamentoDTO dto);

    @POST("formaPagamento")
    Call<WsFormaPagamentoDTO> create(@Header("X-Token") String token, @Body WsFormaPagamentoDTO dto);
}
