/*
 * Base for simple create/edit screens whose draft is a Parcelable of type T. onContentReady takes
 * the record id from the launching intent's "id" extra, with 0 meaning a new record; that id hides
 * the delete item and decides whether the result intent carries an id. Subclasses supply validate,
 * saveDraft and saveRecord. Saving validates, then requires a network connection, then writes the
 * draft before saving the record, and onPause also writes the draft. The draft survives recreation
 * under the "CadastroDTO" bundle key, written in onSaveInstanceState and read in restoreState.
 */
package app.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;

import app.dialogs.AbstractDialog;
import app.dialogs.ConfirmationDialog;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.BaseActivity;

public abstract class CadastroSimplesBaseActivity<T extends Parcelable> extends BaseActivity {
    /**
     * Zero marks a record not yet saved; onContentReady overwrites it from the intent.
     */
    public int registroId = 0;
    public T savedState;

    @Override
    public final void restoreState(Bundle outState) {
        super.restoreState(outState);
        
        // The cast is unchecked; a bundle without the key leaves savedState unchanged.
        if(outState != null) {
            if(outState.containsKey("CadastroDTO")) {
                savedState = (T) outState.getParcelable("CadastroDTO");
            }
        }
    }

    public abstract void saveDraft();
    
    public final void onSaveClick() {
        trackEvent(screenName, "Action Bar", "Salvar");

        if (this.validate()) {
            // Without a connection neither the draft nor the record is written; the no-internet
            // snackbar is anchored to the app bar.
            if (AppUtils.isNetworkAvailable(this.activity)) {
                saveDraft();
                saveRecord();
            } else {
                AppUtils.showNoInternetSnackbar(this.activity, this.appBar);
            }
        }
    }
    
    public abstract void saveRecord();

    public abstract boolean validate();
    
    /**
     * Back navigation also leaves through finishWithResult.
     */
    @Override
    public void navigateUp() {
        finishWithResult();
    }

    public final void finishWithResult() {
        Intent data = BaseActivity.createResultIntent();

        // Only a saved record's id goes into the result; result code 99 is sent in both cases.
        if (registroId > 0) {
            data.putExtra("id", this.registroId);
        }

        this.setResult(99, data);

        this.finish();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.cadastro, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finishWithResult();
            return true;
        }
        if (id == R.id.action_excluir) {
            trackEvent(screenName, "Action Bar", "Excluir");

            // Delete asks for confirmation first; the ActivityCallbacks instance set as dismiss
            // listener receives the answer.
            AbstractDialog dialog = new ConfirmationDialog(this.activity, 6);
            dialog.dismissListener = new ActivityCallbacks(this, 1);
            dialog.show();
            return true;
        }
        if (id == R.id.action_salvar) {
            onSaveClick();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        saveDraft();
        super.onPause();
    }
    
    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // For a new record the delete item is both disabled and hidden; the null check covers
        // menus that lack the item.
        if (registroId == 0) {
            MenuItem item = menu.findItem(R.id.action_excluir);
            if(item != null) {
                item.setEnabled(false);
                item.setVisible(false);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Nothing is written when there is no draft, so restoreState later finds no key.
        if(outState != null && savedState != null){
            outState.putParcelable("CadastroDTO", this.savedState);
        }
    }

    @Override
    public final void onContentReady() {
        Intent intent = getIntent();

        if(intent != null) {
            // A missing extra also yields 0, the same as having no intent.
            registroId = intent.getIntExtra("id", 0);
        } else {
            registroId = 0;
        }
    }

}
