/*
 * A no-argument function with no captured values: invoke() returns
 * ActualAndroid_androidKt__MonotonicFrameClock_androidKt.a() for kind 0, and
 * ComputedProvidableCompositionLocal.a() for any other kind.
 */
package androidx.compose.runtime;

import kotlin.jvm.functions.Function0;

public final class a_2 implements Function0 {

    // selects which call invoke() forwards to
    public final int x;

    public a_2(int kind) {
        this.x = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.x) {
            case 0:
                return ActualAndroid_androidKt__MonotonicFrameClock_androidKt.a();
            default:
                return ComputedProvidableCompositionLocal.a();
        }
    }
}
