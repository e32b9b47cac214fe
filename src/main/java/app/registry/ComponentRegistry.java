/*
 * Map from a three-class key to a ReportItem, written under a lock on the map, with null values
 * replaced by a shared placeholder whose types are all Object.
 */
package app.registry;

import androidx.collection.ArrayMap;

import util.ClassKey;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import load.ConversionPath;
import load.ReportItem;

public final class ComponentRegistry {
   // Stored in place of a null value.
   public static final ReportItem DEFAULT_FACTORY = new ReportItem(
      Object.class,
      Object.class,
      Object.class,
      Collections.singletonList(new ConversionPath(Object.class, Object.class, Object.class, Collections.emptyList(), new transform.Transformer(0), null)),
      null
   );
   public final ArrayMap entries = new ArrayMap();
   public final AtomicReference pending = new AtomicReference();

   public final void put(Class firstClass, Class secondClass, Class thirdClass, ReportItem factory) {
      ArrayMap lock = this.entries;
      // ArrayMap is not thread-safe, so writers synchronize on the map itself; any reader must
      // take the same lock to see consistent state.
      synchronized (lock) {
         ClassKey item = new ClassKey(firstClass, secondClass, thirdClass);
         ArrayMap map = this.entries;
         ReportItem value = factory;
         // Storing DEFAULT_FACTORY instead of null means a get returning null can only mean the
         // key was never put.
         if (factory == null) {
            value = DEFAULT_FACTORY;
         }

         map.put(item, value);
      }
   }
}
