/*
 * Holds a form of TbFormulario with a title, a description, an active flag and a list of
 * questions. The question list is kept as a JSON text column through Gson, both in the database
 * and in the Parcel. parseQuestoes turns that text back into a list sorted by question order. The
 * web model WsFormularioDTO receives and supplies the list object directly, without JSON.
 */
package br.com.ixdavel.ctncar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import app.parcel.DtoParcelCreator;
import br.com.ixdavel.ctncar.ws.model.models.WsFormularioDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsTabelaDTO;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FormularioDTO extends TabelaDTO<WsFormularioDTO> {
    public static final Parcelable.Creator<FormularioDTO> CREATOR = new DtoParcelCreator(18);
    public static final String[] COLUMN_NAMES = {"IdFormulario", "IdFormularioWeb", "IdUnico", "Ativo", "Titulo", "Descricao", "Questoes", "DataAlteracao", "Status"};
    public boolean ativo;
    public String titulo;
    public String descricao;
    /**
     * Raw List. Filled from JSON by parseQuestoes, or taken as the same list object as the web
     * model in fromWsModel.
     */
    public List questoes;

    public FormularioDTO(Context context) {
        super(context);
        this.ativo = true;
        // New forms start with an empty, non-null list.
        this.questoes = new ArrayList();
    }

    public FormularioDTO(Parcel in) {
        super(in);
    }

    @Override
    public final String[] getColumnNames() {
        return COLUMN_NAMES;
    }

    @Override
    public final ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put("Ativo", ativo);
        values.put("Titulo", titulo);
        values.put("Descricao", descricao);

        // A null or empty list is stored as a NULL column, which parseQuestoes reads back as an
        // empty list, so both cases return as empty.
        String strQuestoes = null;
        if (questoes != null && questoes.size() > 0) {
            Gson gson = new Gson();
            strQuestoes = gson.toJson(questoes);
        }
        values.put("Questoes", strQuestoes);
        return values;
    }

    @Override
    public final WsTabelaDTO createWsModel() {
        return new WsFormularioDTO();
    }

    @Override
    public final String getTableName() {
        return "TbFormulario";
    }

    @Override
    public final Search getSearchById() {
        Search search = super.getSearchById();
        search.nome = titulo;
        return search;
    }

    @Override
    public final WsTabelaDTO toWsModel() {
        WsFormularioDTO wsModel = (WsFormularioDTO) super.toWsModel();
        wsModel.ativo = ativo;
        wsModel.titulo = titulo;
        wsModel.descricao = descricao;
        // The same list instance is handed over, so later changes to one are seen through the
        // other.
        wsModel.questoes = questoes;
        return wsModel;
    }

    @Override
    public final void readCursor(Cursor cursor) {
        super.readCursor(cursor);
        ativo = cursor.getInt(cursor.getColumnIndex("Ativo")) != 0;
        titulo = cursor.getString(cursor.getColumnIndex("Titulo"));
        descricao = cursor.getString(cursor.getColumnIndex("Descricao"));
        String strQuestoes = cursor.getString(cursor.getColumnIndex("Questoes"));
        // Questions are not read straight from the column; they go through parseQuestoes, which
        // also sorts them.
        parseQuestoes(strQuestoes);
    }

    @Override
    public final void fromWsModel(WsTabelaDTO wsModel) {
        super.fromWsModel(wsModel);
        ativo = ((WsFormularioDTO) wsModel).ativo;
        titulo = ((WsFormularioDTO) wsModel).titulo;
        descricao = ((WsFormularioDTO) wsModel).descricao;
        // Questions from the web model are not sorted, unlike those read from the database.
        questoes = ((WsFormularioDTO) wsModel).questoes;
    }

    /**
     * Null text gives a new empty list. Otherwise the JSON is decoded with the element type from
     * WsFormularioQuestaoListType and sorted, and the sorted list replaces questoes.
     */
    public final void parseQuestoes(String strQuestoes) {
        if (strQuestoes == null) {
            questoes = new ArrayList<>();
            return;
        }

        TypeToken typeToken = new WsFormularioQuestaoListType();
        Gson gson = new Gson();
        List tmpQuestoes = (List) gson.fromJson(strQuestoes, typeToken.getType());
        // Sorted ascending by ordem using subtraction; for example, ordem values 3, 1, 2 come out
        // as 1, 2, 3.
        Collections.sort(tmpQuestoes, (java.util.Comparator<br.com.ixdavel.ctncar.ws.model.models.WsFormularioQuestaoDTO>) (o1, o2) -> o1.ordem - o2.ordem);
        questoes = tmpQuestoes;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(ativo ? 1 : 0);
        dest.writeString(titulo);
        dest.writeString(descricao);

        // Uses the same JSON encoding as toContentValues, so an empty list is written as a null
        // string.
        String strQuestoes = null;
        if (questoes != null && questoes.size() > 0) {
            Gson gson = new Gson();
            strQuestoes = gson.toJson(questoes);
        }
        dest.writeString(strQuestoes);
    }
}
