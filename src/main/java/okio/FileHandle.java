/*
 * Wraps a RandomAccessFile shared by the sinks and sources opened from it. The lock guards the
 * closed flag and openCount. newSink and newSourceAt refuse to open after close and count each
 * stream they open. close marks the handle closed but closes the file itself only when that count
 * is zero. State checks run under the lock, while file calls run afterwards inside
 * synchronized(this), so the lock is never held during I/O.
 */
package okio;

import java.io.Closeable;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;

public final class FileHandle implements Closeable {
    /**
     * Incremented under the lock by newSink and newSourceAt, once for each stream they hand out.
     */
    public int openCount;
    public boolean closed;
    public final boolean readWrite;
    public final ReentrantLock lock;
    public final RandomAccessFile file;

    public FileHandle(boolean b, RandomAccessFile randomAccessFile) {
        readWrite = b;
        lock = new ReentrantLock();
        file = randomAccessFile;
    }

    /**
     * The read-only check runs before the lock is taken, so a read-only handle reports "read-only"
     * even when it is already closed.
     */
    public static FileHandleSink newSink(FileHandle fileHandle) {
        if (!fileHandle.readWrite) {
            throw new IllegalStateException("file handle is read-only");
        }
        ReentrantLock reentrantLock = fileHandle.lock;
        reentrantLock.lock();
        try {
            if (fileHandle.closed) {
                throw new IllegalStateException("closed");
            }
            fileHandle.openCount++;
        } finally {
            reentrantLock.unlock();
        }
        return new FileHandleSink(fileHandle);
    }

    @Override
    public final void close() {
        try {
            ReentrantLock reentrantLock = lock;
            reentrantLock.lock();
            try {
                // A second close returns at once. If streams are still counted as open, the handle
                // is marked closed but the file is left open.
                if (closed) {
                    return;
                }
                closed = true;
                if (openCount != 0) {
                    return;
                }
                Unit unit = Unit.INSTANCE;
            } finally {
                reentrantLock.unlock();
            }
            synchronized (this) {
                this.file.close();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public final void flush() {
        try {
            if (!readWrite) {
                throw new IllegalStateException("file handle is read-only");
            }
            ReentrantLock reentrantLock = lock;
            reentrantLock.lock();
            try {
                if (closed) {
                    throw new IllegalStateException("closed");
                }
                Unit unit = Unit.INSTANCE;
            } finally {
                reentrantLock.unlock();
            }
            synchronized (this) {
                // Syncing the descriptor forces written data down to the storage device rather
                // than only emptying an in-memory buffer.
                this.file.getFD().sync();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Reports the current file length in bytes and throws IllegalStateException once the handle is
     * closed.
     */
    public final long size() throws IOException {
        ReentrantLock reentrantLock = lock;
        reentrantLock.lock();
        try {
            if (closed) {
                throw new IllegalStateException("closed");
            }
            Unit unit = Unit.INSTANCE;
        } finally {
            reentrantLock.unlock();
        }
        long length;
        synchronized (this) {
            length = file.length();
        }
        return length;
    }

    public final FileHandleSource newSourceAt(long j) {
        ReentrantLock reentrantLock = lock;
        reentrantLock.lock();
        try {
            if (closed) {
                throw new IllegalStateException("closed");
            }
            openCount++;
        } finally {
            reentrantLock.unlock();
        }
        return new FileHandleSource(this, j);
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
