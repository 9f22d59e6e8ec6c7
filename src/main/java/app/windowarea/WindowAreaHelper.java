/*
 * Gives static access to the shared WindowAreaController through its companion. getController
 * returns the shared instance, overrideDecorator installs a decorator, and resetController calls
 * the companion's reset.
 */
package app.windowarea;

import androidx.window.area.WindowAreaController;
import androidx.window.area.WindowAreaControllerDecorator;

public abstract class WindowAreaHelper {
    static {
        WindowAreaController.Companion companion = androidx.window.area.WindowAreaController.Companion;
    }

    public static WindowAreaController getController() {
        return androidx.window.area.WindowAreaController.Companion.getOrCreate();
    }

    public static void overrideDecorator(WindowAreaControllerDecorator decorator) {
        androidx.window.area.WindowAreaController.Companion.overrideDecorator(decorator);
    }

    public static void resetController() {
        androidx.window.area.WindowAreaController.Companion.reset();
    }
}
