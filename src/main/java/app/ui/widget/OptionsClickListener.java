package app.ui.widget;

import android.app.AlertDialog;
import android.view.View;

import br.com.ixdavel.ctncar.utils.FormButton;

/**
 * Click on a FormButton that holds a list of options: a dialog lists the option names in list
 * order, and ChoiceClickListener (action 0) takes the one tapped.
 */
public final class OptionsClickListener implements View.OnClickListener {
    public final FormButton formButton;

    public OptionsClickListener(FormButton formButton) {
        this.formButton = formButton;
    }

    @Override
    public void onClick(View view) {
        CharSequence[] nomes = new CharSequence[formButton.options.size()];
        for (int i = 0; i < nomes.length; i++) {
            nomes[i] = formButton.options.get(i).nome;
        }
        new AlertDialog.Builder(formButton.getContext())
                .setTitle(formButton.label)
                .setItems(nomes, new ChoiceClickListener(formButton, 0))
                .show();
    }
}
