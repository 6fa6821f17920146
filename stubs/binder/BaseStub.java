// Stand-in for a bundled library's binder stub: a Binder that answers for its interface
// descriptor with itself.
package binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public class BaseStub extends Binder implements IInterface {
    /** kind tells which of the library's stubs this is; only one is used here. */
    public BaseStub(String descriptor, int kind) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
