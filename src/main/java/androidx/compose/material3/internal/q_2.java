/*
 * Holds a string and a kind code as a one-argument function. invoke() casts its argument to
 * SemanticsPropertyReceiver and forwards the string with it to BasicTooltipKt$TooltipPopup$2.a for
 * kind 0, or to TextFieldImplKt.g for any other kind; an argument of another type throws
 * ClassCastException.
 */
package androidx.compose.material3.internal;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import kotlin.jvm.functions.Function1;

public final class q_2 implements Function1 {

    // selects which call invoke() forwards to
    public final int x;
    public final String y;

    public q_2(String text, int kind) {
        this.x = kind;
        this.y = text;
    }

    @Override
    public final Object invoke(Object receiver) {
        switch (this.x) {
            case 0:
                return BasicTooltipKt$TooltipPopup$2.a(this.y, (SemanticsPropertyReceiver) receiver);
            default:
                return TextFieldImplKt.g(this.y, (SemanticsPropertyReceiver) receiver);
        }
    }
}
