/*
 * Reverse-geocodes a map coordinate sent in an intent and replies through the caller's
 * ResultReceiver: code 1 with a WsEndereco holding the coordinate and the first Address, or code 0
 * with no location when the coordinate is missing, nothing is found or the lookup throws. Without
 * a receiver the intent is dropped silently, since there is nowhere to reply.
 */
package br.com.ixdavel.ctncar.ws.services;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.ResultReceiver;

import br.com.ixdavel.ctncar.ws.model.models.WsEndereco;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Locale;

public class FetchAddressService extends IntentService {
    /**
     * Set from each intent before enviarResultado runs; enviarResultado sends to whichever
     * receiver was stored last.
     */
    public ResultReceiver receiver;

    public FetchAddressService() {
        super(".br.com.ixdavel.ctncar.ws.services.FetchAddressService");
    }

    public final void enviarResultado(int resultado, WsEndereco local) {
        Bundle mBundle = new Bundle();
        mBundle.putParcelable("Localizacao", local);
        receiver.send(resultado, mBundle);
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        receiver = intent.getParcelableExtra("BUSCA_ENDERECO_RECEIVER");
        if (receiver == null) {
            return;
        }

        LatLng latLng = intent.getParcelableExtra("BUSCA_ENDERECO_LAT_LNG");
        if (latLng == null) {
            enviarResultado(0, null);
            return;
        }

        // A missing locale falls back to the device default, which the Geocoder uses when building
        // the returned addresses.
        Locale pais = (Locale) intent.getSerializableExtra("BUSCA_ENDERECO_LOCALE");
        if (pais == null) {
            pais = Locale.getDefault();
        }

        Geocoder buscador = new Geocoder(this, pais);
        List<Address> enderecos = null;

        try {
            enderecos = buscador.getFromLocation(latLng.latitude, latLng.longitude, 1);

            //Retorno vazio
            if (enderecos == null || enderecos.size() == 0) {
                enviarResultado(0, null);
            }
            //Retornou endereço
            else {
                Address endereco = enderecos.get(0);
                WsEndereco localizacao = new WsEndereco();
                localizacao.setLatLng(latLng);
                localizacao.setAddress(endereco);
                enviarResultado(1, localizacao);
            }

        } catch (Exception e) {
            enviarResultado(0, null);
        }
    }
}
