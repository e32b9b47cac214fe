/*
 * Immutable record linking two classes, kept in the given order, to the ConversionHandler for that
 * pair.
 */
package app.registry;

import handler.ConversionHandler;

public final class ClassTriple {
   public final Class firstClass;
   public final Class secondClass;
   public final ConversionHandler handler;

   public ClassTriple(Class firstClass, Class secondClass, ConversionHandler handler) {
      this.firstClass = firstClass;
      this.secondClass = secondClass;
      this.handler = handler;
   }
}
