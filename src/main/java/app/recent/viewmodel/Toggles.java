package app.recent.viewmodel;

/**
 * Defines toggles.
 */
public abstract class Toggles {

    /**
     * Returns whether the toggle is enabled; always true.
     */
    public static boolean isEnabled() {
        // Constant result, so callers branching on it always take the enabled path.
        return true;
    }
}
