/*
 * Binary choice row: an optional icon beside a two-button toggle group, built from a layout and
 * styled from XML attributes. The constructor inflates the layout, reads the labels, a color index
 * and an icon, tints both buttons by checked state, registers a ToggleCheckedListener and checks
 * the true button. setValor stores the value and checks the matching button while isUpdating is
 * raised, and getValor returns the stored value.
 */
package br.com.ixdavel.ctncar.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import br.com.ixdavel.ctncar.R;
import app.callbacks.FormSelectorCallbacks;
import app.util3.AppUtils;

import app.ui.widget.ToggleCheckedListener;

public class FormToggle extends LinearLayout {
    public static final int DEFAULT_INDEX = 0;
    public final ImageView imgIcone;
    public final MaterialButtonToggleGroup toggleGroup;
    public final MaterialButton btnTrue;
    public final MaterialButton btnFalse;
    public final int colorIndex;
    public boolean valor = true;
    public boolean isUpdating = false;
    public FormSelectorCallbacks callbacks;

    public FormToggle(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.form_toggle, this);

        imgIcone = findViewById(R.id.imgIcone);
        toggleGroup = findViewById(R.id.toggleGroup);
        btnTrue = findViewById(R.id.btnTrue);
        btnFalse = findViewById(R.id.btnFalse);

        // Attribute indices 0 to 3 follow the FormToggle styleable order. The color index and icon
        // default to 0, and an icon of 0 hides the image.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FormToggle);
        btnTrue.setText(ta.getString(2));
        btnFalse.setText(ta.getString(3));
        colorIndex = ta.getInteger(0, 0);
        setIcone(ta.getResourceId(1, 0));
        ta.recycle();

        // Cores dos botões conforme o estado marcado
        int[] colors = new int[]{AppUtils.getColorForTipo(getContext(), colorIndex), 0};
        // Each list pairs the checked state with its color and falls back to the empty state set,
        // which matches anything, so that entry must stay last. Unchecked buttons get background
        // color 0, which is fully transparent.
        ColorStateList backgroundColor = new ColorStateList(new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}}, colors);
        ColorStateList textColor = new ColorStateList(new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}}, new int[]{getContext().getColor(R.color.form_toggle_texto_selecionado), getContext().getColor(R.color.form_toggle_texto)});

        btnTrue.setBackgroundTintList(backgroundColor);
        btnFalse.setBackgroundTintList(backgroundColor);
        btnTrue.setTextColor(textColor);
        btnFalse.setTextColor(textColor);

        toggleGroup.addOnButtonCheckedListener(new ToggleCheckedListener(0, this));
        // Checking btnTrue after the listener is attached matches the initial valor of true.
        toggleGroup.check(R.id.btnTrue);
    }

    public boolean getValor() {
        return valor;
    }

    public void setCallbacks(FormSelectorCallbacks aCallbacks) {
        callbacks = aCallbacks;
    }

    public void setIcone(int aIdDrawable) {
        if (aIdDrawable == 0) {
            imgIcone.setVisibility(View.GONE);
            return;
        }

        imgIcone.setVisibility(View.VISIBLE);
        imgIcone.setImageResource(aIdDrawable);
    }

    public void setValor(boolean aValor) {
        // Define o valor selecionado
        valor = aValor;

        // isUpdating is true only while check runs, so a listener fired from inside that call can
        // tell this programmatic change from a user tap.
        isUpdating = true;

        // Atualiza o estado do toggleGroup baseado no valor
        int checkedId = aValor ? R.id.btnTrue : R.id.btnFalse;
        toggleGroup.check(checkedId);

        isUpdating = false;
    }
}
