/*
 * Holds one public, non-final tag string, distinct from the debug tags' value.
 */
package app.order.coupon;

public abstract class ReleaseNames {
  public static String tag = "Cx.a";
}
