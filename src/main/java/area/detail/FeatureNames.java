/*
 * Holds one public static String name; FeatureKeys.featureKey is assigned the same literal.
 */
package area.detail;

public abstract class FeatureNames {

    public static String featureName = "iq.a";
}
