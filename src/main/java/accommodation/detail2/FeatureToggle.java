/*
 * isEnabled always returns true, so every check on this toggle passes.
 */
package accommodation.detail2;

public abstract class FeatureToggle {
    public static final boolean isEnabled() {
        return true;
    }
}
