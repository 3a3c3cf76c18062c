/*
 * Toggle check that is unconditionally on; isActive always returns true.
 */
package app.home;

public abstract class ToggleSettings {
    public static boolean isActive() {
        return true;
    }
}
