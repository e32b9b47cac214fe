package br.com.ixdavel.ctncar.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import app.ui.widget.DecimalTextWatcher;
import app.ui.widget.ResultCallback2;
import app.ui.widget.TextDrawable;

import br.com.ixdavel.ctncar.R;

public class RobotoEditText extends AppCompatEditText {

    /**
     * When set, a paste hands the clipboard text to this listener instead of inserting it.
     */
    public ResultCallback2 onPasteListener;

    public RobotoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Skips asset loading in the layout editor preview.
        if (isInEditMode())
            return;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RobotoFont);
        String customFont = typedArray.getString(0);
        typedArray.recycle();

        // The font name is relative to assets/fonts.
        if (customFont != null)
            setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + customFont));
        else
            setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
    }

    /**
     * Decimal number field: numeric keyboard, digits with '.' or ',' accepted, and
     * DecimalTextWatcher keeping a single decimal separator.
     */
    public void configureNumberInput() {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
        addTextChangedListener(new DecimalTextWatcher(this));
    }

    /**
     * Shows the text (a unit such as "km" or "L") at the right end of the field.
     */
    public void setSuffixText(String suffix) {
        setCompoundDrawablesWithIntrinsicBounds(null, null, new TextDrawable(getContext(), suffix), null);
    }

    public void setOnPasteListener(ResultCallback2 listener) {
        this.onPasteListener = listener;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste && onPasteListener != null) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard != null ? clipboard.getPrimaryClip() : null;
            if (clip != null && clip.getItemCount() > 0) {
                onPasteListener.onResult(clip.getItemAt(0).coerceToText(getContext()).toString());
                return true;
            }
        }
        return super.onTextContextMenuItem(id);
    }

}
