/*
 * Holds a long, an object and an int as a two-argument function over a Composer and a boxed int,
 * forwarding to TextFieldImplKt.d or PullToRefreshKt.d.
 */
package androidx.compose.material3.internal;

import androidx.compose.material3.pulltorefresh.PullToRefreshKt;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class w_2 implements Function2 {

    // selects which call invoke() forwards to
    public final int x;
    public final long y;
    public final Object B;
    public final int A;

    /**
     * Taking a Function2 fixes the kind at 0, so invoke() can cast B back to Function2.
     */
    public w_2(long value, Function2 content, int flags) {
        this.x = 0;
        this.y = value;
        this.B = content;
        this.A = flags;
    }

    /**
     * Taking a FloatProducer fixes the kind at 1, which routes invoke() to PullToRefreshKt.d with
     * the producer placed before the long.
     */
    public w_2(FloatProducer floatProducer, long value, int flags) {
        this.x = 1;
        this.B = floatProducer;
        this.y = value;
        this.A = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object intArg) {
        Composer composer = (Composer) composerArg;
        int intValue = ((Integer) intArg).intValue();
        switch (this.x) {
            case 0:
                return TextFieldImplKt.d(this.y, (Function2) this.B, this.A, composer, intValue);
            default:
                return PullToRefreshKt.d((FloatProducer) this.B, this.y, this.A, composer, intValue);
        }
    }
}
