/*
 * Gives static access to WindowMetricsCalculator's companion. getCalculator returns the shared
 * calculator, overrideDecorator installs a decorator, and resetCalculator calls the companion's
 * reset. The two compute methods ignore their arguments and always throw NotImplementedError, so
 * current and maximum metrics cannot be obtained through this class.
 */
package app.windowlayout;

import android.content.Context;

import androidx.window.layout.WindowMetrics;
import androidx.window.layout.WindowMetricsCalculator;
import androidx.window.layout.WindowMetricsCalculatorDecorator;

import kotlin.NotImplementedError;

public abstract class WindowMetricsHelper {
    static {
        WindowMetricsCalculator.Companion companion = androidx.window.layout.WindowMetricsCalculator.Companion;
    }

    public static WindowMetrics computeCurrentMetrics(WindowMetricsCalculator windowMetricsCalculator, Context context) {
        // Throws for any calculator and context passed, including null.
        throw new NotImplementedError("Must override computeCurrentWindowMetrics(context) and provide an implementation.");
    }

    public static WindowMetrics computeMaximumMetrics(WindowMetricsCalculator windowMetricsCalculator, Context context) {
        throw new NotImplementedError("Must override computeMaximumWindowMetrics(context) and provide an implementation.");
    }

    public static WindowMetricsCalculator getCalculator() {
        return androidx.window.layout.WindowMetricsCalculator.Companion.getOrCreate();
    }

    public static void overrideDecorator(WindowMetricsCalculatorDecorator decorator) {
        androidx.window.layout.WindowMetricsCalculator.Companion.overrideDecorator(decorator);
    }

    public static void resetCalculator() {
        androidx.window.layout.WindowMetricsCalculator.Companion.reset();
    }
}
