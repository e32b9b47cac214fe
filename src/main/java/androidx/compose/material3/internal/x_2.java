/*
 * Holds a State and a kind code as a no-argument function returning a boxed Boolean. The Boolean
 * is computed by TextFieldImplKt.k for kind 0, or by TextFieldImplKt.f for any other kind.
 */
package androidx.compose.material3.internal;

import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function0;

public final class x_2 implements Function0 {

    // selects which call invoke() forwards to
    public final int x;
    public final State y;

    public x_2(State state, int kind) {
        this.x = kind;
        this.y = state;
    }

    @Override
    public final Object invoke() {
        boolean result;
        int kind = this.x;
        if (kind == 0) {
            result = TextFieldImplKt.k(this.y);
        } else {
            result = TextFieldImplKt.f(this.y);
        }
        return Boolean.valueOf(result);
    }
}
