/*
 * Holds a map position and its address parts, copied in from an Android Address and a LatLng, and
 * passed between components as a Parcelable. setAddress and setLatLng fill the fields, and
 * getLatLng reads the coordinates back. The parcel constructor and writeToParcel must list the
 * fields in the same order and with the same types.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import android.location.Address;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class WsEndereco implements Parcelable {
    public double latitude;
    public double longitude;
    public String enderecoFormatado;
    public String country;
    public String admin;
    public String subAdmin;
    public String locality;
    public String subLocality;
    public String rua;
    public String postalCode;

    public WsEndereco() {
    }

    /**
     * Reads two doubles and then eight strings, in the exact order writeToParcel writes them;
     * reordering either side shifts every later field.
     */
    public WsEndereco(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        enderecoFormatado = in.readString();
        country = in.readString();
        admin = in.readString();
        subAdmin = in.readString();
        locality = in.readString();
        subLocality = in.readString();
        rua = in.readString();
        postalCode = in.readString();
    }

    /**
     * Parcelable factory: createFromParcel delegates to the parcel constructor, and newArray only
     * allocates an empty array.
     */
    public static final Creator<WsEndereco> CREATOR = new Creator<WsEndereco>() {
        @Override
        public WsEndereco createFromParcel(Parcel in) {
            return new WsEndereco(in);
        }

        @Override
        public WsEndereco[] newArray(int size) {
            return new WsEndereco[size];
        }
    };

    /**
     * Builds a new LatLng from the stored doubles on each call.
     */
    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }

    /**
     * Address line indices are inclusive, so the loop uses <=; with no lines the maximum index is
     * -1, the loop is skipped and the join yields an empty string. For example, two lines give
     * indices 0 and 1, joined into two text lines.
     */
    public void setAddress(Address address) {
        List<String> addressParts = new ArrayList<>();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            addressParts.add(address.getAddressLine(i));
        }

        enderecoFormatado = TextUtils.join(System.getProperty("line.separator"), addressParts); // JUNTANDO O ENDEREÇO COM QUEBRA DE LINHA

        // Components are copied as the Address returns them, so missing ones stay null.
        country = address.getCountryName();
        admin = address.getAdminArea();
        subAdmin = address.getSubAdminArea();
        locality = address.getLocality();
        subLocality = address.getSubLocality();
        rua = address.getThoroughfare();
        postalCode = address.getPostalCode();
    }

    /**
     * The argument must be non-null; only the two coordinates are copied.
     */
    public void setLatLng(LatLng coordenadas) {
        latitude = coordenadas.latitude;
        longitude = coordenadas.longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must mirror the parcel constructor field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(enderecoFormatado);
        dest.writeString(country);
        dest.writeString(admin);
        dest.writeString(subAdmin);
        dest.writeString(locality);
        dest.writeString(subLocality);
        dest.writeString(rua);
        dest.writeString(postalCode);
    }
}
