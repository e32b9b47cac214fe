/*
 * Holds one target and a kind code as a two-argument function. Kinds 0 and 1 receive a Set and a
 * Snapshot for Recomposer$recompositionRunner$2.g or
 * SnapshotStateKt__SnapshotFlowKt$snapshotFlow$1.g. Any other kind sends a RememberManager target,
 * an Integer and an object to ComposerKt.a.
 */
package androidx.compose.runtime;

import androidx.compose.runtime.snapshots.Snapshot;

import java.util.Set;

import kotlin.jvm.functions.Function2;

import flow.ChangeSink;

public final class y_2 implements Function2 {

    // selects which call invoke() forwards to
    public final int x;
    public final Object y;

    public y_2(Object target, int kind) {
        this.x = kind;
        this.y = target;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        int kind = this.x;
        Object target = this.y;
        switch (kind) {
            case 0:
                return Recomposer$recompositionRunner$2.g((Recomposer) target, (Set) first, (Snapshot) second);
            case 1:
                return SnapshotStateKt__SnapshotFlowKt$snapshotFlow$1.g((ChangeSink) target, (Set) first, (Snapshot) second);
            default:
                return ComposerKt.a((RememberManager) target, (Integer) first, second);
        }
    }
}
