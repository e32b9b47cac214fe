/*
 * Base for vehicle-related create/edit screens that hold one TabelaDTO record and write it through
 * a BaseTableDao. onContentReady reads the vehicle id and record id from the launching intent and
 * loads the vehicle. Saving validates, calls the subclass hook onBeforeSave, then updates when the
 * record already has an id and inserts otherwise. DeleteRecordListener serves as the save callback
 * and finishes the screen. The record survives recreation under the "CadastroDTO" key, and delete
 * is offered only for a saved record on a plan that allows it.
 */
package app.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import app.callbacks.SaveCallback;
import app.dialogs.AbstractDialog;
import app.dialogs.ConfirmationDialog;
import app.util3.PlanFeatures;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.BaseActivity;
import br.com.ixdavel.ctncar.db.BaseTableDao;
import br.com.ixdavel.ctncar.db.TabelaDTO;
import br.com.ixdavel.ctncar.db.VeiculoDTO;
import br.com.ixdavel.ctncar.db.VeiculoDao;

public abstract class CadastroVeiculoBaseActivity extends BaseActivity {
    /**
     * Record being edited; an id above 0 means it already exists in the table.
     */
    public TabelaDTO registro;
    public BaseTableDao veiculoDao;

    public int idVeiculo;
    public int registroId;

    public VeiculoDTO veiculo;
    
    public CadastroVeiculoBaseActivity() {
        idVeiculo = 0;
        registroId = 0;
    }

    @Override
    public void restoreState(Bundle state) {
        super.restoreState(state);

        if (state != null) {
            if (state.containsKey("CadastroDTO")) {
                this.registro = (TabelaDTO) state.getParcelable("CadastroDTO");
            }
        }
    }

    public void saveNew(SaveCallback callback) {
        trackEvent(screenName, "DB", "Insert");
        // After the insert, the dao's size becomes the new id in both registroId and record.id;
        // for example, a size of 5 gives id 5, so finishWithResult returns 5 and a later save goes
        // to update.
        veiculoDao.insertLocal(registro);
        registroId = veiculoDao.size;
        registro.id = registroId;
        callback.onSaved();
    }

    public abstract void onBeforeSave();

    public void onSaveClick() {
        trackEvent(screenName, "Action Bar", "Salvar");

        if (validate()) {
            // One listener instance handles the save result; its onSaved calls finishWithResult.
            save(new DeleteRecordListener(this));
        }
    }
    
    public void save(DeleteRecordListener callback) {
        onBeforeSave();
        
        // Insert or update is decided by the record's own id, not by registroId from the intent.
        if(registro.id > 0) {
            update(callback);
        } else {
            saveNew(callback);
        }
    }

    public void update(SaveCallback callback) {
        trackEvent(screenName, "DB", "Update");
        veiculoDao.updateLocal(registro);
        callback.onSaved();
    }

    public abstract boolean validate();

    /**
     * Back navigation also leaves through finishWithResult.
     */
    @Override
    public void navigateUp() {
        finishWithResult();
    }

    public void finishWithResult() {
        Intent data = BaseActivity.createResultIntent();

        // The "id" and "search_item" extras are added only for a saved record; code 99 is returned
        // in both cases.
        if (registroId > 0) {
            data.putExtra("id", registroId);
            data.putExtra("search_item", registro.getSearchById());
        }

        setResult(99, data);
        finish();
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

            AbstractDialog dialog = new ConfirmationDialog(activity, 6);
            // The same listener type handles the delete confirmation through onConfirmed and
            // onCancelled.
            dialog.dismissListener = new DeleteRecordListener(this);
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
        // The hook runs on every pause without writing to the dao.
        onBeforeSave();
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Delete is hidden when the record is new or when the plan does not allow the "excluir"
        // feature.
        boolean isProAllowed = PlanFeatures.isFeatureAllowed(activity, "excluir");

        if (registroId == 0 || !isProAllowed) {
            MenuItem item = menu.findItem(R.id.action_excluir);
            if (item != null) {
                item.setEnabled(false);
                item.setVisible(false);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if(outState != null && this.registro != null){
            outState.putParcelable("CadastroDTO", this.registro);
        }
    }

    @Override
    public void onContentReady() {
        Intent intent = getIntent();

        if(intent != null) {
            // Both ids default to 0 when the extras are absent.
            this.idVeiculo = intent.getIntExtra("id_veiculo", 0);
            this.registroId = intent.getIntExtra("id", 0);

            VeiculoDao dao = new VeiculoDao(this.activity);
            this.veiculo = dao.findByPrimaryKey(this.idVeiculo);
        } else {
            this.idVeiculo = 0;
            this.registroId = 0;
        }
    }
}
