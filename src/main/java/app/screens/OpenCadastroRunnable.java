package app.screens;

import android.content.Intent;

/**
 * Posted with a delay by the place list's action buttons: opens the form of cadastroClass for a
 * new record, with request code 99 like the other list screens.
 */
public final class OpenCadastroRunnable implements Runnable {
    public final BaseFragment owner;
    public final Class cadastroClass;

    public OpenCadastroRunnable(BaseFragment owner, Class cadastroClass) {
        this.owner = owner;
        this.cadastroClass = cadastroClass;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(owner.activity, cadastroClass);
        owner.startActivityForResult(intent, 99);
    }
}
