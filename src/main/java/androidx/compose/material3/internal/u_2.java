/*
 * Holds a Placeable, two floats and a kind code as a one-argument function. invoke() casts its
 * argument to a PlacementScope and passes the placeable, both floats in stored order and the scope
 * to DraggableAnchorsNode.a for kind 0, or to DraggableAnchorsNodeV2.a for any other kind.
 */
package androidx.compose.material3.internal;

import androidx.compose.ui.layout.Placeable;

import kotlin.jvm.functions.Function1;

public final class u_2 implements Function1 {

    // selects which call invoke() forwards to
    public final int x;
    public final Placeable y;
    public final float A;
    public final float B;

    public u_2(Placeable placeable, float firstValue, float secondValue, int kind) {
        this.x = kind;
        this.y = placeable;
        this.A = firstValue;
        this.B = secondValue;
    }

    @Override
    public final Object invoke(Object scope) {
        float secondValue = this.B;
        // A non-PlacementScope argument throws ClassCastException here, before either branch runs.
        Placeable.PlacementScope placementScope = (Placeable.PlacementScope) scope;
        switch (this.x) {
            case 0:
                return DraggableAnchorsNode.a(this.y, this.A, secondValue, placementScope);
            default:
                return DraggableAnchorsNodeV2.a(this.y, this.A, secondValue, placementScope);
        }
    }
}
