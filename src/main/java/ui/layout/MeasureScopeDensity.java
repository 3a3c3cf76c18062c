/*
 * Density scope that hands every density, font-scale, rounding and direction query to a wrapped
 * LayoutNodeScope. Only toPx can act differently, because a Brush that carries its own unit
 * function converts itself.
 */
package ui.layout;

import node.LayoutNodeScope;
import unit.LayoutDirection;

public final class MeasureScopeDensity extends Placeable.DensityScope {

    public final LayoutNodeScope scope;

    public MeasureScopeDensity(LayoutNodeScope scope) {
        this.scope = scope;
    }

    @Override
    public int roundToPx() {
        return this.scope.roundToPx();
    }

    @Override
    public float getDensity() {
        return this.scope.getDensity();
    }

    @Override
    public float toPx(Brush $this$toPx, float size) {
        // When getUnit is non-null, it is invoked with this scope and the size boxed as a Float,
        // and its Number result is unboxed. Otherwise the wrapped scope does the conversion.
        if ($this$toPx.getUnit() != null) {
            return ((Number) $this$toPx.getUnit().invoke(this, Float.valueOf(size))).floatValue();
        }
        return this.scope.toPx($this$toPx, size);
    }

    @Override
    public float getFontScale() {
        return this.scope.getFontScale();
    }

    @Override
    public LayoutDirection getLayoutDirection() {
        return this.scope.getLayoutDirection();
    }
}
