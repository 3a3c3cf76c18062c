package ui.layout;

public abstract class ValueClassKt {
    public static long identity(long $this$identity) {
        return $this$identity;
    }

    /**
     * Plain equality of the raw long bits.
     */
    public static final boolean isSameValue(long $this$isSameValue, long other) {
        return $this$isSameValue == other;
    }
}
