/*
 * Keeps an edit text's content to digits with at most one decimal separator, rewriting the text
 * after each change. afterTextChanged builds a cleaned copy, writes it back only when it differs,
 * and moves the cursor to its end. lastText remembers the last cleaned value, so an unchanged text
 * in a focused field is left alone. The watcher detaches itself while writing, because replacing
 * the Editable would otherwise trigger it again.
 */
package app.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;

import br.com.ixdavel.ctncar.utils.RobotoEditText;

public final class DecimalTextWatcher implements TextWatcher {
    public final RobotoEditText editText;
    /**
     * Seeded from the field's starting text, so a first callback with that same text does nothing
     * while the field is focused.
     */
    public String lastText = "";

    public DecimalTextWatcher(RobotoEditText editText) {
        this.editText = editText;
        if (editText.getText() != null) {
            this.lastText = editText.getText().toString();
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (s != null) {
            String currentText = s.toString();
            // An unfocused field is cleaned even when its text matches lastText.
            if (!currentText.equals(this.lastText) || !this.editText.hasFocus()) {
                this.editText.removeTextChangedListener(this);
                // The first separator found decides which one ('.' or ',') is kept
                boolean hasSep = false;
                Character sep = null;
                for (int i = 0; i < currentText.length(); i++) {
                    char c = currentText.charAt(i);
                    if ((c == '.' || c == ',') && !hasSep) {
                        sep = c;
                        hasSep = true;
                    }
                }
                StringBuilder sanitizedText = new StringBuilder();
                boolean sepAdded = false;
                // For example "a,1.2,3" becomes "12,3": the letter and the leading comma are
                // dropped, the dot is dropped because the first separator seen was a comma, and
                // the later comma is kept.
                for (int i2 = 0; i2 < currentText.length(); i2++) {
                    char c2 = currentText.charAt(i2);
                    if (Character.isDigit(c2)) {
                        sanitizedText.append(c2);
                    } else if ((c2 == '.' || c2 == ',') && sanitizedText.length() != 0 && !sepAdded) {
                        if (sep != null) {
                            if (c2 != sep) {
                                continue;
                            }
                        } else {
                            sep = Character.valueOf(c2);
                        }
                        sanitizedText.append(c2);
                        sepAdded = true;
                    }
                }
                String newText = sanitizedText.toString();
                this.lastText = newText;
                if (!currentText.equals(newText)) {
                    // Replacing the whole Editable moves the cursor, so the selection is set again
                    // at the end of the new text.
                    s.replace(0, s.length(), newText);
                    if (newText.length() < 0 || newText.length() > this.editText.getText().length()) {
                        if (this.editText.getText().length() >= 0) {
                            this.editText.setSelection(this.editText.getText().length());
                        }
                    } else {
                        this.editText.setSelection(newText.length());
                    }
                }
                this.editText.addTextChangedListener(this);
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
