/*
 * Mutable pair of a loaded NativeAd and the Date it was loaded.
 */
package app.util3;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Date;

public final class AdLoadResult {
  public NativeAd adResponse;
  public Date loadedAt;
}
