/*
 * Keeps running statistics for one vehicle: the earliest and latest dates seen, the smallest and
 * largest positive values seen, and the distance unit taken from the vehicle. Callers feed each
 * record through adicionarData and adicionarValor. The bounds start as null or zero and only move
 * outward from the first sample.
 */
package br.com.ixdavel.ctncar.db;

import android.content.Context;

import java.util.Date;

public abstract class EstatisticaBase {

    public final Context context;
    public VeiculoDTO veiculo;
    public int unidade = 1;

    public Date dataInicial;
    public Date dataFinal;

    public int contador = 0;
    public double total = 0;
    public double valorMinimo = 0;
    public double valorMaximo = 0;

    public EstatisticaBase(Context context) {
        this.context = context;
    }

    public EstatisticaBase(Context context, VeiculoDTO veiculo) {
        this.context = context;
        this.veiculo = veiculo;

        if (veiculo != null) {
            this.unidade = veiculo.getUnidadeDistancia();
        }
    }

    /**
     * Without a vehicle the id is 0.
     */
    public final int getVeiculoId() {
        if ( this.veiculo != null ) {
            return this.veiculo.id;
        }

        return 0;
    }

    /**
     * Null dates are ignored. The first non-null date sets both bounds, and later dates widen
     * them: one earlier than dataInicial replaces it, and one later than dataFinal replaces it.
     */
    public final void adicionarData(Date date) {
        if ( date != null ) {
            if ( this.dataInicial == null || this.dataFinal == null ) {
                this.dataInicial = date;
                this.dataFinal = date;
            }

            if ( this.dataInicial.compareTo(date) == 1 ) {
                this.dataInicial = date;
            }

            if ( this.dataFinal.compareTo(date) == -1 ) {
                this.dataFinal = date;
            }
        }
    }

    public final void adicionarValor(double value) {
        if ( value > 0 ) {
            // Zero means "no minimum yet", so the first positive value always replaces it; values
            // of zero or less never reach either bound.
            if ( this.valorMinimo == 0 || this.valorMinimo > value ) {
                this.valorMinimo = value;
            }

            if ( this.valorMaximo < value ) {
                this.valorMaximo = value;
            }
        }
    }
}
