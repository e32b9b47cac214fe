/*
 * Carries a vehicle id, an expense-type id, a refuel count and two refuel dates between Android
 * components as a Parcelable. Each date travels as epoch milliseconds.
 */
package br.com.ixdavel.ctncar.inc;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.ixdavel.ctncar.db.DtoParcelCreator;

import java.util.Date;

public class Parametros implements Parcelable {
	public int veiculoId = 0;
	public int tipoDespesaId = 0;
	public int qtdAbasteci = 0;
	public Date dataAbasteci1 = null;
	public Date dataAbasteci2 = null;

	// PARCELABLE
	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(veiculoId);
		dest.writeInt(tipoDespesaId);
		dest.writeInt(qtdAbasteci);

		// A null date is written as 0, the same value a date at the epoch would give.
		dest.writeLong(dataAbasteci1 != null ? dataAbasteci1.getTime() : 0);
		dest.writeLong(dataAbasteci2 != null ? dataAbasteci2.getTime() : 0);
	}

	/**
	 * Reading is delegated to DtoParcelCreator, so its read order must match the write order
	 * above.
	 */
	public static final Parcelable.Creator<Parametros> CREATOR = new DtoParcelCreator(
			12);
}
