/*
 * Presents the subscription purchase screen: setupUi binds the views, fills the plan buttons with
 * fixed US-dollar texts, wires each plan button to a product id and creates a BillingManager whose
 * callbacks replace those texts with store prices and refresh the PRO status. The restore button,
 * the purchase callback and setupUi itself all lead to updateProStatus, which switches between the
 * purchase buttons and the PRO client line. A location path runs only inside the promotion window:
 * with permission granted, the last location is reverse-geocoded, and a country code of AR sets
 * isArgentina, which changes the product id the annual button buys. A pager shows seven plan
 * fragments with a dot indicator.
 */
package br.com.ixdavel.ctncar.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.db.UsuarioDAO;
import br.com.ixdavel.ctncar.utils.CirclePageIndicator;
import br.com.ixdavel.ctncar.utils.RobotoButton;
import br.com.ixdavel.ctncar.utils.RobotoTextView;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import app.billing2.BaseAction;
import app.billing2.BillingManager;
import app.billing2.BillingTask;

import app.dialogs.AbstractDialog;
import app.dialogs.ConfirmationDialog;

import i.PlanFragmentFactory;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.util3.AppUtils;
import app.tasks.TaskRequestQueue;

import app.callbacks.ConfirmDialogCallback;
import app.callbacks.LocationCallback;

public class VersaoProActivity extends BaseActivity {
    // BaseActivity calls this screen "activity"; this screen's code calls it "context".
    private final VersaoProActivity context = this;
    /**
     * Created in setupUi; every click listener, onPause and onDestroy read this field, so they
     * rely on setupUi having run first.
     */
    private BillingManager billingManager;

    private LinearLayout buttonGroup;
    private RobotoTextView errorMessageView;
    private RobotoTextView proClientView;
    private LinearLayout pixCard;
    private RobotoButton knowMoreButton;
    private RobotoTextView annualDiscountView;
    private RobotoTextView annualPriceView;
    private RobotoButton quarterlyButton;
    private RobotoTextView quarterlyDescView;
    private RobotoButton monthlyButton;
    private RobotoTextView monthlyDescView;
    private RobotoTextView privacyPolicyView;

    /**
     * Bounds of the promotion window, parsed by AppUtils.parseDbDate in isPromoActive; both ends
     * count as inside the window.
     */
    private final String promoStartDate = "2018-05-10";
    private final String promoEndDate = "2018-05-17";
    /**
     * Set only by detectCountry and never reset, so it stays false until a geocoded location
     * reports AR; annualClickListener reads it at click time, not when the listener is built.
     */
    private boolean isArgentina = false;
    /**
     * Only tested for being non-empty in isPromoActive; detectCountry compares against its own
     * literal rather than this field.
     */
    private final String countryCode = "AR";
    /**
     * Seven pages built once per activity instance, when the field is initialised;
     * PlansPagerAdapter hands out these same instances by position.
     */
    private final Fragment[] pageFragments = {
            PlanFragmentFactory.createFragment(0),
            PlanFragmentFactory.createFragment(1),
            PlanFragmentFactory.createFragment(2),
            PlanFragmentFactory.createFragment(3),
            PlanFragmentFactory.createFragment(4),
            PlanFragmentFactory.createFragment(5),
            PlanFragmentFactory.createFragment(6),
    };

    /**
     * Chooses the annual product when clicked: with isArgentina true the promotional product id is
     * bought, otherwise the regular one, so before a location match every annual purchase uses the
     * regular id.
     */
    private final View.OnClickListener annualClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isArgentina) {
                trackEvent(screenName, "Button", "Assinatura Anual Promocao");
                billingManager.startSkuPurchase("assinatura_anual_03");
            } else {
                trackEvent(screenName, "Button", "Assinatura Anual");
                billingManager.startSkuPurchase("assinatura_anual_04");
            }
        }
    };
    /**
     * Each fixed-plan button logs a tracking event and then starts the purchase flow for one
     * constant product id.
     */
    private final View.OnClickListener quarterlyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            trackEvent(screenName, "Button", "Assinatura Trimestral");
            billingManager.startSkuPurchase("assinatura_trimestral_03");
        }
    };
    private final View.OnClickListener monthlyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            trackEvent(screenName, "Button", "Assinatura Mensal");
            billingManager.startSkuPurchase("assinatura_mensal_02");
        }
    };
    /**
     * The stored plan is reset first and the store is then asked for current purchases; when
     * onPurchasesUpdated fires, updateProStatus redraws the screen from the state that results.
     */
    private final View.OnClickListener restoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clear license
            AppUtils.resetPlanoDrivvo(context);

            // Recover subscription
            billingManager.queryPurchases();
        }
    };

    /**
     * Switches between the purchase view and the PRO view according to
     * TaskRequestQueue.isProAvailable; the error text view is hidden in both branches, so
     * redrawing the status also clears an earlier error line.
     */
    private void updateProStatus() {
        if (TaskRequestQueue.isProAvailable(context)) {
            buttonGroup.setVisibility(View.GONE);
            errorMessageView.setVisibility(View.GONE);
            // The PRO client is shown with the purchase date: the server's after a login, the local one otherwise.
            Date proDate = AppUtils.getPrefDate(context, AppUtils.getPrefBoolean(context, "FezLogin") ? "PlanoDrivvoServerDataCompra" : "PlanoDrivvoLocalDataCompra");
            if (proDate != null) {
                proClientView.setVisibility(View.VISIBLE);
                proClientView.setText(String.format(getString(R.string.cliente_versao_pro), AppUtils.formatDate(context, proDate)));
            } else {
                // Without a stored purchase date the line is still shown, keeping whatever text it
                // already has.
                proClientView.setVisibility(View.VISIBLE);
            }
        } else {
            buttonGroup.setVisibility(View.VISIBLE);
            proClientView.setVisibility(View.GONE);
            errorMessageView.setVisibility(View.GONE);
        }
    }

    /**
     * Each product's price is taken from its first subscription offer and that offer's first
     * pricing phase; products with any other id are skipped. Only the quarterly and monthly
     * branches derive a yearly total, and only they fall back to the fixed texts from setupUi when
     * building the text throws.
     */
    private void showPrices(List<ProductDetails> productsList) {
        for (ProductDetails productDetails : productsList) {
            // Currency
            String currencyCode = productDetails.getSubscriptionOfferDetails()
                    .get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode();

            // Price
            String formattedPrice = productDetails.getSubscriptionOfferDetails()
                    .get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();

            long priceMicros = productDetails.getSubscriptionOfferDetails()
                    .get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();
            // Converts micro units to currency units, e.g. 4990000 micros becomes 4.99.
            double price = priceMicros / 1000000.00;

            if (productDetails.getProductId().equalsIgnoreCase("assinatura_anual_04")) {
                annualPriceView.setText(formattedPrice + " / " + getString(R.string.ano).toLowerCase());
            } else if (productDetails.getProductId().equalsIgnoreCase("assinatura_trimestral_03")) {
                try {
                    quarterlyButton.setText(formattedPrice + " / " + String.format(getString(R.string.meses_qtd).toLowerCase(), "3"));
                    // Yearly equivalent of a three-month price: 4.99 × 4 = 19.96, formatted in the
                    // product's own currency.
                    quarterlyDescView.setText(formatPrice(currencyCode, price * 4) + " / " + getString(R.string.ano).toLowerCase());
                } catch (Exception e) {
                    // Reached when formatting throws, for example when Currency.getInstance
                    // rejects the currency code; these texts match the placeholders set in
                    // setupUi.
                    quarterlyButton.setText("U$ 5.00 / " + String.format(getString(R.string.meses_qtd).toLowerCase(), "3"));
                    quarterlyDescView.setText("U$ 20.00 / " + getString(R.string.ano).toLowerCase());
                }
            } else if (productDetails.getProductId().equalsIgnoreCase("assinatura_mensal_02")) {
                try {
                    monthlyButton.setText(formattedPrice + " / " + getString(R.string.mes).toLowerCase());
                    // Twelve monthly payments make the yearly figure: 1.99 × 12 = 23.88.
                    monthlyDescView.setText(formatPrice(currencyCode, price * 12) + " / " + getString(R.string.ano).toLowerCase());
                } catch (Exception e) {
                    monthlyButton.setText("U$ 2.00 / " + getString(R.string.mes).toLowerCase());
                    monthlyDescView.setText("U$ 24.00 / " + getString(R.string.ano).toLowerCase());
                }
            }
        }
    }

    private void refreshPurchases() {
        // Hands a new BillingTask to executeOrConnect, the same call onStart makes; detectCountry
        // uses it right after setting isArgentina.
        billingManager.executeOrConnect(new BillingTask(billingManager, 1));
    }

    /**
     * The currency comes from the store's ISO code, while symbol placement and separators come
     * from the device locale, so 19.96 in BRL on a US-English device formats as R$19.96.
     * Currency.getInstance throws IllegalArgumentException for an unknown code, which showPrices
     * catches.
     */
    private String formatPrice(String currencyCode, double priceValue) {
        Currency currency = Currency.getInstance(currencyCode);
        NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.getDefault());
        currencyFormat.setCurrency(currency);

        return currencyFormat.format(priceValue);
    }

    private void onKnowMoreClicked(View view) {
        trackEvent(screenName, "Conta PRO PIX", "Conhecer Click");
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app.example/pix")));
        } catch (Exception ignore) {
            // no app available to open the link
        }
    }

    /**
     * Active when the normalised current date lies within the window with both ends included:
     * compareTo(endDate) < 1 means at most equal, so on the end date itself compareTo returns 0
     * and the promotion is still on. The emptiness checks pass for these constant fields, so the
     * date comparison decides.
     */
    private boolean isPromoActive() {
        if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(promoStartDate) && !TextUtils.isEmpty(promoEndDate)) {
            Date now = AppUtils.normalizeDate(context, new Date());
            Date startDate = AppUtils.parseDbDate(context, promoStartDate);
            Date endDate = AppUtils.parseDbDate(context, promoEndDate);

            return now.compareTo(startDate) >= 0 && now.compareTo(endDate) < 1;
        }

        return false;
    }

    /**
     * Location is used only inside the promotion window. Without the permission a confirmation
     * dialog explains why, and only its confirm path requests it; cancelling leaves the screen
     * unchanged. With the permission already granted, the last location is fetched straight away.
     */
    private void checkLocationPermission() {
        // Promotion is active
        if (isPromoActive()) {
            // Location permission not granted
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Create dialog
                AbstractDialog dialogBuilder = new ConfirmationDialog(context, 12);
                dialogBuilder.messageRes = R.string.permissao_local_descricao;
                dialogBuilder.dismissListener = new ConfirmDialogCallback() {
                    @Override
                    public void onConfirmed() {
                        // Request location permission
                        askLocationPermission();
                    }

                    @Override
                    public void onCancelled() {
                    }
                };

                // Show dialog
                dialogBuilder.show();
            } else {
                // Fetch user last location
                fetchLastLocation();
            }
        }
    }

    /**
     * Request code 0 is the one onRequestPermissionsResult matches to continue the location path.
     */
    private void askLocationPermission() {
        // Request permission
        ActivityCompat.requestPermissions(
                this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                0
        );
    }

    /**
     * A null location is dropped, leaving isArgentina unchanged.
     */
    private void fetchLastLocation() {
        AppUtils.requestLocation(context, new LocationCallback() {
            @Override
            public void onLocationChanged(Location location) {
                if (location != null) {
                    detectCountry(location);
                }
            }
        });
    }

    /**
     * Asks Geocoder for at most one address at the point; getCountryCode yields the ISO country
     * code, so Locale.US does not change the comparison. Any exception, such as a geocoder I/O
     * failure, is swallowed and the regular annual product stays selected.
     */
    private void detectCountry(Location location) {
        try {
            Geocoder geocoder = new Geocoder(this, Locale.US);
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                if ("AR".equalsIgnoreCase(address.getCountryCode())) {
                    isArgentina = true;
                    // Billing data is fetched again only on a match; any other country changes
                    // nothing.
                    refreshPurchases();
                }
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void navigateUp() {
        // Both the back key and navigateUp finish with result code 99 and the intent from
        // createResultIntent.
        setResult(99, createResultIntent());
        finish();
    }

    @Override
    public void init() {
        // Only sets fields inherited from BaseActivity: the layout, the name passed to trackEvent,
        // and resultCode, which here holds a string resource id.
        layoutId = R.layout.versao_pro_ativity;
        screenName = "Versao PRO";
        resultCode = R.string.versao_pro;
    }

    /**
     * Order matters near the end: the listeners above read billingManager only when clicked, the
     * BillingManager is created next, updateProStatus then draws the locally known state before
     * any billing callback, and the location check runs last.
     */
    @Override
    public void setupUi() {
        buttonGroup = (LinearLayout) findViewById(R.id.LL_GrupoBotao);
        errorMessageView = (RobotoTextView) findViewById(R.id.TV_MsgErro);
        proClientView = (RobotoTextView) findViewById(R.id.TV_ClientePro);
        pixCard = (LinearLayout) findViewById(R.id.cv_pix);
        knowMoreButton = (RobotoButton) findViewById(R.id.btn_conhecer);
        annualDiscountView = (RobotoTextView) findViewById(R.id.tv_versao_pro_desconto_anual);
        annualPriceView = (RobotoTextView) findViewById(R.id.tv_plano_anual_valor);
        quarterlyButton = (RobotoButton) findViewById(R.id.btn_trimestral);
        quarterlyDescView = (RobotoTextView) findViewById(R.id.tv_descricao_trimestral);
        monthlyButton = (RobotoButton) findViewById(R.id.btn_mensal);
        monthlyDescView = (RobotoTextView) findViewById(R.id.tv_descricao_mensal);
        privacyPolicyView = (RobotoTextView) findViewById(R.id.tv_politica_privacidade);

        // Pix card visibility
        pixCard.setVisibility(TaskRequestQueue.isBrazilianProUser(context) ? View.VISIBLE : View.GONE);

        // Know more button
        knowMoreButton.setOnClickListener(this::onKnowMoreClicked);

        // Annual plan price
        annualDiscountView.setText("50%");
        // Placeholder US-dollar price, replaced by showPrices once store details arrive; the
        // discount label set just above is assigned only here.
        annualPriceView.setText("U$ 12.00 / " + getString(R.string.ano).toLowerCase());

        // Quarterly plan price
        quarterlyButton.setText("U$ 5.00 / " + String.format(getString(R.string.meses_qtd).toLowerCase(), "3"));
        quarterlyDescView.setText("U$ 20.00 / " + getString(R.string.ano).toLowerCase());

        // Monthly plan price
        monthlyButton.setText("U$ 2.00 / " + getString(R.string.mes).toLowerCase());
        monthlyDescView.setText("U$ 24.00 / " + getString(R.string.ano).toLowerCase());

        // Restore subscription
        findViewById(R.id.btn_restaurar_compra).setOnClickListener(restoreClickListener);

        // Features slider
        PlansPagerAdapter pagerAdapter = new PlansPagerAdapter(getSupportFragmentManager());
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        CirclePageIndicator pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        pageIndicator.setViewPager(viewPager);

        // Annual plan
        findViewById(R.id.btn_plano_anual).setOnClickListener(annualClickListener);

        // Quarterly plan
        quarterlyButton.setOnClickListener(quarterlyClickListener);

        // Monthly plan
        monthlyButton.setOnClickListener(monthlyClickListener);

        // Setup privacy policy link
        privacyPolicyView.setPaintFlags(privacyPolicyView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The text is formatted into the texto_underline template and drawn underlined through the
        // paint flag set just above, which is OR-ed in so flags already on the view are kept.
        privacyPolicyView.setText(
                String.format(getString(R.string.texto_underline), getString(R.string.politica_privacidade_termos_uso))
        );
        privacyPolicyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An exception, e.g. no app able to handle ACTION_VIEW, is ignored and the click
                // does nothing.
                try {
                    Uri webpage = Uri.parse("https://www.carapp.example/en/termos_de_uso");
                    Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                    startActivity(intent);
                } catch (Exception ignore) {
                }
            }
        });

        // Subscription
        billingManager = new BillingManager(context, new BaseAction() {
            @Override
            public void onStart() {
                // Bill verification
                billingManager.executeOrConnect(new BillingTask(billingManager, 1));
                // Runs after the same BillingTask that refreshPurchases sends, then queries the
                // purchases the account owns.
                billingManager.queryPurchases();
            }

            // The purchase list itself is not read; the PRO state comes from
            // TaskRequestQueue.isProAvailable inside updateProStatus.
            @Override
            public void onPurchasesUpdated(ArrayList<Purchase> purchases) {
                // Check PRO info
                updateProStatus();
            }

            @Override
            public void onUnavailable() {
                // Subscription not available
                AppUtils.showErrorSnackbarRes(context, errorMessageView, R.string.assinatura_nao_disponivel);
            }

            // BaseAction has no such event: a cancelled purchase flow ends in BillingManager's purchase
            // listener without telling the screen, so nothing calls this.
            public void onPurchaseCancelled() {
                dismissProgress();

                // Check PRO info
                updateProStatus();
            }

            @Override
            public void onProductDetails(List<ProductDetails> productsList) {
                showPrices(productsList);
            }

            @Override
            public void onFailure() {
                // Subscription not available
                AppUtils.showErrorSnackbarRes(context, errorMessageView, R.string.assinatura_nao_disponivel);
            }

            // BaseAction has no such event either: a failed billing setup other than "unavailable" is not
            // reported, so nothing calls this.
            public void onBillingError() {
                billingManager.startConnection(null);
            }
        });

        // Check PRO info
        updateProStatus();

        // Ask location permission
        checkLocationPermission();
    }

    @Override
    public void refreshData() {
    }

    @Override
    public void onBackPressed() {
        navigateUp();
    }

    @Override
    public void onDestroy() {
        // Releases the billing connection before the base class tears the activity down.
        billingManager.release();

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        billingManager.pause();
    }

    /**
     * Only request code 0, sent by askLocationPermission, is handled here. A cancelled request
     * fails the length check. On grant the location is fetched and UsuarioDAO updates the user's
     * location; on denial a snackbar appears only while the system still allows a rationale, so
     * after a permanent denial nothing is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    fetchLastLocation();
                    UsuarioDAO.atualizarLocalizacaoUsuario(context);
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    AppUtils.showErrorSnackbarAction(context, getString(R.string.permissao_local_erro), errorMessageView, R.string.ok, null);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Serves the preloaded pageFragments by index; getCount ties the pager and its indicator to
     * the array length of seven.
     */
    class PlansPagerAdapter extends FragmentPagerAdapter {

        public PlansPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return pageFragments[position];
        }

        @Override
        public int getCount() {
            return pageFragments.length;
        }
    }
}
