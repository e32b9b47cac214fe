/*
 * Singleton encoder whose a method unpacks a RolloutAssignmentImpl and passes rolloutVariant,
 * parameterKey, parameterValue and templateVersion to the second argument, each under its own key
 * built once by c.a.
 */
package app.net2;

import f5.c;
import f5.d;
import f5.e;

import java.io.IOException;

/**
 * Encoder for {@link RolloutAssignment rollout assignments}.
 */
public final class RolloutAssignmentEncoder implements d {

  public static final RolloutAssignmentEncoder INSTANCE = new RolloutAssignmentEncoder();

  public static final c rolloutVariantKey = c.a("rolloutVariant");
  public static final c parameterKeyKey = c.a("parameterKey");
  public static final c parameterValueKey = c.a("parameterValue");
  public static final c templateVersionKey = c.a("templateVersion");

  @Override
  public final void a(Object o, Object o1)
      throws IOException {
    RolloutAssignment assignment = (RolloutAssignment) o;
    e data = (e) o1;
    RolloutAssignmentImpl value = (RolloutAssignmentImpl) assignment;
    data.d(rolloutVariantKey, value.rolloutVariant);
    data.d(parameterKeyKey, value.parameterKey);
    data.d(parameterValueKey, value.parameterValue);
    // templateVersion goes through e.c, while the three other fields go through e.d.
    data.c(templateVersionKey, value.templateVersion);
  }
}
