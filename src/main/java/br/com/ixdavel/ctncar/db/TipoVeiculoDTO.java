/*
 * Holds a vehicle type with an id, a name and an integer category, flattened to a Parcel to pass
 * between Android components.
 */
package br.com.ixdavel.ctncar.db;

import android.os.Parcel;
import android.os.Parcelable;

public class TipoVeiculoDTO implements Parcelable
{
	public static final Parcelable.Creator<TipoVeiculoDTO> CREATOR = new DtoParcelCreator(7);
	public int id;
	public String nome;
	public int categoria;
	
	public TipoVeiculoDTO(int id, String nome, int categoria)
	{
		this.id = id;
		this.nome = nome;
		this.categoria = categoria;
	}
	
	@Override
	public final int describeContents()
	{
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags)
	{
		// Written as int, string, int, and reading must follow the same order.
		dest.writeInt(id);
		dest.writeString(nome);
		dest.writeInt(categoria);
	}
	
	public TipoVeiculoDTO()
	{
	}
}
