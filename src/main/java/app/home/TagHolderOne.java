/*
 * Holds a public, non-final static TAG that any code can reassign.
 */
package app.home;

public abstract class TagHolderOne {
    public static String TAG = "Bt.b";
}
