package ui.layout;

public abstract class LineSizesKt {
    /**
     * Delegates unchanged; both names behave the same.
     */
    public static final float findMax(Placeable.DensityScope density, boolean startAtLargest, Brush[] lineSizes, float defaultValue) {
        return findMaxOrDefault(density, startAtLargest, lineSizes, defaultValue);
    }

    // Picks the largest (or smallest) resolved value; falls back to the default when none resolves.
    public static final float findMaxOrDefault(Placeable.DensityScope density, boolean startAtLargest, Brush[] lineSizes, float defaultValue) {
        float current = Float.NaN;
        for (Brush specified : lineSizes) {
            float dp = density.toPx(specified, Float.NaN);
            // The first resolved value is always taken, and an unresolved (NaN) one never. After
            // that, dp replaces current when whether it is greater matches startAtLargest.
            // Example: 3, 7, 5 with startAtLargest true gives 7.
            if (!Float.isNaN(dp) && (Float.isNaN(current) || startAtLargest == dp > current)) {
                current = dp;
            }
        }
        // An empty array or one with no resolved value returns defaultValue.
        return Float.isNaN(current) ? defaultValue : current;
    }
}
