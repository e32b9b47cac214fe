/*
 * Background thread that loops, asking Platform.awaitTimeout for the next expired AsyncTimeout
 * while holding AsyncTimeout.lock. It calls timedOut() on the result only after releasing the
 * lock. Receiving the sentinel clears it and ends the thread, and interrupts are swallowed so the
 * loop continues.
 */
package okio;

import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;
import app.util2.MiscUtils;
import platform.Platform;

public final class Watchdog extends Thread {
    @Override
    public final void run() {
        while (true) {
            try {
                MiscUtils head = AsyncTimeout.head;
                AsyncTimeout timedOut;
                ReentrantLock reentrantLock = AsyncTimeout.lock;
                reentrantLock.lock();
                try {
                    timedOut = Platform.awaitTimeout();
                    if (timedOut == AsyncTimeout.sentinel) {
                        AsyncTimeout.sentinel = null;
                        return;
                    }
                    Unit unit = Unit.INSTANCE;
                } finally {
                    reentrantLock.unlock();
                }
                if (timedOut != null)
                    timedOut.timedOut();
            } catch (InterruptedException ignore) {
            }
        }
    }

    public Watchdog(String str) {
        super(str);
    }
}
