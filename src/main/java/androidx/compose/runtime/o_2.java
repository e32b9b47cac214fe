/*
 * Static bridges for MutableDoubleState: boxed and generic getters, a primitive setter c, a
 * generic setter d, and e and f, which delegate to a and c.
 */
package androidx.compose.runtime;

public abstract class o_2 {
    public static Double a(MutableDoubleState mutableDoubleState) {
        return Double.valueOf(mutableDoubleState.getDoubleValue());
    }

    public static Object b(MutableDoubleState mutableDoubleState) {
        return mutableDoubleState.getValue();
    }

    public static void c(MutableDoubleState mutableDoubleState, double value) {
        mutableDoubleState.setDoubleValue(value);
    }

    public static void d(MutableDoubleState mutableDoubleState, Object value) {
        // Any Number is accepted and converted, so an Integer 3 is stored as 3.0; a non-Number
        // throws ClassCastException.
        Number number = (Number) value;
        mutableDoubleState.setValue(number.doubleValue());
    }

    public static double e(MutableDoubleState mutableDoubleState) {
        return a(mutableDoubleState).doubleValue();
    }

    public static void f(MutableDoubleState mutableDoubleState, double value) {
        c(mutableDoubleState, value);
    }
}
