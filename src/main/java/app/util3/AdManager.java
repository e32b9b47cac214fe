package app.util3;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.RemoteException;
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

import com.PinkiePie;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.internal.util.client.zzf;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.internal.ads.zzbst;
import com.google.android.gms.internal.ads.zzfqw;

import app.callbacks.AdFailureListener;
import app.callbacks.DialogCallback;

import app.listeners.MultiTaskHandler;

import app.screens.MultiListener;

import app.tasks.TaskRequestQueue;

import app.dialog.RegistroAbastecimento;

import app.dialogs.AbstractDialog;

import app.dialogs.VersaoProDialog;

/**
 * Wraps ad loading and the PRO dialog for one BaseActivity. The native-ad helpers are static and
 * need no instance.
 */
public final class AdManager
{
    public AdView adView;

    public LinearLayout container;

    public RewardedAd rewardedAd;

    public final BaseActivity host;

    public final Activity activity;

    public DialogCallback callback;

    /**
     * These listeners are built before the constructor body runs, so host and activity are still
     * null if their constructors read them.
     */
    public final RewardedAdCallback loadListener = new RewardedAdCallback(this);
    public final com.google.ads.mediation.d mediationListener = new com.google.ads.mediation.d(this, 2);
    public final MultiListener stateListener = new MultiListener(this, 5);

    /**
     * Pro users get the frame hidden and no request is made. Everyone else gets a native ad loaded
     * into frameLayout.
     */
    public static void loadBanner(Context context, int layoutId, FrameLayout frameLayout) {
                
        if(!TaskRequestQueue.isProAvailable(context) ) {
            
            // nativo
            AdFailureListener listener = new MultiTaskHandler(22, context, false, frameLayout);
            loadNativeAd(context, layoutId, listener);
        } else {
            frameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses an ad_root already inside frameLayout, so repeated calls refill the same view instead
     * of inflating again. The casts below expect ad_mob_native to use RobotoTextView,
     * RobotoButton, ImageView and RatingBar for those ids.
     */
    public static void populateNativeAd(Context context, NativeAd nativeAd, FrameLayout frameLayout) {
        
        NativeAdView adView = frameLayout.findViewById(R.id.ad_root);
        if(adView == null) {
            int layout = R.layout.ad_mob_native;
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated without a parent, then added below after the frame is cleared.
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

            frameLayout.removeAllViews();
            frameLayout.addView(adView);
        }

        ((RobotoTextView) adView.getHeadlineView()).setText(nativeAd.d());

        // Missing text assets go INVISIBLE so the layout keeps their space. Only the icon uses
        // GONE.
        if (nativeAd.b() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((RobotoTextView) adView.getBodyView()).setText(nativeAd.b());
        }

        if (nativeAd.c() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((RobotoButton) adView.getCallToActionView()).setText(nativeAd.c());
        }

        if (nativeAd.e() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.e().b);
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.f() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((RobotoTextView) adView.getPriceView()).setText(nativeAd.f());
        }

        if (nativeAd.i() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((RobotoTextView) adView.getStoreView()).setText(nativeAd.i());
        }

        if (nativeAd.h() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.h().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.a() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((RobotoTextView) adView.getAdvertiserView()).setText(nativeAd.a());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Bound last, after every asset view is registered and filled.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Any failure, including an unknown adId, ends in listener.onAdFailed() rather than an
     * exception reaching the caller.
     */
    public static void loadNativeAd(Context context, int adId, AdFailureListener listener) {
        try {
            MobileAds.a(context);

            // Only ids 1 to 17 have an ad unit. Any other id hits throw null, and the outer catch
            // turns that NullPointerException into a failure callback.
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
                default -> throw null;
            });

            AdLoader.Builder builder=new AdLoader.Builder(context, adUnitId);
            NativeAdListener nativeListener = new NativeAdListener(listener);

            // A RemoteException here is only logged, and loading continues without the native
            // listener.
            try {
                builder.b.o2(new zzbst(nativeListener));
            } catch (RemoteException e) {
                zzo.h("Failed to add google native ad listener", e);
            }

            VideoOptions.Builder builder2 = new VideoOptions.Builder();
            VideoOptions videoOptions=new VideoOptions(builder2);
            NativeAdOptions.Builder builder3 = new NativeAdOptions.Builder();
            builder3.d = videoOptions;
            NativeAdOptions nativeAdOptions=new NativeAdOptions(builder3);

            builder.c(nativeAdOptions);

            // The same failure listener also receives the banner callbacks.
            BannerAdListener bannerListener=new BannerAdListener(listener);
            builder.b(bannerListener);

            builder.a();
            AdRequest.Builder builder4 = new AdRequest.Builder();
            new AdRequest(builder4);
            PinkiePie.DianePie();
            
        } catch (Exception e) {
            listener.onAdFailed();
        }
    }

    /**
     * host and activity are the same object, kept under both types.
     */
    public AdManager(BaseActivity host) {

        this.host = host;
        this.activity = host;
    }

    /**
     * Keeps buttonListener in callback. A loaded rewardedAd switches dialog types 1 and 2 to 3 and
     * 4; other types pass through unchanged.
     */
    public final void showProDialog(String origem, int tipoDialog, DialogCallback buttonListener) {
        
        this.callback = buttonListener;
        boolean hasProAd = rewardedAd != null;
        
        if(hasProAd) {
            
            // com anúncio recompensado, os tipos 1 e 2 passam a 3 e 4
            int tipo = tipoDialog==1? 3 : tipoDialog;
            tipo = tipoDialog==2? 4 : tipo;
            
            TaskRequestQueue requestQueue = new TaskRequestQueue(activity);
            RegistroAbastecimento adCallback =
                    new RegistroAbastecimento(this, requestQueue, origem, 27, false);
            
            // Both branches log the same event before showing the dialog.
            Analytics.trackEvent(activity, origem, "Dialog Versao PRO", "Exibiu");
            AbstractDialog dialog = new VersaoProDialog(activity, tipo);
            dialog.listener = adCallback;
            dialog.show();
            
        } else{
            
            TaskRequestQueue requestQueue = new TaskRequestQueue(activity);
            MultiTaskHandler dismissListener = new MultiTaskHandler(23, requestQueue, origem);
            
            Analytics.trackEvent(activity, origem, "Dialog Versao PRO", "Exibiu");
            AbstractDialog dialog = new VersaoProDialog(activity, tipoDialog);
            dialog.listener = dismissListener;
            dialog.show();
        }
    }

    /**
     * Builds an adaptive banner size in dp from the screen width. Example: 1080 px at density 2.75
     * gives width 392 and height round(392 / 320 * 50) = 61.
     */
    public final AdSize createAdSize() {
        
        Context context = host;
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = (float) outMetrics.widthPixels;
        float density = outMetrics.density;
        // Truncates, so 392.7 dp becomes 392.
        int adWidth = (int) (widthPixels / density);
        AdSize adSize = AdSize.i;
        
        zzfqw sharedInstance = zzf.b;
        Context applicationContext = context.getApplicationContext();
        if (applicationContext == null) {
            applicationContext = context;
        }

        Resources resources = applicationContext.getResources();
        // Stays -1 when resources or metrics are missing, which selects the fixed fallback size
        // below.
        int currentOrientationAnchoredAdaptiveBannerAdMaxHeight = -1;
        if (resources != null) {
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            if (displayMetrics != null && resources.getConfiguration() != null) {
                currentOrientationAnchoredAdaptiveBannerAdMaxHeight =
                        Math.round(((float) displayMetrics.heightPixels) / displayMetrics.density);
            }
        }
        
        if (currentOrientationAnchoredAdaptiveBannerAdMaxHeight == -1) {
            adSize = AdSize.k;
        } else {
            
            // Calculate the max height for a large anchored adaptive size ad.
            float constraintLayoutLimit = 0.15f;
            // The height cap is 15% of screen height and never above 90. Example: 851 dp tall
            // gives round(127.65) = 128, capped to 90.
            float maxHeightInConstraintLayout = currentOrientationAnchoredAdaptiveBannerAdMaxHeight * constraintLayoutLimit;
            
            int maxUsedHeightInConstraintLayout = Math.min(90, Math.round(maxHeightInConstraintLayout));
            int adaptiveHeight;
            
            // The bands scale from 728x90, 468x60 and 320x50 shapes, with fixed heights 81 and 68
            // in the gaps. Example: width 700 gives round(700 / 728 * 90) = 87.
            if(adWidth > 655) {
                adaptiveHeight = Math.round((adWidth/728f) * 90f);
            } else if(adWidth > 632) {
                adaptiveHeight = 81;
            } else if(adWidth > 526) {
                adaptiveHeight = Math.round((adWidth/468f) * 60f);
            } else if(adWidth > 432) {
                adaptiveHeight = 68;
            } else {
                adaptiveHeight = Math.round((adWidth/320f) * 50f);
            }
            
            // The floor of 50 wins over the cap. A 300 dp tall landscape screen caps at 45 but
            // still gets 50.
            adaptiveHeight = Math.max(Math.min(adaptiveHeight,maxUsedHeightInConstraintLayout), 50);
            adSize = new AdSize(adWidth, adaptiveHeight);
        }
        adSize.d=true;
        return adSize;
    }
}
