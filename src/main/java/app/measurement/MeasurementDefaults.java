/*
 * Measurement default setup here has an empty body and does nothing.
 */
package app.measurement;

public abstract class MeasurementDefaults {

    public static void initialize() {
    }
}
