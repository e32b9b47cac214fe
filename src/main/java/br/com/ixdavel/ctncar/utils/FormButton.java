/*
 * Compound form field with an optional left icon, a label, a value and an optional right icon
 * button, inflated from R.layout.form_button and set up from XML attributes. Each setter stores
 * its value in a field and calls refresh, which rebuilds the display from those fields. With no
 * value, the label text is shown in the value view in the icon color as a placeholder. Once a
 * value exists, the label shows in its own view. setOpcoes turns the field into an option list
 * whose value is the selected option's name and routes clicks to OptionsClickListener.
 */
package br.com.ixdavel.ctncar.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.Search;


import java.util.List;

import app.ui.widget.FormAnswerCallback;
import app.ui.widget.FormButtonTouchListener;
import app.ui.widget.OptionsClickListener;




/**
 * Form com label, icone e valor
 */
public class FormButton extends LinearLayout {
	public static final int DEFAULT_VALUE = 0;

	public final ImageView iconeView;
	public final LinearLayout clickArea;
	public final RobotoTextView labelView;
	public final RobotoTextView valorView;
	public final ImageButton iconeRightButton;
	public final View divisor;
	public final int dividerHeight;
	public final int selectedDividerHeight;
	/**
	 * A single LayoutParams reused by every refresh, which sets its bottom margin to
	 * dividerHeight.
	 */
	public final LinearLayout.LayoutParams dividerLayout;

	public List<Search> options = null;

	public String label;
    public String value = null;
    public int icon;
    public int iconRight;
	public final int type;

	public FormAnswerCallback callback;

	public FormButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		inflate(context, R.layout.form_button, this);

		// Atributos
		TypedArray arr = context.obtainStyledAttributes(attrs,
				R.styleable.FormButton);

		// Indices follow R.styleable.FormButton. An icon id of 0 means no icon.
		this.label = arr.getString(1);
		this.type = arr.getInteger(0, 0);
		this.icon = arr.getResourceId(2, 0);
        this.iconRight = arr.getResourceId(3, 0);
		arr.recycle();

        this.iconeView = (ImageView) findViewById(R.id.fb_icone);
		this.clickArea = (LinearLayout) findViewById(R.id.fb_click);
		// Touch handling is attached here and removed again by setEnabled(false).
		clickArea.setOnTouchListener(touchListener);

		this.labelView = (RobotoTextView) findViewById(R.id.fb_label);
		this.valorView = (RobotoTextView) findViewById(R.id.fb_valor);

		this.iconeRightButton = (ImageButton) findViewById(R.id.fb_icone_right);

		this.divisor = findViewById(R.id.fb_divisor);
		this.dividerHeight = getResources().getDimensionPixelSize(
				R.dimen.f_divisor);
		this.selectedDividerHeight = getResources().getDimensionPixelSize(
				R.dimen.f_divisor_selecionado);
		this.dividerLayout = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, this.dividerHeight);

        // refresh reads every view looked up above, so it must run last.
        this.refresh();
	}

	/**
	 * Atualiza a apresentação na tela
	 */
	public final void refresh() {
		// Icone
		if (icon == 0){
			iconeView.setVisibility(GONE);
		} else {
			this.iconeView.setVisibility(VISIBLE);
			this.iconeView.setImageResource(this.icon);
		}

		// Divisor
		this.dividerLayout.setMargins(0, 0, 0, this.dividerHeight);
		this.divisor.setLayoutParams(this.dividerLayout);

		// Label e Valor
		if (TextUtils.isEmpty(this.value)) {
			// INVISIBLE keeps the label's space reserved, so the layout does not shift when a
			// value is set.
			this.labelView.setVisibility(INVISIBLE);
			this.valorView.setText(this.label);

			int corIcone = ContextCompat.getColor(getContext(),
					R.color.form_icone);
			this.valorView.setTextColor(corIcone);
		} else {
			this.labelView.setVisibility(VISIBLE);
			this.labelView.setText(this.label);
			this.valorView.setText(this.value);

			int textoSecundario = ContextCompat.getColor(getContext(),
					R.color.texto_titulo);
			this.valorView.setTextColor(textoSecundario);
		}
        
        // Icone Right
		if (this.iconRight == 0){
			this.iconeRightButton.setVisibility(GONE);
		} else {
			this.iconeRightButton.setVisibility(VISIBLE);
			this.iconeRightButton.setImageResource(this.iconRight);
		}

	}

	// CALLBACK CLASS
	public void setCallback(FormAnswerCallback callback) {
		this.callback = callback;
	}

	// XML METHODS
    @Override
    public void setEnabled(boolean enable) {
    	super.setEnabled(enable);

    	// Only the touch listener is toggled; click listeners on clickArea stay attached while
    	// disabled.
    	if (enable)
    		clickArea.setOnTouchListener(touchListener);
    	else
    		clickArea.setOnTouchListener(null);
    }

	public void setIcone(@DrawableRes int drawable) {
		this.icon = drawable;
		this.refresh();
	}

	public void setIconeRight(@DrawableRes int drawable) {
		this.iconRight = drawable;
		this.refresh();
	}

	public void setLabel(@StringRes int label) {
		this.setLabel(getResources().getString(label));
	}

	public void setLabel(String label) {
		this.label = label;
		this.refresh();
	}

	@Override
	public void setOnClickListener(@Nullable OnClickListener l) {
		// Clicks go to clickArea, not to this layout, so this listener and the one setOpcoes
		// installs replace each other.
		this.clickArea.setOnClickListener(l);
	}
	
	public void setOnClickListenerIconeRight(@Nullable OnClickListener l) {
		if (l == null)
			this.iconeRightButton.setOnClickListener(null);
		else
			this.iconeRightButton.setOnClickListener(l);
	}

	/**
	 * Monta um campo de lista de opções
	 */
	public void setOpcoes(List<Search> options) {
		this.options = options;
		// Cleared first so a list with no selected option shows the placeholder; with several
		// selected, the last wins, e.g. selected B and D shows D.
		this.setValor(null);

		if (this.options != null) {
			for (Search search : options) {
				if (search.selecionado) {
					this.setValor(search.nome);
				}
			}
			// A null list leaves any earlier click listener on clickArea in place.
			clickArea.setOnClickListener(this.optionsClickListener);
		}
	}

	public void setValor(String valor) {
		this.value = valor;
		this.refresh();
	}

	/**
	 * ClickListener do campo de lista de opções
	 */
	public final OptionsClickListener optionsClickListener = new OptionsClickListener(this);

	/**
	 * Field initializers run before the constructor body, so this listener exists when the
	 * constructor attaches it to clickArea.
	 */
	public final FormButtonTouchListener touchListener = new FormButtonTouchListener(this);

}
