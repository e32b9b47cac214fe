package app.dialog;

import br.com.ixdavel.ctncar.db.AbastecimentoDTO;

/**
 * What the fueling detail screen shows: the fueling itself (with its computed consumption) and its
 * nearest neighbours by odometer for the same vehicle, used by the previous/next arrows. A
 * neighbour is null when there is none.
 */
public final class RegistroAbastecimento {
    public final int tipo;
    public AbastecimentoDTO abastecimento;
    public AbastecimentoDTO anterior;
    public AbastecimentoDTO proximo;

    public RegistroAbastecimento(int tipo) {
        this.tipo = tipo;
    }
}
