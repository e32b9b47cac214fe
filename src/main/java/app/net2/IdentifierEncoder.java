/*
 * Singleton encoder whose a method casts its first argument from IdentifierBase to Identifier and
 * passes its identifier field, under the key built from "identifier", to the second argument's d
 * method.
 */
package app.net2;

import f5.c;
import f5.d;
import f5.e;

import java.io.IOException;

/**
 * Encoder for {@link Identifier}.
 */
public final class IdentifierEncoder implements d {
  public static final IdentifierEncoder INSTANCE = new IdentifierEncoder();

  public static final c identifierKey = c.a("identifier");

  @Override
  public final void a(Object o, Object o1)
      throws IOException {
    IdentifierBase value = (IdentifierBase) o;
    e data = (e) o1;
    data.d(identifierKey, ((Identifier) value).identifier);
  }
}
