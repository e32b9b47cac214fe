/*
 * Immutable value holding two integer prerequisites and a notification-flow flag, exposed both as
 * public final fields and through the overridden accessors a, b and c. Equality compares against
 * any zzw through those accessors rather than fields, so another zzw subclass with the same three
 * values counts as equal. hashCode and toString are built from the same three values, keeping them
 * consistent with equals.
 */
package app.config;

import com.google.android.gms.ads.internal.util.client.zzw;

public final class OfflineAdConfig extends zzw {
   public final int impressionPrerequisite;
   public final int clickPrerequisite;
   public final boolean notificationFlowEnabled;

   public OfflineAdConfig(int impressionPrerequisite, int clickPrerequisite, boolean notificationFlowEnabled) {
      this.impressionPrerequisite = impressionPrerequisite;
      this.clickPrerequisite = clickPrerequisite;
      this.notificationFlowEnabled = notificationFlowEnabled;
   }

   @Override
   public final int a() {
      return this.clickPrerequisite;
   }

   @Override
   public final int b() {
      return this.impressionPrerequisite;
   }

   @Override
   public final boolean c() {
      return this.notificationFlowEnabled;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result = true;
      if (other != this) {
         if (other instanceof zzw) {
            zzw config = (zzw)other;
            // The other object is read through its accessors: b pairs with the impression value, a
            // with the click value and c with the flag.
            if (this.impressionPrerequisite != config.b()
               || this.clickPrerequisite != config.a()
               || this.notificationFlowEnabled != config.c()) {
               result = false;
            }
         } else {
            result = false;
         }
      }

      return result;
   }

   @Override
   public final int hashCode() {
      int impression = this.impressionPrerequisite;
      int click = this.clickPrerequisite;
      int flowHash;
      // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
      if (true != this.notificationFlowEnabled) {
         flowHash = 1237;
      } else {
         flowHash = 1231;
      }

      // Folds in impression, then click, then the flag, multiplying by 1000003 between steps with
      // int overflow wrapping, e.g. (0, 0, false) gives (1000003 * 1000003 wrapped) * 1000003
      // wrapped, XOR 1237.
      return ((impression ^ 1000003) * 1000003 ^ click) * 1000003 ^ flowHash;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder(
         "OfflineAdConfig{impressionPrerequisite="
            + this.impressionPrerequisite
            + ", clickPrerequisite="
            + this.clickPrerequisite
            + ", notificationFlowEnabled="
            + this.notificationFlowEnabled
            + "}"
      );
      return builder.toString();
   }
}
