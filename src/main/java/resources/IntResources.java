/*
 * Holds a single public static int set to a fixed literal, unlike the R-backed fields in
 * DrawableResources and StringResources.
 */
package resources;

public abstract class IntResources {

    public static int resourceId = 2130903055;
}
