/*
 * Pairs distance helpers with a native-ad callback. The companion computes great-circle distances
 * by haversine and maps a unit code (2 miles, 3 hours, else kilometres) to labels. An instance
 * treats data as a HistoryAdapter and index as the row to cache an arriving ad for, while the
 * conversions read index as a unit code.
 */
package app.util2

import android.content.Context
import app.callbacks.AdFailureListener
import app.listing.HistoryAdapter
import app.util3.AdLoadResult
import app.util3.AppUtils
import br.com.ixdavel.ctncar.R
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.maps.model.LatLng
import java.util.Date
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class MiscUtils : AdFailureListener {

    var data: Any? = null

    /**
     * For onAdLoaded, data must be a HistoryAdapter and index the row position.
     */
    constructor(data: Any?, index: Int, kind: Int) {
        this.kind = kind
        this.index = index
        this.data = data
    }

    companion object {
        private const val EARTH_RADIUS_METERS = 6_371_000.0

        @JvmStatic
        fun distanceKm(a: LatLng, b: LatLng): Double =
            haversineMeters(a.latitude, a.longitude, b.latitude, b.longitude) * 0.001

        @JvmStatic
        fun customUnitLabel(context: Context, unidadeDistancia: Int): String = when (unidadeDistancia) {
            2 -> context.getString(R.string.custo_milha)
            3 -> context.getString(R.string.custo_hora)
            else -> context.getString(R.string.custo_km)
        }

        @JvmStatic
        fun perUnitLabel(context: Context, unidadeDistancia: Int): String = when (unidadeDistancia) {
            2 -> context.getString(R.string.por_milha)
            3 -> context.getString(R.string.por_hora)
            else -> context.getString(R.string.por_km)
        }

        @JvmStatic
        fun distanceUnit(unidadeDistancia: Int): String = when (unidadeDistancia) {
            2 -> "mi"
            3 -> "h"
            else -> "km"
        }

        //region Geo
        //Calcula distancia em metros entre duas coordenadas usando haversine.
        @JvmStatic
        fun haversineMeters(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
            val dLat = Math.toRadians(lat2 - lat1)
            val dLon = Math.toRadians(lon2 - lon1)
            // a is the squared half-chord between the points; c turns it into the central angle in
            // radians, which times the Earth radius gives metres.
            val a = sin(dLat / 2) * sin(dLat / 2) +
                    cos(Math.toRadians(lat1)) *
                    cos(Math.toRadians(lat2)) *
                    sin(dLon / 2) *
                    sin(dLon / 2)
            val c = 2 * atan2(sqrt(a), sqrt(1 - a))
            return EARTH_RADIUS_METERS * c
        }
        //endregion
    }

    var index: Int = 0

    val kind: Int

    override fun onAdLoaded(ad: NativeAd) {
        val position = index
        val adapter = data as HistoryAdapter
        val date = Date()
        val result = AdLoadResult()
        result.adResponse = ad
        result.loadedAt = date
        // Caching under the row before notifyItemChanged lets the adapter find the ad when that
        // row rebinds.
        adapter.adCache.put(position, result)
        adapter.notifyItemChanged(position)
    }

    /**
     * A failed load leaves the cache and adapter untouched.
     */
    override fun onAdFailed() {}

    fun milesToKm(d: Double): Double {
        return try {
            when ( index) {
                // Only unit code 2 converts, truncating to a whole number: 10 becomes 16.09344,
                // then 16.0.
                2 -> (d * 1.609344).toInt().toDouble()
                else -> d
            }
        } catch (e: java.lang.Exception) {
            AppUtils.logError(
                this.data as Context?,
                "E000128",
                e
            )
            // After logging, the input is returned unchanged.
            d
        }
    }

    fun kmToMiles(d: Double): Double {
        return try {
            when ( index) {
                // Only unit code 1 converts, truncating: 10 gives 6.21371, returned as 6.0.
                1 -> (d * 0.621371).toInt().toDouble()
                else -> d
            }
        } catch (e: java.lang.Exception) {
            AppUtils.logError(
                this.data as Context?,
                "E000129",
                e
            )
            d
        }
    }

}
