/*
 * Holds a latitude and longitude pair under the keys used in Google's JSON, converts to and from
 * the maps LatLng type, and parcels the two doubles in lat-then-lng order.
 */
package br.com.ixdavel.ctncar.ws.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import com.google.gson.annotations.SerializedName;

public class WsGoogleLocation implements Parcelable {
	@SerializedName("lat")
	public double lat;
	@SerializedName("lng")
	public double lng;

	public WsGoogleLocation() {}

	/**
	 * latLng must be non-null; its two coordinates are copied into this object.
	 */
	public WsGoogleLocation(LatLng latLng) {
		this.lat = latLng.latitude;
		this.lng = latLng.longitude;
	}

	public LatLng toLatLng() {
		return new LatLng(lat, lng);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(this.lat);
		dest.writeDouble(this.lng);
	}

	protected WsGoogleLocation(Parcel in) {
		this.lat = in.readDouble();
		this.lng = in.readDouble();
	}

	public static final Creator<WsGoogleLocation> CREATOR = new Creator<WsGoogleLocation>() {
		@Override
		public WsGoogleLocation createFromParcel(Parcel source) {
			return new WsGoogleLocation(source);
		}

		@Override
		public WsGoogleLocation[] newArray(int size) {
			return new WsGoogleLocation[size];
		}
	};
}
