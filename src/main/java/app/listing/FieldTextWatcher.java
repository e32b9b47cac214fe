/*
 * Copies an edited form field's text into the owning adapter's form as the user types. Field index
 * 0 writes the title, and any other index writes the description. Only onTextChanged acts; the
 * before and after callbacks do nothing.
 */
package app.listing;

import android.text.Editable;
import android.text.TextWatcher;

public final class FieldTextWatcher implements TextWatcher {
    public final TitleDescriptionViewHolder owner;

    /**
     * Selects the target form field: 0 means title, every other value means description.
     */
    public final int fieldIndex;

    public FieldTextWatcher(TitleDescriptionViewHolder owner, int fieldType) {
        this.fieldIndex = fieldType;
        this.owner = owner;
    }

    private void onBeforeEdit(CharSequence text, int start, int count, int after) {
    }

    private void onTextEdit(CharSequence text, int start, int before, int count) {
    }

    private void onAfterEdit(Editable text) {
    }

    private void onAfterEditAlt(Editable text) {
    }
    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        int fieldType = this.fieldIndex;

        switch (fieldType) {
            // Each change replaces the whole stored string, so after every keystroke the form
            // holds the field's full current text.
            case 0:
                owner.owner.formulario.titulo = text.toString();
                break;
            default:
                owner.owner.formulario.descricao = text.toString();
                break;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        int fieldType = this.fieldIndex;

        switch (fieldType) {
            default:
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable text) {
        int fieldType = this.fieldIndex;

        switch (fieldType) {
            case 0:
            default:
                break;
        }
    }
}
