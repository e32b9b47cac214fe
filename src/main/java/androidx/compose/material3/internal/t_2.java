/*
 * Holds three captured objects and a kind code as a one-argument function whose invoke() casts the
 * objects and the argument and forwards them to one of five static helpers. Kinds 0 and 1 pass a
 * PlacementScope to DraggableAnchorsNode.b or DraggableAnchorsNodeV2.b. Kind 2 passes a
 * DisposableEffectScope to AccessibilityServiceStateProvider_androidKt.b, kind 3 passes a
 * SemanticsPropertyReceiver to BasicTooltipKt.d, and any other kind passes a Size to
 * TextFieldImplKt.i.
 */
package androidx.compose.material3.internal;

import androidx.compose.material3.TextFieldLabelPosition;
import androidx.compose.material3.TooltipState;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.lifecycle.LifecycleOwner;

import tooltip.TooltipScope;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class t_2 implements Function1 {

    // selects which call invoke() forwards to
    public final int x;
    public final Object y;
    public final Object B;
    public final Object A;

    /**
     * The second argument is kept in B and the third in A. invoke() passes y, B, A in that order,
     * so the helpers see the constructor's order; e.g. for kind 0 that is MeasureScope, node,
     * Placeable.
     */
    public t_2(Object first, Object second, Object third, int kind) {
        this.x = kind;
        this.y = first;
        this.B = second;
        this.A = third;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.x) {
            case 0:
                return DraggableAnchorsNode.b((MeasureScope) this.y, (DraggableAnchorsNode) this.B, (Placeable) this.A, (Placeable.PlacementScope) value);
            case 1:
                return DraggableAnchorsNodeV2.b((MeasureScope) this.y, (DraggableAnchorsNodeV2) this.B, (Placeable) this.A, (Placeable.PlacementScope) value);
            case 2:
                return AccessibilityServiceStateProvider_androidKt.b((LifecycleOwner) this.y, (Function1) this.B, (Function0) this.A, (DisposableEffectScope) value);
            case 3:
                return BasicTooltipKt.d((String) this.y, (TooltipScope) this.B, (TooltipState) this.A, (SemanticsPropertyReceiver) value);
            default:
                return TextFieldImplKt.i((TextFieldLabelPosition) this.y, (State) this.B, (MutableState) this.A, (Size) value);
        }
    }
}
