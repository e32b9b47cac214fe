/*
 * Describes a file record (original and stored name, MIME type, size, type id and note) bound to
 * JSON keys by SerializedName, paired with a local File. getIdWeb and setIdWeb map the WsTabelaDTO
 * id onto id_arquivo.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import com.google.gson.annotations.SerializedName;

import java.io.File;

public class WsArquivoDTO extends WsTabelaDTO
{
    @SerializedName("id_arquivo")
    public int idWeb;
    @SerializedName("nome_original")
    public String nomeOriginal;
    @SerializedName("nome")
    public String nome;
    @SerializedName("mime_type")
    public String mimeType;
    @SerializedName("tamanho")
    public int tamanho;
    @SerializedName("id_tipo_arquivo")
    public int idTipoArquivo;
    @SerializedName("observacao")
    public String observacao;

    /**
     * Local file handle; unlike every other field it has no SerializedName key and is set by the
     * caller, not by this class.
     */
    public File arquivo;

    @Override
    public int getIdWeb()
    {
        return idWeb;
    }

    @Override
    public void setIdWeb(int idWeb)
    {
        this.idWeb = idWeb;
    }
}
