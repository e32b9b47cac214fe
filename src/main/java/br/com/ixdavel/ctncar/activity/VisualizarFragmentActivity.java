/*
 * Hosts fragment content and keeps calculator and contact data across re-creation through the
 * state bundle. Each value is saved only when present and restored only when its key exists, so an
 * absent value stays null. Unlike the report-filter screen, it saves in onSaveInstanceState itself
 * and restores in restoreState.
 */
package br.com.ixdavel.ctncar.activity;

import android.os.Bundle;

import app.listeners.BaseFilterActivity;
import app.util3.ActivityContainer;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.CalculadoraFlexDTO;
import br.com.ixdavel.ctncar.db.ContatoDTO;

public class VisualizarFragmentActivity extends BaseFilterActivity implements ActivityContainer
{
    //variaveis
    private static final String CONTACT_KEY = "ContatoDTO";
    private static final String CALCULATOR_KEY = "CalculadoraFlexDTO";
    /**
     * Restored from the bundle under CALCULATOR_KEY; left null when that key is missing.
     */
    public CalculadoraFlexDTO calculatorData;
    /**
     * Restored from the bundle under CONTACT_KEY; left null when that key is missing.
     */
    public ContatoDTO contactData;

    @Override
    public final void init() {
        layoutId = R.layout.visualizar_fragment_ativity;
    }

    @Override
    public final void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);

        // The two keys are checked on their own, so either value can be restored without the
        // other.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(CALCULATOR_KEY)) {
                calculatorData = savedInstanceState.getParcelable(CALCULATOR_KEY);
            }

            if (savedInstanceState.containsKey(CONTACT_KEY)) {
                contactData = savedInstanceState.getParcelable(CONTACT_KEY);
            }
        }
    }

    @Override
    public final void refresh2() {
        // Shows the screen named by the current toolbar configuration.
        showOnUiThread(toolbarConfig.screenId);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        if(outState != null) {
            if(calculatorData != null) {
                outState.putParcelable(CALCULATOR_KEY, calculatorData);
            }

            if(contactData != null) {
                outState.putParcelable(CONTACT_KEY, contactData);
            }
        }

        // The values are written before the superclass call, so they are already in the bundle
        // when the superclass saves its state.
        super.onSaveInstanceState(outState);
    }
}
