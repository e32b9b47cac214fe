/*
 * Holds the history screen filter: a period code with its date range, optional id filters and one
 * visibility flag per record category. setPeriodo turns a period code into a start and end date.
 * contarFiltrosAtivos counts how many settings differ from the defaults set by the no-argument
 * constructor. The whole state is written to a Parcel in a fixed order.
 */
package br.com.ixdavel.ctncar.db;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.DtoParcelCreator;
import app.util3.AppUtils;

import java.util.Calendar;
import java.util.Date;

public class FiltroHistoricoDTO implements Parcelable {
    public static final Parcelable.Creator<FiltroHistoricoDTO> CREATOR = new DtoParcelCreator(15);
    /**
     * Codes handled by setPeriodo: 1 to 4 are ranges ending now, 5 means no date limits, 6 keeps a
     * custom range.
     */
    public int periodo;
    public Date dataInicial;
    public Date dataFinal;
    /**
     * Each id filter counts as active only when greater than 0, so 0 means "any".
     */
    public int idCombustivel;
    public int idPostoCombustivel;
    public int idTipoDespesa;
    public int idTipoReceita;
    public int idTipoServico;
    public int idLocal;
    public int idTipoMotivo;
    public int idFormaPagamento;
    public int idMotorista;
    public int idFormulario;
    public boolean mostrarAbastecimentos;
    public boolean mostrarDespesas;
    public boolean mostrarServicos;
    public boolean mostrarReceitas;
    public boolean mostrarPercursos;
    public boolean mostrarFormularios;
    public boolean mostrarOutros;

    /**
     * The defaults are every category shown except mostrarOutros, and period 5 with both dates
     * cleared. This is the state contarFiltrosAtivos treats as no filter, so a new instance counts
     * 0.
     */
    public FiltroHistoricoDTO() {
        this.mostrarAbastecimentos = true;
        this.mostrarDespesas = true;
        this.mostrarServicos = true;
        this.mostrarReceitas = true;
        this.mostrarPercursos = true;
        this.mostrarFormularios = true;
        this.mostrarOutros = false;
        setPeriodo(5);
    }

    /**
     * Counts one for a period other than 5, one for each hidden category and one for each positive
     * id. For example, period 1 with despesas hidden and idLocal 4 gives 3. mostrarOutros does not
     * take part in the count.
     */
    public final int contarFiltrosAtivos() {
        int c = 0;
        if (this.periodo != 5) c++;
        if (!this.mostrarAbastecimentos) c++;
        if (!this.mostrarDespesas) c++;
        if (!this.mostrarReceitas) c++;
        if (!this.mostrarServicos) c++;
        if (!this.mostrarPercursos) c++;
        if (!this.mostrarFormularios) c++;
        if (this.idCombustivel > 0) c++;
        if (this.idPostoCombustivel > 0) c++;
        if (this.idTipoDespesa > 0) c++;
        if (this.idTipoReceita > 0) c++;
        if (this.idTipoServico > 0) c++;
        if (this.idLocal > 0) c++;
        if (this.idTipoMotivo > 0) c++;
        if (this.idFormaPagamento > 0) c++;
        if (this.idMotorista > 0) c++;
        if (this.idFormulario > 0) c++;
        return c;
    }

    /**
     * Stores the code first, then derives the dates. Codes 1 to 4 set dataFinal to now and
     * dataInicial one, three or six months or one year earlier. Code 5 clears both. Code 6 keeps
     * existing dates and fills only the missing ones with now. Any other code leaves the dates
     * untouched.
     */
    public final void setPeriodo(int periodo) {
        this.periodo = periodo;
        switch (periodo) {
            case 1:
                this.dataFinal = new Date();
                // The start date is computed from its own new Date(), so it can be a few
                // milliseconds later than one month before dataFinal.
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
                this.dataFinal = null;
                this.dataInicial = null;
                return;
            case 6:
                // With period 6 an already chosen range survives; only null ends are defaulted to
                // the current moment.
                if (this.dataInicial == null) {
                    this.dataInicial = new Date();
                }
                if (this.dataFinal == null) {
                    this.dataFinal = new Date();
                    return;
                }
                break;
        }
    }

    public final boolean temFiltros() {
        // True when at least one setting differs from the defaults, as counted above.
        return this.contarFiltrosAtivos() > 0;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Order written: the seven flags as 1 or 0, the ten ids, periodo, then the two dates.
        dest.writeInt(this.mostrarAbastecimentos ? 1 : 0);
        dest.writeInt(this.mostrarDespesas ? 1 : 0);
        dest.writeInt(this.mostrarServicos ? 1 : 0);
        dest.writeInt(this.mostrarReceitas ? 1 : 0);
        dest.writeInt(this.mostrarPercursos ? 1 : 0);
        dest.writeInt(this.mostrarFormularios ? 1 : 0);
        dest.writeInt(this.mostrarOutros ? 1 : 0);
        dest.writeInt(this.idCombustivel);
        dest.writeInt(this.idPostoCombustivel);
        dest.writeInt(this.idTipoDespesa);
        dest.writeInt(this.idTipoReceita);
        dest.writeInt(this.idTipoServico);
        dest.writeInt(this.idLocal);
        dest.writeInt(this.idTipoMotivo);
        dest.writeInt(this.idFormaPagamento);
        dest.writeInt(this.idMotorista);
        dest.writeInt(this.idFormulario);
        dest.writeInt(this.periodo);
        // A null date is written as 0 epoch milliseconds.
        dest.writeLong(this.dataInicial != null ? this.dataInicial.getTime() : 0);
        dest.writeLong(this.dataFinal != null ? this.dataFinal.getTime() : 0);
    }

    /**
     * Leaves every field at its Java default (flags false, periodo 0, dates null), unlike the
     * no-argument constructor, which sets the display defaults.
     */
    public FiltroHistoricoDTO(int i) {}
}
