/*
 * Builds 82 color constants once, in the static block at the end, by passing each hex literal to
 * ColorKt.Color and storing the returned long in a public static final field. The JVM runs that
 * block a single time when the class is first initialized, so every read after that sees the same
 * values. Callers can read a field directly or go through INSTANCE and its getters, each of which
 * returns one field unchanged. Most values form runs that ColorPaletteB repeats in reverse, and
 * several literals occur more than once within this palette.
 */
package app.typography;

import androidx.compose.ui.graphics.ColorKt;

public final class ColorPaletteA {

    /**
     * Each field is a blank final, so Java requires exactly one assignment to it in the static
     * block; adding a field without its Color call there, or assigning one twice, fails to
     * compile. The value is not a compile-time constant, so Java callers get no inlined copy: they
     * read the field at run time, which first initializes this class.
     */
    public static final long ColorA01;
    public static final long ColorA02;
    public static final long ColorA03;
    public static final long ColorA04;
    public static final long ColorA05;
    public static final long ColorA06;
    public static final long ColorA07;
    public static final long ColorA08;
    public static final long ColorA09;
    public static final long ColorA10;
    public static final long ColorA11;
    public static final long ColorA12;
    public static final long ColorA13;
    public static final long ColorA14;
    public static final long ColorA15;
    public static final long ColorA16;
    public static final long ColorA17;
    public static final long ColorA18;
    public static final long ColorA19;
    public static final long ColorA20;
    public static final long ColorA21;
    public static final long ColorA22;
    public static final long ColorA23;
    public static final long ColorA24;
    public static final long ColorA25;
    public static final long ColorA26;
    public static final long ColorA27;
    public static final long ColorA28;
    public static final long ColorA29;
    public static final long ColorA30;
    public static final long ColorA31;
    public static final long ColorA32;
    public static final long ColorA33;
    public static final long ColorA34;
    public static final long ColorA35;
    public static final long ColorA36;
    public static final long ColorA37;
    public static final long ColorA38;
    public static final long ColorA39;
    public static final long ColorA40;
    public static final long ColorA41;
    public static final long ColorA42;
    public static final long ColorA43;
    public static final long ColorA44;
    public static final long ColorA45;
    public static final long ColorA46;
    public static final long ColorA47;
    public static final long ColorA48;
    public static final long ColorA49;
    public static final long ColorA50;
    public static final long ColorA51;
    public static final long ColorA52;
    public static final long ColorA53;
    public static final long ColorA54;
    public static final long ColorA55;
    public static final long ColorA56;
    public static final long ColorA57;
    public static final long ColorA58;
    public static final long ColorA59;
    public static final long ColorA60;
    public static final long ColorA61;
    public static final long ColorA62;
    public static final long ColorA63;
    public static final long ColorA64;
    public static final long ColorA65;
    public static final long ColorA66;
    public static final long ColorA67;
    public static final long ColorA68;
    public static final long ColorA69;
    public static final long ColorA70;
    public static final long ColorA71;
    public static final long ColorA72;
    public static final long ColorA73;
    public static final long ColorA74;
    public static final long ColorA75;
    public static final long ColorA76;
    public static final long ColorA77;
    public static final long ColorA78;
    public static final long ColorA79;
    public static final long ColorA80;
    public static final long ColorA81;
    public static final long ColorA82;

    /**
     * Static initializers run in source order, so INSTANCE is built before the static block
     * assigns any color. The empty constructor makes that harmless; a constructor that read a
     * color field would see 0L instead of the color.
     */
    public static final ColorPaletteA INSTANCE = new ColorPaletteA();

    /**
     * The constructor is public, so more instances can exist, but the getters read static fields
     * and every instance returns the same longs as INSTANCE.
     */
    public ColorPaletteA() {
    }

    /**
     * Each of the 82 fields has exactly one getter, listed in no numeric order: getColorA28 comes
     * first and getColorA20 last. The order has no effect on behavior, so a new getter can go
     * anywhere.
     */
    public final long getColorA28() {
        return ColorA28;
    }
    public final long getColorA53() {
        return ColorA53;
    }
    public final long getColorA14() {
        return ColorA14;
    }
    public final long getColorA54() {
        return ColorA54;
    }
    public final long getColorA13() {
        return ColorA13;
    }
    public final long getColorA55() {
        return ColorA55;
    }
    public final long getColorA12() {
        return ColorA12;
    }
    public final long getColorA56() {
        return ColorA56;
    }
    public final long getColorA11() {
        return ColorA11;
    }
    public final long getColorA57() {
        return ColorA57;
    }
    public final long getColorA58() {
        return ColorA58;
    }
    public final long getColorA09() {
        return ColorA09;
    }
    public final long getColorA08() {
        return ColorA08;
    }
    public final long getColorA07() {
        return ColorA07;
    }
    public final long getColorA06() {
        return ColorA06;
    }
    public final long getColorA10() {
        return ColorA10;
    }
    public final long getColorA05() {
        return ColorA05;
    }
    public final long getColorA04() {
        return ColorA04;
    }
    public final long getColorA03() {
        return ColorA03;
    }
    public final long getColorA02() {
        return ColorA02;
    }
    public final long getColorA01() {
        return ColorA01;
    }
    /**
     * getColorA59 and getColorA60 return the two values built from int literals without the L
     * suffix; the static block shows why that is sound for them.
     */
    public final long getColorA59() {
        return ColorA59;
    }
    public final long getColorA60() {
        return ColorA60;
    }


    public final long getColorA49() {
        return ColorA49;
    }
    public final long getColorA48() {
        return ColorA48;
    }
    public final long getColorA47() {
        return ColorA47;
    }
    public final long getColorA46() {
        return ColorA46;
    }
    public final long getColorA45() {
        return ColorA45;
    }
    public final long getColorA44() {
        return ColorA44;
    }
    public final long getColorA43() {
        return ColorA43;
    }
    public final long getColorA42() {
        return ColorA42;
    }
    public final long getColorA41() {
        return ColorA41;
    }
    public final long getColorA65() {
        return ColorA65;
    }
    public final long getColorA70() {
        return ColorA70;
    }
    public final long getColorA66() {
        return ColorA66;
    }
    public final long getColorA67() {
        return ColorA67;
    }
    public final long getColorA68() {
        return ColorA68;
    }
    public final long getColorA69() {
        return ColorA69;
    }
    public final long getColorA77() {
        return ColorA77;
    }
    public final long getColorA76() {
        return ColorA76;
    }
    public final long getColorA40() {
        return ColorA40;
    }
    public final long getColorA75() {
        return ColorA75;
    }
    public final long getColorA39() {
        return ColorA39;
    }
    public final long getColorA74() {
        return ColorA74;
    }
    public final long getColorA29() {
        return ColorA29;
    }
    public final long getColorA73() {
        return ColorA73;
    }
    public final long getColorA38() {
        return ColorA38;
    }
    public final long getColorA72() {
        return ColorA72;
    }
    public final long getColorA37() {
        return ColorA37;
    }
    /**
     * getColorA61, getColorA62, getColorA65, getColorA69 and getColorA81 all return the same long,
     * because their fields are built from the same literal.
     */
    public final long getColorA61() {
        return ColorA61;
    }
    public final long getColorA36() {
        return ColorA36;
    }
    public final long getColorA79() {
        return ColorA79;
    }
    public final long getColorA35() {
        return ColorA35;
    }
    public final long getColorA63() {
        return ColorA63;
    }
    public final long getColorA34() {
        return ColorA34;
    }
    public final long getColorA64() {
        return ColorA64;
    }
    public final long getColorA33() {
        return ColorA33;
    }
    public final long getColorA71() {
        return ColorA71;
    }
    public final long getColorA32() {
        return ColorA32;
    }
    public final long getColorA78() {
        return ColorA78;
    }
    public final long getColorA31() {
        return ColorA31;
    }
    public final long getColorA62() {
        return ColorA62;
    }
    public final long getColorA30() {
        return ColorA30;
    }
    public final long getColorA81() {
        return ColorA81;
    }


    public final long getColorA82() {
        return ColorA82;
    }

    public final long getColorA19() {
        return ColorA19;
    }
    public final long getColorA80() {
        return ColorA80;
    }
    public final long getColorA18() {
        return ColorA18;
    }
    public final long getColorA50() {
        return ColorA50;
    }
    public final long getColorA17() {
        return ColorA17;
    }
    public final long getColorA51() {
        return ColorA51;
    }
    public final long getColorA16() {
        return ColorA16;
    }
    public final long getColorA52() {
        return ColorA52;
    }
    public final long getColorA15() {
        return ColorA15;
    }
    public final long getColorA27() {
        return ColorA27;
    }
    public final long getColorA26() {
        return ColorA26;
    }
    public final long getColorA25() {
        return ColorA25;
    }
    public final long getColorA24() {
        return ColorA24;
    }
    public final long getColorA23() {
        return ColorA23;
    }
    public final long getColorA22() {
        return ColorA22;
    }
    public final long getColorA21() {
        return ColorA21;
    }
    public final long getColorA20() {
        return ColorA20;
    }

    static {
        // Every long argument keeps its L suffix. Without it, 0xFFFFE6F1 is a negative int that
        // widens to 0xFFFFFFFFFFFFE6F1L, a different value. A01 to A09 reappear in reverse as
        // ColorB09 to ColorB01; A10 has no match in B.
        ColorA01 = ColorKt.Color(0xFFFFE6F1L);
        ColorA02 = ColorKt.Color(0xFFFFBBDCL);
        ColorA03 = ColorKt.Color(0xFFFF8ABFL);
        ColorA04 = ColorKt.Color(0xFFFF5C9EL);
        ColorA05 = ColorKt.Color(0xFFFF0076L);
        ColorA06 = ColorKt.Color(0xFFDD0065L);
        ColorA07 = ColorKt.Color(0xFFB7005CL);
        ColorA08 = ColorKt.Color(0xFF960044L);
        ColorA09 = ColorKt.Color(0xFF75002AL);
        ColorA10 = ColorKt.Color(0xFF660025L);
        // A11 to A19 reappear in reverse as ColorB19 to ColorB11: A11 and ColorB19 both take
        // 0xFFFFFDF8L, and A19 and ColorB11 both take 0xFF8C690FL. A11 is repeated here as A64,
        // and A14 as A63.
        ColorA11 = ColorKt.Color(0xFFFFFDF8L);
        ColorA12 = ColorKt.Color(0xFFFFF9ECL);
        ColorA13 = ColorKt.Color(0xFFFFEEC2L);
        ColorA14 = ColorKt.Color(0xFFFFE297L);
        ColorA15 = ColorKt.Color(0xFFFFD66DL);
        ColorA16 = ColorKt.Color(0xFFF2C03FL);
        ColorA17 = ColorKt.Color(0xFFD0A22CL);
        ColorA18 = ColorKt.Color(0xFFAE851CL);
        ColorA19 = ColorKt.Color(0xFF8C690FL);
        // A20 to A28 reappear in reverse as ColorB28 to ColorB20; for example, A20 and ColorB28
        // share 0xFFEFF1FFL. Each field has its own Color call, so editing one side of such a pair
        // leaves the other unchanged.
        ColorA20 = ColorKt.Color(0xFFEFF1FFL);
        ColorA21 = ColorKt.Color(0xFFCDD2FFL);
        ColorA22 = ColorKt.Color(0xFFAAB3FFL);
        ColorA23 = ColorKt.Color(0xFF8894FFL);
        ColorA24 = ColorKt.Color(0xFF6372F9L);
        ColorA25 = ColorKt.Color(0xFF4B59D7L);
        ColorA26 = ColorKt.Color(0xFF3743B5L);
        ColorA27 = ColorKt.Color(0xFF263093L);
        ColorA28 = ColorKt.Color(0xFF182071L);
        // A29 to A40 form a run of twelve whose literals occur nowhere in ColorPaletteB, whose
        // fields at the same positions, ColorB29 to ColorB41, hold thirteen other literals. Only
        // A30 recurs in this file, as A71.
        ColorA29 = ColorKt.Color(0xFFF7FBFDL);
        ColorA30 = ColorKt.Color(0xFFEDF1F3L);
        ColorA31 = ColorKt.Color(0xFFD1D6D9L);
        ColorA32 = ColorKt.Color(0xFFB4B9BCL);
        ColorA33 = ColorKt.Color(0xFF92989CL);
        ColorA34 = ColorKt.Color(0xFF6E7579L);
        ColorA35 = ColorKt.Color(0xFF4D5357L);
        ColorA36 = ColorKt.Color(0xFF3A3F42L);
        ColorA37 = ColorKt.Color(0xFF2E3235L);
        ColorA38 = ColorKt.Color(0xFF25292BL);
        ColorA39 = ColorKt.Color(0xFF1C1F21L);
        ColorA40 = ColorKt.Color(0xFF101214L);
        // A41 to A49 reappear in reverse as ColorB50 to ColorB42; A41 and ColorB50 both take
        // 0xFFF1E5FFL.
        ColorA41 = ColorKt.Color(0xFFF1E5FFL);
        ColorA42 = ColorKt.Color(0xFFD4B2FFL);
        ColorA43 = ColorKt.Color(0xFFB780FFL);
        ColorA44 = ColorKt.Color(0xFF9A4DFFL);
        ColorA45 = ColorKt.Color(0xFF7C17FFL);
        ColorA46 = ColorKt.Color(0xFF6400E5L);
        ColorA47 = ColorKt.Color(0xFF4E00B2L);
        ColorA48 = ColorKt.Color(0xFF390080L);
        ColorA49 = ColorKt.Color(0xFF22004DL);
        // A50 to A58 reappear in reverse as ColorB59 to ColorB51: A50 and ColorB59 both take
        // 0xFF661800L, and A58 and ColorB51 both take 0xFFFFF3F0L.
        ColorA50 = ColorKt.Color(0xFF661800L);
        ColorA51 = ColorKt.Color(0xFF992400L);
        ColorA52 = ColorKt.Color(0xFFCC2F00L);
        ColorA53 = ColorKt.Color(0xFFFF3B00L);
        ColorA54 = ColorKt.Color(0xFFFF6233L);
        ColorA55 = ColorKt.Color(0xFFFF8966L);
        ColorA56 = ColorKt.Color(0xFFFFB199L);
        ColorA57 = ColorKt.Color(0xFFFFD8CCL);
        ColorA58 = ColorKt.Color(0xFFFFF3F0L);
        // A59 and A60 use int literals with no L. Both are below 0x80000000, so they are positive
        // and the sign problem described at the top of this block does not apply to them. ColorB60
        // and ColorB61 take the same two literals.
        ColorA59 = ColorKt.Color(0x19000000);
        ColorA60 = ColorKt.Color(0x0C000000);
        // A61 to A71 repeat literals used elsewhere: A61, A62, A65 and A69 take 0xFFFFFFFFL, as
        // does A81; A63 repeats A14, A64 repeats A11, A68 and A70 share 0xFFDFE3E5L, and A71
        // repeats A30. A61 to A66 and A68 to A70 equal ColorB62 to ColorB67 and ColorB69 to
        // ColorB71, while A67 occurs nowhere else in either palette.
        ColorA61 = ColorKt.Color(0xFFFFFFFFL);
        ColorA62 = ColorKt.Color(0xFFFFFFFFL);
        ColorA63 = ColorKt.Color(0xFFFFE297L);
        ColorA64 = ColorKt.Color(0xFFFFFDF8L);
        ColorA65 = ColorKt.Color(0xFFFFFFFFL);
        ColorA66 = ColorKt.Color(0xFFA1ABB2L);
        ColorA67 = ColorKt.Color(0xFF070605L);
        ColorA68 = ColorKt.Color(0xFFDFE3E5L);
        ColorA69 = ColorKt.Color(0xFFFFFFFFL);
        ColorA70 = ColorKt.Color(0xFFDFE3E5L);
        ColorA71 = ColorKt.Color(0xFFEDF1F3L);
        // A72 and A73 keep the L because their literals are 0x80000000 or above; A74 to A77 are
        // int literals below that bound and need none. A72 to A81 equal ColorB73 to ColorB82 one
        // for one.
        ColorA72 = ColorKt.Color(0xB2000000L);
        ColorA73 = ColorKt.Color(0x80000000L);
        ColorA74 = ColorKt.Color(0x4C000000);
        ColorA75 = ColorKt.Color(0x33000000);
        ColorA76 = ColorKt.Color(0x26000000);
        ColorA77 = ColorKt.Color(0x19121619);
        // A78 and A79 also repeat two values from B's middle run: A78 matches ColorB34 and A79
        // matches ColorB32.
        ColorA78 = ColorKt.Color(0xFF6F7980L);
        ColorA79 = ColorKt.Color(0xFF41484DL);
        ColorA80 = ColorKt.Color(0xFFF3E350L);
        ColorA81 = ColorKt.Color(0xFFFFFFFFL);
        // A82, the last field, takes a literal that occurs nowhere in ColorPaletteB; B's last
        // field, ColorB83, holds a different one.
        ColorA82 = ColorKt.Color(0xFF333333L);
    }

}
