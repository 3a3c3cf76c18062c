/*
 * Appends a LayoutElement wrapping the given measure block to an existing modifier chain via then,
 * and returns the combined modifier.
 */
package ui.layout;

import functions.Function3;
import modifier.Modifier;

public abstract class LayoutModifierKt {
    public static final Modifier layoutModifier(Modifier $this$layoutModifier, Function3<? super MeasureResultScope, ? super MeasureScope, ?, ? extends MeasureResult> measure) {
        return $this$layoutModifier.then(new LayoutElement(measure));
    }
}
