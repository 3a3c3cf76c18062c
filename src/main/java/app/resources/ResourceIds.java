/*
 * Stores attribute id sets as public static int arrays, and, separately, int positions meant to
 * pick single entries out of those arrays; nothing here computes anything, so all behaviour lies
 * in how other code reads these fields. The code never ties a position to an array: a position has
 * meaning only when a caller pairs it with an array long enough to hold it, for example index74
 * against the 75-entry attrs75. The class is abstract and declares no methods, so it acts only as
 * a holder of static fields. No field is final, so every caller shares one copy of each array and
 * each position.
 */
package app.resources;

/**
 * Attribute resource id sets and the positions of single attributes within them.
 */
public abstract class ResourceIds {
    /**
     * An array name such as attrs9_1 carries its entry count, here nine, and the suffix after the
     * underscore only tells apart arrays of equal length. The ids in each array run in ascending
     * order. The 168… values sort before the 2130… values, so they always come first. A new id
     * must go in its sorted place, and every position used against the array from that point on
     * moves up by one.
     */
    public static int[] attrs9_1 = {16842964, 16843919, 16844096, 2130969232, 2130969266, 2130969577, 2130969578, 2130969579, 2130970013};
    /**
     * Four consecutive entries give valid positions 0 to 3. Used with this array, index3_1 picks
     * 2130970010 and index4_1 is past the end.
     */
    public static int[] attrs4 = {2130970004, 2130970005, 2130970009, 2130970010};
    public static int[] attrs3_1 = {2130969573, 2130969574, 2130969575};
    /**
     * Entries 0 to 18 are nineteen ids in a tight run from 2130968644 to 2130968683. A lookup with
     * index19_1 therefore lands on the first id after that run, 2130969401.
     */
    public static int[] attrs28 = {2130968644, 2130968656, 2130968666, 2130968667, 2130968668, 2130968669, 2130968670, 2130968671, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680, 2130968681, 2130968682, 2130968683, 2130969401, 2130969402, 2130969489, 2130969696, 2130969701, 2130969787, 2130969789, 2130970291, 2130970292};
    public static int[] attrs16 = {16843065, 2130969386, 2130969430, 2130969433, 2130969438, 2130969713, 2130969947, 2130969949, 2130970242, 2130970245, 2130970262, 2130970302, 2130970308, 2130970310, 2130970311, 2130970312};
    public static int[] attrs17_1 = {2130968619, 2130968664, 2130969232, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969390, 2130969708, 2130969779, 2130969802, 2130969804, 2130969805, 2130969870};
    public static int[] attrs5_1 = {16843072, 2130969089, 2130969452, 2130969903, 2130969914};
    /**
     * Some ids appear in several arrays, but their positions differ. Here 2130969903 sits at
     * position 22, while in attrs2_7 the same id is at position 0. A position is only correct for
     * the one array it was counted in.
     */
    public static int[] attrs25 = {16843039, 16843040, 16843840, 2130968664, 2130968690, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968697, 2130968698, 2130968699, 2130968700, 2130969373, 2130969634, 2130969635, 2130969636, 2130969802, 2130969804, 2130969805, 2130969809, 2130969903, 2130969914, 2130969946};
    public static int[] attrs11_1 = {2130968759, 2130968760, 2130968761, 2130968762, 2130968763, 2130968764, 2130968765, 2130968766, 2130968767, 2130968768, 2130968769};
    /**
     * With 42 entries, valid positions run from 0 to 41. Apart from attrs75, this is the only
     * array long enough for index41_1 or index41_2.
     */
    public static int[] attrs42 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968940, 2130968941, 2130968945, 2130968946, 2130968949, 2130968950, 2130968951, 2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 2130968958, 2130968959, 2130968964, 2130968965, 2130968966, 2130968968, 2130968984, 2130968985, 2130968986, 2130968987, 2130968988, 2130968989, 2130968990, 2130969252, 2130969387, 2130969406, 2130969411, 2130969873, 2130969903, 2130969914, 2130969952, 2130970162, 2130970177};
    public static int[] attrs7_1 = {2130968939, 2130968960, 2130968961, 2130968962, 2130969900, 2130969964, 2130969965};
    public static int[] attrs5_2 = {2130969429, 2130969432, 2130969434, 2130969436, 2130969437};
    /**
     * Two entries, so only positions 0 and 1 are in range, for example index0_3 (0) and index1_3
     * (1). Any index2_x read against this array throws ArrayIndexOutOfBoundsException.
     */
    public static int[] attrs2_1 = {2130968980, 2130968983};
    public static int[] attrs3_2 = {2130968981, 2130969668, 2130969901};
    public static int[] attrs33 = {2130968996, 2130968997, 2130968998, 2130968999, 2130969000, 2130969001, 2130969138, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969299, 2130969368, 2130969700, 2130969887, 2130969889, 2130970014, 2130970026, 2130970028, 2130970212, 2130970214, 2130970215, 2130970222, 2130970223, 2130970226, 2130970229};
    public static int[] attrs2_2 = {2130969504, 2130969505};
    public static int[] attrs3_3 = {2130968664, 2130969802, 2130969809};
    public static int[] attrs7_2 = {2130968995, 2130969232, 2130969289, 2130969290, 2130969387, 2130969952, 2130969956};
    public static int[] attrs2_3 = {2130968688, 2130968689};
    /**
     * The first entry, 16842766, also opens attrs6_2, attrs8_1 and attrs41, each time at position
     * 0. That shared ordering follows only from the ascending sort, since it is the smallest value
     * in each of these arrays.
     */
    public static int[] attrs17_2 = {16842766, 2130968664, 2130968665, 2130968704, 2130969232, 2130969252, 2130969307, 2130969308, 2130969387, 2130969404, 2130969698, 2130969846, 2130969873, 2130969903, 2130969914, 2130969952, 2130970285};
    /**
     * The single entry equals the first entry of attrs2_3, 2130968688. Only a position of 0, such
     * as any index0_x, is in range for this array.
     */
    public static int[] attrs1_1 = {2130968688};
    public static int[] attrs5_3 = {2130968664, 2130969632, 2130969634, 2130969635, 2130969636};
    public static int[] attrs2_4 = {2130969398, 2130969582};
    /**
     * A one-entry lookup is not the only risk here. With three entries, index3_x values already
     * fall one past the last valid position, 2.
     */
    public static int[] attrs3_4 = {16843017, 16843264, 2130969370};
    public static int[] attrs9_2 = {2130969632, 2130969634, 2130969635, 2130969636, 2130969802, 2130969804, 2130969805, 2130969807, 2130969809};
    public static int[] attrs5_4 = {2130969428, 2130969435, 2130970258, 2130970260, 2130970261};
    public static int[] attrs5_5 = {2130969097, 2130969098, 2130969113, 2130969433, 2130969437};
    public static int[] attrs5_6 = {2130968657, 2130968658, 2130968659, 2130968660, 2130968664};
    public static int[] attrs6_1 = {2130969637, 2130969638, 2130969639, 2130969640, 2130969641, 2130969642};
    public static int[] attrs7_3 = {16843296, 16843916, 2130969224, 2130969959, 2130969960, 2130969961, 2130969962};
    /**
     * Positions 0 to 6 hold the seven 168… ids, and the 2130… ids start at position 7. Used with
     * this array, index7_1 returns 2130968664, the smallest 2130… value present.
     */
    public static int[] attrs24_1 = {16842964, 16843014, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968664, 2130968665, 2130969148, 2130969232, 2130969405, 2130969407, 2130969409, 2130969410, 2130969412, 2130969413, 2130969797, 2130969873, 2130969903, 2130969914, 2130970017, 2130970018, 2130970228};
    public static int[] attrs6_2 = {16842766, 16843027, 2130968739, 2130969440, 2130969903, 2130969914};
    public static int[] attrs8_1 = {16842766, 16843027, 2130968938, 2130969440, 2130969900, 2130969903, 2130969914, 2130969965};
    public static int[] attrs11_2 = {16843277, 2130968664, 2130969179, 2130969180, 2130969181, 2130969182, 2130969785, 2130969857, 2130970324, 2130970325, 2130970326};
    public static int[] attrs10_1 = {16843191, 16843192, 16843193, 16843194, 2130969449, 2130969463, 2130969464, 2130969471, 2130969472, 2130969477};
    public static int[] attrs13 = {16843237, 2130968754, 2130968940, 2130968942, 2130968943, 2130968944, 2130968945, 2130969873, 2130969903, 2130969914, 2130970006, 2130970017, 2130970018};
    /**
     * The entries at positions 5 and 10 (2130968742 and 2130970288) are the same two ids that make
     * up attrs2_6. The id 2130970288 is also the single entry of attrs1_6. A change to one of
     * these ids has to be repeated wherever it appears, because the arrays share no storage.
     */
    public static int[] attrs11_3 = {16843015, 2130968731, 2130968733, 2130968735, 2130968736, 2130968742, 2130968770, 2130968947, 2130969254, 2130969261, 2130970288};
    public static int[] attrs2_5 = {2130970007, 2130970008};
    public static int[] attrs5_7 = {2130969197, 2130969199, 2130969200, 2130969202, 2130969491};
    /**
     * The same pair appears inside attrs11_3 at positions 5 and 10, so index0_x and index1_x here
     * match index5_x and index10_x there.
     */
    public static int[] attrs2_6 = {2130968742, 2130970288};
    /**
     * These two ids also appear together in many larger arrays, for example at positions 15 and 16
     * of attrs38 and at positions 63 and 64 of attrs75.
     */
    public static int[] attrs2_7 = {2130969903, 2130969914};
    public static int[] attrs2_8 = {2130969176, 2130970016};
    public static int[] attrs7_4 = {2130970187, 2130970188, 2130970189, 2130970190, 2130970247, 2130970248, 2130970249};
    public static int[] attrs5_8 = {16843958, 16844144, 16844159, 2130969366, 2130969581};
    public static int[] attrs3_5 = {16842804, 16844159, 2130969581};
    public static int[] attrs3_6 = {2130968664, 2130968982, 2130969480};
    public static int[] attrs5_9 = {2130969602, 2130969604, 2130969779, 2130970027, 2130970213};
    public static int[] attrs12 = {16843093, 16843097, 16843173, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969274, 2130969288, 2130969633, 2130969903};
    public static int[] attrs24_2 = {2130968615, 2130968664, 2130969232, 2130969399, 2130969400, 2130969408, 2130969447, 2130969448, 2130969450, 2130969453, 2130969455, 2130969456, 2130969460, 2130969461, 2130969462, 2130969474, 2130969475, 2130969476, 2130969477, 2130969484, 2130969485, 2130969488, 2130969705, 2130969707};
    public static int[] attrs18 = {2130968994, 2130969130, 2130969266, 2130969273, 2130969275, 2130969276, 2130969379, 2130969380, 2130969458, 2130969470, 2130969709, 2130969802, 2130969807, 2130969809, 2130969890, 2130969903, 2130969914, 2130970024};
    /**
     * With 38 entries, the last valid position is 37. For this reason index38 is already out of
     * range here, even though its number matches the array's name.
     */
    public static int[] attrs38 = {16842931, 16842964, 16842973, 16843039, 2130968707, 2130969199, 2130969200, 2130969222, 2130969232, 2130969249, 2130969379, 2130969448, 2130969451, 2130969454, 2130969455, 2130969456, 2130969457, 2130969462, 2130969463, 2130969464, 2130969465, 2130969466, 2130969467, 2130969468, 2130969469, 2130969473, 2130969475, 2130969477, 2130969478, 2130969707, 2130969903, 2130969914, 2130970002, 2130970020, 2130970021, 2130970022, 2130970023, 2130970237};
    public static int[] attrs1_2 = {2130969668};
    public static int[] attrs2_9 = {2130969714, 2130970290};
    public static int[] attrs1_3 = {2130969441};
    public static int[] attrs1_4 = {2130968696};
    public static int[] attrs17_3 = {16842804, 16843039, 16843087, 16843088, 2130968664, 2130969184, 2130969186, 2130969232, 2130969369, 2130969388, 2130969577, 2130969578, 2130969779, 2130970017, 2130970018, 2130970159, 2130970211};
    /**
     * Holds 29 entries, positions 0 to 28. It is the shortest array that index28_1 or index28_2
     * can address, since attrs28 stops at 27.
     */
    public static int[] attrs29 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968632, 2130968633, 2130968647, 2130968654, 2130968664, 2130968984, 2130969088, 2130969185, 2130969374, 2130969379, 2130969388, 2130969414, 2130969497, 2130969853, 2130969854, 2130969891, 2130969892, 2130969893, 2130970025, 2130970035, 2130970287, 2130970300};
    public static int[] attrs10_2 = {2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153};
    public static int[] attrs11_4 = {2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969903, 2130969914, 2130970017, 2130970018};
    public static int[] attrs8_2 = {16843039, 16843040, 16843840, 2130968664, 2130968690, 2130969142, 2130969903, 2130969914};
    /**
     * The 41 entries allow positions up to 40. Used here, index40_1 returns the last id,
     * 2130970261, and index41_1 is one past the end.
     */
    public static int[] attrs41 = {16842766, 16842788, 16842948, 16843078, 16843486, 16843487, 2130968771, 2130969377, 2130969378, 2130969483, 2130969486, 2130969715, 2130970184, 2130970185, 2130970186, 2130970191, 2130970192, 2130970193, 2130970197, 2130970198, 2130970199, 2130970200, 2130970201, 2130970205, 2130970206, 2130970207, 2130970208, 2130970242, 2130970243, 2130970244, 2130970246, 2130970250, 2130970251, 2130970252, 2130970253, 2130970254, 2130970255, 2130970256, 2130970257, 2130970259, 2130970261};
    public static int[] attrs3_7 = {2130969968, 2130969969, 2130969970};
    public static int[] attrs10_3 = {16843039, 2130968613, 2130968636, 2130968661, 2130968664, 2130968665, 2130969232, 2130969694, 2130969903, 2130969914};
    public static int[] attrs1_5 = {2130970313};
    public static int[] attrs1_6 = {2130970288};
    public static int[] attrs3_8 = {16842754, 16842994, 16843087};
    /**
     * Apart from breaks after 2130970063, 2130970066 and 2130970070, the ids rise by one. Position
     * 22 is therefore 2130970065, not 2130970064.
     */
    public static int[] attrs27 = {2130970042, 2130970043, 2130970044, 2130970045, 2130970046, 2130970047, 2130970048, 2130970049, 2130970050, 2130970051, 2130970052, 2130970053, 2130970054, 2130970055, 2130970056, 2130970057, 2130970058, 2130970059, 2130970060, 2130970061, 2130970062, 2130970063, 2130970065, 2130970066, 2130970068, 2130970069, 2130970070};
    public static int[] attrs1_7 = {2130970167};
    /**
     * This is the longest array, with positions 0 to 74. Every index whose value is 42 or more,
     * from index42 up to index74, is in range only for this array.
     */
    public static int[] attrs75 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718, 2130968719, 2130968720, 2130968721, 2130968722, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969163, 2130969164, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969262, 2130969263, 2130969272, 2130969382, 2130969383, 2130969384, 2130969385, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969813, 2130969814, 2130969815, 2130969816, 2130969817, 2130969827, 2130969828, 2130969829, 2130969842, 2130969843, 2130969844, 2130969903, 2130969914, 2130969995, 2130969996, 2130969997, 2130969998, 2130969999, 2130970000, 2130970001, 2130970032, 2130970033, 2130970034};
    public static int[] attrs3_9 = {16842804, 2130969250, 2130969251};
    /**
     * As in the other mixed arrays, the seven 168… ids fill positions 0 to 6, ahead of the two
     * 2130… ids at 7 and 8.
     */
    public static int[] attrs9_3 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968664, 2130969951};

    /**
     * The positions begin here. Each name carries the field's value, and the suffix separates
     * fields with equal values, so index22_1 through index22_6 all hold 22. Since none is final,
     * none counts as a compile-time constant: each read loads the current value at run time, and
     * an assignment anywhere changes what every reader gets.
     */
    public static int index22_1 = 22;
    /**
     * Having no initializer, this field takes Java's default int value of 0, the same as every
     * other index0_x field. It is the first position of any non-empty array.
     */
    public static int index0_1;
    public static int index1_1 = 1;
    public static int index21_1 = 21;
    public static int index2_1 = 2;
    /**
     * A value of 49 exceeds the last position of every array except attrs75, where it picks entry
     * 49, 2130969259.
     */
    public static int index49 = 49;
    public static int index23_1 = 23;
    public static int index1_2 = 1;
    public static int index2_2 = 2;
    public static int index22_2 = 22;
    /**
     * Used with attrs4, a value of 3 picks the last entry, 2130970010. The same value is out of
     * range for any array of three or fewer entries.
     */
    public static int index3_1 = 3;
    public static int index0_2;
    public static int index50 = 50;
    public static int index24_1 = 24;
    public static int index3_2 = 3;
    public static int index23_2 = 23;
    public static int index2_3 = 2;
    public static int index51 = 51;
    public static int index25_1 = 25;
    public static int index4_1 = 4;
    public static int index0_3;
    public static int index3_3 = 3;
    public static int index0_4;
    public static int index52 = 52;
    public static int index26_1 = 26;
    public static int index5_1 = 5;
    public static int index0_5;
    public static int index1_3 = 1;
    public static int index4_2 = 4;
    public static int index1_4 = 1;
    public static int index53 = 53;
    public static int index27_1 = 27;
    /**
     * A value of 6 picks the seventh entry. In attrs7_1 that is the last id, 2130969965, while in
     * attrs6_1 or attrs6_2 it is one past the end.
     */
    public static int index6_1 = 6;
    public static int index1_5 = 1;
    public static int index5_2 = 5;
    public static int index2_4 = 2;
    public static int index54 = 54;
    public static int index7_1 = 7;
    public static int index2_5 = 2;
    public static int index0_6;
    public static int index6_2 = 6;
    public static int index3_4 = 3;
    public static int index55 = 55;
    public static int index1_6 = 1;
    public static int index8_1 = 8;
    public static int index0_7;
    public static int index3_5 = 3;
    public static int index1_7 = 1;
    public static int index4_3 = 4;
    public static int index56 = 56;
    public static int index2_6 = 2;
    public static int index9_1 = 9;
    public static int index1_8 = 1;
    public static int index4_4 = 4;
    public static int index5_3 = 5;
    public static int index57 = 57;
    public static int index3_6 = 3;
    /**
     * Used with attrs11_1, a value of 10 picks the final entry, 2130968769. Used with attrs10_1,
     * attrs10_2 or attrs10_3, it throws, because their last position is 9.
     */
    public static int index10_1 = 10;
    public static int index5_4 = 5;
    public static int index0_8;
    public static int index6_3 = 6;
    public static int index58 = 58;
    public static int index4_5 = 4;
    public static int index11_1 = 11;
    public static int index1_9 = 1;
    public static int index0_9;
    public static int index7_2 = 7;
    public static int index59 = 59;
    public static int index5_5 = 5;
    public static int index12_1 = 12;
    public static int index0_10;
    public static int index0_11;
    public static int index1_10 = 1;
    public static int index8_2 = 8;
    public static int index60 = 60;
    public static int index6_4 = 6;
    public static int index13_1 = 13;
    public static int index2_7 = 2;
    public static int index2_8 = 2;
    public static int index9_2 = 9;
    public static int index61 = 61;
    public static int index7_3 = 7;
    public static int index14_1 = 14;
    public static int index4_6 = 4;
    public static int index0_12;
    public static int index3_7 = 3;
    public static int index10_2 = 10;
    public static int index62 = 62;
    public static int index8_3 = 8;
    public static int index15_1 = 15;
    public static int index7_4 = 7;
    public static int index1_11 = 1;
    public static int index4_7 = 4;
    public static int index11_2 = 11;
    /**
     * No index field holds 63 or 64, and the values go straight from index62 to index65. Used with
     * attrs75, position 65 is 2130969995, the first of its run of five consecutive ids.
     */
    public static int index65 = 65;
    public static int index9_3 = 9;
    public static int index16_1 = 16;
    public static int index0_13;
    public static int index2_9 = 2;
    public static int index5_6 = 5;
    public static int index12_2 = 12;
    public static int index66 = 66;
    public static int index10_3 = 10;
    public static int index17_1 = 17;
    public static int index1_12 = 1;
    public static int index1_13 = 1;
    public static int index3_8 = 3;
    public static int index6_5 = 6;
    public static int index13_2 = 13;
    public static int index67 = 67;
    public static int index11_3 = 11;
    public static int index18_1 = 18;
    public static int index2_10 = 2;
    public static int index2_11 = 2;
    public static int index4_8 = 4;
    public static int index7_5 = 7;
    public static int index14_2 = 14;
    public static int index68 = 68;
    public static int index12_3 = 12;
    public static int index19_1 = 19;
    public static int index3_9 = 3;
    public static int index8_4 = 8;
    public static int index15_2 = 15;
    public static int index69 = 69;
    public static int index13_3 = 13;
    public static int index20_1 = 20;
    public static int index4_9 = 4;
    /**
     * Left uninitialized like the other index0_x fields, so it reads 0 unless some code assigns
     * it.
     */
    public static int index0_14;
    public static int index9_4 = 9;
    public static int index16_2 = 16;
    public static int index70 = 70;
    public static int index14_3 = 14;
    public static int index21_2 = 21;
    public static int index5_7 = 5;
    public static int index1_14 = 1;
    public static int index17_2 = 17;
    public static int index71 = 71;
    public static int index15_3 = 15;
    public static int index22_3 = 22;
    public static int index7_6 = 7;
    public static int index2_12 = 2;
    public static int index0_15;
    public static int index18_2 = 18;
    public static int index72 = 72;
    public static int index23_3 = 23;
    public static int index8_5 = 8;
    public static int index19_2 = 19;
    public static int index73 = 73;
    public static int index24_2 = 24;
    public static int index9_5 = 9;
    public static int index20_2 = 20;
    /**
     * The value 74 is the highest position in attrs75, so this field reads that array's last
     * entry, 2130970034. Any larger value in a new field would need a longer array.
     */
    public static int index74 = 74;
    public static int index25_2 = 25;
    public static int index0_16;
    public static int index10_4 = 10;
    public static int index0_17;
    public static int index21_3 = 21;
    public static int index0_18;
    public static int index26_2 = 26;
    public static int index1_15 = 1;
    public static int index1_16 = 1;
    public static int index0_19;
    public static int index22_4 = 22;
    public static int index0_20;
    public static int index1_17 = 1;
    public static int index27_2 = 27;
    public static int index2_13 = 2;
    public static int index0_21;
    public static int index2_14 = 2;
    public static int index1_18 = 1;
    public static int index23_4 = 23;
    public static int index1_19 = 1;
    public static int index2_15 = 2;
    /**
     * A value of 28 needs at least 29 entries. Only attrs29, attrs33, attrs38, attrs41, attrs42
     * and attrs75 are long enough, and attrs28 is one short.
     */
    public static int index28_1 = 28;
    public static int index3_10 = 3;
    public static int index1_20 = 1;
    public static int index3_11 = 3;
    public static int index2_16 = 2;
    public static int index24_3 = 24;
    public static int index2_17 = 2;
    public static int index3_12 = 3;
    public static int index29_1 = 29;
    public static int index4_10 = 4;
    public static int index2_18 = 2;
    public static int index4_11 = 4;
    public static int index3_13 = 3;
    public static int index25_3 = 25;
    public static int index4_12 = 4;
    public static int index30_1 = 30;
    public static int index5_8 = 5;
    public static int index3_14 = 3;
    public static int index4_13 = 4;
    public static int index26_3 = 26;
    public static int index0_22;
    public static int index5_9 = 5;
    public static int index31_1 = 31;
    public static int index6_6 = 6;
    public static int index4_14 = 4;
    public static int index5_10 = 5;
    public static int index27_3 = 27;
    public static int index1_21 = 1;
    public static int index6_7 = 6;
    public static int index32_1 = 32;
    public static int index5_11 = 5;
    public static int index6_8 = 6;
    public static int index28_2 = 28;
    public static int index2_19 = 2;
    public static int index7_7 = 7;
    public static int index33_1 = 33;
    public static int index0_23;
    public static int index6_9 = 6;
    public static int index7_8 = 7;
    public static int index29_2 = 29;
    public static int index3_15 = 3;
    public static int index8_6 = 8;
    public static int index34_1 = 34;
    public static int index1_22 = 1;
    public static int index7_9 = 7;
    public static int index8_7 = 8;
    public static int index30_2 = 30;
    public static int index4_15 = 4;
    public static int index9_6 = 9;
    public static int index35_1 = 35;
    public static int index2_20 = 2;
    public static int index8_8 = 8;
    public static int index0_24;
    public static int index9_7 = 9;
    public static int index31_2 = 31;
    public static int index5_12 = 5;
    public static int index10_5 = 10;
    public static int index36_1 = 36;
    public static int index3_16 = 3;
    public static int index9_8 = 9;
    public static int index10_6 = 10;
    public static int index32_2 = 32;
    public static int index6_10 = 6;
    public static int index11_4 = 11;
    public static int index37_1 = 37;
    public static int index4_16 = 4;
    public static int index11_5 = 11;
    public static int index33_2 = 33;
    public static int index7_10 = 7;
    public static int index12_4 = 12;
    /**
     * A value of 39 needs an array of at least 40 entries, which only attrs41, attrs42 and attrs75
     * provide.
     */
    public static int index39_1 = 39;
    public static int index5_13 = 5;
    public static int index12_5 = 12;
    public static int index34_2 = 34;
    public static int index8_9 = 8;
    public static int index13_4 = 13;
    public static int index40_1 = 40;
    public static int index6_11 = 6;
    public static int index0_25;
    public static int index0_26;
    public static int index13_5 = 13;
    public static int index35_2 = 35;
    public static int index9_9 = 9;
    public static int index14_4 = 14;
    public static int index41_1 = 41;
    public static int index7_11 = 7;
    public static int index1_23 = 1;
    public static int index14_5 = 14;
    public static int index36_2 = 36;
    public static int index10_7 = 10;
    public static int index15_4 = 15;
    public static int index8_10 = 8;
    public static int index2_21 = 2;
    public static int index15_5 = 15;
    public static int index37_2 = 37;
    public static int index11_6 = 11;
    public static int index16_3 = 16;
    public static int index9_10 = 9;
    public static int index3_17 = 3;
    public static int index16_4 = 16;
    /**
     * Unlike its neighbours, this field has no suffix. Its value of 38 is valid in attrs41,
     * attrs42 and attrs75, but not in attrs38, whose positions end at 37.
     */
    public static int index38 = 38;
    public static int index12_6 = 12;
    public static int index17_3 = 17;
    public static int index0_27;
    public static int index10_8 = 10;
    public static int index4_17 = 4;
    public static int index0_28;
    public static int index17_4 = 17;
    public static int index39_2 = 39;
    public static int index13_6 = 13;
    public static int index18_3 = 18;
    public static int index1_24 = 1;
    public static int index11_7 = 11;
    public static int index6_12 = 6;
    public static int index1_25 = 1;
    public static int index18_4 = 18;
    public static int index40_2 = 40;
    public static int index14_6 = 14;
    public static int index19_3 = 19;
    public static int index2_22 = 2;
    public static int index12_7 = 12;
    public static int index7_12 = 7;
    public static int index2_23 = 2;
    public static int index19_4 = 19;
    public static int index41_2 = 41;
    public static int index15_6 = 15;
    public static int index20_3 = 20;
    public static int index3_18 = 3;
    public static int index13_7 = 13;
    public static int index8_11 = 8;
    public static int index3_19 = 3;
    public static int index20_4 = 20;
    /**
     * From here on, the unsuffixed fields index42 to index48 all exceed attrs42's last position of
     * 41. Of the arrays shown, only attrs75 can serve them.
     */
    public static int index42 = 42;
    public static int index16_5 = 16;
    public static int index21_4 = 21;
    public static int index4_18 = 4;
    public static int index14_7 = 14;
    public static int index9_11 = 9;
    public static int index4_19 = 4;
    public static int index21_5 = 21;
    public static int index43 = 43;
    public static int index17_5 = 17;
    public static int index22_5 = 22;
    public static int index15_7 = 15;
    public static int index10_9 = 10;
    public static int index5_14 = 5;
    public static int index22_6 = 22;
    public static int index44 = 44;
    public static int index18_5 = 18;
    public static int index24_4 = 24;
    /**
     * Another default-zero field. Like every index0_x, it matches the first entry of any array it
     * is paired with.
     */
    public static int index0_29;
    public static int index16_6 = 16;
    public static int index6_13 = 6;
    public static int index23_5 = 23;
    public static int index45 = 45;
    public static int index19_5 = 19;
    public static int index1_26 = 1;
    public static int index17_6 = 17;
    public static int index7_13 = 7;
    public static int index24_5 = 24;
    public static int index46 = 46;
    public static int index20_5 = 20;
    public static int index0_30;
    public static int index18_6 = 18;
    public static int index0_31;
    public static int index8_12 = 8;
    public static int index25_4 = 25;
    public static int index47 = 47;
    public static int index21_6 = 21;
    public static int index0_32;
    public static int index19_6 = 19;
    public static int index1_27 = 1;
    public static int index9_12 = 9;
    public static int index26_4 = 26;
    /**
     * The value 48 picks entry 48 of attrs75, 2130969395, the last of its run from 2130969391 to
     * 2130969395.
     */
    public static int index48 = 48;
}
