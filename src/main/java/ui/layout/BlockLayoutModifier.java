/*
 * Layout modifier built from a two-argument measure block, passing null as the base class's second
 * argument.
 */
package ui.layout;

import functions.Function2;

public final class BlockLayoutModifier extends LayoutModifierBase {
    public BlockLayoutModifier(Function2<? super MeasureResultScope, ? super MeasureScope, ? extends MeasureResult> block) {
        super(block, null);
    }
}
