/*
 * Holds one public, non-final trace tag string that any code can reassign.
 */
package accommodation.detail2;

public abstract class TraceTags {
    public static String TRACE_TAG = "Pm.a";
}
