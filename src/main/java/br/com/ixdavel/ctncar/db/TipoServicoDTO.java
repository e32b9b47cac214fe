/*
 * Maps a service-type record between a SQLite row (ContentValues out, Cursor in), a web-service
 * model and a Parcel. Each override calls TabelaDTO first for the shared fields and then adds
 * nome, ativo and observacao, so this class's values always come after the base ones.
 */
package br.com.ixdavel.ctncar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.ixdavel.ctncar.ws.model.models.WsTabelaDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsTipoServicoDTO;

public class TipoServicoDTO extends TabelaDTO<WsTipoServicoDTO>
{
    /**
     * Projection returned by getColumnNames; it must name every column that readCursor looks up,
     * because getColumnIndex returns -1 for a column the cursor lacks.
     */
    public static final String[] colunas = new String[]{"IdTipoServico", "IdTipoServicoWeb", "IdUnico", "Nome", "Ativo", "Observacao", "DataAlteracao", "Status"};

    public static final Parcelable.Creator<TipoServicoDTO> CREATOR = new DtoParcelCreator(5);

    //CAMPOS
    public String nome;
    public String observacao;
    public boolean ativo;

    public TipoServicoDTO(Context context)
    {
        super(context);
        // New records start active; readCursor and fromWsModel overwrite this value.
        ativo = true;
    }

    @Override
    public final String[] getColumnNames()
    {
        return colunas;
    }

    @Override
    public final ContentValues toContentValues()
    {
        ContentValues values = super.toContentValues();
        values.put("Nome", nome);
        // Stored through ContentValues.put(String, Boolean); readCursor turns any nonzero integer
        // back into true.
        values.put("Ativo", ativo);
        values.put("Observacao", observacao);
        return values;
    }

    @Override
    public final WsTabelaDTO createWsModel()
    {
        return new WsTipoServicoDTO();
    }

    @Override
    public final String getTableName()
    {
        return "TbTipoServico";
    }

    @Override
    public final Search getSearchById()
    {
        Search search = super.getSearchById();
        search.nome = nome;
        return search;
    }

    @Override
    public final WsTabelaDTO toWsModel()
    {
        WsTipoServicoDTO dto = (WsTipoServicoDTO) super.toWsModel();
        dto.nome = nome;
        dto.ativo = ativo;
        dto.observacao = observacao;
        return dto;
    }

    @Override
    public final void readCursor(Cursor c)
    {
        super.readCursor(c);
        nome = c.getString(c.getColumnIndex("Nome"));
        ativo = c.getInt(c.getColumnIndex("Ativo")) != 0;
        observacao = c.getString(c.getColumnIndex("Observacao"));
    }

    @Override
    public final void fromWsModel(WsTabelaDTO obj)
    {
        // The cast throws ClassCastException for any WsTabelaDTO that is not a WsTipoServicoDTO.
        WsTipoServicoDTO dto = (WsTipoServicoDTO) obj;
        super.fromWsModel(dto);
        nome = dto.nome;
        ativo = dto.ativo;
        observacao = dto.observacao;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeString(nome);
        // Written after the base fields in the fixed order nome, ativo as 1 or 0, observacao; the
        // reading side must consume them in the same order.
        dest.writeInt(ativo ? 1 : 0);
        dest.writeString(observacao);
    }

    public TipoServicoDTO(Parcel in)
    {
        super(in);
    }

}
