/*
 * Builds eight O1_2 values once, at class initialization: seven by passing a RadiusTokens radius
 * to g_2.c, from 2 dp for ExtraSmallShape up to 20 dp for PillShape, and NoneShape from g_2.f with
 * no argument.
 */
package app.typography;

import F0.O1_2;
import O.g_2;

public final class Shapes {

    public static final O1_2 ExtraSmallShape;
    public static final O1_2 SmallShape;
    public static final O1_2 MediumShape ;
    public static final O1_2 LargeShape;
    public static final O1_2 ExtraLargeShape;
    public static final O1_2 RoundedShape;
    public static final O1_2 PillShape;
    public static final O1_2 NoneShape;

    public Shapes() { }

    public final O1_2 getNoneShape() {
        return NoneShape;
    }

    public final O1_2 getExtraLargeShape() {
        return ExtraLargeShape;
    }

    public final O1_2 getMediumShape() {
        return MediumShape;
    }

    public final O1_2 getRoundedShape() {
        return RoundedShape;
    }
    public final O1_2 getExtraSmallShape() {
        return ExtraSmallShape;
    }


    public static final Shapes INSTANCE = new Shapes();

    static {
        // Using RadiusTokens.INSTANCE first runs RadiusTokens' static block to completion, so each
        // getter here returns the set radius, not 0f.
        ExtraSmallShape = g_2.c(RadiusTokens.INSTANCE.getRadius2());
        SmallShape = g_2.c(RadiusTokens.INSTANCE.getRadius4());
        MediumShape = g_2.c(RadiusTokens.INSTANCE.getRadius8());
        LargeShape = g_2.c(RadiusTokens.INSTANCE.getRadius10());
        ExtraLargeShape = g_2.c(RadiusTokens.INSTANCE.getRadius12());
        RoundedShape = g_2.c(RadiusTokens.INSTANCE.getRadius18());
        PillShape = g_2.c(RadiusTokens.INSTANCE.getRadius20());
        NoneShape = g_2.f();
    }

}
