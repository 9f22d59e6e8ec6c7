/*
 * Answers capability queries about a camera extension vendor extender. Apart from the
 * capture-result check, each method ignores the extender and gives a fixed answer: false, an empty
 * collection, an empty array or null. Callers therefore see no optional extension features.
 */
package app.camera.extensions;

import android.content.Context;
import android.util.Range;
import android.util.Size;

import androidx.camera.core.CameraInfo;
import androidx.camera.core.impl.SessionProcessor;
import androidx.camera.extensions.internal.ClientVersion;
import androidx.camera.extensions.internal.ExtensionVersion;
import androidx.camera.extensions.internal.VendorExtender;
import androidx.camera.extensions.internal.Version;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class VendorExtenderSupport {

    public static boolean isParameterSupported(VendorExtender extender, String key,
                                               Map parameters) {
        return false;
    }

    public static Map getSupportedCaptureRequestKeys(VendorExtender extender, Size ExtensionsOutputSize) {
        return Collections.emptyMap();
    }

    public static List getSupportedCaptureResultKeys(VendorExtender extender) {
        return Collections.emptyList();
    }

    public static boolean isFocusMeteringSupported(VendorExtender extender) {
        return false;
    }

    public static boolean hasCaptureResultKeys(VendorExtender extender) {
        Version version = Version.VERSION_1_2;
        // Version 1.2 is checked against both the client and the extension version. The extender's
        // own result keys are consulted only when neither check passes, and then a non-empty key
        // list gives true.
        if (!ClientVersion.isMaximumCompatibleVersion(version)
                && !ExtensionVersion.isMaximumCompatibleVersion(version)) {
            return !extender.getSupportedCaptureResultKeys().isEmpty();
        }

        return false;
    }

    public static boolean isCaptureProcessProgressSupported(VendorExtender extender) {
        return false;
    }

    public static boolean isPostviewSupported(VendorExtender extender) {
        return false;
    }

    /**
     * Returns null rather than a range, so callers must handle a missing zoom range.
     */
    public static Range getZoomRange(VendorExtender extender, Size previewSize) {

        return null;
    }

    public static Size[] getSupportedSizes(VendorExtender extender) {
        return new Size[0];
    }

    /**
     * Empty body: the extender is never initialized through this call.
     */
    public static void initialize(VendorExtender extender, CameraInfo cameraInfo) {
    }

    public static boolean isRawSupported(VendorExtender extender) {
        return false;
    }

    /**
     * Returns null, so no session processor is ever produced here.
     */
    public static SessionProcessor createSessionProcessor(VendorExtender extender, Context context) {
        return null;
    }

    public static List getSupportedCaptureOutputs(VendorExtender extender) {
        return Collections.emptyList();
    }

    public static List getSupportedPreviewOutputs(VendorExtender extender) {
        return Collections.emptyList();
    }
}
