/*
 * Form header row with title and description inputs. Two FieldTextWatchers write typing back into
 * the adapter's form, and bind loads the form's current values into the inputs.
 */
package app.listing;

import android.text.TextWatcher;
import android.view.View;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.utils.RobotoEditText;

public final class TitleDescriptionViewHolder extends BindableViewHolder2 {
    public final FormularioAdapter owner;

    public final RobotoEditText titleField;
    public final RobotoEditText descriptionField;

    public TitleDescriptionViewHolder(FormularioAdapter owner, View view) {
        super(view);
        this.owner = owner;

        TextWatcher titleWatcher = new FieldTextWatcher(this, 0);
        TextWatcher descriptionWatcher = new FieldTextWatcher(this, 1);

        titleField = (RobotoEditText) view.findViewById(R.id.et_titulo);
        titleField.addTextChangedListener(titleWatcher);

        descriptionField = (RobotoEditText) view.findViewById(R.id.et_descricao);
        descriptionField.addTextChangedListener(descriptionWatcher);
    }

    @Override
    public void bind(int position) {
        FormularioAdapter adapter = owner;
        // Without a form nothing is loaded and the inputs keep whatever text they had.
        if (adapter.formulario == null) return;

        String title = adapter.formulario.titulo;
        // setText fires the watcher, which writes the same text straight back into the form.
        titleField.setText(title);

        String description = adapter.formulario.descricao;
        descriptionField.setText(description);
    }
}
