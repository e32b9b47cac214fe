/*
 * Starts a suspending block as a coroutine. It passes receiver, completion and block through
 * IntrinsicsKt, wraps the result with intercepted so that the context's dispatcher applies, and
 * resumes it with Unit through DispatchUtils. If any of this throws, completion is first resumed
 * with a failure result, and then the same exception is rethrown to the caller.
 */
package app.coroutines;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

import app.coroutines.base.BaseContinuation;
import app.coroutines.dispatch.DispatchUtils;

public abstract class CoroutineRunner {
    public static final void startCoroutine(Function2 block, BaseContinuation receiver, BaseContinuation completion) {
        try {
            Continuation wrapped = IntrinsicsKt.intercepted(IntrinsicsKt.a(receiver, completion, block));

            int i = Result.x;
            DispatchUtils.resumeCancellable(Unit.INSTANCE, wrapped);

        } catch (Throwable th) {
            int i2 = Result.x;
            completion.resumeWith(ResultKt.createFailure(th));
            throw th;
        }
    }
}
