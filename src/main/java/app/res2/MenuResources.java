/*
 * Holds one integer menu id constant, named after its own value.
 */
package app.res2;

public abstract class MenuResources {
   public static int menu_2131363240 = 2131363240;
}
