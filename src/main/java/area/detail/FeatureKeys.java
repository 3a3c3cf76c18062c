/*
 * Holds one public static String key; FeatureNames.featureName is assigned the same literal.
 */
package area.detail;

public abstract class FeatureKeys {

    public static String featureKey = "iq.a";
}
