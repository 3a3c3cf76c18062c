package app.renbevan.station;

/**
 * Defines labels.
 */
public abstract class Labels {

    /**
     * The label.
     */
    public static String label = "ls.a";
}
