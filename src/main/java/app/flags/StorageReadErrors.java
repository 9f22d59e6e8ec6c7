/*
 * Extracts the numeric error code from an aconfig storage read exception.
 */
package app.flags;

import android.os.flagging.AconfigStorageReadException;

public abstract class StorageReadErrors {
    public static int errorCodeOf(AconfigStorageReadException e) {
        return e.getErrorCode();
    }
}
