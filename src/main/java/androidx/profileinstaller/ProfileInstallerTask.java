/*
 * Runnable that carries a deferred call and picks its target by kind: 0 calls ProfileInstaller.a
 * and 1 calls ProfileInstaller.b, each with owner cast to a DiagnosticsCallback, and any other
 * kind calls DeviceProfileWriter.a with owner as the writer.
 */
package androidx.profileinstaller;

public final class ProfileInstallerTask implements Runnable {

    public final int kind;
    public final Object owner;
    public final Object payload;
    public final int resultCode;

    /**
     * resultCode is the first argument and kind the second, the reverse of the field order.
     */
    public ProfileInstallerTask(int resultCode, int kind, Object owner, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.resultCode = resultCode;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ProfileInstaller.a((ProfileInstaller.DiagnosticsCallback) this.owner, this.resultCode, this.payload);
                break;
            case 1:
                ProfileInstaller.b((ProfileInstaller.DiagnosticsCallback) this.owner, this.resultCode, this.payload);
                break;
            default:
                DeviceProfileWriter.a((DeviceProfileWriter) this.owner, this.resultCode, this.payload);
        }
    }
}
