/*
 * Immutable retry policy for pings: attempt limit, first backoff in milliseconds, backoff growth
 * factor, and whether to buffer once attempts run out. The values are exposed as public final
 * fields and through the overridden accessors a to d. Equality works against any zzw via those
 * accessors, and hashCode mixes the four values in the same order as the accessors c, b, a, d.
 */
package app.config;

import com.google.android.gms.ads.internal.util.client.zzx;

public final class PingStrategy extends zzx {
   public final int maxAttempts;
   public final int initialBackoffMs;
   public final double backoffMultiplier;
   public final boolean bufferAfterMaxAttempts;

   public PingStrategy(int maxAttempts, int initialBackoffMs, double backoffMultiplier, boolean bufferAfterMaxAttempts) {
      this.maxAttempts = maxAttempts;
      this.initialBackoffMs = initialBackoffMs;
      this.backoffMultiplier = backoffMultiplier;
      this.bufferAfterMaxAttempts = bufferAfterMaxAttempts;
   }

   @Override
   public final double a() {
      return this.backoffMultiplier;
   }

   @Override
   public final int b() {
      return this.initialBackoffMs;
   }

   @Override
   public final int c() {
      return this.maxAttempts;
   }

   @Override
   public final boolean d() {
      return this.bufferAfterMaxAttempts;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result = true;
      if (other != this) {
         if (other instanceof zzx) {
            zzx strategy = (zzx)other;
            if (this.maxAttempts != strategy.c()
               || this.initialBackoffMs != strategy.b()
               || Double.doubleToLongBits(this.backoffMultiplier) != Double.doubleToLongBits(strategy.a())
               || this.bufferAfterMaxAttempts != strategy.d()) {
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
      long bits = Double.doubleToLongBits(this.backoffMultiplier);
      // Same fold as Double.hashCode: XOR of the high and low 32 bits of the raw double bits.
      int multiplierHash = (int) (bits ^ bits >>> 32);

      int attempts = this.maxAttempts;
      int backoff = this.initialBackoffMs;
      int bufferHash;
      if (true != this.bufferAfterMaxAttempts) {
         bufferHash = 1237;
      } else {
         bufferHash = 1231;
      }

      // Multiplication binds tighter than XOR, so attempts and backoff are combined first, the
      // multiplier hash is XORed in third and the buffer flag last, with 1000003 multiplying
      // between steps.
      return (multiplierHash ^ ((attempts ^ 1000003) * 1000003 ^ backoff) * 1000003) * 1000003
         ^ bufferHash;
   }

   @Override
   public final String toString() {
      return "PingStrategy{maxAttempts="
         + this.maxAttempts
         + ", initialBackoffMs="
         + this.initialBackoffMs
         + ", backoffMultiplier="
         + this.backoffMultiplier
         + ", bufferAfterMaxAttempts="
         + this.bufferAfterMaxAttempts
         + "}";
   }
}
