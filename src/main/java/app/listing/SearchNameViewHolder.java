/*
 * Shows one search result with an optional icon, its name, an optional description and an inactive
 * label, and hands the tapped item back to the search screen. bind sets both the shown and the
 * hidden state of each view, because holders are recycled between items.
 */
package app.listing;

import br.com.ixdavel.ctncar.activity.SearchActivity;
import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.Search;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

public final class SearchNameViewHolder extends BindableHolder {
    public final SearchAdapter2 adapter;

    public final android.widget.LinearLayout textContainer;
    public final android.widget.ImageView imageView;
    public final RobotoTextView nameView;
    public final RobotoTextView descriptionView;
    public final RobotoTextView inactiveView;

    public SearchNameViewHolder(SearchAdapter2 adapter, View view) {
        super(view);

        this.adapter = adapter;

        textContainer = (android.widget.LinearLayout) view.findViewById(R.id.ll_texto);
        imageView = (android.widget.ImageView) view.findViewById(R.id.iv_imagem);
        nameView = (RobotoTextView) view.findViewById(R.id.tv_nome);
        descriptionView = (RobotoTextView) view.findViewById(R.id.tv_descricao);
        inactiveView = (RobotoTextView) view.findViewById(R.id.tv_inativo);

        // A tap returns this item as the single selection of the search screen.
        itemView.setOnClickListener(v -> {
            int position = getBindingAdapterPosition();
            // getBindingAdapterPosition is negative (NO_POSITION) while the row is unbound or
            // being removed, so such taps are ignored; the adapter's context must be a
            // SearchActivity.
            if (position >= 0) {
                ((SearchActivity) this.adapter.context).returnSelected((Search) this.adapter.items.get(position));
            }
        });
    }

    @Override
    public void bind(int position) {
        Search item = (Search) adapter.items.get(position);
        Context context = adapter.context;

        int margemRightTexto = context.getResources().getDimensionPixelSize(R.dimen.search_margim_texto_right);
        int paddingTexto = context.getResources().getDimensionPixelSize(R.dimen.search_padding_texto);

        // An icon id above zero shows the image with no left text padding. Otherwise the image is
        // hidden and a left margin takes its place, so idIcone 0 gives padding of left margin,
        // text padding, right margin, text padding.
        if (item.idIcone > 0) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(item.idIcone);
            textContainer.setPadding(0, paddingTexto, margemRightTexto, paddingTexto);
        } else {
            imageView.setVisibility(View.GONE);
            int margemLeftTexto = context.getResources().getDimensionPixelSize(R.dimen.search_margim_texto_left);
            textContainer.setPadding(margemLeftTexto, paddingTexto, margemRightTexto, paddingTexto);
        }

        // Without a description the name uses the plain text colour; with one it takes the title
        // colour and the description line appears.
        if (item.descricao == null) {
            nameView.setTextColor(ContextCompat.getColor(context, R.color.texto));
            descriptionView.setVisibility(View.GONE);
        } else {
            nameView.setTextColor(ContextCompat.getColor(context, R.color.texto_titulo));
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(item.descricao);
        }

        nameView.setText(item.nome);

        // The inactive label appears only when the adapter shows inactive items and this item is
        // not active.
        if (adapter.showInactive && !item.ativo) {
            inactiveView.setVisibility(View.VISIBLE);
        } else {
            inactiveView.setVisibility(View.GONE);
        }
    }
}
