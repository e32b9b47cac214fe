/*
 * Fills and shows the details panel for a tapped station marker. The marker title holds an index
 * into companies, and the entry at that index becomes selectedCompany. Its flag, name and address
 * are shown, then either the price for the filter's fuel or an unavailable notice with the report
 * action enabled. When userLocation is known, a distance in km is shown. The panel slides up if it
 * was hidden, and the markers are redrawn.
 */
package app.listeners;

import android.os.RemoteException;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import br.com.ixdavel.ctncar.R;
import br.com.ixdavel.ctncar.activity.PostosPrecosActivity;
import br.com.ixdavel.ctncar.db.BandeiraDTO;
import br.com.ixdavel.ctncar.db.BandeiraRepository;
import br.com.ixdavel.ctncar.ws.model.models.WsCombustivelPrecoDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsEmpresaDTO;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import app.util2.MiscUtils;
import app.util3.AppUtils;

public final class PostosPrecosMarkerClickListener implements GoogleMap.OnMarkerClickListener {
    private final PostosPrecosActivity activity;

    public PostosPrecosMarkerClickListener(PostosPrecosActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMarkerClick(final Marker marker) {
        activity.trackEvent(activity.screenName, "Marker", "Click");

        String markerId = marker.getTitle();
        // The title must parse as a decimal integer and be a valid index into companies; otherwise
        // parsing or get throws.
        int position = Integer.valueOf(markerId);
        activity.selectedCompany = (WsEmpresaDTO) activity.companies.get(position);
        // A null entry only redraws the markers and consumes the click, leaving the panel as it
        // was.
        if (activity.selectedCompany == null) {
            activity.refreshMarkers();
            return true;
        }

        activity.hideFilterSelect();

        if (!activity.addButton.isHidden()) {
            activity.addButton.hide(true);
        }

        BandeiraRepository provider = new BandeiraRepository(activity.activity, 1);
        // The flag icon comes from the bandeira looked up by the company's idBandeira.
        BandeiraDTO bandeira = provider.getBandeira(activity.selectedCompany.idBandeira);

        activity.flagImage.setImageResource(bandeira.idIcone);
        activity.nameText.setText(activity.selectedCompany.nome);
        activity.addressText.setText(activity.selectedCompany.enderecoFormatado);

        // filter.count is what selects the fuel whose price is shown.
        WsCombustivelPrecoDTO p = activity.selectedCompany.getCombustivel(activity.filter.count);
        // A price of 0 or below is treated as unavailable, the same as having no entry at all.
        if (p != null && p.preco > 0) {
            activity.priceText.setText(p.getPrecoFormatado(activity.activity));
            activity.priceText.setVisibility(View.VISIBLE);
            activity.unavailableText.setVisibility(View.GONE);

            // Hide report creation
            activity.reportText.setVisibility(View.GONE);
            // Removing both the listener and the background makes the report area inert while a
            // price is shown.
            activity.reportLayout.setOnClickListener(null);
            activity.reportLayout.setBackgroundResource(0);

            activity.fuelText.setText(p.getNome(activity.activity));
            activity.timeText.setVisibility(View.VISIBLE);
            activity.timeText.setText(p.getTempo(activity.activity));
        } else {
            activity.fuelText.setText(activity.filter.title);
            activity.priceText.setVisibility(View.GONE);
            activity.timeText.setVisibility(View.GONE);
            activity.unavailableText.setVisibility(View.VISIBLE);

            // Show report creation
            activity.reportText.setVisibility(View.VISIBLE);
            // The report area reuses cancelClickListener as its click action while no price is
            // available.
            activity.reportLayout.setOnClickListener(activity.cancelClickListener);
            activity.reportLayout.setBackgroundResource(R.drawable.botao_branco);
        }

        if (activity.userLocation != null) {
            // The distance is formatted to one decimal place and suffixed with " km" before it
            // fills the distancia_voce string.
            double distance = MiscUtils.distanceKm(activity.userLocation, activity.selectedCompany.getLatLng());
            String strDistance = AppUtils.formatNumber(activity.activity, distance, 1);

            String distanciaTotal = activity.getString(R.string.distancia_voce);
            distanciaTotal = String.format(distanciaTotal, strDistance + " km");
            activity.distanceText.setText(distanciaTotal);
            activity.distanceLayout.setVisibility(View.VISIBLE);
        } else {
            activity.distanceLayout.setVisibility(View.GONE);
        }

        // Display layout
        if (activity.detailsLayout.getVisibility() != View.VISIBLE) {
            Animation slideUp = AnimationUtils.loadAnimation(activity.activity, R.anim.slide_up);
            activity.detailsLayout.startAnimation(slideUp);
            activity.detailsLayout.setVisibility(View.VISIBLE);
        }

        // Runs after selectedCompany is set, so the redraw sees the new selection.
        activity.refreshMarkers();
        // The click is consumed, so the map does not also centre on the marker or open its info
        // window.
        return true;
    }
}
