/*
 * Declares Retrofit calls for files: listing their WsArquivoDTO metadata, downloading content by
 * name, uploading as multipart, and updating metadata by id. Every call sends the token in
 * X-Token.
 */
package app.api;

import br.com.ixdavel.ctncar.ws.model.models.WsArquivoDTO;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Streaming;

public interface ArquivoService {

    @GET("arquivo")
    Call<List<WsArquivoDTO>> list(@Header("X-Token") String token);

    @GET("arquivo")
    Call<List<WsArquivoDTO>> listSince(@Header("X-Token") String token, @Header("DataAcao") String since);

    @GET("arquivo/download/{nome}")
    @Streaming
    Call<ResponseBody> download(@Header("X-Token") String token, @Path("nome") String nome);

    @Multipart
    @POST("arquivo")
    Call<WsArquivoDTO> upload(
            @Header("X-Token") String token,
            @Part MultipartBody.Part arquivo,
            @Part MultipartBody.Part nome,
            @Part MultipartBody.Part tipo
    );

    @PUT("arquivo/{id}")
    Call<WsArquivoDTO> update(@Path("id") int id, @Header("X-Token") String token, @Body WsArquivoDTO dto);
}
