/*
 * Holds a long, a TextStyle, a Function2 and an int flag as a two-argument function taking a
 * Composer and a boxed int. invoke() forwards all of them to ProvideContentColorTextStyleKt.a for
 * kind 0, or to TextFieldImplKt.e for any other kind.
 */
package androidx.compose.material3.internal;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.TextStyle;

import kotlin.jvm.functions.Function2;

public final class v_2 implements Function2 {

    // selects which call invoke() forwards to
    public final int x;
    public final long y;
    public final TextStyle A;
    public final Function2 B;
    public final int C;

    public v_2(long value, TextStyle textStyle, Function2 content, int flags, int kind) {
        this.x = kind;
        this.y = value;
        this.A = textStyle;
        this.B = content;
        this.C = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object intArg) {
        // The second argument must be an Integer; null or another type throws before any helper
        // runs.
        int intValue = ((Integer) intArg).intValue();
        Composer composer = (Composer) composerArg;
        switch (this.x) {
            case 0:
                return ProvideContentColorTextStyleKt.a(this.y, this.A, this.B, this.C, composer, intValue);
            default:
                return TextFieldImplKt.e(this.y, this.A, this.B, this.C, composer, intValue);
        }
    }
}
