/*
 * Holds one public, non-final tag string, equal to DebugTags.tag's value.
 */
package app.debug;

public abstract class DebugNames {
  public static String tag = "Cq.a";
}
