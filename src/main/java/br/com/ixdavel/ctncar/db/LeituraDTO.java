/*
 * Row model for table TbLeitura: one odometer reading with its vehicle, driver, value, date and
 * note. It converts between a cursor row (readCursor), ContentValues for writes (toContentValues),
 * a Parcel, and a web model whose vehicle and driver ids are translated between local ids and web
 * ids. Each override first lets TabelaDTO handle the shared columns, then adds this table's own.
 */
package br.com.ixdavel.ctncar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.ixdavel.ctncar.ws.model.models.WsLeituraDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsTabelaDTO;

import java.util.Date;

import app.util3.AppUtils;

@SuppressWarnings("unused")
public class LeituraDTO extends TabelaDTO<WsLeituraDTO>
{
	public static final String TABELA = "TbLeitura";

	private static final String ID_VEICULO = "IdVeiculo";
	private static final String ID_MOTORISTA = "IdMotorista";
	private static final String ODOMETRO = "Odometro";
	private static final String DATA = "Data";
	private static final String OBSERVACAO = "Observacao";

	/**
	 * The shared columns listed next to the five defined here; getColumnNames returns this array.
	 */
	public static final String[] COLUMNS = new String[] { 
		"IdLeitura", "IdLeituraWeb", "IdUnico", ID_VEICULO, ID_MOTORISTA, ODOMETRO,
		DATA, OBSERVACAO, "DataAlteracao", "Status"
	};

	public static final Parcelable.Creator<LeituraDTO> CREATOR = new Parcelable.Creator<LeituraDTO>() {
		@Override
		public LeituraDTO createFromParcel(Parcel source) {
			return new LeituraDTO(source);
		}

		@Override
		public LeituraDTO[] newArray(int size) {
			return new LeituraDTO[size];
		}
	};

	public int idVeiculo, idMotorista;
	public double odometro;
	public Date data;
	public String observacao;
	/** Attachment picked in the reading form; it is not stored with the reading. */
	public ArquivoDTO arquivo;

	public LeituraDTO(Context ctx) 
	{
		super(ctx);
	}

	/**
	 * The reads must follow writeToParcel exactly: base fields, then idVeiculo, idMotorista,
	 * odometro, data as epoch milliseconds, and observacao.
	 */
	public LeituraDTO(Parcel in)
	{
		super(in);
		this.idVeiculo = in.readInt();
		this.idMotorista = in.readInt();
		this.odometro = in.readDouble();
		this.data = new Date(in.readLong());
		this.observacao = in.readString();
	}

	@Override
	public final void readCursor(Cursor cursor)
	{
		super.readCursor(cursor);

		idVeiculo = cursor.getInt(cursor.getColumnIndex(ID_VEICULO));
		idMotorista = cursor.getInt(cursor.getColumnIndex(ID_MOTORISTA));
		odometro = cursor.getDouble(cursor.getColumnIndex(ODOMETRO));

		// The date is stored as text: parseDbDate reads it here and formatDbDate writes it in
		// toContentValues.
		String cursorData = cursor.getString(cursor.getColumnIndex(DATA));
		data = AppUtils.parseDbDate(context, cursorData);

		observacao = cursor.getString(cursor.getColumnIndex(OBSERVACAO));
	}

	@Override
	public final void fromWsModel(WsTabelaDTO wsModel)
	{
		WsLeituraDTO wsLeituraDTO = (WsLeituraDTO) wsModel;

		super.fromWsModel(wsLeituraDTO);

		// The web model carries web ids; findIdByKey maps them to the local vehicle and
		// collaborator ids.
		VeiculoDao veiculoDAO = new VeiculoDao(context);
		idVeiculo = veiculoDAO.findIdByKey(wsLeituraDTO.idVeiculo);

		ColaboradorDao colaboradorDAO = new ColaboradorDao(context);
		idMotorista = colaboradorDAO.findIdByKey(wsLeituraDTO.idMotorista);

		odometro = wsLeituraDTO.odometro;
		data = AppUtils.parseDateTimeNoContext(wsLeituraDTO.data);
		observacao = wsLeituraDTO.observacao;
	}

	@Override
	public final WsTabelaDTO createWsModel()
	{
		return new WsLeituraDTO();
	}

	@Override
	public final WsTabelaDTO toWsModel()
	{
		// No web model is built when the vehicle has no web id, or when a driver is set but has no
		// web id. A reading with no driver (idMotorista 0) still goes out, with driver id 0.
		VeiculoDao veiculoDAO = new VeiculoDao(context);
		int idVeiculoWeb = veiculoDAO.findIdByField(idVeiculo);
		if (idVeiculoWeb == 0) return null;

		ColaboradorDao colaboradorDAO = new ColaboradorDao(context);
		int idMotoristaWeb = colaboradorDAO.findIdByField(idMotorista);
		if (idMotoristaWeb == 0 && idMotorista > 0) return null;

		WsLeituraDTO wsLeituraDTO = (WsLeituraDTO) super.toWsModel();

		wsLeituraDTO.idVeiculo = idVeiculoWeb;
		wsLeituraDTO.idMotorista = idMotoristaWeb;
		wsLeituraDTO.odometro = this.odometro;
		wsLeituraDTO.data = AppUtils.formatDbDate(this.data);
		wsLeituraDTO.observacao = this.observacao;

		return wsLeituraDTO;
	}

	@Override
	public final String getTableName() 
	{
		return TABELA;
	}

	public final int getTypeCode() 
	{
		return 7;
	}

	@Override
	public final String[] getColumnNames() 
	{
		return COLUMNS;
	}

	@Override
	public final ContentValues toContentValues() 
	{
		ContentValues values = super.toContentValues();

		values.put(ID_VEICULO, idVeiculo);
		values.put(ID_MOTORISTA, idMotorista);
		values.put(ODOMETRO, odometro);
		values.put(DATA, AppUtils.formatDbDate(data));
		values.put(OBSERVACAO, observacao);

		return values;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeInt(this.idVeiculo);
		dest.writeInt(this.idMotorista);
		dest.writeDouble(this.odometro);
		// data must be set before parceling; the reading form always fills it.
		dest.writeLong(this.data.getTime());
		dest.writeString(this.observacao);
	}
}
