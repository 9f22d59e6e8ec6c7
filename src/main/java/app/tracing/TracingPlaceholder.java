/*
 * Declares an empty abstract class with no members.
 */
package app.tracing;

public abstract class TracingPlaceholder {
}
