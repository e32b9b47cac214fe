/*
 * The LongState counterpart: boxed and generic reads, with c unboxing the Long returned by a.
 */
package androidx.compose.runtime;

public abstract class m_2 {
    public static Long a(LongState longState) {
        return Long.valueOf(longState.getLongValue());
    }

    public static Object b(LongState longState) {
        return longState.getValue();
    }

    public static long c(LongState longState) {
        return a(longState).longValue();
    }
}
