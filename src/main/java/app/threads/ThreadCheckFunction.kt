/*
 * Provides a no-argument function reference whose invoke reports what sort of thread it is running
 * on. Kinds 0 and 1 test the current thread's name against two fixed prefixes, one for background
 * threads and one for blocking threads. Any other kind returns true when not on the main looper.
 */
package app.threads

import android.os.Looper

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

class ThreadCheckFunction(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags),
    Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
            // Each branch first casts receiver to ThreadChecker, so any other receiver type throws
            // ClassCastException before the check; the prefix match is case-sensitive.
            0 -> {
                (this.receiver as ThreadChecker)::class
                val name = Thread.currentThread().name
                name.startsWith("Firebase Background Thread #", false)
            }
            1 -> {
                (this.receiver as ThreadChecker)::class
                val name = Thread.currentThread().name
                name.startsWith("Firebase Blocking Thread #", false)
            }
            else -> {
                (this.receiver as ThreadChecker)::class
                !Looper.getMainLooper().isCurrentThread
            }
        }
    }
}
