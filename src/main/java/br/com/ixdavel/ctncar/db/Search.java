package br.com.ixdavel.ctncar.db;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

import app.parcel.DtoParcelCreator;

/**
 * One entry of a pick list (SearchActivity, dialogs, form options): the record's id and its
 * display name, with the selection, value and flags the lists keep per entry. It is not mapped
 * to a table.
 */
public class Search implements Parcelable {

    public static final Parcelable.Creator<Search> CREATOR = new DtoParcelCreator(27);
    // Ordena pelo nome (MultiComparator modo 5)
    public static final Comparator COMPARATOR = new MultiComparator(5);

    public int id;
    public String nome;
    public String descricao;
    public String tipo;
    public int codigo;
    public double valor;
    public boolean outro;
    public boolean showVeiculo;
    public boolean showCombustivel;
    public String nomeCombustivel;
    public int idIcone;
    public boolean editavel;
    public boolean ativo = true;
    public int ordem;
    public boolean selecionado;
    // Itens nao filtraveis sempre aparecem na busca
    public boolean filterable = true;
    // Chave textual do item (por exemplo a tag do idioma)
    public String uniqueId;

    public Search() {
    }

    public Search(int id) {
        this.id = id;
    }

    public Search(int id, String nome) {
        this.id = id;
        this.nome = nome;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same order as DtoParcelCreator case 27 reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(nome);
        dest.writeString(nomeCombustivel);
        dest.writeString(tipo);
        dest.writeInt(codigo);
        dest.writeDouble(valor);
        dest.writeInt(outro ? 1 : 0);
        dest.writeInt(showCombustivel ? 1 : 0);
        dest.writeInt(showVeiculo ? 1 : 0);
        dest.writeString(uniqueId);
    }
}
