/*
 * Holds one target and a kind code as a one-argument function. invoke() casts the target and the
 * argument as the kind requires and forwards them to one of eleven static helpers on
 * NestedContentMap, SnapshotStateKt__SnapshotFlowKt$snapshotFlow$1, ComposerImpl,
 * MovableContentState, Recomposer or the SnapshotMutable*StateImpl classes.
 */
package androidx.compose.runtime;

import androidx.collection.MutableScatterSet;

import kotlin.jvm.functions.Function1;

public final class t_2 implements Function1 {

    // selects which call invoke() forwards to
    public final int x;
    public final Object y;

    public t_2(Object target, int kind) {
        this.x = kind;
        this.y = target;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.x) {
            case 0:
                return NestedContentMap.a((MovableContentStateReference) this.y, (NestedMovableContent) value);
            case 1:
                return SnapshotStateKt__SnapshotFlowKt$snapshotFlow$1.h((MutableScatterSet) this.y, value);
            case 2:
                // Kind 2 passes the target and the argument through uncast, so values of any type
                // reach ComposerImpl.c.
                return ComposerImpl.c(this.y, value);
            case 3:
                return MovableContentState.a((MovableContentState) this.y, (MovableContentStateReference) value);
            case 4:
                return Recomposer.a((ControlledComposition) this.y, value);
            case 5:
                return Recomposer.g((Recomposer) this.y, (Throwable) value);
            // Kinds 6 to 9 need the argument boxed as Double, Float, Integer or Long to match the
            // state type. A mismatched box, such as an Integer for kind 6, throws
            // ClassCastException.
            case 6:
                return SnapshotMutableDoubleStateImpl.a((SnapshotMutableDoubleStateImpl) this.y, (Double) value);
            case 7:
                return SnapshotMutableFloatStateImpl.a((SnapshotMutableFloatStateImpl) this.y, (Float) value);
            case 8:
                return SnapshotMutableIntStateImpl.a((SnapshotMutableIntStateImpl) this.y, (Integer) value);
            case 9:
                return SnapshotMutableLongStateImpl.a((SnapshotMutableLongStateImpl) this.y, (Long) value);
            default:
                return SnapshotMutableStateImpl.a((SnapshotMutableStateImpl) this.y, value);
        }
    }
}
