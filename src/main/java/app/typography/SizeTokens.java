/*
 * Holds nineteen sizes in Dp, each computed once by DpKt.getDp in the static block and read
 * through INSTANCE or the public fields.
 */
package app.typography;

import androidx.compose.ui.unit.DpKt;

/**
 * Each size is DpKt.getDp of the number in its name, e.g. Size13 = DpKt.getDp(13). Getters read static
 * fields, so every instance returns the same values, not only INSTANCE.
 */
public final class SizeTokens {

    /**
     * Seven of these sizes equal the RadiusTokens value with the same number: Size2, Size4, Size8,
     * Size10, Size12, Size18 and Size20. Each class computes its own values, so changing one does
     * not change the other.
     */
    public static final float Size1;
    public static final float Size2;
    public static final float Size4;
    public static final float Size6;
    public static final float Size8;
    public static final float Size10;
    /**
     * Size100 sits between Size10 and Size12 in the fields, the getters and the static block
     * alike, following the text order of the names rather than their values; it is the largest
     * size here.
     */
    public static final float Size100;
    public static final float Size12;
    public static final float Size13;
    public static final float Size14;
    public static final float Size16;
    public static final float Size18;
    public static final float Size20;
    public static final float Size22;
    public static final float Size24;
    public static final float Size30;
    public static final float Size40;
    public static final float Size50;
    public static final float Size60;

    public SizeTokens() { }

    public final float getSize1() {
        return Size1;
    }

    public final float getSize2() {
        return Size2;
    }

    public final float getSize4() {
        return Size4;
    }

    public final float getSize6() {
        return Size6;
    }

    public final float getSize8() {
        return Size8;
    }

    public final float getSize10() {
        return Size10;
    }

    public final float getSize100() {
        return Size100;
    }

    public final float getSize12() {
        return Size12;
    }

    public final float getSize13() {
        return Size13;
    }

    public final float getSize14() {
        return Size14;
    }

    public final float getSize16() {
        return Size16;
    }

    public final float getSize18() {
        return Size18;
    }

    public final float getSize20() {
        return Size20;
    }

    public final float getSize22() {
        return Size22;
    }

    public final float getSize24() {
        return Size24;
    }

    public final float getSize30() {
        return Size30;
    }

    public final float getSize40() {
        return Size40;
    }

    public final float getSize50() {
        return Size50;
    }

    public final float getSize60() {
        return Size60;
    }

    /**
     * INSTANCE is created before the static block runs. The constructor is empty, so nothing reads
     * the sizes while they still hold 0f.
     */
    public static final SizeTokens INSTANCE = new SizeTokens();

    static {
        // DpKt.getDp turns each int into a Dp whose value is that number as a float; for example,
        // Size13 holds 13.0f.
        Size1 = DpKt.getDp(1);
        Size2 = DpKt.getDp(2);
        Size4 = DpKt.getDp(4);
        Size6 = DpKt.getDp(6);
        Size8 = DpKt.getDp(8);
        Size10 = DpKt.getDp(10);
        Size100 = DpKt.getDp(100);
        Size12 = DpKt.getDp(12);
        Size13 = DpKt.getDp(13);
        Size14 = DpKt.getDp(14);
        Size16 = DpKt.getDp(16);
        Size18 = DpKt.getDp(18);
        Size20 = DpKt.getDp(20);
        Size22 = DpKt.getDp(22);
        Size24 = DpKt.getDp(24);
        Size30 = DpKt.getDp(30);
        Size40 = DpKt.getDp(40);
        Size50 = DpKt.getDp(50);
        Size60 = DpKt.getDp(60);
    }
}
