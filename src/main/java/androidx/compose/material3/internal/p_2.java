/*
 * Holds four captured objects and a kind code as a no-argument function. invoke() casts the
 * objects and passes them, in stored order, to BasicTooltipKt.a when the kind is 0, and to
 * WorkForegroundUpdater.a for any other kind. The constructor's arguments must therefore match the
 * types that the chosen branch casts to.
 */
package androidx.compose.material3.internal;

import android.content.Context;

import androidx.compose.material3.TooltipState;
import androidx.compose.runtime.MutableState;
import androidx.work.ForegroundInfo;
import androidx.work.impl.utils.WorkForegroundUpdater;

import tooltip.TooltipScope;

import java.util.UUID;

import kotlin.jvm.functions.Function0;

public final class p_2 implements Function0 {

    // selects which call invoke() forwards to
    public final int x;
    public final Object y;
    public final Object A;
    public final Object B;
    public final Object C;

    public p_2(Object first, Object second, Object third, Object fourth, int kind) {
        this.x = kind;
        this.y = first;
        this.A = second;
        this.B = third;
        this.C = fourth;
    }

    @Override
    public final Object invoke() {
        switch (this.x) {
            case 0:
                return BasicTooltipKt.a((Function0) this.y, (TooltipState) this.A, (TooltipScope) this.B, (MutableState) this.C);
            // Every kind value other than 0 lands here, including negative ones.
            default:
                return WorkForegroundUpdater.a((WorkForegroundUpdater) this.y, (UUID) this.A, (ForegroundInfo) this.B, (Context) this.C);
        }
    }
}
