/*
 * About screen: initViews fills in the version, the last-update date and the underlined
 * privacy-policy link, and loadData attaches a SocialLinkClickListener to each social and rating
 * control. Each listener gets an option number from 0 to 4 that decides which destination it
 * opens.
 */
package app.screens;

import android.net.Uri;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import java.util.Date;

import app.util3.AppUtils;
import app.ui.widget.UiUtils;

public class SobreFragment extends app.screens.BaseFragment {
    public ImageButton facebookButton;
    public ImageButton instagramButton;
    public ImageButton twitterButton;
    public LinearLayout siteLayout;
    public LinearLayout avaliarLayout;
    public RobotoTextView politicaPrivacidadeView;

    public SobreFragment() {
    }

    @Override
    public final void setup() {
        layoutId = R.layout.sobre_fragment;
        screenName = "Sobre";
    }

    @Override
    public final void initViews() {
        facebookButton = rootView.findViewById(R.id.IB_Facebook);
        instagramButton = rootView.findViewById(R.id.ib_instagram);
        twitterButton = rootView.findViewById(R.id.IB_Twitter);
        siteLayout = rootView.findViewById(R.id.LL_Site);
        avaliarLayout = rootView.findViewById(R.id.LL_Avaliar);

        RobotoTextView versaoView = rootView.findViewById(R.id.TV_Versao);
        String versao = AppUtils.getVersionName(activity);
        // Shown as the app name and the version name joined by " - ".
        versaoView.setText(getString(R.string.app_name) + " - " + versao);

        TextView ultimoUpdateTextView = rootView.findViewById(R.id.TV_UltimoUpdate);
        String ultimo_update = getString(R.string.ultimo_update);
        // The last-update date is kept as a string resource in database date format, parsed with
        // parseDbDate and reformatted with formatDate for display, so the resource text must match
        // what parseDbDate reads.
        String ultimoUpdateDate = activity.getString(R.string.ConfigDataUltimoUpdate);
        Date date = AppUtils.parseDbDate(activity, ultimoUpdateDate);
        ultimo_update += " " + AppUtils.formatDate(activity, date);
        ultimoUpdateTextView.setText(ultimo_update);

        politicaPrivacidadeView = rootView.findViewById(R.id.tv_politica_privacidade);
        // OR-ing in the underline flag keeps every paint flag already set on the view.
        politicaPrivacidadeView.setPaintFlags(politicaPrivacidadeView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        String privacidade = String.format(getString(R.string.texto_underline), getString(R.string.politica_privacidade_termos_uso));
        politicaPrivacidadeView.setText(privacidade);

        // Any exception while opening the policy page, such as no app able to view it, is
        // swallowed and the tap does nothing.
        politicaPrivacidadeView.setOnClickListener(v -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.carapp.example/en/termos_de_uso")));
            } catch (Exception ignore) {
            }
        });

        View siteView = rootView.findViewById(R.id.tv_site);

        UiUtils.applyWindowInsets(activity, siteView, 0, 0, 0);
    }

    @Override
    public final void loadData() {
        // Options 0 to 3 open Facebook, Instagram, Twitter and the site; 4 falls into the
        // listener's default branch, which opens the store rating page.
        facebookButton.setOnClickListener(new SocialLinkClickListener(this, 0));

        instagramButton.setOnClickListener(new SocialLinkClickListener(this, 1));

        twitterButton.setOnClickListener(new SocialLinkClickListener(this, 2));

        siteLayout.setOnClickListener(new SocialLinkClickListener(this, 3));

        avaliarLayout.setOnClickListener(new SocialLinkClickListener(this, 4));
    }
}
