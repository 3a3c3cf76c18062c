package app.res;

/**
 * Drawable ids of icons under the names the reservation info views read them by.
 */
public abstract class DrawableIcons
{
  /**
   * The arrow of an expandable header; the header turns it as it expands.
   */
  public static int expandIcon = kr.co.belrato.waug.R.drawable.ic_expand;
}
