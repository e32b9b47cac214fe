/*
 * Full-screen subscription renewal dialog built on DialogFragment. setup stores the activity and,
 * once per fragment, creates a BillingManager wired to this fragment's PlanosCallback, initialises
 * its client and starts connecting. onCreateView inflates the layout, attaches the close and renew
 * listeners, and shows the stored expiry date when it formats to a non-empty string.
 * DialogButtonListener handles both clicks, reading autoSave, selectedItem and controller from
 * this fragment.
 */
package app.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.billing2.BillingManager;
import app.listeners.MultiCallback;
import app.listeners.PlanosCallback;
import app.offers.UpgradeOffer;
import app.util3.AppUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.BaseActivity;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import com.google.android.material.button.MaterialButton;

public class SubscriptionDialogFragment extends DialogFragment {
    /**
     * When true, both buttons store the display time under ExibiuAssinaturaUpdate.
     */
    public boolean autoSave = false;
    /**
     * The offer bought on renew; while it is null, the renew button only dismisses the dialog.
     */
    public UpgradeOffer selectedItem;
    public View view;
    public FragmentActivity activity;
    public RobotoTextView descriptionView;
    /**
     * Created only by setup. If setup was never called, renew only dismisses and close skips the
     * billing cleanup.
     */
    public BillingManager controller;
    public final DialogButtonListener dismissListener = new DialogButtonListener(this, 0);
    public final DialogButtonListener renewListener = new DialogButtonListener(this, 1);
    public final PlanosCallback dateListener = new PlanosCallback(this, 2);

    public final void setup(BaseActivity activity) {
        this.activity = activity;
        // The null check stops repeated setup calls from creating a second manager and connection.
        if (controller == null) {
            BillingManager billingManager = new BillingManager();
            billingManager.receiverRegistered = false;
            billingManager.purchaseListener = new MultiCallback(billingManager, 11);
            billingManager.activity = activity;
            billingManager.listener = dateListener;
            billingManager.syncInProgress = false;
            // syncRequested starts true; the renew listener clears it just before launching a
            // purchase.
            billingManager.syncRequested = true;
            billingManager.initBillingClient();
            billingManager.startConnection(null);
            controller = billingManager;
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // -1 means MATCH_PARENT for both width and height, so the window fills the screen; onStart
        // applies the same size again.
        dialog.getWindow().setLayout(-1, -1);
        return dialog;
    }

    @Override
    public final View onCreateView( LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_assinatura_update, container, false);
        // Falls back to the host activity when setup was not called before the view is created.
        if (this.activity == null) {
            this.activity = getActivity();
        }
        ImageButton imageButton = view.findViewById(R.id.btn_fechar);
        imageButton.setOnClickListener(dismissListener);
        MaterialButton materialButton = view.findViewById(R.id.btn_renovar_assinatura);
        materialButton.setOnClickListener(renewListener);

        descriptionView = view.findViewById(R.id.tv_descricao_data);
        String date = AppUtils.formatDate(activity, AppUtils.getPrefDate(activity, "PlanoDrivvoServerDataExpiracao"));

        // An empty formatted date hides the description; otherwise the date fills the placeholder
        // in assinatura_prestes_expirar_descricao_03.
        if (descriptionView != null && !date.equalsIgnoreCase("")) {
            descriptionView.setVisibility(View.VISIBLE);
            String dString = getString(R.string.assinatura_prestes_expirar_descricao_03);
            descriptionView.setText(String.format(dString, date));
        } else if (descriptionView != null) {
            descriptionView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(-1, -1);
        }
    }
}
