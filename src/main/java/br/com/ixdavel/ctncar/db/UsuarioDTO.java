/*
 * Converts a user account between a SQLite row, the web-service model and a Parcel, and each path
 * calls TabelaDTO first for the shared fields. Email is lower-cased when written to the database
 * or the web model and when imported from the web model, but not when read from the cursor or
 * parceled. Date fields take a different form for each target: formatted text, or the text NULL,
 * for the database; formatted text or null for the web model; epoch milliseconds, with 0 for null,
 * in the parcel. The two social tokens exist only in memory, the web model and the parcel, and
 * have no column.
 */
package br.com.ixdavel.ctncar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.util3.AppUtils;
import br.com.ixdavel.ctncar.ws.model.models.WsTabelaDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsUsuarioDTO;

import java.util.Date;

public class UsuarioDTO extends TabelaDTO<WsUsuarioDTO> {
    /**
     * Must name every column that readCursor looks up. googleToken and facebookToken have no entry
     * here, so they are never saved to the table or loaded from it.
     */
    public static final String[] colunas = new String[]{"IdUsuario", "IdUsuarioWeb", "IdUnico", "TipoUsuario", "UsoCorporativo", "Versao", "Ativo", "Nome", "Sobrenome", "Sexo", "Email", "Senha", "Cnh", "CnhCategoria", "CnhValidade", "GoogleLogin", "GoogleId", "FacebookLogin", "FacebookId", "Token", "TokenValidade", "AlterarSenha", "Country", "AdmLevel1", "AdmLevel2", "AdmLevel3", "Locality", "Sublocality", "Latitude", "Longitude", "DataAlteracao", "Status"};

    public static final Parcelable.Creator<UsuarioDTO> CREATOR = new DtoParcelCreator(8);

    //CAMPOS
    public int tipoUsuario;
    public boolean usoCorporativo;
    public int versao;
    public boolean ativo;
    public String nome;
    public String sobrenome;
    public String sexo;
    public String email;
    public String senha;
    public String googleId;
    /**
     * Kept only in memory, the web model and the parcel; fromWsModel does not set it.
     */
    public String googleToken;
    public boolean googleLogin;
    public boolean facebookLogin;
    public String facebookId;
    /**
     * Like googleToken, it is not stored in the table and fromWsModel does not set it.
     */
    public String facebookToken;
    public String cnh;
    public String cnhCategoria;
    /**
     * Null when unknown; toContentValues, toWsModel and writeToParcel each encode null in their
     * own way.
     */
    public Date cnhValidade;
    public String token;
    public Date tokenValidade;
    public boolean alterarSenha;
    public String country;
    public String admLevel1;
    public String admLevel2;
    public String admLevel3;
    public String locality;
    public String sublocality;
    public double latitude;
    public double longitude;

    public UsuarioDTO(Context context) {
        super(context);

        usoCorporativo = false;
        // A new user gets versao 2 and is active, not corporate, and not forced to change the
        // password; readCursor and fromWsModel replace these values.
        versao = 2;
        ativo = true;
        alterarSenha = false;
    }

    @Override
    public final String[] getColumnNames() {
        return colunas;
    }

    @Override
    public final ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put("TipoUsuario", tipoUsuario);
        values.put("UsoCorporativo", usoCorporativo);
        values.put("Versao", versao);
        values.put("Ativo", ativo);
        values.put("Nome", nome);
        values.put("Sobrenome", sobrenome);
        values.put("Sexo", sexo);
        values.put("Email", email.toLowerCase());
        values.put("Senha", senha);
        values.put("Cnh", cnh);
        values.put("CnhCategoria", cnhCategoria);
        // A missing date is stored as the four-letter text NULL rather than SQL NULL, and
        // readCursor passes that text to AppUtils.parseDateTime.
        values.put("CnhValidade", cnhValidade != null ? AppUtils.formatDateTime(cnhValidade) : "NULL");
        values.put("GoogleLogin", googleLogin);
        values.put("GoogleId", googleId);
        values.put("FacebookLogin", facebookLogin);
        values.put("FacebookId", facebookId);
        values.put("Token", token);
        values.put("TokenValidade", tokenValidade != null ? AppUtils.formatDateTime(tokenValidade) : "NULL");
        values.put("AlterarSenha", alterarSenha);
        values.put("Country", country);
        values.put("AdmLevel1", admLevel1);
        values.put("AdmLevel2", admLevel2);
        values.put("AdmLevel3", admLevel3);
        values.put("Locality", locality);
        values.put("Sublocality", sublocality);
        values.put("Latitude", latitude);
        values.put("Longitude", longitude);
        return values;
    }

    @Override
    public final WsTabelaDTO createWsModel() {
        return new WsUsuarioDTO();
    }

    @Override
    public final String getTableName() {
        return "TbUsuario";
    }

    @Override
    public final void readCursor(Cursor c) {
        super.readCursor(c);
        tipoUsuario = c.getInt(c.getColumnIndex("TipoUsuario"));
        // Only exactly 1 counts as true here, while the other boolean columns accept any nonzero
        // value, so a stored 2 reads back as false for this flag only.
        usoCorporativo = c.getInt(c.getColumnIndex("UsoCorporativo")) == 1;
        versao = c.getInt(c.getColumnIndex("Versao"));
        ativo = c.getInt(c.getColumnIndex("Ativo")) != 0;
        nome = c.getString(c.getColumnIndex("Nome"));
        sobrenome = c.getString(c.getColumnIndex("Sobrenome"));
        sexo = c.getString(c.getColumnIndex("Sexo"));
        // Read as stored, without lower-casing; values saved through toContentValues are already
        // lower case.
        email = c.getString(c.getColumnIndex("Email"));
        senha = c.getString(c.getColumnIndex("Senha"));
        cnh = c.getString(c.getColumnIndex("Cnh"));
        cnhCategoria = c.getString(c.getColumnIndex("CnhCategoria"));
        // Parsed with the context, whereas fromWsModel uses parseDateTimeNoContext.
        cnhValidade = AppUtils.parseDateTime(context, c.getString(c.getColumnIndex("CnhValidade")));
        googleLogin = c.getInt(c.getColumnIndex("GoogleLogin")) != 0;
        googleId = c.getString(c.getColumnIndex("GoogleId"));
        facebookLogin = c.getInt(c.getColumnIndex("FacebookLogin")) != 0;
        facebookId = c.getString(c.getColumnIndex("FacebookId"));
        token = c.getString(c.getColumnIndex("Token"));
        tokenValidade = AppUtils.parseDateTime(context, c.getString(c.getColumnIndex("TokenValidade")));
        alterarSenha = c.getInt(c.getColumnIndex("AlterarSenha")) != 0;
        country = c.getString(c.getColumnIndex("Country"));
        admLevel1 = c.getString(c.getColumnIndex("AdmLevel1"));
        admLevel2 = c.getString(c.getColumnIndex("AdmLevel2"));
        admLevel3 = c.getString(c.getColumnIndex("AdmLevel3"));
        locality = c.getString(c.getColumnIndex("Locality"));
        sublocality = c.getString(c.getColumnIndex("Sublocality"));
        latitude = c.getDouble(c.getColumnIndex("Latitude"));
        longitude = c.getDouble(c.getColumnIndex("Longitude"));
    }

    @Override
    public final WsUsuarioDTO toWsModel() {
        WsUsuarioDTO dto = (WsUsuarioDTO) super.toWsModel();
        dto.tipoUsuario = tipoUsuario;
        dto.usoCorporativo = usoCorporativo;
        dto.versao = versao;
        dto.ativo = ativo;
        dto.nome = nome;
        dto.sobrenome = sobrenome;
        dto.sexo = sexo;
        // The same rule as toContentValues applies here: a null email throws.
        dto.email = email.toLowerCase();
        dto.senha = senha;
        dto.cnh = cnh;
        dto.cnhCategoria = cnhCategoria;
        // The web model gets a real null for a missing date, unlike the NULL text written to the
        // database.
        dto.cnhValidade = cnhValidade == null ? null : AppUtils.formatDateTime(cnhValidade);
        dto.googleLogin = googleLogin;
        dto.googleId = googleId;
        // The tokens go to the web service even though they are not stored locally.
        dto.googleToken = googleToken;
        dto.facebookLogin = facebookLogin;
        dto.facebookId = facebookId;
        dto.facebookToken = facebookToken;
        dto.token = token;
        dto.tokenValidade = tokenValidade != null ? AppUtils.formatDateTime(tokenValidade) : null;
        dto.alterarSenha = alterarSenha;
        dto.country = country;
        dto.admLevel1 = admLevel1;
        dto.admLevel2 = admLevel2;
        dto.admLevel3 = admLevel3;
        dto.locality = locality;
        dto.sublocality = sublocality;
        dto.latitude = latitude;
        dto.longitude = longitude;
        return dto;
    }

    @Override
    public final void fromWsModel(WsTabelaDTO wsModel) {
        WsUsuarioDTO dto = (WsUsuarioDTO) wsModel;
        // Base fields are copied first; the cast throws ClassCastException for any model that is
        // not a WsUsuarioDTO.
        super.fromWsModel(dto);
        tipoUsuario = dto.tipoUsuario;
        usoCorporativo = dto.usoCorporativo;
        versao = dto.versao;
        ativo = dto.ativo;
        nome = dto.nome;
        sobrenome = dto.sobrenome;
        sexo = dto.sexo;
        // A null email in the web model throws here, so imported users must have one.
        email = dto.email.toLowerCase();
        senha = dto.senha;
        cnh = dto.cnh;
        cnhCategoria = dto.cnhCategoria;
        cnhValidade = dto.cnhValidade == null ? null : AppUtils.parseDateTimeNoContext(dto.cnhValidade);
        googleLogin = dto.googleLogin;
        googleId = dto.googleId;
        facebookLogin = dto.facebookLogin;
        facebookId = dto.facebookId;
        token = dto.token;
        tokenValidade = dto.tokenValidade != null ? AppUtils.parseDateTimeNoContext(dto.tokenValidade) : null;
        alterarSenha = dto.alterarSenha;
        country = dto.country;
        admLevel1 = dto.admLevel1;
        admLevel2 = dto.admLevel2;
        admLevel3 = dto.admLevel3;
        locality = dto.locality;
        sublocality = dto.sublocality;
        latitude = dto.latitude;
        longitude = dto.longitude;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Base fields come first, then each field in exactly this order; the reading side must
        // match it.
        super.writeToParcel(dest, flags);
        dest.writeInt(tipoUsuario);
        // Booleans are written as 1 for true and 0 for false.
        dest.writeInt(usoCorporativo ? 1 : 0);
        dest.writeInt(versao);
        dest.writeInt(ativo ? 1 : 0);
        dest.writeString(nome);
        dest.writeString(sobrenome);
        dest.writeString(sexo);
        dest.writeString(email);
        dest.writeString(senha);
        dest.writeString(cnh);
        dest.writeString(cnhCategoria);
        // Dates are written as epoch milliseconds, with 0 written for null.
        dest.writeLong(cnhValidade != null ? cnhValidade.getTime() : 0);
        dest.writeInt(googleLogin ? 1 : 0);
        dest.writeString(googleId);
        dest.writeString(googleToken);
        dest.writeInt(facebookLogin ? 1 : 0);
        dest.writeString(facebookId);
        dest.writeString(facebookToken);
        dest.writeString(token);
        dest.writeLong(tokenValidade != null ? tokenValidade.getTime() : 0);
        dest.writeInt(alterarSenha ? 1 : 0);
        dest.writeString(country);
        dest.writeString(admLevel1);
        dest.writeString(admLevel2);
        dest.writeString(admLevel3);
        dest.writeString(locality);
        dest.writeString(sublocality);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public UsuarioDTO(Parcel in) {
        super(in);
    }

}
