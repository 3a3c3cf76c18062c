/*
 * Holds one public, non-final tag string that any code can reassign.
 */
package accommodation.detail2;

public abstract class LogTags {
    public static String TAG = "Pm.a";
}
