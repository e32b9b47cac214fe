/*
 * Holds the report filter, which is only a period code and its date range. It uses the same codes
 * as FiltroHistoricoDTO: 1 to 4 are ranges ending now, 5 means no dates, 6 keeps a custom range.
 * The object starts at period 5 and writes its three fields to a Parcel.
 */
package br.com.ixdavel.ctncar.db;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.DtoParcelCreator;
import app.util3.AppUtils;

import java.util.Calendar;
import java.util.Date;

public class FiltroRelatorioDTO implements Parcelable {
    public static final Parcelable.Creator<FiltroRelatorioDTO> CREATOR = new DtoParcelCreator(16);
    public int periodo;
    public Date dataInicial;
    public Date dataFinal;

    public FiltroRelatorioDTO() {
        // Period 5 leaves both dates null, meaning no date limit.
        setPeriodo(5);
    }

    /**
     * Same mapping as FiltroHistoricoDTO.setPeriodo. For example, code 3 called at any moment sets
     * dataFinal to that moment and dataInicial six months earlier. Code 6 fills only null ends
     * with now, and unknown codes change only periodo.
     */
    public final void setPeriodo(int periodo) {
        this.periodo = periodo;
        switch (periodo) {
            case 1:
                this.dataFinal = new Date();
                this.dataInicial = AppUtils.addToDate(new Date(), Calendar.MONTH, -1);
                return;
            case 2:
                this.dataFinal = new Date();
                this.dataInicial = AppUtils.addToDate(new Date(), Calendar.MONTH, -3);
                return;
            case 3:
                this.dataFinal = new Date();
                this.dataInicial = AppUtils.addToDate(new Date(), Calendar.MONTH, -6);
                return;
            case 4:
                this.dataFinal = new Date();
                this.dataInicial = AppUtils.addToDate(new Date(), Calendar.YEAR, -1);
                return;
            case 5:
                this.dataInicial = null;
                this.dataFinal = null;
                return;
            case 6:
                if (this.dataInicial == null) {
                    this.dataInicial = new Date();
                }
                if (this.dataFinal == null) {
                    this.dataFinal = new Date();
                }
                return;
            default:
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Order written: periodo, start date, end date; null dates are written as 0.
        dest.writeInt(periodo);
        dest.writeLong(dataInicial != null ? dataInicial.getTime() : 0);
        dest.writeLong(dataFinal != null ? dataFinal.getTime() : 0);
    }

    /**
     * Leaves periodo at 0 and both dates null, without calling setPeriodo.
     */
    public FiltroRelatorioDTO(int i) {}
}
