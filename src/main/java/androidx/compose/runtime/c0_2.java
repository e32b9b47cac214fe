/*
 * Holds a Function1 and a kind code as a two-argument function over a node and a Unit. It passes
 * the block, node and Unit to Updater.a for kind 0, or to Updater.b otherwise.
 */
package androidx.compose.runtime;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class c0_2 implements Function2 {

    // selects which call invoke() forwards to
    public final int x;
    public final Function1 y;

    public c0_2(Function1 block, int kind) {
        this.x = kind;
        this.y = block;
    }

    @Override
    public final Object invoke(Object node, Object unitArg) {
        Unit unit = (Unit) unitArg;
        switch (this.x) {
            case 0:
                return Updater.a(this.y, node, unit);
            default:
                return Updater.b(this.y, node, unit);
        }
    }
}
