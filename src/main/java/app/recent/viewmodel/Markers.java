package app.recent.viewmodel;

/**
 * Defines markers.
 */
public abstract class Markers {

    /**
     * A public static field that is not final, so any caller can reassign it.
     */
    public static String label = "lv.a";
}
