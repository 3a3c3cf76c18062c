/*
 * Feature switch with no state or inputs that always reports enabled.
 */
package app.magazine.detail;

public abstract class Flags {
    public static boolean isEnabled() {
        return true;
    }
}
