package br.com.ixdavel.ctncar.db;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.DtoParcelCreator;

/**
 * State of the flex calculator: the two fuel prices and the ethanol/gasoline threshold in
 * percent. It is not mapped to a table.
 */
public class CalculadoraFlexDTO implements Parcelable {

    public static final Parcelable.Creator<CalculadoraFlexDTO> CREATOR = new DtoParcelCreator(5);

    public double gasolinePrice;
    public double ethanolPrice;
    public int percentage = 70;

    public CalculadoraFlexDTO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same order as DtoParcelCreator case 5 reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(gasolinePrice);
        dest.writeDouble(ethanolPrice);
        dest.writeInt(percentage);
    }
}
