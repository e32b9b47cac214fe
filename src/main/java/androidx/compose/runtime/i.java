/*
 * Static bridges for DoubleState: boxed and generic reads of its value, plus c, which unboxes the
 * Double from a back to a primitive.
 */
package androidx.compose.runtime;

public abstract class i {
    public static Double a(DoubleState doubleState) {
        return Double.valueOf(doubleState.getDoubleValue());
    }

    public static Object b(DoubleState doubleState) {
        return doubleState.getValue();
    }

    public static double c(DoubleState doubleState) {
        return a(doubleState).doubleValue();
    }
}
