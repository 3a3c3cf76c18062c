/*
 * Modifier element that measures by calling a replaceable three-argument block. Intrinsic size
 * queries never reach the block directly; each is handed to NodeIntrinsics together with this
 * modifier, so those results come from NodeIntrinsics.
 */
package ui.layout;

import functions.Function3;
import modifier.Modifier;
import node.LayoutNodeModifier;
import node.NodeIntrinsics;
import unit.Constraints;

public final class LayoutModifierImpl extends Modifier.ModifierElementType implements LayoutNodeModifier {

    /**
     * Public and mutable. measure reads it on every call, so a replacement set here or through
     * setMeasureBlock takes effect at the next measurement.
     */
    public Function3<? super MeasureResultScope, ? super MeasureScope, Constraints, MeasureResult> measureBlock;

    public LayoutModifierImpl(Function3<? super MeasureResultScope, ? super MeasureScope, Constraints, MeasureResult> measureBlock) {
        this.measureBlock = measureBlock;
    }

    @Override
    public int maxIntrinsicWidth(Box $this$maxIntrinsicWidth, Composer measurable, int height) {
        return NodeIntrinsics.maxIntrinsicWidth(this, $this$maxIntrinsicWidth, measurable, height);
    }

    @Override
    public int maxIntrinsicHeight(Box $this$maxIntrinsicHeight, Composer measurable, int width) {
        return NodeIntrinsics.maxIntrinsicHeight(this, $this$maxIntrinsicHeight, measurable, width);
    }

    @Override
    public MeasureResult measure(MeasureResultScope $this$measure, MeasureScope measurable, long constraints) {
        // The raw long constraints are turned into a Constraints value before the block runs. The
        // cast is needed because invoke returns Object, and a block returning anything else fails
        // here with ClassCastException.
        return (MeasureResult) this.measureBlock.invoke($this$measure, measurable, Constraints.fromLong(constraints));
    }

    @Override
    public int minIntrinsicWidth(Box $this$minIntrinsicWidth, Composer measurable, int height) {
        return NodeIntrinsics.minIntrinsicWidth(this, $this$minIntrinsicWidth, measurable, height);
    }

    @Override
    public int minIntrinsicHeight(Box $this$minIntrinsicHeight, Composer measurable, int width) {
        return NodeIntrinsics.minIntrinsicHeight(this, $this$minIntrinsicHeight, measurable, width);
    }

    public final void setMeasureBlock(Function3<? super MeasureResultScope, ? super MeasureScope, Constraints, MeasureResult> measureBlock) {
        this.measureBlock = measureBlock;
    }

    @Override
    public String toString() {
        return "LayoutModifierImpl(measureBlock=" + this.measureBlock + ")";
    }
}
