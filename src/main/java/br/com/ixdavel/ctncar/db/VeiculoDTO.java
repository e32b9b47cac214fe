/*
 * Converts a vehicle between a SQLite row, the web-service model and a Parcel, calling TabelaDTO
 * first for the shared fields in each direction. When the row is built, zero fuel types and a zero
 * distance unit are replaced by defaults. A zero distance unit is also saved back to the database
 * at once through VeiculoDao. Display text for searches comes from getNomeExibicao, which falls
 * back through name, plate, brand lookup, model and a string resource.
 */
package br.com.ixdavel.ctncar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.util3.AppUtils;
import br.com.ixdavel.ctncar.ws.model.models.WsTabelaDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsVeiculoDTO;

public class VeiculoDTO extends TabelaDTO<WsVeiculoDTO> {
    /**
     * Must name every column that readCursor reads, since getColumnIndex returns -1 for a column
     * the cursor lacks.
     */
    public static final String[] colunas = new String[]{"IdVeiculo", "IdVeiculoWeb", "IdUnico", "IdTipoVeiculo", "IdMarca", "Ativo", "Ano", "Nome", "Placa", "Marca", "Modelo", "Chassi", "Renavam", "Bicombustivel", "IdTipoCombustivel", "VolumeTanque", "IdTipoCombustivelDois", "VolumeTanqueDois", "Principal", "Ajustar", "UnidadeDistancia", "Observacao", "DataAlteracao", "Status"};
    public static final Parcelable.Creator<VeiculoDTO> CREATOR = new DtoParcelCreator(9);

    //CAMPOS
    public int idTipoVeiculo;
    public int idMarca;
    public boolean ativo;
    public int ano;
    public String nome;
    public String placa;
    public String marca;
    public String modelo;
    public String chassi;
    public String renavam;
    public boolean bicombustivel;
    public int idTipoCombustivel;
    public double volumeTanque;
    public int idTipoCombustivelDois;
    public double volumeTanqueDois;
    public boolean principal;
    public boolean ajustar;
    public String observacao;
    public int unidadeDistancia;

    public VeiculoDTO(Context context) {
        super(context);

        // New vehicles default to type 1, fuel type 1 and distance unit 1, and are active and
        // single-fuel; the getters below apply similar fallbacks to zero values read back later.
        idTipoVeiculo = 1;
        ativo = true;
        bicombustivel = false;
        idTipoCombustivel = 1;
        unidadeDistancia = 1;
    }

    @Override
    public final String[] getColumnNames() {
        return colunas;
    }

    @Override
    public final ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put("IdTipoVeiculo", idTipoVeiculo);
        values.put("IdMarca", idMarca);
        values.put("Ativo", ativo);
        values.put("Ano", ano);
        values.put("Nome", nome);
        values.put("Placa", placa);
        values.put("Marca", marca);
        values.put("Modelo", modelo);
        values.put("Chassi", chassi);
        values.put("Renavam", renavam);
        values.put("Bicombustivel", bicombustivel);
        // Goes through the getters, so a zero id is stored as its default: 1 for the first fuel
        // and 2 for the second.
        values.put("IdTipoCombustivel", getIdTipoCombustivel());
        values.put("VolumeTanque", volumeTanque);
        values.put("IdTipoCombustivelDois", getIdTipoCombustivelDois());
        values.put("VolumeTanqueDois", volumeTanqueDois);
        values.put("Principal", principal);
        values.put("Ajustar", ajustar);
        // When unidadeDistancia is 0, this getter saves the vehicle through VeiculoDao, so
        // building ContentValues can itself write to the database.
        values.put("UnidadeDistancia", getUnidadeDistancia());
        values.put("Observacao", observacao);
        return values;
    }

    @Override
    public final WsTabelaDTO createWsModel() {
        return new WsVeiculoDTO();
    }

    @Override
    public final String getTableName() {
        return "TbVeiculo";
    }

    @Override
    public final Search getSearchById() {
        Search search = super.getSearchById();
        search.nome = getNomeExibicao();
        // The brand name is looked up in BandeiraRepository on every call, and findMarca's result
        // is used without a null check, so it must give a record for idMarca.
        search.descricao = new BandeiraRepository(context, 2).findMarca(idMarca).nome;
        // Only the id search carries the active flag; getSearchByIdWeb leaves it as the base class
        // set it.
        search.ativo = ativo;
        return search;
    }

    @Override
    public final Search getSearchByIdWeb() {
        Search search = super.getSearchByIdWeb();
        search.nome = getNomeExibicao();
        search.descricao = new BandeiraRepository(context, 2).findMarca(idMarca).nome;
        return search;
    }

    @Override
    public final WsTabelaDTO toWsModel() {
        // Unlike toContentValues, this sends the raw field values, so zero fuel types and a zero
        // unit go out as 0. ajustar is not sent, and fromWsModel does not set it.
        WsVeiculoDTO dto = (WsVeiculoDTO) super.toWsModel();
        dto.idTipoVeiculo = idTipoVeiculo;
        dto.idMarca = idMarca;
        dto.ativo = ativo;
        dto.nome = nome;
        dto.marca = marca;
        dto.modelo = modelo;
        dto.placa = placa;
        dto.ano = ano;
        dto.bicombustivel = bicombustivel;
        dto.idTipoCombustivel = idTipoCombustivel;
        dto.volumeTanque = volumeTanque;
        dto.idTipoCombustivelDois = idTipoCombustivelDois;
        dto.volumeTanqueDois = volumeTanqueDois;
        dto.principal = principal;
        dto.chassi = chassi;
        dto.renavam = renavam;
        dto.unidadeDistancia = unidadeDistancia;
        dto.observacao = observacao;
        return dto;
    }

    @Override
    public final void readCursor(Cursor c) {
        super.readCursor(c);
        // Any failure is logged under code E000102 and swallowed. Fields read before the failing
        // column keep their new values, and later fields keep what they had.
        try {
            idTipoVeiculo = c.getInt(c.getColumnIndex("IdTipoVeiculo"));
            idMarca = c.getInt(c.getColumnIndex("IdMarca"));
            ativo = c.getInt(c.getColumnIndex("Ativo")) != 0;
            ano = c.getInt(c.getColumnIndex("Ano"));
            nome = c.getString(c.getColumnIndex("Nome"));
            placa = c.getString(c.getColumnIndex("Placa"));
            marca = c.getString(c.getColumnIndex("Marca"));
            modelo = c.getString(c.getColumnIndex("Modelo"));
            chassi = c.getString(c.getColumnIndex("Chassi"));
            renavam = c.getString(c.getColumnIndex("Renavam"));
            bicombustivel = c.getInt(c.getColumnIndex("Bicombustivel")) != 0;
            idTipoCombustivel = c.getInt(c.getColumnIndex("IdTipoCombustivel"));
            volumeTanque = c.getDouble(c.getColumnIndex("VolumeTanque"));
            idTipoCombustivelDois = c.getInt(c.getColumnIndex("IdTipoCombustivelDois"));
            volumeTanqueDois = c.getDouble(c.getColumnIndex("VolumeTanqueDois"));
            principal = c.getInt(c.getColumnIndex("Principal")) != 0;
            ajustar = c.getInt(c.getColumnIndex("Ajustar")) != 0;
            unidadeDistancia = c.getInt(c.getColumnIndex("UnidadeDistancia"));
            observacao = c.getString(c.getColumnIndex("Observacao"));
        } catch (Exception e) {
            AppUtils.logError(context, "E000102", e);
        }
    }

    @Override
    public final void fromWsModel(WsTabelaDTO objWs) {
        // The cast throws ClassCastException for any model that is not a WsVeiculoDTO.
        WsVeiculoDTO dto = (WsVeiculoDTO) objWs;
        super.fromWsModel(dto);
        idTipoVeiculo = dto.idTipoVeiculo;
        idMarca = dto.idMarca;
        ativo = dto.ativo;
        nome = dto.nome;
        marca = dto.marca;
        modelo = dto.modelo;
        placa = dto.placa;
        ano = dto.ano;
        bicombustivel = dto.bicombustivel;
        idTipoCombustivel = dto.idTipoCombustivel;
        volumeTanque = dto.volumeTanque;
        idTipoCombustivelDois = dto.idTipoCombustivelDois;
        volumeTanqueDois = dto.volumeTanqueDois;
        principal = dto.principal;
        chassi = dto.chassi;
        renavam = dto.renavam;
        unidadeDistancia = dto.unidadeDistancia;
        observacao = dto.observacao;
    }

    /**
     * Zero means unset: 1 is returned and the field is left unchanged.
     */
    public final int getIdTipoCombustivel() {
        if (idTipoCombustivel == 0)
            return 1;
        return idTipoCombustivel;
    }

    /**
     * Zero maps to 2 for the second fuel, and the field is left unchanged.
     */
    public final int getIdTipoCombustivelDois() {
        if (idTipoCombustivelDois == 0)
            return 2;
        return idTipoCombustivelDois;
    }

    /**
     * Returns the first label that is available, in priority order. For example, an empty nome
     * with placa "ABC1D23" returns the plate; with both empty and idMarca 5, it returns that
     * brand's name from the repository.
     */
    public final String getNomeExibicao() {
        if (!TextUtils.isEmpty(nome))
            return nome;
        else if (!TextUtils.isEmpty(placa))
            return placa;
        else if (idMarca > 0)
            return new BandeiraRepository(context, 2).findMarca(idMarca).nome;
        else if (!TextUtils.isEmpty(modelo))
            return modelo;
        else
            return context.getString(br.com.ixdavel.ctncar.R.string.veiculo);
    }

    /**
     * Repairs a zero unit by setting it to 1 and then saving this vehicle directly. The field is
     * set before the save, so any nested call to this getter sees 1 and does not save again. If
     * the save fails, the error is logged and the in-memory value stays 1.
     */
    public final int getUnidadeDistancia() {
        if (unidadeDistancia == 0) {
            try {
                unidadeDistancia = 1;
                new VeiculoDao(context).updateVehicleDirect(this);
            } catch (Exception e) {
                AppUtils.logError(context, "E000325", e);
            }
        }

        return unidadeDistancia;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Base fields come first, then these in exact order: booleans as 1 or 0, and raw field
        // values rather than the defaulting getters. The reading side must follow the same order.
        super.writeToParcel(dest, flags);
        dest.writeInt(idTipoVeiculo);
        dest.writeInt(idMarca);
        dest.writeInt(ativo ? 1 : 0);
        dest.writeInt(ano);
        dest.writeString(nome);
        dest.writeString(placa);
        dest.writeString(marca);
        dest.writeString(modelo);
        dest.writeString(chassi);
        dest.writeString(renavam);
        dest.writeInt(bicombustivel ? 1 : 0);
        dest.writeInt(idTipoCombustivel);
        dest.writeDouble(volumeTanque);
        dest.writeInt(idTipoCombustivelDois);
        dest.writeDouble(volumeTanqueDois);
        dest.writeInt(principal ? 1 : 0);
        dest.writeInt(ajustar ? 1 : 0);
        dest.writeInt(unidadeDistancia);
        dest.writeString(observacao);
    }

    public VeiculoDTO(Parcel in) {
        super(in);
    }
}
