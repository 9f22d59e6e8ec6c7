/*
 * Both start and stop hooks have empty bodies and never touch the processor.
 */
package app.camera.extensions;

import androidx.camera.extensions.internal.VendorProcessor;

public abstract class VendorProcessorHooks {

    public static void startProcessor(VendorProcessor processor) {
    }

    public static void stopProcessor(VendorProcessor processor) {
    }
}
