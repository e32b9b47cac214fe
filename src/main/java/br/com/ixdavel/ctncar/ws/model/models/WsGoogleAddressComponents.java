package br.com.ixdavel.ctncar.ws.model.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One entry of the "address_components" list of a place: long and short name and its types.
 */
public class WsGoogleAddressComponents {
    @SerializedName("long_name")
    public String longName;

    @SerializedName("short_name")
    public String shortName;

    @SerializedName("types")
    public List<String> types;

    public String getLongName() {
        return longName;
    }

    public String getShortName() {
        return shortName;
    }

    public List<String> getTypes() {
        return types;
    }
}
