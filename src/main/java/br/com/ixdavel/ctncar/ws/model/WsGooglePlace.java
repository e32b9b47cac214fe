/*
 * Represents a Google place, either parsed from Places JSON or built from a Places SDK Place, and
 * gives the app the address, coordinates and place-type helpers. Coordinates live in
 * geometry.location, so getLatLng, getLat and getLng need both to be set. The Place constructor
 * always sets them, while the no-argument path relies on the JSON containing geometry.
 */
package br.com.ixdavel.ctncar.ws.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;

import gson.SerializedName;

import java.util.List;

import places.PlaceTypeHelper;

public class WsGooglePlace implements Parcelable {
	@SerializedName("formatted_address")
	public String formattedAddress;
	@SerializedName("address_components")
	public List<Object> addressComponents;
	@SerializedName("name")
	public String name;
	@SerializedName("vicinity")
	public String vicinity;
	@SerializedName("geometry")
	public WsGoogleGeometry geometry;
	@SerializedName("icon")
	public String icon;
	@SerializedName("place_id")
	public String placeId;
	@SerializedName("types")
	public List<String> types;

	public WsGooglePlace() {}

	/**
	 * Name and address are copied only when non-null and otherwise stay null. vicinity, icon,
	 * types and addressComponents are not filled from the Place.
	 */
	public WsGooglePlace(Place place) {
		if (place.getName() != null) {
			this.name = place.getName();
		}
		this.placeId = place.getId();
		if (place.getAddress() != null) {
			this.formattedAddress = place.getAddress();
		}

		this.geometry = new WsGoogleGeometry();
		this.geometry.location = new WsGoogleLocation(place.getLatLng());
	}

	/**
	 * Needs an exact, case-sensitive match on gas_station anywhere in types; a null or empty list
	 * gives false.
	 */
	public boolean isGasStation() {
		if (types != null && types.size() != 0) {
			for (String type : types) {
				if (type.equals("gas_station")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Prefers formattedAddress and falls back to vicinity when it is null or empty. Both can be
	 * null, and then null is returned.
	 */
	public String getAddress() {
		if (TextUtils.isEmpty(formattedAddress)) {
			return vicinity;
		}
		return formattedAddress;
	}

	public int getTypeCode() {
		return PlaceTypeHelper.getTypeCode(types);
	}

	public LatLng getLatLng() {
		return geometry.location.toLatLng();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public double getLat() {
		return geometry.location.lat;
	}

	public double getLng() {
		return geometry.location.lng;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name);
		dest.writeString(this.placeId);
		dest.writeString(this.formattedAddress);
		dest.writeString(this.vicinity);
		dest.writeString(this.icon);
		// geometry is written as a nested Parcelable and read back with its class's loader, and
		// types is written as a string list.
		dest.writeParcelable(this.geometry, flags);
		dest.writeStringList(this.types);
	}

	protected WsGooglePlace(Parcel in) {
		this.name = in.readString();
		this.placeId = in.readString();
		this.formattedAddress = in.readString();
		this.vicinity = in.readString();
		this.icon = in.readString();
		this.geometry = in.readParcelable(WsGoogleGeometry.class.getClassLoader());
		this.types = in.createStringArrayList();
	}

	public static final Creator<WsGooglePlace> CREATOR = new Creator<WsGooglePlace>() {
		@Override
		public WsGooglePlace createFromParcel(Parcel source) {
			return new WsGooglePlace(source);
		}

		@Override
		public WsGooglePlace[] newArray(int size) {
			return new WsGooglePlace[size];
		}
	};
}
