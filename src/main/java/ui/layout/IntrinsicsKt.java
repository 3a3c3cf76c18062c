/*
 * Four static entry points for the intrinsic widths and heights of a layout modifier node. Each
 * one forwards its arguments unchanged, in the same order, to the shared
 * IntrinsicsProvider.instance. Width queries take the height they are measured at, and height
 * queries take a width. The parameter named measurable is a Box and the one named density is a
 * Composer.
 */
package ui.layout;

public abstract class IntrinsicsKt {
    /**
     * The result comes entirely from the provider; this wrapper adds no clamping, caching or
     * checks.
     */
    public static int minIntrinsicWidth(LayoutModifierNode $this$minIntrinsicWidth_u24provide, Box measurable, Composer density, int height) {
        return IntrinsicsProvider.instance.minIntrinsicWidth($this$minIntrinsicWidth_u24provide, measurable, density, height);
    }

    public static int maxIntrinsicWidth(LayoutModifierNode $this$maxIntrinsicWidth_u24provide, Box measurable, Composer density, int height) {
        return IntrinsicsProvider.instance.maxIntrinsicWidth($this$maxIntrinsicWidth_u24provide, measurable, density, height);
    }

    public static int minIntrinsicHeight(LayoutModifierNode $this$minIntrinsicHeight_u24provide, Box measurable, Composer density, int width) {
        return IntrinsicsProvider.instance.minIntrinsicHeight($this$minIntrinsicHeight_u24provide, measurable, density, width);
    }

    public static int maxIntrinsicHeight(LayoutModifierNode $this$maxIntrinsicHeight_u24provide, Box measurable, Composer density, int width) {
        return IntrinsicsProvider.instance.maxIntrinsicHeight($this$maxIntrinsicHeight_u24provide, measurable, density, width);
    }
}
