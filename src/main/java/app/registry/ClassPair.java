/*
 * Immutable pairing of a Class with its TypeLoader.
 */
package app.registry;

import handler.TypeLoader;

public final class ClassPair {
   public final Class type;
   public final TypeLoader loader;

   public ClassPair(Class type, TypeLoader loader) {
      this.type = type;
      this.loader = loader;
   }
}
