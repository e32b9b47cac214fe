/*
 * Singleton encoder whose a method unpacks a PlatformImpl and passes its four fields to the second
 * argument, each under its own key built once by c.a.
 */
package app.net2;

import f5.c;
import f5.d;
import f5.e;

import java.io.IOException;

/**
 * Encoder for {@link Platform}.
 */
public final class PlatformEncoder implements d {
  public static final PlatformEncoder INSTANCE = new PlatformEncoder();

  public static final c platformKey = c.a("platform");
  public static final c versionKey = c.a("version");
  public static final c buildVersionKey = c.a("buildVersion");
  public static final c jailbrokenKey = c.a("jailbroken");

  @Override
  public final void a(Object o, Object o1)
      throws IOException {
    Platform platform = (Platform) o;
    e data = (e) o1;
    PlatformImpl value = (PlatformImpl) platform;
    // The fields go through different methods of e: platform through b, version and buildVersion
    // through d, and jailbroken through e.
    data.b(platformKey, value.platform);
    data.d(versionKey, value.version);
    data.d(buildVersionKey, value.buildVersion);
    data.e(jailbrokenKey, value.jailbroken);
  }
}
