package app.recent.viewmodel;

/**
 * Defines names.
 */
public abstract class Names {

    /**
     * The name.
     */
    public static String name = "lv.a";
}
