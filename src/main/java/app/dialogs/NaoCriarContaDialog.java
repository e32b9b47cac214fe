/*
 * Shows three account-creation fragments in a ViewPager with a circle page indicator, plus a
 * cancel button and a close button. The pages are built once in the constructor and served by
 * DialogPagerAdapter, and onCreateView wires the pager, indicator, check box and buttons.
 * onActivityCreated later sets the window animation on the same dialog. The close button starts
 * disabled, and the check box gets a CheckedChangeListener that holds this fragment.
 */
package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.utils.CirclePageIndicator;
import br.com.ixdavel.ctncar.utils.RobotoButton;
import br.com.ixdavel.ctncar.utils.RobotoCheckBox;

import app.listeners.ActivityCallbacks;
import app.listeners.CheckedChangeListener;

import app.screens.CreateAccountItem1Fragment;
import app.screens.CreateAccountItem2Fragment;
import app.screens.CriarContaItem3Fragment;

public class NaoCriarContaDialog extends DialogFragment {

    /** Páginas exibidas no pager, na ordem em que aparecem*/
    public final Fragment[] pages;

    /** Callback notificado pelos botões cancelar e fechar*/
    public ActivityCallbacks pagerAdapter;
    /** Botão que fecha o dialog; começa desabilitado*/
    public RobotoButton closeButton;

    /**
     * The pages are created here rather than in onCreateView, so a rebuilt view gets a new adapter
     * over the same three fragment instances.
     */
    public NaoCriarContaDialog()
    {
        pages = new Fragment[]
                {
                        new CreateAccountItem1Fragment(),
                        new CreateAccountItem2Fragment(),
                        new CriarContaItem3Fragment()
                };
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        Dialog dialog = getDialog();
        // This assumes getDialog() is non-null, meaning the fragment is being shown as a dialog;
        // otherwise this line throws.
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_nao_criar_conta, container);
        Dialog dialog = getDialog();
        // requestFeature must run before the window's content is set, so the title bar is removed
        // here, before the view is returned.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The child fragment manager is used because the page fragments are nested inside this
        // fragment.
        DialogPagerAdapter pagerAdapter = new DialogPagerAdapter(NaoCriarContaDialog.this, getChildFragmentManager());
        ViewPager pager = view.findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        CirclePageIndicator indicator = view.findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        RobotoCheckBox cb_estou_ciente = view.findViewById(R.id.cb_estou_ciente);
        cb_estou_ciente.setOnCheckedChangeListener(new CheckedChangeListener(NaoCriarContaDialog.this, 4));
        View btn_cancelar = view.findViewById(R.id.btn_cancelar);
        btn_cancelar.setOnClickListener(new DismissClickListener(NaoCriarContaDialog.this,0));
        closeButton = view.findViewById(R.id.btn_fechar);
        // Cancel (action 0) stays usable while close (action 1) is disabled.
        closeButton.setEnabled(false);
        closeButton.setOnClickListener(new DismissClickListener(NaoCriarContaDialog.this, 1));
        return view;
    }
}
