/*
 * Holds one target and a kind code as a no-argument function. Kinds 0 and 1 cast the target to
 * ComposerImpl for ComposerImpl.d or ComposerImpl.b, and any other kind casts it to Recomposer for
 * Recomposer.d.
 */
package androidx.compose.runtime;

import kotlin.jvm.functions.Function0;

public final class d implements Function0 {

    // selects which call invoke() forwards to
    public final int x;
    public final Object y;

    public d(Object target, int kind) {
        this.x = kind;
        this.y = target;
    }

    @Override
    public final Object invoke() {
        int kind = this.x;
        Object target = this.y;
        switch (kind) {
            case 0:
                return ComposerImpl.d((ComposerImpl) target);
            case 1:
                return ComposerImpl.b((ComposerImpl) target);
            default:
                return Recomposer.d((Recomposer) target);
        }
    }
}
