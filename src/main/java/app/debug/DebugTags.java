/*
 * Holds one public, non-final tag string, equal to DebugNames.tag's value.
 */
package app.debug;

public abstract class DebugTags {
  public static String tag = "Cq.a";
}
