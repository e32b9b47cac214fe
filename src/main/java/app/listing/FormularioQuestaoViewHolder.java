/*
 * Edits one form question, shown at adapter position p and stored at questoes index p - 1 because
 * row 0 is the header. The constructor attaches the delete, title-text and required-switch
 * listeners once per holder. bind loads the title, displayed number, required flag and field type.
 * For types 3, 4 and 5 it also builds a new FormOptionsAdapter over the question's options.
 */
package app.listing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.CheckedChangeListener;
import app.listeners.FieldTextWatcher;
import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.utils.RobotoEditText;
import br.com.ixdavel.ctncar.utils.RobotoSwitchCompat;
import br.com.ixdavel.ctncar.utils.RobotoTextView;
import br.com.ixdavel.ctncar.ws.model.models.WsFormularioQuestaoDTO;

public final class FormularioQuestaoViewHolder extends BindableViewHolder2 {
    public final RobotoTextView positionText;
    public final RobotoEditText titleEdit;
    public final RobotoTextView typeText;
    public final ImageView typeIcon;
    public final RobotoSwitchCompat requiredSwitch;
    public final RecyclerView optionsList;
    /**
     * Always this same holder; it is handed to every options adapter made in bind.
     */
    public final FormularioQuestaoViewHolder presenter;
    public final FormularioAdapter adapter;

    public FormularioQuestaoViewHolder(FormularioAdapter adapter, View view) {
        super(view);
        // Removes this question; row 0 is the header, so question i sits at position i + 1.
        View.OnClickListener listener = v -> {
            int position = getBindingAdapterPosition();
            // Position 0 is the header and -1 is NO_POSITION for an unbound holder, so neither
            // removes a question.
            if (position > 0) {
                adapter.formulario.questoes.remove(position - 1);
                // notifyDataSetChanged rebinds every row, so each later question's displayed
                // number drops by one.
                adapter.notifyDataSetChanged();
            }
        };
        // Created once per holder and given this holder, so the same listener instance serves
        // every position the holder is later bound to.
        var checkListener = new CheckedChangeListener(this, 2);

        this.adapter = adapter;
        this.presenter = this;
        positionText = view.findViewById(R.id.tv_posicao);
        titleEdit = view.findViewById(R.id.et_titulo);
        // The watcher stays attached, so the setText call in bind also reaches it.
        titleEdit.addTextChangedListener(new FieldTextWatcher(this, 2));

        optionsList = view.findViewById(R.id.rv_opcoes);
        optionsList.setHasFixedSize(false);
        optionsList.setLayoutManager(new LinearLayoutManager(adapter.context));
        typeIcon = view.findViewById(R.id.iv_tipo_campo);
        typeText = view.findViewById(R.id.tv_tipo_campo);

        var deleteButton = view.findViewById(R.id.btn_excluir);
    	deleteButton.setOnClickListener(listener);

    	requiredSwitch = view.findViewById(R.id.sw_obrigatorio);
    	requiredSwitch.setOnCheckedChangeListener(checkListener);
    }

    @Override
    public final void bind(int position) {
        FormularioAdapter adapter = this.adapter;
        WsFormularioQuestaoDTO question = (WsFormularioQuestaoDTO) adapter.formulario.questoes.get(position - 1);
        titleEdit.setText(question.titulo);
        // The displayed number equals the adapter position, so the first question shows "1.".
        positionText.setText(position + ".");
        requiredSwitch.setChecked(question.obrigatorio);

        int tipoCampo = question.tipoCampo;
        TextView tvTitulo = typeText;
        ImageView imageView = typeIcon;

        // Types 3, 4, 5 and 2 each get their own icon and label, and any other value falls back to
        // the campo_text pair.
        if (tipoCampo == 3) {
        	imageView.setImageResource(R.drawable.ic_form_campo_checkbox);
			tvTitulo.setText(R.string.campo_checkbox);
        } else if (tipoCampo == 4) {
        	imageView.setImageResource(R.drawable.ic_form_campo_radio);
			tvTitulo.setText(R.string.campo_radio);
        } else if (tipoCampo == 5) {
        	imageView.setImageResource(R.drawable.ic_form_campo_select);
			tvTitulo.setText(R.string.campo_select);
        } else if (tipoCampo == 2) {
        	imageView.setImageResource(R.drawable.ic_form_campo_textarea);
			tvTitulo.setText(R.string.campo_textarea);
		} else {
			imageView.setImageResource(R.drawable.ic_form_campo_text);
			tvTitulo.setText(R.string.campo_text);
		}

        int questionType = question.tipoCampo;
        RecyclerView opcoesRecyclerView = this.optionsList;
		// Only types 3, 4 and 5 show an options list; every other type hides it.
		if (questionType != 3 && questionType != 4 && questionType != 5) {
			opcoesRecyclerView.setVisibility(View.GONE);
		} else {
			opcoesRecyclerView.setVisibility(View.VISIBLE);
			// A fresh options adapter is made on every bind from the row position and field type.
			// addOption(false) runs after items are set and before the adapter is attached.
			FormOptionsAdapter opcoesAdapter = new FormOptionsAdapter(adapter.context, position, question.tipoCampo);
    		opcoesAdapter.presenter = this.presenter;
			opcoesAdapter.items = question.getOpcoes();
			opcoesAdapter.addOption(false);
			opcoesAdapter.notifyDataSetChanged();
			opcoesRecyclerView.setAdapter(opcoesAdapter);
		}
    }
}
