/*
 * Reloads nearby fuel stations each time the map camera comes to rest. It records the camera
 * target as userLocation. In print config mode it fills companies with eight fixed stations that
 * share three one-entry price lists, and shows them at once without any request. Otherwise it
 * shows the progress bar and cancels the pending call held in dataHolder. It then hands the rest
 * to SessionManager.checkLogin with a new PostosPrecosListener.
 */
package app.listeners;

import android.transition.TransitionManager;
import android.view.View;

import br.com.ixdavel.ctncar.activity.PostosPrecosActivity;
import br.com.ixdavel.ctncar.ws.model.models.WsCombustivelPrecoDTO;
import br.com.ixdavel.ctncar.ws.model.models.WsEmpresaDTO;

import com.google.android.gms.maps.GoogleMap;

import retrofit2.Call;
import app.sync2.SessionManager;
import app.util3.AppUtils;

import java.util.ArrayList;
import java.util.Date;

public final class PostosPrecosCameraIdleListener implements GoogleMap.OnCameraIdleListener {
    private final PostosPrecosActivity activity;

    public PostosPrecosCameraIdleListener(PostosPrecosActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCameraIdle() {
        // Camera events can arrive before the map has been assigned, so nothing happens until it
        // exists.
        if (activity.map == null)
            return;

        // The camera target, not a GPS fix, becomes userLocation, so the distances shown in the
        // marker details are measured from the map centre.
        activity.userLocation = activity.map.getCameraPosition().target;
        if (activity.userLocation == null)
            return;

        if (AppUtils.isConfigPrint(activity.activity)) {
            // Mock data
            WsCombustivelPrecoDTO cp1 = new WsCombustivelPrecoDTO();
            cp1.idCombustivel = 1;
            cp1.preco = 3.799;
            cp1.data = AppUtils.formatDateTime(new Date());
            ArrayList<WsCombustivelPrecoDTO> p1 = new ArrayList<>();
            p1.add(cp1);

            WsCombustivelPrecoDTO cp2 = new WsCombustivelPrecoDTO();
            cp2.idCombustivel = 1;
            cp2.preco = 3.699;
            cp2.data = AppUtils.formatDateTime(new Date());
            ArrayList<WsCombustivelPrecoDTO> p2 = new ArrayList<>();
            p2.add(cp2);

            WsCombustivelPrecoDTO cp3 = new WsCombustivelPrecoDTO();
            cp3.idCombustivel = 1;
            cp3.preco = 3.759;
            cp3.data = AppUtils.formatDateTime(new Date());
            ArrayList<WsCombustivelPrecoDTO> p3 = new ArrayList<>();
            p3.add(cp3);

            WsEmpresaDTO comp1 = new WsEmpresaDTO();
            comp1.idEmpresa = 1;
            comp1.idBandeira = 1;
            comp1.nome = "Shell";
            comp1.latitude = -23.5704709;
            comp1.longitude = -46.6914521;
            comp1.enderecoFormatado = "Av. Brg. Faria Lima, 1448 - Jardim Paulistano, São Paulo - SP, 01451-001, Brazil";
            comp1.combustiveisPrecos = p1;

            WsEmpresaDTO comp2 = new WsEmpresaDTO();
            comp2.idEmpresa = 2;
            comp2.idBandeira = 4;
            comp2.nome = "BP";
            comp2.latitude = -23.5681263;
            comp2.longitude = -46.6922674;
            comp2.enderecoFormatado = "Av. Brg. Faria Lima, 1225 - Pinheiros, São Paulo - SP, 01451-001, Brazil";
            comp2.combustiveisPrecos = p2;

            WsEmpresaDTO comp3 = new WsEmpresaDTO();
            comp3.idEmpresa = 3;
            comp3.idBandeira = 20;
            comp3.nome = "Chevron";
            comp3.latitude = -23.5713142;
            comp3.longitude = -46.6953804;
            comp3.enderecoFormatado = "Rua Cardeal Arcoverde, 3980 - Pinheiros, São Paulo - SP, 05408-003, Brazil";
            comp3.combustiveisPrecos = p3;

            WsEmpresaDTO comp4 = new WsEmpresaDTO();
            comp4.idEmpresa = 4;
            comp4.idBandeira = 3;
            comp4.nome = "Petrobras";
            comp4.latitude = -23.5677265;
            comp4.longitude = -46.6884871;
            comp4.enderecoFormatado = "Av. Pedroso de Morais, 218 - Pinheiros, São Paulo - SP, 05420-000, Brazil";
            // The price lists are reused in rotation: station 4 shares the p1 list object with
            // stations 1 and 7, so changing one list changes every station that holds it.
            comp4.combustiveisPrecos = p1;

            WsEmpresaDTO comp5 = new WsEmpresaDTO();
            comp5.idEmpresa = 5;
            comp5.idBandeira = 14;
            comp5.nome = "Mobil";
            comp5.latitude = -23.571493;
            comp5.longitude = -46.688643;
            comp5.enderecoFormatado = "R. Honório Líbero, 176 - Pinheiros, São Paulo - SP, Brazil";
            comp5.combustiveisPrecos = p2;

            WsEmpresaDTO comp6 = new WsEmpresaDTO();
            comp6.idEmpresa = 6;
            comp6.idBandeira = 2;
            comp6.nome = "Ipiranga";
            comp6.latitude = -23.564378;
            comp6.longitude = -46.693787;
            comp6.enderecoFormatado = "R. Cristóvão Gonçalves, 44 - Pinheiros, São Paulo - SP, Brazil";
            comp6.combustiveisPrecos = p3;

            WsEmpresaDTO comp7 = new WsEmpresaDTO();
            comp7.idEmpresa = 7;
            comp7.idBandeira = 12;
            comp7.nome = "Texaco";
            comp7.latitude = -23.573890;
            comp7.longitude = -46.689316;
            comp7.enderecoFormatado = "Av. Brg. Faria Lima, 1884 - Pinheiros, São Paulo - SP, Brazil";
            comp7.combustiveisPrecos = p1;

            WsEmpresaDTO comp8 = new WsEmpresaDTO();
            comp8.idEmpresa = 8;
            comp8.idBandeira = 11;
            comp8.nome = "Esso";
            comp8.latitude = -23.563871;
            comp8.longitude = -46.687603;
            comp8.enderecoFormatado = "R. Teodoro Sampaio, 1972 - Pinheiros, São Paulo - SP, Brazil";
            comp8.combustiveisPrecos = p2;

            // Marker titles are read back as indexes into this list, so the order of these adds
            // sets each marker's position.
            ArrayList<WsEmpresaDTO> list = new ArrayList<>();
            list.add(comp1);
            list.add(comp2);
            list.add(comp3);
            list.add(comp4);
            list.add(comp5);
            list.add(comp6);
            list.add(comp7);
            list.add(comp8);

            // companies is replaced before refreshMarkers, so the markers are drawn from the mock
            // list.
            activity.companies = list;
            activity.refreshMarkers();
            // No request is pending on this path, so the progress indicator is hidden straight
            // away.
            activity.hideProgress();
            return;
        }

        // Animates only when the bar goes from hidden to visible, so repeated idle events do not
        // restart the transition.
        if (activity.progressBar.getVisibility() != View.VISIBLE) {
            TransitionManager.beginDelayedTransition(activity.rootLayout);
            activity.progressBar.setVisibility(View.VISIBLE);
        }

        // Cancelling the previous call leaves only the request for the newest camera position
        // running.
        Call call = activity.dataHolder;
        if (call != null)
            call.cancel();

        SessionManager.checkLogin(activity.activity, new PostosPrecosListener(activity));
    }
}
