/*
 * Immutable pairing of a Class with its TypeHandler.
 */
package app.registry;

import handler.TypeHandler;

public final class ClassEntry {
   public final Class type;
   public final TypeHandler handler;

   public ClassEntry(Class type, TypeHandler handler) {
      this.type = type;
      this.handler = handler;
   }
}
