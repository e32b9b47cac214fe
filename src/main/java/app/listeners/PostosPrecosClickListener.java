/*
 * Handles clicks on the fuel station price screen. The kind given at construction picks the
 * action. Each action records a tracking event and then calls into the activity. The last three
 * kinds act only when a station is selected.
 */
package app.listeners;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import br.com.ixdavel.ctncar.activity.PostoCombustivelSugestaoActivity;
import br.com.ixdavel.ctncar.activity.PostosPrecosActivity;

public final class PostosPrecosClickListener implements View.OnClickListener
{
    /**
     * 0 suggests a new station, 1 shows the filter, 2 reloads the filters, 3 closes the filter, 4
     * opens the map, 5 opens the form read-only, and any other value opens the form for entering a
     * price.
     */
    public final int kind;
    public final PostosPrecosActivity activity;

    public PostosPrecosClickListener(PostosPrecosActivity activity, int kind)
    {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        switch (kind)
        {
            case 0:
                Intent intent1 = new Intent(activity.activity, PostoCombustivelSugestaoActivity.class);
                activity.trackEvent(activity.screenName, "Novo Posto", "Click");
                activity.activity.startActivity(intent1);
                break;
            case 1:
                activity.trackEvent(activity.screenName, "Filtro Barra", "Click");
                activity.showFilter();
                break;
            case 2:
                activity.trackEvent(activity.screenName, "Limpar Filtro", "Click");
                activity.loadFilters();
                break;
            case 3:
                activity.trackEvent(activity.screenName, "Fechar Filtro", "Click");
                activity.hideFilterSelect();
                // After the filter closes, the add button is shown again only if it is hidden.
                if (activity.addButton.isHidden())
                {
                    activity.addButton.show(true);
                }
                break;
            case 4:
                activity.trackEvent(activity.screenName, "Ir", "Click");
                if (activity.selectedCompany != null)
                {
                    // Builds a geo URI that queries the station's coordinates. For example,
                    // latitude -23.5 and longitude -46.6 give "geo:0,0?q=-23.5,-46.6".
                    String host = activity.selectedCompany.latitude + "," + activity.selectedCompany.longitude;
                    String uri = "geo:0,0?q=" + host;

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(uri));

                    PackageManager packageManager = activity.activity.getPackageManager();
                    // The intent starts only if some installed app can handle it. Otherwise the
                    // click does nothing, instead of raising ActivityNotFoundException.
                    if (intent.resolveActivity(packageManager) != null)
                    {
                        activity.startActivity(intent);
                    }
                }
                break;
            case 5:
                // The event is recorded only when a station is selected. openForm(false) here and
                // openForm(true) in the default branch differ only in that flag.
                if (activity.selectedCompany != null)
                {
                    activity.trackEvent(activity.screenName, "Nome Posto", "Click");
                    activity.openForm(false);
                }
                break;
            default:
                if (activity.selectedCompany != null)
                {
                    activity.trackEvent(activity.screenName, "Informar Preco", "Click");
                    activity.openForm(true);
                }
        }
    }
}
