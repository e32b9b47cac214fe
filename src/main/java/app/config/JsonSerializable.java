/*
 * Lets a type write its own state to an Android JsonWriter.
 */
package app.config;

import android.util.JsonWriter;

import java.io.IOException;

public interface JsonSerializable {
   void writeJson(JsonWriter writer) throws IOException;
}
