/*
 * Adapter for a translation screen with a header, one row per revision and a footer. The row count
 * and view types follow from the size of translation.revisoes, and onCreateViewHolder maps each
 * type to its holder and layout. sendVote sends a vote after a login check when online, or shows a
 * no-internet snackbar through the callback's activity when offline.
 */
package app.listing;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ActivityCallbacks;
import app.listeners.MultiTaskHandler;
import app.dialogs.LoaderDialogHelper;
import app.sync2.SessionManager;
import app.util3.AppUtils;
import app.util3.SplitTag;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.BaseActivity;
import br.com.ixdavel.ctncar.activity.CadastroTraducaoActivity;
import br.com.ixdavel.ctncar.ws.model.models.WsTraducaoDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsTraducaoVotoDTO;

public final class TranslationAdapter extends RecyclerView.Adapter {
    public final SplitTag dataAdapter;

    public ActivityCallbacks callback;
    /**
     * Must be set before the RecyclerView first asks for the count or the view types, because both
     * read it.
     */
    public WsTraducaoDTO translation;
    public boolean showingDialog = false;
    public boolean hasRevisions;
    public final Activity activity;
    public final LoaderDialogHelper helper;

    public TranslationAdapter(final BaseActivity activity, final SplitTag dataAdapter) {
        this.activity = activity;
        this.dataAdapter = dataAdapter;
        helper = new LoaderDialogHelper(activity);
    }

    @Override
    public int getItemCount() {
        final int result;
        if (translation.revisoes != null) {
            // The count is the revisions plus the header and footer: 3 revisions give 5 rows, and
            // a null list gives 2, the header and footer only.
            result = translation.revisoes.size() + 2;
        } else {
            result = 2;
        }
        return result;
    }

    @Override
    public int getItemViewType(int position) {
        final int lastItem;
        if (translation.revisoes != null) {
            // This is the footer's position. With 3 revisions it is 4, so the types run 0, 1, 1,
            // 1, 2; with no revisions, position 1 is the footer.
            lastItem = translation.revisoes.size() + 1;
        } else {
            lastItem = 1;
        }

        final int result;
        if (position == 0) {
            result = 0;
        } else if (position == lastItem) {
            result = 2;
        } else {
            result = 1;
        }
        return result;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((BaseItemViewHolder) holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        final RecyclerView.ViewHolder result;
        switch (viewType) {
            case 0:
                result = new EnglishTranslationViewHolder(this, inflater.inflate(R.layout.cadastro_traducao_header, parent, false));
                break;
            case 1:
                result = new RevisionViewHolder(this, inflater.inflate(R.layout.cadastro_traducao_item, parent, false));
                break;
            case 2:
                result = new TranslationViewHolder(this, inflater.inflate(R.layout.cadastro_traducao_footer, parent, false));
                break;
            default:
                result = null;
                break;
        }
        return result;
    }

    public static void sendVote(final TranslationAdapter adapter, final WsTraducaoVotoDTO vote) {
        if (AppUtils.isNetworkAvailable(adapter.activity)) {
            adapter.helper.showLoader();
            // MultiTaskHandler gets code 4 plus the adapter and the vote, and the loader is shown
            // before the login check starts.
            SessionManager.checkLogin(adapter.activity, new MultiTaskHandler(4, adapter, vote));
        } else if (adapter.callback != null) {
            // When offline with no callback, nothing is shown. The callback's target must be a
            // CadastroTraducaoActivity, or the cast throws.
            CadastroTraducaoActivity activity = (CadastroTraducaoActivity) adapter.callback.target;

            AppUtils.showNoInternetSnackbar(activity.activity, activity.listaRevisoes);
        }
    }
}
