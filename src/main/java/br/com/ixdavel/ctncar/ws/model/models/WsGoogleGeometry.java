/*
 * Wraps the location of a place result so it can be read from JSON by Gson and parceled inside
 * WsGooglePlace. Its only state is the location, which is written and read as a nested Parcelable.
 */
package br.com.ixdavel.ctncar.ws.model.models;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.ixdavel.ctncar.ws.model.WsGoogleLocation;
import com.google.gson.annotations.SerializedName;

public class WsGoogleGeometry implements Parcelable {
    @SerializedName("location")
    public WsGoogleLocation location;

    public WsGoogleGeometry() {
    }

    public WsGoogleGeometry(Parcel in) {
        // Resolves the nested creator through this class's class loader; a location written as
        // null reads back as null.
        location = in.readParcelable(WsGoogleGeometry.class.getClassLoader());
    }

    public static final Creator<WsGoogleGeometry> CREATOR = new Creator<WsGoogleGeometry>() {
        @Override
        public WsGoogleGeometry createFromParcel(Parcel in) {
            return new WsGoogleGeometry(in);
        }

        @Override
        public WsGoogleGeometry[] newArray(int size) {
            return new WsGoogleGeometry[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the location as a nested Parcelable, which the parcel constructor reads back.
        dest.writeParcelable(location, flags);
    }
}
