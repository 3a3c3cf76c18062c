/*
 * Component-wise multiplication of two floats packed into the upper and lower 32 bits of a long,
 * plus an argument-swapped form.
 */
package ui.layout;

import geometry.PackedFloat;

public abstract class PackedFloatMathKt {

    // Multiplies the high and low float halves of both packed values pairwise.
    public static final long multiplyPackedFloats(long lhs, long rhs) {
        // Each half is unpacked from its raw bits, multiplied as a float, and repacked. Masking
        // the low product with 0xFFFFFFFF keeps a negative product's sign bits out of the high
        // half. For example, (2, 3) times (4, 0.5) passes (8, 1.5) to pack.
        return PackedFloat.pack((long) Float.floatToRawIntBits(Float.intBitsToFloat((int) (lhs >> 32)) * Float.intBitsToFloat((int) (rhs >> 32))) << 32 | ((long) Float.floatToRawIntBits(Float.intBitsToFloat((int) (lhs & 4294967295L)) * Float.intBitsToFloat((int) (rhs & 4294967295L))) & 4294967295L));
    }

    public static final long multiplyPackedFloatsSwapped(long lhs, long rhs) {
        return multiplyPackedFloats(rhs, lhs);
    }
}
