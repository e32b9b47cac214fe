package br.com.ixdavel.ctncar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.ixdavel.ctncar.ws.model.models.WsLeituraDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsTabelaDTO;

import java.util.Date;

import unnamed.ColaboradorDAO;
import unnamed.CreatorFactory;
import unnamed.DateUtils;
import unnamed.VeiculoDAO;

/**
 * A row of TbLeitura. It maps to a cursor, ContentValues, a Parcel and the web model WsLeituraDTO.
 */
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
	 * Of these names, only the five declared as constants here are read and written in this class.
	 */
	public static final String[] COLUMNS = new String[] { 
		"IdLeitura", "IdLeituraWeb", "IdUnico", ID_VEICULO, ID_MOTORISTA, ODOMETRO,
		DATA, OBSERVACAO, "DataAlteracao", "Status"
	};

	public static final Parcelable.Creator<LeituraDTO> CREATOR = new CreatorFactory(25);

	public int idVeiculo, idMotorista;
	public double odometro;
	public Date data;
	public String observacao;

	public LeituraDTO(Context ctx) 
	{
		super(ctx);
	}

	public LeituraDTO(Parcel in)
	{
		super(in);
	}

	@Override
	public final void fromCursor(Cursor cursor)
	{
		super.fromCursor(cursor);

		idVeiculo = cursor.getInt(cursor.getColumnIndex(ID_VEICULO));
		idMotorista = cursor.getInt(cursor.getColumnIndex(ID_MOTORISTA));
		odometro = cursor.getDouble(cursor.getColumnIndex(ODOMETRO));

		String cursorData = cursor.getString(cursor.getColumnIndex(DATA));
		data = DateUtils.parseDbDate(context, cursorData);

		observacao = cursor.getString(cursor.getColumnIndex(OBSERVACAO));
	}

	@Override
	public final void fromWsModel(WsTabelaDTO wsModel)
	{
		WsLeituraDTO wsLeituraDTO = (WsLeituraDTO) wsModel;

		super.fromWsModel(wsLeituraDTO);

		VeiculoDAO veiculoDAO = new VeiculoDAO(context);
		// The server sends web ids. They are turned into local ids before the row is stored.
		idVeiculo = veiculoDAO.getLocalId(wsLeituraDTO.idVeiculo);

		ColaboradorDAO colaboradorDAO = new ColaboradorDAO(context, 1);
		idMotorista = colaboradorDAO.getLocalId(wsLeituraDTO.idMotorista);

		odometro = wsLeituraDTO.odometro;
		data = DateUtils.parseWsDate(wsLeituraDTO.data);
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
		VeiculoDAO veiculoDAO = new VeiculoDAO(context);
		int idVeiculoWeb = veiculoDAO.getWebId(idVeiculo);
		// A vehicle with no web id yet cannot be referenced remotely, so null is returned and no
		// model is built.
		if (idVeiculoWeb == 0) return null;

		ColaboradorDAO colaboradorDAO = new ColaboradorDAO(context, 1);
		int idMotoristaWeb = colaboradorDAO.getWebId(idMotorista);
		// A driver that is set but has no web id also blocks the upload. No driver (0) passes with
		// web id 0.
		if (idMotoristaWeb == 0 && idMotorista > 0) return null;

		WsLeituraDTO wsLeituraDTO = (WsLeituraDTO) super.toWsModel();

		wsLeituraDTO.idVeiculo = idVeiculoWeb;
		wsLeituraDTO.idMotorista = idMotoristaWeb;
		wsLeituraDTO.odometro = this.odometro;
		// The web date uses the same format as the database column.
		wsLeituraDTO.data = DateUtils.formatDbDate(this.data);
		wsLeituraDTO.observacao = this.observacao;

		return wsLeituraDTO;
	}

	@Override
	public final String getTableName() 
	{
		return TABELA;
	}

	@Override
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
		values.put(DATA, DateUtils.formatDbDate(data));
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
		// data must be non-null here, or getTime throws a NullPointerException.
		dest.writeLong(this.data.getTime());
		dest.writeString(this.observacao);
	}
}
