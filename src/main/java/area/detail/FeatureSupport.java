/*
 * Reports the feature as available; isAvailable returns true with no condition.
 */
package area.detail;

public abstract class FeatureSupport {

    public static boolean isAvailable() {
        return true;
    }
}
