package br.com.ixdavel.ctncar.ws.model.models;

import c6.b;

import java.io.File;

/**
 * File record. idWeb carries the id_arquivo key.
 */
public class WsArquivoDTO extends WsTabelaDTO
{
    @b("id_arquivo")
    public int idWeb;
    @b("nome_original")
    public String nomeOriginal;
    @b("nome")
    public String nome;
    @b("mime_type")
    public String mimeType;
    @b("tamanho")
    public int tamanho;
    @b("id_tipo_arquivo")
    public int idTipoArquivo;
    @b("observacao")
    public String observacao;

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
