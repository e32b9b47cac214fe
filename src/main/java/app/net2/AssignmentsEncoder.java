/*
 * Singleton encoder whose a method casts its first argument down to AssignmentsImpl and passes its
 * assignments field, under the key built from "assignments", to the second argument's d method.
 */
package app.net2;

import f5.c;
import f5.d;
import f5.e;

import java.io.IOException;

/**
 * Encoder for {@link Assignments}.
 */
public final class AssignmentsEncoder implements d {
  public static final AssignmentsEncoder INSTANCE = new AssignmentsEncoder();

  public static final c assignmentsKey = c.a("assignments");

  @Override
  public final void a(Object o, Object o1)
      throws IOException {
    Assignments value = (Assignments) o;
    e data = (e) o1;
    data.d(assignmentsKey, ((AssignmentsImpl) value).assignments);
  }
}
