/*
 * A switch that draws its text in a font loaded from the app's assets. The font file name comes
 * from the RobotoFont styleable and is passed to a private helper, which falls back to
 * Roboto-Regular.ttf.
 */
package br.com.ixdavel.ctncar.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

import br.com.ixdavel.ctncar.R;

public class RobotoSwitchCompat extends SwitchCompat {

    public RobotoSwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Returns before reading attributes or assets when rendered in the layout editor.
        if (isInEditMode())
            return;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RobotoFont);
        String customFont = typedArray.getString(0);
        typedArray.recycle();

        setTypeface(customFont);
    }

    /**
     * Overloads the framework's setTypeface(Typeface); the string is a file name under
     * assets/fonts, and null selects the default Roboto file.
     */
    private void setTypeface(String fontName) {
        if (fontName != null)
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName));
        else
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf"));
    }

}
