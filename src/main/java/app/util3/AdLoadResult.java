package app.util3;

import com.google.android.gms.internal.ads.zzbsn;

import java.util.Date;

/**
 * Both fields are public and stay null until set.
 */
public final class AdLoadResult {
  public zzbsn adResponse;
  public Date loadedAt;
}
