/*
 * Modifier element contract for nodes that measure under constraints packed in a long and that
 * answer minimum and maximum intrinsic width and height queries, each given an int size.
 */
package ui.layout;

import modifier.Modifier;

public interface LayoutModifierNode extends Modifier.Element {

    int maxIntrinsicWidth(Box box, Composer composer, int i);

    int maxIntrinsicHeight(Box box, Composer composer, int i);

    MeasureResult measure(MeasureResultScope measureResultScope, MeasureScope measureScope, long constraints);

    int minIntrinsicWidth(Box box, Composer composer, int i);

    int minIntrinsicHeight(Box box, Composer composer, int i);
}
