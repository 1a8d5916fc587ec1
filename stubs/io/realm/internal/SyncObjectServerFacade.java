// Stands in for Realm Java's io.realm.internal.SyncObjectServerFacade (see io/realm/Realm.java): only
// getApplicationContext(), which gives the running application's context.
package io.realm.internal;

import android.content.Context;

public class SyncObjectServerFacade {

    public static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
