/*
 * A two-option toggle that shows texto1 and texto2 as the halves of one rounded pill, backed by
 * the boolean valor, where true selects the first option. Taps on either half go to a
 * SelectorClickListener with index 0 or 1, and callbacks is stored for those listeners to use.
 * refresh redraws everything from the current state and runs after each setter that changes what
 * is shown.
 */
package br.com.ixdavel.ctncar.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import br.com.ixdavel.ctncar.R;



import app.util3.AppUtils;

import app.callbacks.FormSelectorCallbacks;

import app.ui.widget.SelectorClickListener;

public class FormSelector extends LinearLayout {

    /**
     * true means texto1 is selected, and it starts that way.
     */
    public boolean valor = true;
    public FormSelectorCallbacks callbacks;
    public final String texto1;
    public final int corAtivo;
    public final String texto2;
    public int icone;

    public final ImageView iconeView;
    public final LinearLayout llFundo;
    public final RobotoTextView tvTexto1;
    public final RobotoTextView tvTexto2;
    /**
     * GradientDrawable corner radii are in pixels, not dp.
     */
    public final float cornerRadius = 10.0f;

    public FormSelector(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(getContext(), R.layout.form_selector, this);

        // Styleable indices used here: 0 is the active colour style, 1 is the icon and 2 and 3 are
        // the two texts.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FormSelector);
        texto1 = a.getString(2);
        texto2 = a.getString(3);
        corAtivo = a.getInteger(0, 0);
        // A resource id of 0 means no icon, and refresh then hides the icon view.
        icone = a.getResourceId(1, 0);
        a.recycle();

        iconeView = findViewById(R.id.fb_icone);
        llFundo = findViewById(R.id.ll_fundo);
        tvTexto1 = findViewById(R.id.fs_texto1);
        tvTexto2 = findViewById(R.id.fs_texto2);
        tvTexto1.setOnClickListener(new SelectorClickListener(this, 0));
        tvTexto2.setOnClickListener(new SelectorClickListener(this, 1));

        refresh();
    }

    public boolean getValor() {
        return valor;
    }

    /**
     * Only updates the state and the drawing; this method does not call callbacks.
     */
    public void setValor(boolean v) {
        valor = v;
        refresh();
    }

    public void setIcone(@DrawableRes int icone) {
        this.icone = icone;
        refresh();
    }

    public void setCallbacks(FormSelectorCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public final void refresh() {
        if (icone == 0) {
            iconeView.setVisibility(View.GONE);
        } else {
            iconeView.setVisibility(View.VISIBLE);
            iconeView.setImageResource(icone);
        }
        tvTexto1.setText(texto1);
        tvTexto2.setText(texto2);
        // The selected half gets white text and the other half the form_icone colour, so the
        // colours swap when valor changes.
        tvTexto1.setTextColor(ContextCompat.getColor(getContext(), valor ? R.color.branco : R.color.form_icone));
        tvTexto2.setTextColor(ContextCompat.getColor(getContext(), valor ? R.color.form_icone : R.color.branco));

        GradientDrawable gd = new GradientDrawable();
        // Eight values give an (x, y) pair for each corner in the order top-left, top-right,
        // bottom-right, bottom-left. The light grey base is rounded on all four corners.
        float[] radii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        gd.setCornerRadii(radii);
        gd.setColor(ContextCompat.getColor(getContext(), R.color.cinza_claro));

        GradientDrawable gd1 = new GradientDrawable();
        // The first half is rounded only on its left corners and the second only on its right
        // corners, so together they form one pill.
        radii = new float[]{cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius};
        gd1.setCornerRadii(radii);
        // The unselected half gets no fill, so the grey base shows through it.
        if (valor)
            gd1.setColor(AppUtils.getColorForTipo(getContext(), corAtivo));

        GradientDrawable gd2 = new GradientDrawable();
        radii = new float[]{0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0};
        gd2.setCornerRadii(radii);
        if (!valor)
            gd2.setColor(AppUtils.getColorForTipo(getContext(), corAtivo));

        llFundo.setBackground(gd);

        tvTexto1.setBackground(gd1);
        tvTexto2.setBackground(gd2);
    }
}
