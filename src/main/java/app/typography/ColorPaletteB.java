/*
 * Builds 83 color constants, one more than ColorPaletteA, in the same way: the static block at the
 * end passes each hex literal to ColorKt.Color once, at class initialization, and stores the long
 * in a public static final field that INSTANCE's getters return unchanged. Most of the first 59
 * fields mirror A's runs in reverse order. Most fields from ColorB60 on equal A's field one
 * position lower; for example, ColorB73 equals ColorA72. ColorB10, ColorB68, ColorB72, ColorB83
 * and most of ColorB29 to ColorB41 hold literals that A never uses, though some of these recur
 * within B.
 */
package app.typography;

import androidx.compose.ui.graphics.ColorKt;

public final class ColorPaletteB {

    /**
     * Every one of these 83 fields must be assigned exactly once in the static block, as Java
     * requires of a blank final; a field added here without its line there will not compile. The
     * fields are not compile-time constants, so Java callers read them at run time rather than
     * copying the value in.
     */
    public static final long ColorB01;
    public static final long ColorB02;
    public static final long ColorB03;
    public static final long ColorB04;
    public static final long ColorB05;
    public static final long ColorB06;
    public static final long ColorB07;
    public static final long ColorB08;
    public static final long ColorB09;
    public static final long ColorB10;
    public static final long ColorB11;
    public static final long ColorB12;
    public static final long ColorB13;
    public static final long ColorB14;
    public static final long ColorB15;
    public static final long ColorB16;
    public static final long ColorB17;
    public static final long ColorB18;
    public static final long ColorB19;
    public static final long ColorB20;
    public static final long ColorB21;
    public static final long ColorB22;
    public static final long ColorB23;
    public static final long ColorB24;
    public static final long ColorB25;
    public static final long ColorB26;
    public static final long ColorB27;
    public static final long ColorB28;
    public static final long ColorB29;
    public static final long ColorB30;
    public static final long ColorB31;
    public static final long ColorB32;
    public static final long ColorB33;
    public static final long ColorB34;
    public static final long ColorB35;
    public static final long ColorB36;
    public static final long ColorB37;
    public static final long ColorB38;
    public static final long ColorB39;
    public static final long ColorB40;
    public static final long ColorB41;
    public static final long ColorB42;
    public static final long ColorB43;
    public static final long ColorB44;
    public static final long ColorB45;
    public static final long ColorB46;
    public static final long ColorB47;
    public static final long ColorB48;
    public static final long ColorB49;
    public static final long ColorB50;
    public static final long ColorB51;
    public static final long ColorB52;
    public static final long ColorB53;
    public static final long ColorB54;
    public static final long ColorB55;
    public static final long ColorB56;
    public static final long ColorB57;
    public static final long ColorB58;
    public static final long ColorB59;
    public static final long ColorB60;
    public static final long ColorB61;
    public static final long ColorB62;
    public static final long ColorB63;
    public static final long ColorB64;
    public static final long ColorB65;
    public static final long ColorB66;
    public static final long ColorB67;
    public static final long ColorB68;
    public static final long ColorB69;
    public static final long ColorB70;
    public static final long ColorB71;
    public static final long ColorB72;
    public static final long ColorB73;
    public static final long ColorB74;
    public static final long ColorB75;
    public static final long ColorB76;
    public static final long ColorB77;
    public static final long ColorB78;
    public static final long ColorB79;
    public static final long ColorB80;
    public static final long ColorB81;
    public static final long ColorB82;
    public static final long ColorB83;

    /**
     * INSTANCE is initialized before the static block because static initializers run top to
     * bottom. Its constructor touches no field, so all the colors are set by the time class
     * initialization finishes and other code can use INSTANCE.
     */
    public static final ColorPaletteB INSTANCE = new ColorPaletteB();

    /**
     * Extra instances can be created, and each returns the same static values through its getters.
     */
    public ColorPaletteB() {
    }

    /**
     * Each of the 83 fields has one getter. The getters are listed out of numeric order, starting
     * with getColorB53, and reordering them changes nothing.
     */
    public final long getColorB53() {
        return ColorB53;
    }
    public final long getColorB15() {
        return ColorB15;
    }
    public final long getColorB54() {
        return ColorB54;
    }
    public final long getColorB14() {
        return ColorB14;
    }
    public final long getColorB55() {
        return ColorB55;
    }
    public final long getColorB13() {
        return ColorB13;
    }
    public final long getColorB56() {
        return ColorB56;
    }
    public final long getColorB12() {
        return ColorB12;
    }
    public final long getColorB57() {
        return ColorB57;
    }
    public final long getColorB11() {
        return ColorB11;
    }
    public final long getColorB58() {
        return ColorB58;
    }
    public final long getColorB59() {
        return ColorB59;
    }
    public final long getColorB09() {
        return ColorB09;
    }
    public final long getColorB08() {
        return ColorB08;
    }
    public final long getColorB07() {
        return ColorB07;
    }
    public final long getColorB06() {
        return ColorB06;
    }
    public final long getColorB10() {
        return ColorB10;
    }
    public final long getColorB05() {
        return ColorB05;
    }
    public final long getColorB04() {
        return ColorB04;
    }
    public final long getColorB03() {
        return ColorB03;
    }
    public final long getColorB02() {
        return ColorB02;
    }
    public final long getColorB01() {
        return ColorB01;
    }
    /**
     * getColorB60 and getColorB61 return the two fields built from int literals without an L;
     * their values match ColorA59 and ColorA60.
     */
    public final long getColorB60() {
        return ColorB60;
    }
    public final long getColorB61() {
        return ColorB61;
    }


    public final long getColorB50() {
        return ColorB50;
    }
    public final long getColorB49() {
        return ColorB49;
    }
    public final long getColorB48() {
        return ColorB48;
    }
    public final long getColorB47() {
        return ColorB47;
    }
    public final long getColorB46() {
        return ColorB46;
    }
    public final long getColorB45() {
        return ColorB45;
    }
    public final long getColorB44() {
        return ColorB44;
    }
    public final long getColorB28() {
        return ColorB28;
    }
    public final long getColorB43() {
        return ColorB43;
    }
    public final long getColorB27() {
        return ColorB27;
    }
    public final long getColorB42() {
        return ColorB42;
    }
    public final long getColorB26() {
        return ColorB26;
    }
    public final long getColorB66() {
        return ColorB66;
    }
    public final long getColorB25() {
        return ColorB25;
    }
    public final long getColorB71() {
        return ColorB71;
    }
    public final long getColorB24() {
        return ColorB24;
    }
    public final long getColorB67() {
        return ColorB67;
    }
    public final long getColorB23() {
        return ColorB23;
    }
    public final long getColorB68() {
        return ColorB68;
    }
    public final long getColorB22() {
        return ColorB22;
    }
    public final long getColorB69() {
        return ColorB69;
    }
    public final long getColorB21() {
        return ColorB21;
    }
    public final long getColorB70() {
        return ColorB70;
    }
    public final long getColorB20() {
        return ColorB20;
    }
    public final long getColorB78() {
        return ColorB78;
    }
    public final long getColorB41() {
        return ColorB41;
    }
    public final long getColorB77() {
        return ColorB77;
    }
    public final long getColorB40() {
        return ColorB40;
    }
    public final long getColorB76() {
        return ColorB76;
    }
    public final long getColorB29() {
        return ColorB29;
    }
    public final long getColorB75() {
        return ColorB75;
    }
    public final long getColorB39() {
        return ColorB39;
    }
    public final long getColorB74() {
        return ColorB74;
    }
    public final long getColorB38() {
        return ColorB38;
    }
    public final long getColorB73() {
        return ColorB73;
    }
    public final long getColorB37() {
        return ColorB37;
    }
    public final long getColorB62() {
        return ColorB62;
    }
    public final long getColorB36() {
        return ColorB36;
    }
    public final long getColorB80() {
        return ColorB80;
    }
    public final long getColorB35() {
        return ColorB35;
    }
    public final long getColorB64() {
        return ColorB64;
    }
    public final long getColorB34() {
        return ColorB34;
    }
    public final long getColorB65() {
        return ColorB65;
    }
    public final long getColorB33() {
        return ColorB33;
    }
    public final long getColorB72() {
        return ColorB72;
    }
    public final long getColorB32() {
        return ColorB32;
    }
    public final long getColorB79() {
        return ColorB79;
    }
    public final long getColorB31() {
        return ColorB31;
    }
    public final long getColorB63() {
        return ColorB63;
    }
    public final long getColorB30() {
        return ColorB30;
    }
    /**
     * getColorB82 and getColorB83 return B's last two fields; ColorB82 equals ColorA81, while
     * ColorB83 has no match in A.
     */
    public final long getColorB82() {
        return ColorB82;
    }

    public final long getColorB83() {
        return ColorB83;
    }


    public final long getColorB19() {
        return ColorB19;
    }
    public final long getColorB81() {
        return ColorB81;
    }
    public final long getColorB18() {
        return ColorB18;
    }
    public final long getColorB51() {
        return ColorB51;
    }
    public final long getColorB17() {
        return ColorB17;
    }
    public final long getColorB52() {
        return ColorB52;
    }
    public final long getColorB16() {
        return ColorB16;
    }

    static {
        // Every long argument keeps its L suffix. Without it, 0xFF75002A is a negative int that
        // widens to 0xFFFFFFFFFF75002AL. B01 to B09 are ColorA09 to ColorA01 in reverse.
        ColorB01 = ColorKt.Color(0xFF75002AL);
        ColorB02 = ColorKt.Color(0xFF960044L);
        ColorB03 = ColorKt.Color(0xFFB7005CL);
        ColorB04 = ColorKt.Color(0xFFDD0065L);
        ColorB05 = ColorKt.Color(0xFFFF0076L);
        ColorB06 = ColorKt.Color(0xFFFF5C9EL);
        ColorB07 = ColorKt.Color(0xFFFF8ABFL);
        ColorB08 = ColorKt.Color(0xFFFFBBDCL);
        ColorB09 = ColorKt.Color(0xFFFFE6F1L);
        // B10 ends the first run of ten and takes a literal used nowhere else in either palette;
        // ColorA10, at the same position, holds a different one.
        ColorB10 = ColorKt.Color(0xFFFFF0F6L);
        // B11 to B19 are ColorA19 to ColorA11 in reverse, so B11 and ColorA19 both take
        // 0xFF8C690FL. B16 and B19 are repeated later as B64 and B65.
        ColorB11 = ColorKt.Color(0xFF8C690FL);
        ColorB12 = ColorKt.Color(0xFFAE851CL);
        ColorB13 = ColorKt.Color(0xFFD0A22CL);
        ColorB14 = ColorKt.Color(0xFFF2C03FL);
        ColorB15 = ColorKt.Color(0xFFFFD66DL);
        ColorB16 = ColorKt.Color(0xFFFFE297L);
        ColorB17 = ColorKt.Color(0xFFFFEEC2L);
        ColorB18 = ColorKt.Color(0xFFFFF9ECL);
        ColorB19 = ColorKt.Color(0xFFFFFDF8L);
        // B20 to B28 are ColorA28 to ColorA20 in reverse, so B20 and ColorA28 share 0xFF182071L.
        // Each field has its own Color call, so changing one literal of a mirrored pair leaves its
        // partner as it was.
        ColorB20 = ColorKt.Color(0xFF182071L);
        ColorB21 = ColorKt.Color(0xFF263093L);
        ColorB22 = ColorKt.Color(0xFF3743B5L);
        ColorB23 = ColorKt.Color(0xFF4B59D7L);
        ColorB24 = ColorKt.Color(0xFF6372F9L);
        ColorB25 = ColorKt.Color(0xFF8894FFL);
        ColorB26 = ColorKt.Color(0xFFAAB3FFL);
        ColorB27 = ColorKt.Color(0xFFCDD2FFL);
        ColorB28 = ColorKt.Color(0xFFEFF1FFL);
        // B29 to B41 form a run of thirteen where A has twelve different literals, ColorA29 to
        // ColorA40. Several recur later in this block: B30 as B72, B32 as B80, B34 as B79, B36 as
        // B67, B38 as B69 and B71, B40 as B68, and B41 as B62, B63, B66, B70 and B82.
        ColorB29 = ColorKt.Color(0xFF121619L);
        ColorB30 = ColorKt.Color(0xFF282F33L);
        ColorB31 = ColorKt.Color(0xFF363B40L);
        ColorB32 = ColorKt.Color(0xFF41484DL);
        ColorB33 = ColorKt.Color(0xFF586066L);
        ColorB34 = ColorKt.Color(0xFF6F7980L);
        ColorB35 = ColorKt.Color(0xFF879299L);
        ColorB36 = ColorKt.Color(0xFFA1ABB2L);
        ColorB37 = ColorKt.Color(0xFFC0C7CCL);
        ColorB38 = ColorKt.Color(0xFFDFE3E5L);
        ColorB39 = ColorKt.Color(0xFFF4F6F8L);
        ColorB40 = ColorKt.Color(0xFFF8F9FAL);
        ColorB41 = ColorKt.Color(0xFFFFFFFFL);
        // B42 to B50 are ColorA49 to ColorA41 in reverse; B42 and ColorA49 both take 0xFF22004DL.
        ColorB42 = ColorKt.Color(0xFF22004DL);
        ColorB43 = ColorKt.Color(0xFF390080L);
        ColorB44 = ColorKt.Color(0xFF4E00B2L);
        ColorB45 = ColorKt.Color(0xFF6400E5L);
        ColorB46 = ColorKt.Color(0xFF7C17FFL);
        ColorB47 = ColorKt.Color(0xFF9A4DFFL);
        ColorB48 = ColorKt.Color(0xFFB780FFL);
        ColorB49 = ColorKt.Color(0xFFD4B2FFL);
        ColorB50 = ColorKt.Color(0xFFF1E5FFL);
        // B51 to B59 are ColorA58 to ColorA50 in reverse; B51 and ColorA58 both take 0xFFFFF3F0L.
        ColorB51 = ColorKt.Color(0xFFFFF3F0L);
        ColorB52 = ColorKt.Color(0xFFFFD8CCL);
        ColorB53 = ColorKt.Color(0xFFFFB199L);
        ColorB54 = ColorKt.Color(0xFFFF8966L);
        ColorB55 = ColorKt.Color(0xFFFF6233L);
        ColorB56 = ColorKt.Color(0xFFFF3B00L);
        ColorB57 = ColorKt.Color(0xFFCC2F00L);
        ColorB58 = ColorKt.Color(0xFF992400L);
        ColorB59 = ColorKt.Color(0xFF661800L);
        // B60 and B61 pass int literals with no L. Both are below 0x80000000 and therefore
        // positive, so the sign issue noted at the top of this block does not touch them. They
        // repeat ColorA59 and ColorA60.
        ColorB60 = ColorKt.Color(0x19000000);
        ColorB61 = ColorKt.Color(0x0C000000);
        // B62 to B72 line up with ColorA61 to ColorA71 except in two places: B68 takes 0xFFF8F9FAL
        // where ColorA67 holds a literal used nowhere else, and B72 repeats B30 where ColorA71
        // repeats ColorA30. The other nine match A one for one.
        ColorB62 = ColorKt.Color(0xFFFFFFFFL);
        ColorB63 = ColorKt.Color(0xFFFFFFFFL);
        ColorB64 = ColorKt.Color(0xFFFFE297L);
        ColorB65 = ColorKt.Color(0xFFFFFDF8L);
        ColorB66 = ColorKt.Color(0xFFFFFFFFL);
        ColorB67 = ColorKt.Color(0xFFA1ABB2L);
        ColorB68 = ColorKt.Color(0xFFF8F9FAL);
        ColorB69 = ColorKt.Color(0xFFDFE3E5L);
        ColorB70 = ColorKt.Color(0xFFFFFFFFL);
        ColorB71 = ColorKt.Color(0xFFDFE3E5L);
        ColorB72 = ColorKt.Color(0xFF282F33L);
        // B73 and B74 go through Color with long literals. As int literals, 0xB2000000 and 0x80000000
        // would be negative; 0x80000000, for example, is -2147483648.
        ColorB73 = ColorKt.Color(0xB2000000L);
        ColorB74 = ColorKt.Color(0x80000000L);
        // B73 to B82 equal ColorA72 to ColorA81 one for one. B75 to B78 are int literals below
        // 0x80000000, so they stay positive without an L.
        ColorB75 = ColorKt.Color(0x4C000000);
        ColorB76 = ColorKt.Color(0x33000000);
        ColorB77 = ColorKt.Color(0x26000000);
        ColorB78 = ColorKt.Color(0x19121619);
        ColorB79 = ColorKt.Color(0xFF6F7980L);
        ColorB80 = ColorKt.Color(0xFF41484DL);
        ColorB81 = ColorKt.Color(0xFFF3E350L);
        ColorB82 = ColorKt.Color(0xFFFFFFFFL);
        // B83, the last field, takes 0xFFEEEEEEL, which occurs nowhere else in either palette;
        // ColorA82, at the end of A, holds another literal.
        ColorB83 = ColorKt.Color(0xFFEEEEEEL);
    }
}
