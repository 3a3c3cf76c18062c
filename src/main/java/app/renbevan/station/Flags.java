package app.renbevan.station;

/**
 * Defines flags.
 */
public abstract class Flags {

    /**
     * Returns whether the flag is enabled; always true.
     */
    public static boolean isEnabled() {
        // Constant result, so callers branching on it always take the enabled path.
        return true;
    }
}
