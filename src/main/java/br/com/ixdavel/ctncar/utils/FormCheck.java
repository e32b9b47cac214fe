/*
 * Compound form field with an optional icon, a title and a list of selectable options shown in a
 * RecyclerView through a SearchAdapter. The constructor reads the attributes, builds the adapter
 * tinted with the color AppUtils gives for layoutType, and wires selection events to
 * FormCheckOptionsListener. setOpcoes and setTipoCampo push data into that one adapter and redraw
 * the list. getOpcoesSelecionadas reads the selection back from the same adapter.
 */
package br.com.ixdavel.ctncar.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.Search;

import java.util.ArrayList;
import java.util.List;

import app.listing.SearchAdapter;



import app.util3.AppUtils;

import app.ui.widget.FormAnswerCallback;
import app.ui.widget.FormCheckOptionsListener;

/**
 * Form com titulo, icone e lista de opções
 */
public class FormCheck extends LinearLayout {

	public final ImageView iconeView;
	public final RobotoTextView tituloView;
	public final RecyclerView opcoesView;

	public final SearchAdapter adapter;

	public List<Search> options;

	public String title;
	public int icon;
	public int fieldType;
	public final int layoutType;

	public FormAnswerCallback callback;

	public FormCheck(Context context, AttributeSet attrs) {
		super(context, attrs);

		inflate(context, R.layout.form_check, this);

		// Atributos
		TypedArray arr = context.obtainStyledAttributes(attrs,
				R.styleable.FormCheck);

		// Indices follow R.styleable.FormCheck. fieldType defaults to 3 and layoutType to 0.
		this.title = arr.getString(3);
		this.layoutType = arr.getInteger(0, 0);

		this.icon = arr.getResourceId(1, 0);
		this.fieldType = arr.getInteger(2, 3);
		arr.recycle();

		this.iconeView = (ImageView) findViewById(R.id.fc_icone);
		this.tituloView = (RobotoTextView) findViewById(R.id.fc_titulo);

		this.opcoesView = (RecyclerView) findViewById(R.id.fc_opcoes);
		// With nested scrolling off, the list moves with the surrounding layout, and with fixed
		// size off its height can follow the item count.
		this.opcoesView.setNestedScrollingEnabled(false);
		this.opcoesView.setHasFixedSize(false);

		Context ctx = getContext();
		this.opcoesView.setLayoutManager(new LinearLayoutManager(ctx));

		int cor = AppUtils.getColorForTipo(getContext(), this.layoutType);
		SearchAdapter searchAdapter = new SearchAdapter();
		// Starts empty so the adapter has a list before setOpcoes is first called.
		searchAdapter.items = new ArrayList<>();
		searchAdapter.displayType = this.fieldType;
		searchAdapter.tintColor = cor;
		this.adapter = searchAdapter;
		this.adapter.inputMethodCallback = new FormCheckOptionsListener(this);
		this.opcoesView.setAdapter(adapter);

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

		// Titulo
		this.tituloView.setText(this.title);

		// Cor do Titulo
		int corTitulo = ContextCompat.getColor(getContext(),
				R.color.texto_titulo);
		this.tituloView.setTextColor(corTitulo);
	}

	// CALLBACK CLASS
	public void setCallback(FormAnswerCallback callback) {
		this.callback = callback;
	}

	// XML METHODS
	public List<Search> getOpcoesSelecionadas() {
		return adapter.getSelectedItems();
	}

	public void setIcone(@DrawableRes int drawable) {
		this.icon = drawable;
		this.refresh();
	}

	public void setOpcoes(List<Search> options) {
		this.options = options;
		// The caller's list is handed over by reference, so later changes to it show after the
		// next notifyDataSetChanged.
		this.adapter.items = options;
		this.adapter.notifyDataSetChanged();
	}

	public void setTipoCampo(int type) {
		this.fieldType = type;
		// fieldType and adapter.displayType are kept equal; the full rebind redraws every row.
		this.adapter.displayType = type;
		this.adapter.notifyDataSetChanged();
	}

	public void setTitulo(String titulo) {
		this.title = titulo;
		this.refresh();
	}

}
