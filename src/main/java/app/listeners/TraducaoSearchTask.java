/*
 * Filters the translation list off the main thread. onPreExecute shows progress, and
 * doInBackground collects entries whose English text or translation contains the query, ignoring
 * case. onPostExecute hands the matches to the adapter, refreshes it and hides progress.
 */
package app.listeners;

import android.os.AsyncTask;
import android.text.TextUtils;

import br.com.ixdavel.ctncar.activity.ListagemTraducaoActivity;
import br.com.ixdavel.ctncar.ws.model.models.WsTraducaoDTO;

import java.util.ArrayList;

public final class TraducaoSearchTask extends AsyncTask<Void, Void, Void> {

    /**
     * Written only in doInBackground and read only in onPostExecute, which AsyncTask runs after
     * the background step has finished.
     */
    public final ArrayList<WsTraducaoDTO> results = new ArrayList<>();
    public final ListagemTraducaoActivity activity;

    public TraducaoSearchTask(ListagemTraducaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Void doInBackground(Void... voids) {
        ListagemTraducaoActivity activity = this.activity;

        // An empty or null query leaves results empty, so the adapter is emptied rather than
        // restored to the full list.
        if (!TextUtils.isEmpty(activity.searchQuery)) {
            final String filtro = activity.searchQuery.toLowerCase();

            if (activity.items != null) {
                for (WsTraducaoDTO traducaoDTO : activity.items) {
                    // Null or empty fields are skipped. For example, the query "Oil" becomes "oil"
                    // and matches an en value of "Engine oil".
                    if ((traducaoDTO.en != null && traducaoDTO.en.length() > 0
                            && traducaoDTO.en.toLowerCase().contains(filtro)) ||
                            (traducaoDTO.traducao != null && traducaoDTO.traducao.length() > 0
                                    && traducaoDTO.traducao.toLowerCase().contains(filtro))) {
                        results.add(traducaoDTO);
                    }
                }
            }
        }

        return null;
    }

    @Override
    public final void onPostExecute(Void aVoid) {
        ListagemTraducaoActivity activity = this.activity;
        activity.adapter.items = results;
        activity.adapter.notifyDataSetChanged();
        activity.dismissProgress();
    }

    @Override
    public final void onPreExecute() {
        activity.showProgress();
    }
}
