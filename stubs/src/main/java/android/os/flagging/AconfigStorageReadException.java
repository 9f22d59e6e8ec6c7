// Stand-in for the Android platform's android.os.flagging.AconfigStorageReadException, which comes
// with API 36; android-all 35, the platform the tests run on, lacks it. Only what app/flags uses.
package android.os.flagging;

public class AconfigStorageReadException extends RuntimeException {
    private final int errorCode;

    public AconfigStorageReadException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
