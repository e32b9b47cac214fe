/*
 * Holds a target, an argument and a kind code as a one-argument function whose invoke() picks,
 * from fifteen branches, which helper or inline action receives them together with the call's
 * value. Kinds 0 and 1 go to Recomposer, 2 to Operations, and 3 to the SnapshotStateList parcel
 * creator. Kinds 4 to 11 go to WorkManager DAO code given a SQLiteConnection, and kind 12 goes to
 * SerializableSaverKt. Kind 13 and any other kind act inline, and each of them returns
 * Unit.INSTANCE.
 */
package androidx.compose.runtime;

import android.os.Bundle;
import android.os.Parcel;

import androidx.collection.MutableScatterSet;
import androidx.compose.runtime.changelist.Operations;
import androidx.compose.runtime.saveable.serialization.SerializableSaverKt;
import androidx.compose.runtime.snapshots.SnapshotStateList$Companion$CREATOR$1;
import androidx.savedstate.serialization.SavedStateConfiguration;
import androidx.sqlite.SQLiteConnection;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.impl.model.Dependency;
import androidx.work.impl.model.DependencyDao_Impl;
import androidx.work.impl.model.Preference;
import androidx.work.impl.model.PreferenceDao_Impl;
import androidx.work.impl.model.SystemIdInfo;
import androidx.work.impl.model.SystemIdInfoDao_Impl;
import androidx.work.impl.model.WorkName;
import androidx.work.impl.model.WorkNameDao_Impl;
import androidx.work.impl.model.WorkProgress;
import androidx.work.impl.model.WorkProgressDao_Impl;
import androidx.work.impl.model.WorkSpecDao_Impl;
import androidx.work.impl.model.WorkTag;
import androidx.work.impl.model.WorkTagDao_Impl;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import serial.ValueSerializer;

public final class w_2 implements Function1 {

    // selects which call invoke() forwards to
    public final int x;
    public final Object y;
    public final Object A;

    /**
     * The kind comes first, then the target, which is stored in y, and the argument, which is
     * stored in A.
     */
    public w_2(int kind, Object target, Object argument) {
        this.x = kind;
        this.y = target;
        this.A = argument;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.x;
        Object argument = this.A;
        Object target = this.y;
        switch (kind) {
            case 0:
                // Both Throwables are passed on: the captured one first, then the incoming value.
                return Recomposer.c((Recomposer) target, (Throwable) argument, (Throwable) value);
            case 1:
                return Recomposer.f((ControlledComposition) target, (MutableScatterSet) argument, value);
            case 2:
                return Operations.a((Operations) target, (String) argument, value);
            case 3:
                // Kind 3 needs a Parcel target, a ClassLoader argument and an Integer value.
                return SnapshotStateList$Companion$CREATOR$1.a((Parcel) target, (ClassLoader) argument, (Integer) value);
            case 4:
                // Kinds 4 to 8 and 11 pass a DAO instance with its entity, while kinds 9 and 10
                // pass Data or a WorkInfo.State with a String. Every case from 4 to 11 needs a
                // SQLiteConnection as the value, or the cast throws.
                return DependencyDao_Impl.b((DependencyDao_Impl) target, (Dependency) argument, (SQLiteConnection) value);
            case 5:
                return PreferenceDao_Impl.c((PreferenceDao_Impl) target, (Preference) argument, (SQLiteConnection) value);
            case 6:
                return SystemIdInfoDao_Impl.e((SystemIdInfoDao_Impl) target, (SystemIdInfo) argument, (SQLiteConnection) value);
            case 7:
                return WorkNameDao_Impl.c((WorkNameDao_Impl) target, (WorkName) argument, (SQLiteConnection) value);
            case 8:
                return WorkProgressDao_Impl.d((WorkProgressDao_Impl) target, (WorkProgress) argument, (SQLiteConnection) value);
            case 9:
                return WorkSpecDao_Impl.R((Data) target, (String) argument, (SQLiteConnection) value);
            case 10:
                return WorkSpecDao_Impl.d((WorkInfo.State) target, (String) argument, (SQLiteConnection) value);
            case 11:
                return WorkTagDao_Impl.a((WorkTagDao_Impl) target, (WorkTag) argument, (SQLiteConnection) value);
            case 12:
                return SerializableSaverKt.a((ValueSerializer) target, (SavedStateConfiguration) argument, (Bundle) value);
            case 13:
                ui.ViewWrapper viewWrapper = (ui.ViewWrapper) target;
                // The argument must be the Runnable that was posted, because removeCallbacks
                // matches callbacks by identity.
                com.google.android.gms.internal.play_billing.a0_2 callback = (com.google.android.gms.internal.play_billing.a0_2) argument;
                Throwable cause = (Throwable) value;
                // removeCallbacks drops any posts of this callback that are still pending in the
                // view's message queue.
                viewWrapper.view.removeCallbacks(callback);
                return Unit.INSTANCE;
            default:
                sync.OwnedLock lock = (sync.OwnedLock) target;
                sync.LockWaiter waiter = (sync.LockWaiter) argument;
                Throwable failure = (Throwable) value;
                // The owner recorded on the waiter is the one passed to unlock.
                lock.unlock(waiter.owner);
                return Unit.INSTANCE;
        }
    }
}
