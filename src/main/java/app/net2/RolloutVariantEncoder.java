/*
 * Singleton encoder whose a method unpacks a RolloutVariantImpl and passes rolloutId and variantId
 * to the second argument's d method, each under its own key built once by c.a.
 */
package app.net2;

import f5.c;
import f5.d;
import f5.e;

import java.io.IOException;

/**
 * Encoder for {@link RolloutVariant rollout variant}.
 */
public final class RolloutVariantEncoder implements d {

  public static final RolloutVariantEncoder INSTANCE = new RolloutVariantEncoder();

  public static final c rolloutIdKey = c.a("rolloutId");
  public static final c variantIdKey = c.a("variantId");

  @Override
  public final void a(Object o, Object o1)
      throws IOException {
    RolloutVariant variant = (RolloutVariant) o;
    e data = (e) o1;
    RolloutVariantImpl value = (RolloutVariantImpl) variant;
    data.d(rolloutIdKey, value.rolloutId);
    data.d(variantIdKey, value.variantId);
  }
}
