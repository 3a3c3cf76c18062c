/*
 * Two shared long constants, zero and unspecified, produced by ValueClassKt.identity and therefore
 * equal to 0 and -1.
 */
package ui.layout;

public abstract class SizeConstantsKt {

    public static final long zero = ValueClassKt.identity(0);

    public static final long unspecified = ValueClassKt.identity(-1);

    public static final long getUnspecified() {
        return unspecified;
    }

    public static final long getZero() {
        return zero;
    }
}
