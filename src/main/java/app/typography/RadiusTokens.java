/*
 * Holds seven radius values in Dp, each made once by DpKt.getDp in the static block and returned
 * unchanged by an instance getter; Shapes reads them through INSTANCE.
 */
package app.typography;

import androidx.compose.ui.unit.DpKt;

/**
 * Each radius is DpKt.getDp of the number in its name, e.g. Radius18 = DpKt.getDp(18). Shapes reads these
 * once, in its static block.
 */
public final class RadiusTokens {

    public static final float Radius2;
    public static final float Radius4;
    public static final float Radius8;
    public static final float Radius10;
    public static final float Radius12;
    public static final float Radius18;
    public static final float Radius20;

    public RadiusTokens() { }

    public final float getRadius2() {
        return Radius2;
    }

    public final float getRadius4() {
        return Radius4;
    }

    public final float getRadius8() {
        return Radius8;
    }

    public final float getRadius10() {
        return Radius10;
    }

    public final float getRadius12() {
        return Radius12;
    }

    public final float getRadius18() {
        return Radius18;
    }

    public final float getRadius20() {
        return Radius20;
    }

    /**
     * INSTANCE comes after the getters but before the static block, so it exists before any radius
     * is set. The empty constructor reads nothing, so the unset 0f is never used.
     */
    public static final RadiusTokens INSTANCE = new RadiusTokens();

    static {
        Radius2 = DpKt.getDp(2);
        Radius4 = DpKt.getDp(4);
        Radius8 = DpKt.getDp(8);
        Radius10 = DpKt.getDp(10);
        Radius12 = DpKt.getDp(12);
        Radius18 = DpKt.getDp(18);
        Radius20 = DpKt.getDp(20);
    }
}
