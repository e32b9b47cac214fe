/*
 * Shows ads and the PRO upgrade dialog for one activity. loadBanner either hides the slot for PRO
 * users or calls loadNativeAd, which builds an AdLoader request for the unit picked by a numeric
 * id and reports setup errors to an AdFailureListener. populateNativeAd then fills a frame with a
 * loaded ad. An instance is tied to a BaseActivity and keeps a rewarded ad and its callbacks.
 * Whether rewardedAd is set decides which variant of the PRO dialog showProDialog opens.
 */
package app.util3;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.BaseActivity;
import br.com.ixdavel.ctncar.utils.RobotoButton;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardedAd;

import app.callbacks.AdFailureListener;
import app.callbacks.DialogCallback;

import app.listeners.MultiTaskHandler;

import app.screens.MultiListener;

import app.tasks.TaskRequestQueue;

import app.dialogs.AbstractDialog;

import app.dialogs.VersaoProDialog;

public final class AdManager
{
    public AdView adView;

    public LinearLayout container;

    /**
     * Holds the loaded rewarded ad, if any. A non-null value makes showProDialog open the rewarded
     * variant of the PRO dialog.
     */
    public RewardedAd rewardedAd;

    /**
     * This is the same object as activity, kept with its BaseActivity type. createAdSize reads
     * display metrics through it.
     */
    public final BaseActivity host;

    public final Activity activity;

    /**
     * Every showProDialog call replaces this, so it holds the button listener of the most recent
     * dialog. The dialog itself gets a different callback object.
     */
    public DialogCallback callback;

    /**
     * Field initializers run before the constructor body, so host and activity are still null when
     * these three objects receive this. Their constructors must not read those fields.
     */
    public final RewardedAdCallback rewardedAdLoadCallback = new RewardedAdCallback(this);
    public final RewardedFullScreenCallback mediationListener = new RewardedFullScreenCallback(this);
    public final MultiListener stateListener = new MultiListener(this, 5);

    /**
     * For users without PRO, shows a native ad in frameLayout; layoutId is passed on as the ad id
     * that picks the ad unit. When PRO is available, the frame is hidden with GONE and takes no
     * space.
     */
    public static void loadBanner(Context context, int layoutId, FrameLayout frameLayout) {
                
        if(!TaskRequestQueue.isProAvailable(context) ) {
            
            // nativo
            AdFailureListener listener = new MultiTaskHandler(22, context, false, frameLayout);
            // The handler built just above was constructed with the same context and frame. It is
            // the listener loadNativeAd notifies, including on setup failure.
            loadNativeAd(context, layoutId, listener);
        } else {
            frameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The NativeAdView is inflated and wired to its asset views only the first time. Later calls
     * find it by R.id.ad_root and only refresh the assets, so repeated loads into the same frame
     * do not stack views. The layout must use RobotoTextView, RobotoButton, ImageView and
     * RatingBar where the code below casts, or those casts throw ClassCastException.
     */
    public static void populateNativeAd(Context context, NativeAd nativeAd, FrameLayout frameLayout) {
        
        NativeAdView adView = frameLayout.findViewById(R.id.ad_root);
        if(adView == null) {
            int layout = R.layout.ad_mob_native;
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflating without a parent drops the root's XML layout parameters, so the frame
            // applies its own defaults on addView.
            adView = (NativeAdView) inflater.inflate(layout, null);

            adView.setMediaView(adView.findViewById(R.id.ad_media));
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStoreView(adView.findViewById(R.id.ad_store));

            // Empties the frame first so the ad view ends up as its only child.
            frameLayout.removeAllViews();
            frameLayout.addView(adView);
        }

        ((RobotoTextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // A missing text asset becomes INVISIBLE, which keeps its space so the card does not
        // shift. A present asset is set VISIBLE again because the view may be reused from an
        // earlier ad that lacked it.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((RobotoTextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((RobotoButton) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            // Unlike the other assets, a missing icon uses GONE, so its space collapses.
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((RobotoTextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((RobotoTextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((RobotoTextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // The ad is registered with the view only after every asset view has been filled.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Starts an asynchronous native ad load for the unit selected by adId, with both the native-ad
     * listener and the ad listener built around the same failure listener. Any exception during
     * setup, including an unknown adId, is caught and reported at once through listener.onAdFailed
     * instead of reaching the caller.
     */
    public static void loadNativeAd(Context context, int adId, AdFailureListener listener) {
        try {
            MobileAds.initialize(context);

            // Maps adId to an ad unit string resource: for example, 12 gives
            // ad_detalhe_abastecimento and 17 gives ad_intersticial. Only 1 to 17 are mapped.
            String adUnitId=context.getString(switch (adId) {
                case 1 -> R.string.ad_relatorio_veiculo_geral;
                case 2 -> R.string.ad_relatorio_veiculo_abastecimento;
                case 3 -> R.string.ad_relatorio_veiculo_despesa;
                case 4 -> R.string.ad_relatorio_veiculo_receita;
                case 5 -> R.string.ad_relatorio_veiculo_servico;
                case 6 -> R.string.ad_historico_01;
                case 7 -> R.string.ad_historico_02;
                case 8 -> R.string.ad_historico_03;
                case 9 -> R.string.ad_historico_04;
                case 10 -> R.string.ad_historico_05;
                case 11 -> R.string.ad_relatorios;
                case 12 -> R.string.ad_detalhe_abastecimento;
                case 13 -> R.string.ad_detalhe_despesa;
                case 14 -> R.string.ad_detalhe_receita;
                case 15 -> R.string.ad_detalhe_servico;
                case 16 -> R.string.ad_detalhe_percurso;
                case 17 -> R.string.ad_intersticial;
                // Any other id throws a NullPointerException here, which the catch below turns
                // into listener.onAdFailed.
                default -> throw null;
            });

            AdLoader.Builder builder=new AdLoader.Builder(context, adUnitId);
            NativeAdListener nativeListener = new NativeAdListener(listener);

            builder.forNativeAd(nativeListener);

            VideoOptions.Builder builder2 = new VideoOptions.Builder();
            VideoOptions videoOptions=builder2.build();
            NativeAdOptions.Builder builder3 = new NativeAdOptions.Builder();
            builder3.setVideoOptions(videoOptions);
            NativeAdOptions nativeAdOptions=builder3.build();

            builder.withNativeAdOptions(nativeAdOptions);

            BannerAdListener bannerListener=new BannerAdListener(listener);
            builder.withAdListener(bannerListener);

            AdLoader adLoader = builder.build();
            AdRequest.Builder builder4 = new AdRequest.Builder();
            AdRequest adRequest = builder4.build();
            adLoader.loadAd(adRequest);
            
        } catch (Exception e) {
            listener.onAdFailed();
        }
    }

    public AdManager(BaseActivity host) {

        this.host = host;
        this.activity = host;
    }

    /**
     * Stores buttonListener, logs a dialog-shown event under origem, and opens VersaoProDialog.
     * With a rewarded ad loaded, the dialog type is shifted and a RewardedAdDialogCallback handles
     * the buttons. Otherwise, the original type is shown and a MultiTaskHandler built on a
     * TaskRequestQueue handles them.
     */
    public final void showProDialog(String origem, int tipoDialog, DialogCallback buttonListener) {
        
        this.callback = buttonListener;
        boolean hasProAd = rewardedAd != null;
        
        if(hasProAd) {
            
            // com anúncio recompensado, os tipos 1 e 2 passam a 3 e 4
            int tipo = tipoDialog==1? 3 : tipoDialog;
            // For example, tipoDialog 1 gives 3 and 2 gives 4, while any other value, such as 5,
            // passes through unchanged.
            tipo = tipoDialog==2? 4 : tipo;
            
            TaskRequestQueue requestQueue = new TaskRequestQueue(activity);
            RewardedAdDialogCallback adCallback = new RewardedAdDialogCallback(this, origem);
            
            Analytics.trackEvent(activity, origem, "Dialog Versao PRO", "Exibiu");
            AbstractDialog dialog = new VersaoProDialog(activity, tipo);
            dialog.callback = adCallback;
            dialog.show();
            
        } else{
            
            TaskRequestQueue requestQueue = new TaskRequestQueue(activity);
            MultiTaskHandler dismissListener = new MultiTaskHandler(23, requestQueue, origem);
            
            Analytics.trackEvent(activity, origem, "Dialog Versao PRO", "Exibiu");
            AbstractDialog dialog = new VersaoProDialog(activity, tipoDialog);
            dialog.callback = dismissListener;
            dialog.show();
        }
    }

    /**
     * Sizes an anchored adaptive banner for the current orientation, using the full screen width
     * converted from pixels to density-independent pixels.
     */
    public final AdSize createAdSize() {
        
        Context context = host;
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = (float) outMetrics.widthPixels;
        float density = outMetrics.density;
        // Pixels divided by density gives dp, truncated: 1080 px at density 2.625 is 411.4, so the
        // width is 411 dp.
        int adWidth = (int) (widthPixels / density);
        // Anchored adaptive banner: full width, height scaled from the standard banner shapes.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
        return adSize;
    }
}
