/*
 * File attachment record that maps its name fields to a table row, a web-service model and a
 * Parcel, and locates or deletes the files named by nome and nomeOriginal through
 * AppUtils.getAppFile. toWsModel attaches the file found by getFile and returns null when neither
 * name resolves to an existing file, so a record is only converted together with its content.
 * deleteFiles removes both files and clears the names, leaving the caller to save the record.
 */
package br.com.ixdavel.ctncar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.parcel.DtoParcelCreator;
import app.util3.AppUtils;
import br.com.ixdavel.ctncar.ws.model.models.WsArquivoDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsTabelaDTO;

import java.io.File;

public class ArquivoDTO extends TabelaDTO<WsArquivoDTO> {

    public int idTipoArquivo;
    public String nome;
    public String nomeOriginal;
    public int tamanho;
    public String mimeType;
    public String observacao;

    public int status2;

    /**
     * Construtor padrao
     *
     * @param context
     */
    public ArquivoDTO(Context context) {
        super(context);
        // Defaults the type to 1; readCursor and fromWsModel overwrite it.
        idTipoArquivo = 1;
    }

    @Override
    public final String[] getColumnNames() {
        return columnNames;
    }

    @Override
    public final String getTableName() {
        return "TbArquivo";
    }

    @Override
    public final ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put("IdTipoArquivo", idTipoArquivo);
        values.put("Nome", nome);
        values.put("NomeOriginal", nomeOriginal);
        values.put("Tamanho", tamanho);
        values.put("MimeType", mimeType);
        values.put("Observacao", observacao);
        return values;
    }

    @Override
    public final void readCursor(Cursor cursor) {
        super.readCursor(cursor);
        idTipoArquivo = cursor.getInt(cursor.getColumnIndex("IdTipoArquivo"));
        nome = cursor.getString(cursor.getColumnIndex("Nome"));
        nomeOriginal = cursor.getString(cursor.getColumnIndex("NomeOriginal"));
        tamanho = cursor.getInt(cursor.getColumnIndex("Tamanho"));
        mimeType = cursor.getString(cursor.getColumnIndex("MimeType"));
        observacao = cursor.getString(cursor.getColumnIndex("Observacao"));
    }

    @Override
    public final WsTabelaDTO createWsModel() {
        return new WsArquivoDTO();
    }

    @Override
    public final void fromWsModel(WsTabelaDTO wsTabelaDTO) {
        WsArquivoDTO wsModel = (WsArquivoDTO) wsTabelaDTO;
        super.fromWsModel(wsModel);
        this.idTipoArquivo = wsModel.idTipoArquivo;
        this.nome = wsModel.nome;
        this.nomeOriginal = wsModel.nomeOriginal;
        this.tamanho = wsModel.tamanho;
        this.mimeType = wsModel.mimeType;
        this.observacao = wsModel.observacao;
    }

    @Override
    public final WsTabelaDTO toWsModel() {
        // The base model is built first and the file attached next; without an existing file the
        // whole conversion yields null, before any other field is copied.
        WsArquivoDTO wsModel = (WsArquivoDTO) super.toWsModel();
        wsModel.arquivo = getFile();
        if (wsModel.arquivo == null) {
            return null;
        }
        wsModel.idTipoArquivo = idTipoArquivo;
        wsModel.nome = nome;
        wsModel.nomeOriginal = nomeOriginal;
        wsModel.tamanho = tamanho;
        wsModel.mimeType = mimeType;
        wsModel.observacao = observacao;
        return wsModel;
    }

    @Override
    public final Search getSearchById() {
        // Adds nome to the base search criteria.
        Search search = super.getSearchById();
        search.nome = nome;
        return search;
    }

    /**
     * Deletes each named file that exists, ignoring the result of File.delete, then clears both
     * names whether or not deletion succeeded; nothing is written to the table here.
     */
    public final void deleteFiles() {
        if (!TextUtils.isEmpty(nome)) {
            File arquivo = AppUtils.getAppFile(context, nome);
            if (arquivo != null && arquivo.exists()) {
                arquivo.delete();
            }
        }
        if (!TextUtils.isEmpty(nomeOriginal)) {
            File arquivo = AppUtils.getAppFile(context, nomeOriginal);
            if (arquivo != null && arquivo.exists()) {
                arquivo.delete();
            }
        }
        nome = null;
        nomeOriginal = null;
    }

    /**
     * Prefers nomeOriginal, so when both files exist the original is returned; nome is the
     * fallback, and null means neither name is set or points to an existing file.
     */
    public final File getFile() {
        if (!TextUtils.isEmpty(nomeOriginal)) {
            File arquivo = AppUtils.getAppFile(context, nomeOriginal);
            if (arquivo != null && arquivo.exists()) {
                return arquivo;
            }
        }
        if (!TextUtils.isEmpty(nome)) {
            File arquivo = AppUtils.getAppFile(context, nome);
            if (arquivo != null && arquivo.exists()) {
                return arquivo;
            }
        }
        return null;
    }

    public static final Parcelable.Creator<ArquivoDTO> CREATOR = new DtoParcelCreator(3);

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Parent fields first, then these six in a fixed order.
        super.writeToParcel(dest, flags);
        dest.writeInt(idTipoArquivo);
        dest.writeString(nome);
        dest.writeString(nomeOriginal);
        dest.writeInt(tamanho);
        dest.writeString(mimeType);
        dest.writeString(observacao);
    }

    public ArquivoDTO(Parcel in) {
        super(in);
    }


    //region Columns name
    public static final String[] columnNames = {
            "IdArquivo",
            "IdArquivoWeb",
            "IdTipoArquivo",
            "IdUnico",
            "Nome",
            "NomeOriginal",
            "Tamanho",
            "MimeType",
            "Observacao",
            "DataAlteracao",
            "Status"
    };
    //endregion
}
