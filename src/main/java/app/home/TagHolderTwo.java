/*
 * Same literal as TagHolderOne's TAG, also public and reassignable.
 */
package app.home;

public abstract class TagHolderTwo {
    public static String TAG = "Bt.b";
}
