/*
 * Search box listener for the translation list. Submitting text stores it as searchQuery and runs
 * TraducaoSearchTask. Submitting empty text, or clearing the box after a search, puts the full
 * item list back into the adapter.
 */
package app.listeners;

import android.text.TextUtils;

import androidx.appcompat.widget.SearchView;

import br.com.ixdavel.ctncar.activity.ListagemTraducaoActivity;

public final class TraducaoQueryListener implements SearchView.OnQueryTextListener {
    public final ListagemTraducaoActivity activity;

    public TraducaoQueryListener(ListagemTraducaoActivity activity) {
        this.activity = activity;
    }
    @Override
    public final boolean onQueryTextChange(String s) {
        ListagemTraducaoActivity act = this.activity;

        // Only the step from a stored query to an empty box is handled; typing does nothing until
        // submit, and true is returned in every case.
        if (!TextUtils.isEmpty(act.searchQuery) && TextUtils.isEmpty(s)) {
            if (act.adapter != null) {
                // Clearing the stored query means that later empty changes do nothing until
                // another search is submitted.
                act.searchQuery = null;

                if (!TextUtils.isEmpty(act.searchQuery)) {
                    new TraducaoSearchTask(act).execute(new Void[0]);
                } else {
                    act.adapter.items = act.items;
                    act.adapter.notifyDataSetChanged();
                }
            }
        }
        return true;
    }
    @Override
    public final boolean onQueryTextSubmit(String s) {
        ListagemTraducaoActivity listagemTraducaoActivity = this.activity;
        // The query is stored even when empty, so an empty submit also clears the previous search.
        listagemTraducaoActivity.searchQuery = s;
        if (!TextUtils.isEmpty(s)) {
            TraducaoSearchTask traducaoSearchTask = new TraducaoSearchTask(listagemTraducaoActivity);
            traducaoSearchTask.execute(new Void[0]);
            return true;
        }
        listagemTraducaoActivity.adapter.items = listagemTraducaoActivity.items;
        listagemTraducaoActivity.adapter.notifyDataSetChanged();
        return true;
    }
}
