/*
 * Mutable holder tying an id and count to EstatisticasVeiculo and a FuelSummary.
 */
package app.util3;

import br.com.ixdavel.ctncar.db.EstatisticasVeiculo;

public final class FuelEntry {
    public int id;
    public int count;
    public EstatisticasVeiculo vehicle;
    public FuelSummary summary;
}
