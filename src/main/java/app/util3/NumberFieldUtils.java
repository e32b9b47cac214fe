package app.util3;

import android.widget.EditText;

/**
 * Reads number fields of the forms.
 */
public final class NumberFieldUtils {

    private NumberFieldUtils() {
    }

    /** True when the field holds no text, or only blanks. */
    public static boolean isEmpty(EditText editText) {
        return editText.getText().toString().trim().isEmpty();
    }

    /** The field's number, read with either decimal separator; 0 when empty or unreadable. */
    public static double getDouble(EditText editText) {
        return AppUtils.parseDoubleLocalized(editText.getText().toString());
    }
}
