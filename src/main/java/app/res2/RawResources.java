/*
 * Holds one integer raw resource id, named after its own value.
 */
package app.res2;

public abstract class RawResources {
   public static int raw_2131558742 = 2131558742;
}
