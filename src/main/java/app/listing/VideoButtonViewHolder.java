/*
 * Row holding a watch-video button that is wired to a ClickHandler; it binds nothing per position.
 */
package app.listing;

import android.view.View;

import app.ui.listeners.ClickHandler;
import br.com.ixdavel.ctncar.R;

public final class VideoButtonViewHolder extends ItemViewHolder {
    public final HistoryAdapter owner;

    public VideoButtonViewHolder(HistoryAdapter owner, View view) {
        super(view);

        this.owner = owner;

        View button = view.findViewById(R.id.btn_assistir_video);
        // A layout without the button gets no listener, and the holder still works as an empty
        // row.
        if (button == null) {
            return;
        }
        ClickHandler buttonListener = new ClickHandler(this, 16);
        button.setOnClickListener(buttonListener);
    }

    @Override
    public void bind(int position) {
    }
}
