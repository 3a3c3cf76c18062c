package app.res;

public abstract class LayoutIds
{
  /**
   * The field is static but not final, so it is not a compile-time constant. Any code can reassign
   * it for every later reader.
   */
  public static int layoutMain;

  static
  {
    layoutMain = 2130903042;
  }
}
