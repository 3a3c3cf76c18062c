/*
 * Long helpers: identity returns its argument unchanged, and isSameValue compares two longs with
 * ==.
 */
package ui.layout;

public abstract class ValueClassKt {
    public static long identity(long value) {
        return value;
    }

    public static final boolean isSameValue(long value, long other) {
        return value == other;
    }
}
