/*
 * Reports a feature flag that is unconditionally on; isEnabled always returns true.
 */
package app.booking.accommodation;

public abstract class FeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
