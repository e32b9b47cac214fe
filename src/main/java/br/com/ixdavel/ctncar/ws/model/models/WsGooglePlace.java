/*
 * Models a place, either read by Gson from place JSON or built from a Places SDK Place, and
 * parceled between screens. The coordinates live in geometry.location, and the getters read
 * through that chain. Address parts are looked up by type name in addressComponents through
 * getComponent. The parcel carries neither addressComponents nor anything derived from it, so
 * after unparceling the component getters return null.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import br.com.ixdavel.ctncar.R;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import br.com.ixdavel.ctncar.ws.model.WsGoogleLocation;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WsGooglePlace implements Parcelable {
    @SerializedName("name")
    public String nome;

    @SerializedName("place_id")
    public String placeId;

    @SerializedName("formatted_address")
    public String enderecoFormatado;

    @SerializedName("vicinity")
    public String vicinity;

    @SerializedName("icon")
    public String icone;

    @SerializedName("geometry")
    public WsGoogleGeometry geometry;

    @SerializedName("address_components")
    public List<WsGoogleAddressComponents> addressComponents;

    @SerializedName("types")
    public List<String> tipos;

    public WsGooglePlace() {
    }

    /**
     * Mirrors writeToParcel: five strings, the geometry, then the types list; addressComponents is
     * not restored.
     */
    public WsGooglePlace(Parcel in) {
        nome = in.readString();
        placeId = in.readString();
        enderecoFormatado = in.readString();
        vicinity = in.readString();
        icone = in.readString();
        geometry = in.readParcelable(WsGoogleGeometry.class.getClassLoader());
        tipos = in.createStringArrayList();
    }

    /**
     * Takes the name, id, address and coordinates from the SDK object. vicinity, tipos and
     * addressComponents stay null, so ehPostoCombustivel returns false and the component getters
     * return null for such places.
     */
    public WsGooglePlace(Place place) {
        if (place.getName() != null)
            nome = place.getName();
        placeId = place.getId();
        if (place.getAddress() != null)
            enderecoFormatado = place.getAddress();

        // Always creates geometry here, so the coordinate getters work on SDK-built places.
        geometry = new WsGoogleGeometry();
        geometry.location = new WsGoogleLocation(place.getLatLng());
    }

    public static final Creator<WsGooglePlace> CREATOR = new Creator<WsGooglePlace>() {
        @Override
        public WsGooglePlace createFromParcel(Parcel in) {
            return new WsGooglePlace(in);
        }

        @Override
        public WsGooglePlace[] newArray(int size) {
            return new WsGooglePlace[size];
        }
    };

    /**
     * Needs geometry and its location to be non-null, or a NullPointerException is thrown. The
     * same applies to getLongitude and getLatLng.
     */
    public double getLatitude() {
        return this.geometry.location.lat;
    }

    public double getLongitude() {
        return this.geometry.location.lng;
    }

    public LatLng getLatLng() {
        return this.geometry.location.toLatLng();
    }

    /**
     * Creates geometry only when it is missing and then replaces the location, so any other
     * geometry state is kept.
     */
    public void setLatLng(LatLng latlng) {
        if (geometry == null) {
            geometry = new WsGoogleGeometry();
        }

        geometry.location = new WsGoogleLocation(latlng);
    }

    /**
     * Falls back to vicinity when the formatted address is null or empty; vicinity itself may also
     * be null.
     */
    public String getEndereco() {
        if (TextUtils.isEmpty(enderecoFormatado))
            return vicinity;

        return enderecoFormatado;
    }

    /**
     * Returns a fixed drawable and ignores the icone URL field.
     */
    public int getIcone() {
        return R.drawable.ic_maps_default;
    }

    /**
     * The keys match address component type names; the match ignores case and returns the long
     * name.
     */
    public String getAdmArea1() {
        return getComponent("administrative_area_level_1");
    }

    public String getAdmArea2() {
        return getComponent("administrative_area_level_2");
    }

    public String getAdmArea3() {
        return getComponent("administrative_area_level_3");
    }

    public String getCountry() {
        return getComponent("country");
    }

    public String getSublocality() {
        return getComponent("sublocality");
    }

    public String getLocality() {
        return getComponent("locality");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nome);
        dest.writeString(placeId);
        dest.writeString(enderecoFormatado);
        dest.writeString(vicinity);
        dest.writeString(icone);
        dest.writeParcelable(geometry, flags);
        dest.writeStringList(tipos);
    }

    /**
     * Exact, case-sensitive match on gas_station; with a null or empty types list the result is
     * false.
     */
    public boolean ehPostoCombustivel() {
        if (tipos == null || tipos.size() == 0)
            return false;

        for (String tipo : tipos) {
            if (tipo.equals("gas_station"))
                return true;
        }

        return false;
    }

    private String getComponent(String tipo) {
        return getComponent(tipo, true);
    }

    /**
     * Returns the first component whose type list contains tipo, ignoring case, so the list order
     * decides ties. For example, a component typed locality and political answers getLocality with
     * its long name. Components with a null type list are skipped, and the result is null when
     * nothing matches.
     */
    private String getComponent(String tipo, boolean isLong) {
        if (addressComponents == null)
            return null;

        for (WsGoogleAddressComponents component : addressComponents) {
            // This local shadows the tipos field, which holds the place's own types.
            List<String> tipos = component.getTypes();
            if (tipos == null)
                continue;

            for (String googleTipo : tipos) {
                if (googleTipo.equalsIgnoreCase(tipo)) {
                    return isLong ? component.getLongName() : component.getShortName();
                }
            }
        }

        return null;
    }
}
