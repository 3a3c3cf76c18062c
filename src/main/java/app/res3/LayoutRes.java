/*
 * Holds three mutable static int fields that the static block fills with literal values.
 */
package app.res3;

public abstract class LayoutRes {
    public static int layout01;

    public static int layout02;

    public static int layout03;

    static {
        layout01 = 2130903040;
        layout02 = 2130903041;
        layout03 = 2130903044;
    }
}
