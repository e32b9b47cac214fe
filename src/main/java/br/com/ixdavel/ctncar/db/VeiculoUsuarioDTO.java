/*
 * Holds one link between a user and a vehicle, with a validity period and an active flag. It
 * converts the link between a TbVeiculoUsuario row, a WsVeiculoUsuarioDTO and a Parcel. The row
 * keeps local ids. toWsModel and fromWsModel translate them to and from web ids through
 * ColaboradorDao and VeiculoDao. Each converter calls the superclass first for the shared columns
 * and then handles this table's fields.
 */
package br.com.ixdavel.ctncar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.util3.AppUtils;
import br.com.ixdavel.ctncar.ws.model.models.WsTabelaDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsVeiculoUsuarioDTO;

import java.util.Date;

public class VeiculoUsuarioDTO extends TabelaDTO<WsVeiculoUsuarioDTO> {
	public int idUsuario;
	public int idVeiculo;
	public boolean tempoIndeterminado;
	public Date dataInicial;
	public Date dataFinal;
	public boolean ativo;

	/**
	 * Column names must match the keys used in toContentValues and readCursor.
	 */
	public static final String[] COLUMNS = {
			"IdVeiculoUsuario", "IdVeiculoUsuarioWeb", "IdUnico", "IdUsuario",
			"IdVeiculo", "TempoIndeterminado", "DataInicial", "DataFinal",
			"Ativo", "DataAlteracao", "Status" };
	
	/**
	 * Both tempoIndeterminado and ativo default to true for a new link.
	 */
	public VeiculoUsuarioDTO(Context context) {
		super(context);
		this.tempoIndeterminado = true;
		this.ativo = true;
	}
	
	@Override
	public final String getTableName() {
		return "TbVeiculoUsuario";
	}
	
	@Override
	public final String[] getColumnNames() {
		return COLUMNS;
	}
	
	@Override
	public final ContentValues toContentValues() {
		ContentValues itemValues = super.toContentValues();
		
		itemValues.put("IdUsuario", this.idUsuario);
		itemValues.put("IdVeiculo", this.idVeiculo);
		// Booleans are stored through ContentValues and read back in readCursor as integers, where
		// nonzero means true.
		itemValues.put("TempoIndeterminado", this.tempoIndeterminado);
		itemValues.put("DataInicial", AppUtils.formatDateTime(this.dataInicial));
		
		// A null dataFinal is written as the text NULL.
		if(this.dataFinal == null){
			itemValues.put("DataFinal", "NULL");
		} else {
			itemValues.put("DataFinal", AppUtils.formatDateTime(this.dataFinal));
		}

		itemValues.put("Ativo", this.ativo);
		
		return itemValues;
	}
	
	@Override
	public final WsTabelaDTO createWsModel() {
		return new WsVeiculoUsuarioDTO();
	}
	
	@Override
	public final WsTabelaDTO toWsModel() {
		// Returns null, so nothing is sent, when the user or the vehicle has no web id yet (the
		// lookup gives 0).
		int idUsuarioWeb = new ColaboradorDao(context).findIdByField(this.idUsuario);
		if(idUsuarioWeb != 0){
			int idVeiculoWeb = new VeiculoDao(context).findIdByField(this.idVeiculo);
			if(idVeiculoWeb != 0){
				WsVeiculoUsuarioDTO wsModel = (WsVeiculoUsuarioDTO) super.toWsModel();
				wsModel.idUsuario = idUsuarioWeb;
				wsModel.idVeiculo = idVeiculoWeb;
				wsModel.tempoIndeterminado = this.tempoIndeterminado;
				wsModel.dataInicial = AppUtils.formatDateTime(this.dataInicial);
				wsModel.dataFinal = AppUtils.formatDateTime(this.dataFinal);
				wsModel.ativo = this.ativo;
				return wsModel;
			}
		}
		
		return null;
	}

	@Override
	public final void readCursor(Cursor cursor) {
		super.readCursor(cursor);
		
		this.idUsuario = cursor.getInt(cursor.getColumnIndex("IdUsuario"));
		this.idVeiculo = cursor.getInt(cursor.getColumnIndex("IdVeiculo"));
		int idtempoIndeterminado = cursor.getInt(cursor.getColumnIndex("TempoIndeterminado"));
		this.tempoIndeterminado = (idtempoIndeterminado != 0);
		this.dataInicial = AppUtils.parseDateTime(context, cursor.getString(cursor.getColumnIndex("DataInicial")));
		this.dataFinal = AppUtils.parseDateTime(context, cursor.getString(cursor.getColumnIndex("DataFinal")));
		int isAtivo = cursor.getInt(cursor.getColumnIndex("Ativo"));
		this.ativo = (isAtivo != 0); 
	}

	@Override
	public final void fromWsModel(WsTabelaDTO itemWebSgbd) {
		WsVeiculoUsuarioDTO wsModel = (WsVeiculoUsuarioDTO)itemWebSgbd;
		super.fromWsModel(wsModel);
		
		// Maps the web ids back to local ids.
		this.idUsuario = new ColaboradorDao(context).findIdByKey(wsModel.idUsuario);
		this.idVeiculo = new VeiculoDao(context).findIdByKey(wsModel.idVeiculo);
		this.tempoIndeterminado = wsModel.tempoIndeterminado;
		this.dataInicial = AppUtils.parseDateTimeNoContext(wsModel.dataInicial);
		this.dataFinal = AppUtils.parseDateTimeNoContext(wsModel.dataFinal);
		this.ativo = wsModel.ativo;
	}
	
	// PUBLIC STATIC FINAL OBJECTS
	public static final Parcelable.Creator<VeiculoUsuarioDTO> CREATOR = new DtoParcelCreator(10);

	//PARCELABLE METHODS
	@Override
	public final void writeToParcel(Parcel dest, int flags){
		// These fields are written after the superclass fields in a fixed order, which the reading
		// side must follow. A null date is written as 0.
		super.writeToParcel(dest, flags);
		
		dest.writeInt(this.idUsuario);
		dest.writeInt(this.idVeiculo);
		dest.writeInt(this.tempoIndeterminado ? 1 : 0);
		dest.writeLong(this.dataInicial != null ? this.dataInicial.getTime() : 0);
		dest.writeLong(this.dataFinal != null ? this.dataFinal.getTime() : 0);
		dest.writeInt(this.ativo ? 1 : 0);
    }
	
	public VeiculoUsuarioDTO(Parcel parcel) {
		super(parcel);
	}
}
