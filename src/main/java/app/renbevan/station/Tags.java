package app.renbevan.station;

/**
 * Defines tags.
 */
public abstract class Tags {

    /**
     * Public, non-final static string that holds the same value as Labels.label.
     */
    public static String tag = "ls.a";
}
