/*
 * A checkbox that draws its label in a font loaded from the app's assets. It reads the font file
 * name from the RobotoFont styleable and falls back to Roboto-Regular.ttf.
 */
package br.com.ixdavel.ctncar.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import br.com.ixdavel.ctncar.R;

public class RobotoCheckBox extends AppCompatCheckBox {

    public RobotoCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor, asset loading is skipped so the preview can render.
        if (isInEditMode())
            return;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RobotoFont);
        String customFont = typedArray.getString(0);
        typedArray.recycle();

        // The name is a file under assets/fonts; a missing attribute falls back to the default
        // file.
        if (customFont != null)
            setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + customFont));
        else
            setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
    }

}
