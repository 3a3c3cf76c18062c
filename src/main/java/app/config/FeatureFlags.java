/*
 * Exposes a static switch whose isEnabled check returns true on every call.
 */
package app.config;

public abstract class FeatureFlags {
    public static boolean isEnabled() {return true;};
}
