/*
 * Converts one row of the TbTraducao translation table between a TraducaoRecord, SQLite
 * ContentValues and Cursor rows, and an Android Parcel. Each override runs the TabelaDTO version
 * first and then handles the translation fields, so the superclass part always comes before this
 * class's fields. The Parcel constructor must read fields in the order writeToParcel writes them.
 * getResourceId uses the stored key to look up a string resource through the Context.
 */
package br.com.ixdavel.ctncar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import model.TraducaoRecord;

public class TraducaoDTO extends TabelaDTO<TraducaoRecord> {
    /**
     * Android uses this to rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<TraducaoDTO> CREATOR = new Parcelable.Creator<TraducaoDTO>() {
        @Override
        public TraducaoDTO createFromParcel(Parcel in) {
            return new TraducaoDTO(in);
        }

        @Override
        public TraducaoDTO[] newArray(int size) {
            return new TraducaoDTO[size];
        }
    };
    /**
     * getColumnNames returns these nine names, though toContentValues here puts only Chave, Texto,
     * Traducao and Votei itself.
     */
    public static final String[] COLUMNS = {"IdTraducao", "IdTraducaoWeb", "IdUnico", "Chave", "Texto", "Traducao", "Votei", "DataAlteracao", "Status"};
    private String chave;
    private String texto;
    private String traducao;
    private String idUnico;
    private String idTraducaoWeb;
    private boolean votei;
    private int idTraducao;

    public TraducaoDTO(Context context) {
        super(context);
    }

    /**
     * Reads in the same order that writeToParcel writes, after the superclass part, so reordering
     * either side misaligns every later field.
     */
    public TraducaoDTO(Parcel in) {
        super(in);
        this.chave = in.readString();
        this.texto = in.readString();
        this.traducao = in.readString();
        this.idUnico = in.readString();
        this.idTraducaoWeb = in.readString();
        // Votei is written as 1 or 0, so any nonzero int becomes true.
        this.votei = in.readInt() != 0;
        this.idTraducao = in.readInt();
    }

    public String getChave() {
        return this.chave;
    }

    public void setChave(String chave) {
        this.chave = chave;
    }

    public void setIdUnico(String idUnico) {
        this.idUnico = idUnico;
    }

    public void setIdTraducaoWeb(String idTraducaoWeb) {
        this.idTraducaoWeb = idTraducaoWeb;
    }

    public String getTexto() {
        return this.texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public String getTraducao() {
        return this.traducao;
    }

    public void setTraducao(String traducao) {
        this.traducao = traducao;
    }

    public boolean getVotei() {
        return this.votei;
    }

    public void setVotei(boolean votei) {
        this.votei = votei;
    }

    // The database stores the flag as an integer.
    public void setVoteiFromInt(int votei) {
        this.votei = votei != 0;
    }

    public int getIdTraducao() {
        return this.idTraducao;
    }

    @Override
    public void fromRecord(TraducaoRecord traducaoRecord) {
        super.fromRecord(traducaoRecord);

        this.chave = traducaoRecord.chave;
        this.traducao = traducaoRecord.traducao;

        this.idUnico = traducaoRecord.idUnico;
        this.idTraducaoWeb = traducaoRecord.idTraducaoWeb;
        this.votei = traducaoRecord.votei;
        this.idTraducao = traducaoRecord.idTraducao;
    }

    @Override
    public TraducaoRecord toRecord() {
        // The superclass builds the record, presumably via newRecord, and this class fills in its
        // fields afterwards.
        TraducaoRecord traducaoRecord = super.toRecord();

        traducaoRecord.idUnico = this.idUnico;
        traducaoRecord.idTraducaoWeb = this.idTraducaoWeb;
        traducaoRecord.chave = this.chave;
        traducaoRecord.traducao = this.traducao;
        traducaoRecord.votei = this.votei;

        return traducaoRecord;
    }

    @Override
    public String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put("Chave", getChave());
        values.put("Texto", getTexto());
        values.put("Traducao", getTraducao());
        // The boolean is put as a Boolean value, and fillFromCursor reads it back as an int, where
        // nonzero means true.
        values.put("Votei", getVotei());

        return values;
    }

    @Override
    public String getTableName() {
        return "TbTraducao";
    }

    @Override
    public void fillFromCursor(Cursor cursor) {
        super.fillFromCursor(cursor);
        // The cursor must include these columns, because getColumnIndex returns -1 for a missing
        // name.
        this.setChave(cursor.getString(cursor.getColumnIndex("Chave")));
        this.setTexto(cursor.getString(cursor.getColumnIndex("Texto")));
        this.setTraducao(cursor.getString(cursor.getColumnIndex("Traducao")));
        this.setVoteiFromInt(cursor.getInt(cursor.getColumnIndex("Votei")));
    }

    // Looks up the string resource whose name is the translation key.
    public int getResourceId() {
        // getIdentifier returns 0 when no string resource has this key as its name. For example, a
        // key "titulo" resolves to the id of R.string.titulo.
        return context.getResources().getIdentifier(this.getChave(), "string", context.getPackageName());
    }

    @Override
    public TraducaoRecord newRecord() {
        return new TraducaoRecord();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.chave);
        dest.writeString(this.texto);
        dest.writeString(this.traducao);
        dest.writeString(this.idUnico);
        dest.writeString(this.idTraducaoWeb);
        // Stored as 1 or 0 because the Parcel constructor reads it back with readInt() != 0.
        dest.writeInt(this.votei ? 1 : 0);
        dest.writeInt(this.idTraducao);
    }
}
