/*
 * Holds two objects, an int flag and a kind code as a two-argument function over a Composer and a
 * boxed int. It forwards to one of three CompositionLocalKt helpers for kinds 0 to 2, to
 * ComposableLambdaImpl.o for kind 3, and to ComposableLambdaNImpl.a for any other kind.
 */
package androidx.compose.runtime;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ComposableLambdaNImpl;

import kotlin.jvm.functions.Function2;

public final class g implements Function2 {

    // selects which call invoke() forwards to
    public final int x;
    public final Object B;
    public final Object y;
    public final int A;

    /**
     * Serves kinds 0 to 3. B and y must hold the types that the matching branch casts to, e.g. a
     * ProvidedValue and a Function2 for kind 0, or a ProvidedValue array and a Function2 for kind
     * 1.
     */
    public g(int flags, int kind, Object first, Object second) {
        this.x = kind;
        this.B = first;
        this.y = second;
        this.A = flags;
    }

    /**
     * Always selects kind 4, whose default branch passes the array, the flags and the lambda in
     * that order.
     */
    public g(Object[] values, int flags, ComposableLambdaNImpl lambda) {
        this.x = 4;
        this.B = values;
        this.A = flags;
        this.y = lambda;
    }

    @Override
    public final Object invoke(Object composerArg, Object intArg) {
        int intValue = ((Integer) intArg).intValue();
        Composer composer = (Composer) composerArg;
        switch (this.x) {
            case 0:
                return CompositionLocalKt.a((ProvidedValue) this.B, (Function2) this.y, this.A, composer, intValue);
            case 1:
                return CompositionLocalKt.c((ProvidedValue[]) this.B, (Function2) this.y, this.A, composer, intValue);
            case 2:
                return CompositionLocalKt.b((CompositionLocalContext) this.B, (Function2) this.y, this.A, composer, intValue);
            case 3:
                return ComposableLambdaImpl.o((ComposableLambdaImpl) this.B, this.y, this.A, composer, intValue);
            default:
                return ComposableLambdaNImpl.a((Object[]) this.B, this.A, (ComposableLambdaNImpl) this.y, composer, intValue);
        }
    }
}
