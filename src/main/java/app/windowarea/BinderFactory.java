/*
 * Creates an android.os.Binder with the given string as its descriptor.
 */
package app.windowarea;

import android.os.Binder;

public abstract class BinderFactory {
    public static Binder createBinder(String token) {
        return new Binder(token);
    }
}
