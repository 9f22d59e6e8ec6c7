// Stand-in for the app's renamed fork of the orhanobut logger: hands on to the served com.orhanobut.logger.Logger.
package com.orhanobut.logger;

public final class LoggerOrhanobut {

    private LoggerOrhanobut() {
    }

    public static void d(Object object) {
        Logger.d(object);
    }

    public static void i(String message) {
        Logger.i(message);
    }

    public static void e(String message) {
        Logger.e(message);
    }
}
