/*
 * Receives a code string and spreads it across the activity's two code inputs, with the mode
 * deciding where an unsplit code goes.
 */
package app.listeners;

import br.com.ixdavel.ctncar.activity.CadastroResgatarTransferenciaActivity;

import app.ui.widget.ResultCallback2;

public final class TransferenciaResultCallback implements ResultCallback2 {

    public final int mode;
    public final CadastroResgatarTransferenciaActivity activity;

    public TransferenciaResultCallback(CadastroResgatarTransferenciaActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onResult(String result) {
        CadastroResgatarTransferenciaActivity activity;
        // A result that splits on "-" into exactly two pieces fills both fields; for example,
        // "AB12-CD34" gives "AB12" and "CD34". Otherwise the whole string goes to part 1 in mode 0
        // and to part 2 in any other mode. split drops trailing empty strings, so "AB12-" yields a
        // single element and is treated as unsplit.
        switch (mode) {
            case 0:
                activity = this.activity;
                activity.getClass();
                String[] array = result.split("-");
                if (array.length == 2) {
                    activity.codePart1Input.setText(array[0]);
                    activity.codePart2Input.setText(array[1]);
                } else {
                    activity.codePart1Input.setText(result);
                }
                return;
            default:
                activity = this.activity;
                activity.getClass();
                String[] array2 = result.split("-");
                if (array2.length == 2) {
                    activity.codePart1Input.setText(array2[0]);
                    activity.codePart2Input.setText(array2[1]);
                } else {
                    activity.codePart2Input.setText(result);
                }
        }
    }
}
