/*
 * Reports a feature as enabled: isEnabled returns true with no condition.
 */
package app.debug;

public abstract class FeatureToggle
{
    public static boolean isEnabled()
    {
      return true;
    }
}
