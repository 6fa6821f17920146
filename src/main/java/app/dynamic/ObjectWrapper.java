/*
 * Binder stub that keeps a reference to any object, built with the IObjectWrapper interface name.
 */
package app.dynamic;

import binder.BaseStub;

public final class ObjectWrapper extends BaseStub {
   public final Object wrappedObject;

   public ObjectWrapper(Object wrappedObject) {
      super("com.google.android.gms.dynamic.IObjectWrapper", 1);
      this.wrappedObject = wrappedObject;
   }
}
