/*
 * Inactive-account screen that keeps the user's email across recreation and checks purchases
 * through a BillingManager. The email comes from the launching intent in onContentReady, is
 * written to the state bundle in onSaveInstanceState and is read back in restoreState. Two
 * controls share ContaInativaClickListener with selectors 0 and 1; the second sits on an
 * underlined Google Play text link.
 */
package br.com.ixdavel.ctncar.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;

import app.billing2.BillingManager;
import app.listeners.ContaInativaClickListener;
import app.listeners.PlanosCallback;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.utils.RobotoButton;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

public class ContaInativaActivity extends BaseActivity {

    public static final int DEFAULT_CODE = 0;
    public BillingManager dialog;
    public RobotoTextView tvGooglePlay;
    public String email;
    /**
     * Callback handed to the BillingManager built in onResume.
     */
    public final PlanosCallback onLiberarClick = new PlanosCallback(this, 0);

    @Override
    public final void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);

        // The containsKey guard keeps bundles saved without an email from changing the field.
        if ((savedInstanceState != null) && savedInstanceState.containsKey("email")) {
            email = savedInstanceState.getString("email");
        }
    }

    @Override
    public final void init()
    {
        this.layoutId = R.layout.conta_inativa_activity;
        this.resultCode = R.string.conta_craqueda;
        this.screenName = "Conta inativa";
    }

    @Override
    public final void refreshData() {

    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // The billing manager is built and connected only once, and later resumes reuse it. The
        // purchase query runs once connected.
        if (dialog == null)
        {
            // The constructor sets the purchase callback, activity and listener, then connects.
            BillingManager manager = new BillingManager(activity, onLiberarClick);
            manager.queryPurchases();
            dialog = manager;
        }
    }

    @Override
    public final void setupUi()
    {
        RobotoButton btnLiberar = findViewById(R.id.btn_liberar);
        btnLiberar.setOnClickListener(new ContaInativaClickListener(this, 0));

        tvGooglePlay = findViewById(R.id.tv_google_play);
        tvGooglePlay.setPaintFlags(tvGooglePlay.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); // Adiciona o sublinhado
        tvGooglePlay.setOnClickListener(new ContaInativaClickListener(this, 1));
    }

    @Override
    public final void onContentReady() {
        Intent intent = getIntent();

        // A null intent leaves any restored email in place; an intent without the extra sets email
        // to null.
        if (intent != null) {
            email = intent.getStringExtra("email");
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        // email is stored even when null, and restoreState then finds the key and reads null back.
        if (outState != null) {
            outState.putString("email", email);
        }

        super.onSaveInstanceState(outState);
    }
}
