/*
 * Keeps public static int fields in an abstract class with no methods. The first 330 fields, named
 * stringId plus a letter and an optional digit, hold fixed literal numbers laid out in runs that
 * go up by one per letter, with a few breaks noted below. The rest copy constants from R.string,
 * so each holds whatever R has for that name when this class initializes. Several fields resolve
 * to one resource, such as adult and travelerAdult, so an edit to that text shows up under both.
 * None of the fields is final.
 */
package resources;

public abstract class StringResources {

    /**
     * The suffix-less uppercase fields go up by one per letter: stringIdA is 2131951940 and
     * stringIdZ is 2131951940 + 25 = 2131951965. The suffix-less lowercase fields sit directly
     * below them, at 2131951914 to 2131951939.
     */
    public static int stringIdA = 2131951940;

    /**
     * The digit-0 uppercase fields go up by one per letter from 2131953495 to stringIdZ0 =
     * 2131953520, starting right after stringIdLowerZ0 = 2131953494.
     */
    public static int stringIdA0 = 2131953495;

    /**
     * For one letter, digits 0 to 4 step by 52: A0 2131953495, A1 2131953547, A2 2131953599, A3
     * 2131953651, A4 2131953703. A letter's value for a digit is that digit's A value plus the
     * letter's index, so stringIdC1 = 2131953547 + 2 = 2131953549.
     */
    public static int stringIdA1 = 2131953547;

    public static int stringIdA2 = 2131953599;

    public static int stringIdA3 = 2131953651;

    /**
     * For digit 4 the A-plus-index rule holds only from A4 = 2131953703 to I4 = 2131953711; see
     * stringIdJ4.
     */
    public static int stringIdA4 = 2131953703;

    public static int stringIdB = 2131951941;

    /**
     * Worked check for B, index 1: stringIdB0 = 2131953495 + 1 = 2131953496 and stringIdB1 =
     * 2131953547 + 1 = 2131953548.
     */
    public static int stringIdB0 = 2131953496;

    public static int stringIdB1 = 2131953548;

    public static int stringIdB2 = 2131953600;

    public static int stringIdB3 = 2131953652;

    public static int stringIdB4 = 2131953704;

    public static int stringIdC = 2131951942;

    public static int stringIdC0 = 2131953497;

    public static int stringIdC1 = 2131953549;

    public static int stringIdC2 = 2131953601;

    public static int stringIdC3 = 2131953653;

    public static int stringIdC4 = 2131953705;

    /**
     * Worked check for D, index 3: stringIdD = 2131951940 + 3 = 2131951943 and stringIdD3 =
     * 2131953651 + 3 = 2131953654.
     */
    public static int stringIdD = 2131951943;

    public static int stringIdD0 = 2131953498;

    public static int stringIdD1 = 2131953550;

    public static int stringIdD2 = 2131953602;

    public static int stringIdD3 = 2131953654;

    public static int stringIdD4 = 2131953706;

    public static int stringIdE = 2131951944;

    public static int stringIdE0 = 2131953499;

    public static int stringIdE1 = 2131953551;

    public static int stringIdE2 = 2131953603;

    public static int stringIdE3 = 2131953655;

    public static int stringIdE4 = 2131953707;

    public static int stringIdF = 2131951945;

    public static int stringIdF0 = 2131953500;

    public static int stringIdF1 = 2131953552;

    public static int stringIdF2 = 2131953604;

    public static int stringIdF3 = 2131953656;

    public static int stringIdF4 = 2131953708;

    public static int stringIdG = 2131951946;

    public static int stringIdG0 = 2131953501;

    public static int stringIdG1 = 2131953553;

    public static int stringIdG2 = 2131953605;

    public static int stringIdG3 = 2131953657;

    public static int stringIdG4 = 2131953709;

    /**
     * Worked check for H, index 7: stringIdH2 = 2131953599 + 7 = 2131953606 and stringIdH4 =
     * 2131953703 + 7 = 2131953710.
     */
    public static int stringIdH = 2131951947;

    public static int stringIdH0 = 2131953502;

    public static int stringIdH1 = 2131953554;

    public static int stringIdH2 = 2131953606;

    public static int stringIdH3 = 2131953658;

    public static int stringIdH4 = 2131953710;

    public static int stringIdI = 2131951948;

    public static int stringIdI0 = 2131953503;

    public static int stringIdI1 = 2131953555;

    public static int stringIdI2 = 2131953607;

    public static int stringIdI3 = 2131953659;

    /**
     * stringIdI4 = 2131953711 is the last digit-4 value that A4 plus the letter's index gives.
     */
    public static int stringIdI4 = 2131953711;

    public static int stringIdJ = 2131951949;

    public static int stringIdJ0 = 2131953504;

    public static int stringIdJ1 = 2131953556;

    public static int stringIdJ2 = 2131953608;

    public static int stringIdJ3 = 2131953660;

    /**
     * stringIdJ4 is 2131953719, eight above stringIdI4 rather than one, so A4 plus index
     * (2131953712) does not hold from J on; J4 to Z4 then go up by one again, to 2131953735. Copy
     * these values, never compute them from A4.
     */
    public static int stringIdJ4 = 2131953719;

    public static int stringIdK = 2131951950;

    public static int stringIdK0 = 2131953505;

    public static int stringIdK1 = 2131953557;

    public static int stringIdK2 = 2131953609;

    public static int stringIdK3 = 2131953661;

    /**
     * From J on, digit 4 is J4 plus the distance from J: stringIdK4 = 2131953719 + 1 = 2131953720.
     */
    public static int stringIdK4 = 2131953720;

    public static int stringIdL = 2131951951;

    public static int stringIdL0 = 2131953506;

    public static int stringIdL1 = 2131953558;

    public static int stringIdL2 = 2131953610;

    public static int stringIdL3 = 2131953662;

    public static int stringIdL4 = 2131953721;

    /**
     * M has index 12: stringIdM = 2131951940 + 12 = 2131951952 and stringIdM1 = 2131953547 + 12 =
     * 2131953559, while stringIdM4 uses the J-based rule, 2131953719 + 3 = 2131953722.
     */
    public static int stringIdM = 2131951952;

    public static int stringIdM0 = 2131953507;

    public static int stringIdM1 = 2131953559;

    public static int stringIdM2 = 2131953611;

    public static int stringIdM3 = 2131953663;

    public static int stringIdM4 = 2131953722;

    public static int stringIdN = 2131951953;

    public static int stringIdN0 = 2131953508;

    public static int stringIdN1 = 2131953560;

    public static int stringIdN2 = 2131953612;

    public static int stringIdN3 = 2131953664;

    public static int stringIdN4 = 2131953723;

    public static int stringIdO = 2131951954;

    public static int stringIdO0 = 2131953509;

    public static int stringIdO1 = 2131953561;

    public static int stringIdO2 = 2131953613;

    public static int stringIdO3 = 2131953665;

    public static int stringIdO4 = 2131953724;

    public static int stringIdP = 2131951955;

    public static int stringIdP0 = 2131953510;

    public static int stringIdP1 = 2131953562;

    public static int stringIdP2 = 2131953614;

    public static int stringIdP3 = 2131953666;

    public static int stringIdP4 = 2131953725;

    public static int stringIdQ = 2131951956;

    public static int stringIdQ0 = 2131953511;

    public static int stringIdQ1 = 2131953563;

    public static int stringIdQ2 = 2131953615;

    public static int stringIdQ3 = 2131953667;

    public static int stringIdQ4 = 2131953726;

    public static int stringIdR = 2131951957;

    public static int stringIdR0 = 2131953512;

    public static int stringIdR1 = 2131953564;

    public static int stringIdR2 = 2131953616;

    public static int stringIdR3 = 2131953668;

    public static int stringIdR4 = 2131953727;

    /**
     * S has index 18: stringIdS3 = 2131953651 + 18 = 2131953669, and stringIdS4 = 2131953719 + 9 =
     * 2131953728 from J's base.
     */
    public static int stringIdS = 2131951958;

    public static int stringIdS0 = 2131953513;

    public static int stringIdS1 = 2131953565;

    public static int stringIdS2 = 2131953617;

    public static int stringIdS3 = 2131953669;

    public static int stringIdS4 = 2131953728;

    public static int stringIdT = 2131951959;

    public static int stringIdT0 = 2131953514;

    public static int stringIdT1 = 2131953566;

    public static int stringIdT2 = 2131953618;

    public static int stringIdT3 = 2131953670;

    public static int stringIdT4 = 2131953729;

    public static int stringIdU = 2131951960;

    public static int stringIdU0 = 2131953515;

    public static int stringIdU1 = 2131953567;

    public static int stringIdU2 = 2131953619;

    public static int stringIdU3 = 2131953671;

    public static int stringIdU4 = 2131953730;

    public static int stringIdV = 2131951961;

    public static int stringIdV0 = 2131953516;

    public static int stringIdV1 = 2131953568;

    public static int stringIdV2 = 2131953620;

    public static int stringIdV3 = 2131953672;

    public static int stringIdV4 = 2131953731;

    /**
     * W has index 22: stringIdW0 = 2131953495 + 22 = 2131953517, and stringIdW4 = 2131953719 + 13
     * = 2131953732.
     */
    public static int stringIdW = 2131951962;

    public static int stringIdW0 = 2131953517;

    public static int stringIdW1 = 2131953569;

    public static int stringIdW2 = 2131953621;

    public static int stringIdW3 = 2131953673;

    public static int stringIdW4 = 2131953732;

    public static int stringIdX = 2131951963;

    public static int stringIdX0 = 2131953518;

    public static int stringIdX1 = 2131953570;

    public static int stringIdX2 = 2131953622;

    public static int stringIdX3 = 2131953674;

    public static int stringIdX4 = 2131953733;

    public static int stringIdY = 2131951964;

    public static int stringIdY0 = 2131953519;

    public static int stringIdY1 = 2131953571;

    public static int stringIdY2 = 2131953623;

    public static int stringIdY3 = 2131953675;

    public static int stringIdY4 = 2131953734;

    /**
     * Z ends each uppercase column (Z 2131951965, Z0 2131953520, Z1 2131953572, Z2 2131953624, Z3
     * 2131953676, Z4 2131953735), and in each case the very next number belongs to a lowercase
     * field, such as stringIdLowerA1 = 2131953521 right after Z0.
     */
    public static int stringIdZ = 2131951965;

    public static int stringIdZ0 = 2131953520;

    public static int stringIdZ1 = 2131953572;

    public static int stringIdZ2 = 2131953624;

    public static int stringIdZ3 = 2131953676;

    public static int stringIdZ4 = 2131953735;

    /**
     * The suffix-less lowercase fields run from 2131951914 to stringIdLowerZ = 2131951939, ending
     * one below stringIdA = 2131951940.
     */
    public static int stringIdLowerA = 2131951914;

    /**
     * Lowercase digits sit one step after the uppercase ones: stringIdLowerA0 = 2131951966 follows
     * stringIdZ = 2131951965, and stringIdLowerA1 = 2131953521 follows stringIdZ0, so lowercase
     * digit n + 1 continues uppercase digit n.
     */
    public static int stringIdLowerA0 = 2131951966;

    /**
     * stringIdLowerA1 to stringIdLowerZ1 run from 2131953521 to 2131953546, just below stringIdA1
     * = 2131953547; digits 2, 3 and 4 repeat this, each lowercase run ending one below its
     * uppercase A value.
     */
    public static int stringIdLowerA1 = 2131953521;

    public static int stringIdLowerA2 = 2131953573;

    public static int stringIdLowerA3 = 2131953625;

    public static int stringIdLowerA4 = 2131953677;

    /**
     * Only letters a to r have a digit-5 field, running from 2131953736 (one above stringIdZ4) to
     * stringIdLowerR5 = 2131953736 + 17 = 2131953753.
     */
    public static int stringIdLowerA5 = 2131953736;

    public static int stringIdLowerB = 2131951915;

    public static int stringIdLowerB0 = 2131951967;

    public static int stringIdLowerB1 = 2131953522;

    public static int stringIdLowerB2 = 2131953574;

    public static int stringIdLowerB3 = 2131953626;

    public static int stringIdLowerB4 = 2131953678;

    public static int stringIdLowerB5 = 2131953737;

    public static int stringIdLowerC = 2131951916;

    public static int stringIdLowerC0 = 2131951968;

    public static int stringIdLowerC1 = 2131953523;

    public static int stringIdLowerC2 = 2131953575;

    public static int stringIdLowerC3 = 2131953627;

    public static int stringIdLowerC4 = 2131953679;

    public static int stringIdLowerC5 = 2131953738;

    /**
     * Worked check for d, index 3: stringIdLowerD = 2131951914 + 3 = 2131951917, stringIdLowerD0 =
     * 2131951966 + 3 = 2131951969 and stringIdLowerD5 = 2131953736 + 3 = 2131953739.
     */
    public static int stringIdLowerD = 2131951917;

    public static int stringIdLowerD0 = 2131951969;

    public static int stringIdLowerD1 = 2131953524;

    public static int stringIdLowerD2 = 2131953576;

    public static int stringIdLowerD3 = 2131953628;

    public static int stringIdLowerD4 = 2131953680;

    public static int stringIdLowerD5 = 2131953739;

    public static int stringIdLowerE = 2131951918;

    public static int stringIdLowerE0 = 2131951970;

    public static int stringIdLowerE1 = 2131953525;

    public static int stringIdLowerE2 = 2131953577;

    public static int stringIdLowerE3 = 2131953629;

    public static int stringIdLowerE4 = 2131953681;

    public static int stringIdLowerE5 = 2131953740;

    public static int stringIdLowerF = 2131951919;

    public static int stringIdLowerF0 = 2131951971;

    public static int stringIdLowerF1 = 2131953526;

    public static int stringIdLowerF2 = 2131953578;

    public static int stringIdLowerF3 = 2131953630;

    public static int stringIdLowerF4 = 2131953682;

    public static int stringIdLowerF5 = 2131953741;

    public static int stringIdLowerG = 2131951920;

    public static int stringIdLowerG0 = 2131951972;

    public static int stringIdLowerG1 = 2131953527;

    public static int stringIdLowerG2 = 2131953579;

    public static int stringIdLowerG3 = 2131953631;

    public static int stringIdLowerG4 = 2131953683;

    public static int stringIdLowerG5 = 2131953742;

    public static int stringIdLowerH = 2131951921;

    public static int stringIdLowerH0 = 2131951973;

    public static int stringIdLowerH1 = 2131953528;

    public static int stringIdLowerH2 = 2131953580;

    public static int stringIdLowerH3 = 2131953632;

    public static int stringIdLowerH4 = 2131953684;

    public static int stringIdLowerH5 = 2131953743;

    public static int stringIdLowerI = 2131951922;

    public static int stringIdLowerI0 = 2131951974;

    public static int stringIdLowerI1 = 2131953529;

    public static int stringIdLowerI2 = 2131953581;

    public static int stringIdLowerI3 = 2131953633;

    public static int stringIdLowerI4 = 2131953685;

    public static int stringIdLowerI5 = 2131953744;

    /**
     * Worked check for j, index 9: stringIdLowerJ0 = 2131951966 + 9 = 2131951975 and
     * stringIdLowerJ3 = 2131953625 + 9 = 2131953634.
     */
    public static int stringIdLowerJ = 2131951923;

    public static int stringIdLowerJ0 = 2131951975;

    public static int stringIdLowerJ1 = 2131953530;

    public static int stringIdLowerJ2 = 2131953582;

    public static int stringIdLowerJ3 = 2131953634;

    public static int stringIdLowerJ4 = 2131953686;

    public static int stringIdLowerJ5 = 2131953745;

    public static int stringIdLowerK = 2131951924;

    public static int stringIdLowerK0 = 2131951976;

    public static int stringIdLowerK1 = 2131953531;

    public static int stringIdLowerK2 = 2131953583;

    public static int stringIdLowerK3 = 2131953635;

    public static int stringIdLowerK4 = 2131953687;

    public static int stringIdLowerK5 = 2131953746;

    public static int stringIdLowerL = 2131951925;

    public static int stringIdLowerL0 = 2131951977;

    public static int stringIdLowerL1 = 2131953532;

    public static int stringIdLowerL2 = 2131953584;

    public static int stringIdLowerL3 = 2131953636;

    public static int stringIdLowerL4 = 2131953688;

    public static int stringIdLowerL5 = 2131953747;

    public static int stringIdLowerM = 2131951926;

    public static int stringIdLowerM0 = 2131951978;

    public static int stringIdLowerM1 = 2131953533;

    public static int stringIdLowerM2 = 2131953585;

    public static int stringIdLowerM3 = 2131953637;

    public static int stringIdLowerM4 = 2131953689;

    public static int stringIdLowerM5 = 2131953748;

    public static int stringIdLowerN = 2131951927;

    public static int stringIdLowerN0 = 2131951979;

    public static int stringIdLowerN1 = 2131953534;

    public static int stringIdLowerN2 = 2131953586;

    public static int stringIdLowerN3 = 2131953638;

    public static int stringIdLowerN4 = 2131953690;

    public static int stringIdLowerN5 = 2131953749;

    public static int stringIdLowerO = 2131951928;

    public static int stringIdLowerO0 = 2131951980;

    public static int stringIdLowerO1 = 2131953535;

    public static int stringIdLowerO2 = 2131953587;

    public static int stringIdLowerO3 = 2131953639;

    public static int stringIdLowerO4 = 2131953691;

    public static int stringIdLowerO5 = 2131953750;

    public static int stringIdLowerP = 2131951929;

    public static int stringIdLowerP0 = 2131951981;

    public static int stringIdLowerP1 = 2131953536;

    public static int stringIdLowerP2 = 2131953588;

    public static int stringIdLowerP3 = 2131953640;

    public static int stringIdLowerP4 = 2131953692;

    public static int stringIdLowerP5 = 2131953751;

    /**
     * stringIdLowerQ0 = 2131951966 + 16 = 2131951982 ends the digit-0 run that starts at
     * stringIdLowerA0.
     */
    public static int stringIdLowerQ = 2131951930;

    public static int stringIdLowerQ0 = 2131951982;

    public static int stringIdLowerQ1 = 2131953537;

    public static int stringIdLowerQ2 = 2131953589;

    public static int stringIdLowerQ3 = 2131953641;

    public static int stringIdLowerQ4 = 2131953693;

    public static int stringIdLowerQ5 = 2131953752;

    public static int stringIdLowerR = 2131951931;

    /**
     * stringIdLowerR0 does not continue that run: it is 2131953486, and r0 to z0 go up by one to
     * 2131953494, just below stringIdA0 = 2131953495.
     */
    public static int stringIdLowerR0 = 2131953486;

    public static int stringIdLowerR1 = 2131953538;

    public static int stringIdLowerR2 = 2131953590;

    public static int stringIdLowerR3 = 2131953642;

    public static int stringIdLowerR4 = 2131953694;

    /**
     * stringIdLowerR5 = 2131953753 is the last digit-5 field in the class.
     */
    public static int stringIdLowerR5 = 2131953753;

    public static int stringIdLowerS = 2131951932;

    public static int stringIdLowerS0 = 2131953487;

    public static int stringIdLowerS1 = 2131953539;

    public static int stringIdLowerS2 = 2131953591;

    public static int stringIdLowerS3 = 2131953643;

    public static int stringIdLowerS4 = 2131953695;

    /**
     * From t to z, as for s, each letter has digits 0 to 4 only, six fields per letter instead of
     * seven.
     */
    public static int stringIdLowerT = 2131951933;

    public static int stringIdLowerT0 = 2131953488;

    public static int stringIdLowerT1 = 2131953540;

    public static int stringIdLowerT2 = 2131953592;

    public static int stringIdLowerT3 = 2131953644;

    public static int stringIdLowerT4 = 2131953696;

    public static int stringIdLowerU = 2131951934;

    public static int stringIdLowerU0 = 2131953489;

    public static int stringIdLowerU1 = 2131953541;

    public static int stringIdLowerU2 = 2131953593;

    public static int stringIdLowerU3 = 2131953645;

    public static int stringIdLowerU4 = 2131953697;

    public static int stringIdLowerV = 2131951935;

    public static int stringIdLowerV0 = 2131953490;

    public static int stringIdLowerV1 = 2131953542;

    public static int stringIdLowerV2 = 2131953594;

    public static int stringIdLowerV3 = 2131953646;

    public static int stringIdLowerV4 = 2131953698;

    public static int stringIdLowerW = 2131951936;

    /**
     * w0 counts from r0: stringIdLowerW0 = 2131953486 + 5 = 2131953491, while stringIdLowerW1 =
     * 2131953521 + 22 = 2131953543 counts from a1.
     */
    public static int stringIdLowerW0 = 2131953491;

    public static int stringIdLowerW1 = 2131953543;

    public static int stringIdLowerW2 = 2131953595;

    public static int stringIdLowerW3 = 2131953647;

    public static int stringIdLowerW4 = 2131953699;

    public static int stringIdLowerX = 2131951937;

    public static int stringIdLowerX0 = 2131953492;

    public static int stringIdLowerX1 = 2131953544;

    public static int stringIdLowerX2 = 2131953596;

    public static int stringIdLowerX3 = 2131953648;

    public static int stringIdLowerX4 = 2131953700;

    public static int stringIdLowerY = 2131951938;

    public static int stringIdLowerY0 = 2131953493;

    public static int stringIdLowerY1 = 2131953545;

    public static int stringIdLowerY2 = 2131953597;

    public static int stringIdLowerY3 = 2131953649;

    public static int stringIdLowerY4 = 2131953701;

    public static int stringIdLowerZ = 2131951939;

    public static int stringIdLowerZ0 = 2131953494;

    public static int stringIdLowerZ1 = 2131953546;

    public static int stringIdLowerZ2 = 2131953598;

    public static int stringIdLowerZ3 = 2131953650;

    /**
     * stringIdLowerZ4 = 2131953677 + 25 = 2131953702 ends the literal block, one below stringIdA4
     * = 2131953703.
     */
    public static int stringIdLowerZ4 = 2131953702;

    /** Title of the point-to-point pass selection screen. */
    public static int selectPassTitle = kr.co.belrato.waug.R.string.selectPassTitle;

    /** Header of the point-to-point pass selection screen: its title and its two description lines. */
    public static int headerTitle = kr.co.belrato.waug.R.string.pass_select_header_title;

    /**
     * The first and second description lines are separate resources, so each text changes on its
     * own.
     */
    public static int headerFirstLine = kr.co.belrato.waug.R.string.pass_select_header_first_line;

    public static int headerSecondLine = kr.co.belrato.waug.R.string.pass_select_header_second_line;

    /** Rental car booking detail: status label, payment summary labels and refund section titles. */
    public static int statusLabel = kr.co.belrato.waug.R.string.statusLabel;

    public static int couponDiscountLabel = kr.co.belrato.waug.R.string.couponDiscountLabel;

    public static int pointUsageLabel = kr.co.belrato.waug.R.string.pointUsageLabel;

    /**
     * paymentInfoTitle, totalPaymentLabel, couponDiscountLabel and pointUsageLabel are different
     * resources from the pass_-prefixed PAYMENT_INFO, TOTAL_PAYMENT, COUPON_DISCOUNT and
     * POINT_DISCOUNT further down; editing one text leaves its counterpart unchanged.
     */
    public static int paymentInfoTitle = kr.co.belrato.waug.R.string.paymentInfoTitle;

    public static int totalPriceLabel = kr.co.belrato.waug.R.string.totalPriceLabel;

    public static int discountTitle = kr.co.belrato.waug.R.string.discountTitle;

    public static int totalPaymentLabel = kr.co.belrato.waug.R.string.totalPaymentLabel;

    public static int app_rental_car_refundInfos_heading = kr.co.belrato.waug.R.string.app_rental_car_refundInfos_heading;

    public static int app_rental_car_refundInfos_title = kr.co.belrato.waug.R.string.app_rental_car_refundInfos_title;

    public static int addressTitle = kr.co.belrato.waug.R.string.addressTitle;

    public static int copy = kr.co.belrato.waug.R.string.copy;

    /** Title of the point-to-point ticket info screen. */
    public static int ticketInfoTitle = kr.co.belrato.waug.R.string.ticketInfoTitle;
    public static int choiceMethodGuide = kr.co.belrato.waug.R.string.choiceMethodGuide;
    /**
     * stringIdPopularBadge reads pass_country_popular_badge; field and resource names differ, so
     * search by the resource name.
     */
    public static int stringIdPopularBadge = kr.co.belrato.waug.R.string.pass_country_popular_badge;
    public static int pass_bookings_empty_header = kr.co.belrato.waug.R.string.pass_bookings_empty_header;
    public static int pass_bookings_empty_body = kr.co.belrato.waug.R.string.pass_bookings_empty_body;
    public static int pass_purchase_button = kr.co.belrato.waug.R.string.pass_purchase_button;
    public static int booking_button_text = kr.co.belrato.waug.R.string.booking_button_text;
    public static int viewBooking = kr.co.belrato.waug.R.string.viewBooking;
    public static int refundAutoButtonText = kr.co.belrato.waug.R.string.refundAutoButtonText;
    public static int refundButtonText = kr.co.belrato.waug.R.string.refundButtonText;
    /**
     * The seven stringId fields from here to stringIdSingleCountryGroupTitle read
     * pass_select_area_ resources; stringIdCountryName and stringIdCountryNameFormat are two
     * distinct entries.
     */
    public static int stringIdSelectAreaTitle = kr.co.belrato.waug.R.string.pass_select_area_title;
    public static int stringIdCountryName = kr.co.belrato.waug.R.string.pass_select_area_country_name;
    public static int stringIdCountryNameFormat = kr.co.belrato.waug.R.string.pass_select_area_country_name_format;
    public static int stringIdPopularGroupTitle = kr.co.belrato.waug.R.string.pass_select_area_popular_group;
    public static int stringIdRegionGroupTitle = kr.co.belrato.waug.R.string.pass_select_area_region_group;
    public static int stringIdAllCountries = kr.co.belrato.waug.R.string.pass_select_area_all_countries;
    public static int stringIdSingleCountryGroupTitle = kr.co.belrato.waug.R.string.pass_select_area_single_country_group;
    public static int ticketInfo = kr.co.belrato.waug.R.string.ticketInfo;
    /**
     * The two seat class fields and the three flex fields are named exactly after their resources.
     */
    public static int seatClassStandard = kr.co.belrato.waug.R.string.seatClassStandard;
    public static int seatClassComfort = kr.co.belrato.waug.R.string.seatClassComfort;
    public static int semiFlex = kr.co.belrato.waug.R.string.semiFlex;
    public static int fullFlex = kr.co.belrato.waug.R.string.fullFlex;
    public static int nonFlex = kr.co.belrato.waug.R.string.nonFlex;
    public static int obviZoTitle = kr.co.belrato.waug.R.string.obviZoTitle;
    public static int agree = kr.co.belrato.waug.R.string.agree;

    /** Rail pass traveler count screen: title, description, notice, type labels and youth notes. */
    public static int selectTravelerCountTitle = kr.co.belrato.waug.R.string.select_traveler_count_title;

    public static int selectTravelerCountDescription = kr.co.belrato.waug.R.string.select_traveler_count_description;

    public static int selectTravelerCountNotice = kr.co.belrato.waug.R.string.select_traveler_count_notice;

    /**
     * adult, youth and senior read the same resources as travelerAdult, travelerYouth and
     * travelerSenior below.
     */
    public static int adult = kr.co.belrato.waug.R.string.adult;

    public static int adultDescription = kr.co.belrato.waug.R.string.adult_description;

    public static int youth = kr.co.belrato.waug.R.string.youth;

    public static int youthDescription = kr.co.belrato.waug.R.string.youth_description;

    public static int senior = kr.co.belrato.waug.R.string.senior;

    public static int seniorDescription = kr.co.belrato.waug.R.string.senior_description;

    public static int showPolicy = kr.co.belrato.waug.R.string.show_policy;

    /**
     * youthTitle reads youth_traveler_label, not the youth resource that the youth field reads.
     */
    public static int youthTitle = kr.co.belrato.waug.R.string.youth_traveler_label;

    public static int youthNoticePrimary = kr.co.belrato.waug.R.string.youth_notice_primary;

    public static int youthNoticeSecondary = kr.co.belrato.waug.R.string.youth_notice_secondary;

    public static int selectAgePlaceholder = kr.co.belrato.waug.R.string.select_age_placeholder;

    public static int ageFormat = kr.co.belrato.waug.R.string.age_format;

    /** Title of the rail pass ticket detail screen. */
    public static int ticketDetailTitle = kr.co.belrato.waug.R.string.pass_ticket_detail_title;

    /** Point-to-point train search: direct/transfer chip, special ticketing tag, empty result. */
    public static int directLine = kr.co.belrato.waug.R.string.ptp_direct_line;
    public static int transferCount = kr.co.belrato.waug.R.string.ptp_transfer_count;
    public static int specialTicketing = kr.co.belrato.waug.R.string.ptp_special_ticketing;
    public static int PTP_SEARCH_TRAINS_NO_SOLUTION = kr.co.belrato.waug.R.string.ptp_search_trains_no_solution;

    /** Texts of the rental car insurance step (inquiry, insurance choice and its detail card). */
    public static int insuranceInquiryTitle = kr.co.belrato.waug.R.string.insuranceInquiryTitle;

    public static int over1YearDrivingCareer = kr.co.belrato.waug.R.string.over1YearDrivingCareer;

    public static int lookUp = kr.co.belrato.waug.R.string.lookUp;

    public static int selectedBirthTitle = kr.co.belrato.waug.R.string.selectedBirthTitle;

    public static int selectBirthHint = kr.co.belrato.waug.R.string.selectBirthHint;

    public static int insuranceSelectionTitle = kr.co.belrato.waug.R.string.insuranceSelectionTitle;

    public static int insuranceTypeDescription = kr.co.belrato.waug.R.string.insuranceTypeDescription;

    public static int conditionTitle = kr.co.belrato.waug.R.string.conditionTitle;

    public static int limitAmountTitle = kr.co.belrato.waug.R.string.limitAmountTitle;

    public static int excessTitle = kr.co.belrato.waug.R.string.excessTitle;

    public static int shutdownCompensationTitle = kr.co.belrato.waug.R.string.shutdownCompensationTitle;

    public static int selectionSheetTitle = kr.co.belrato.waug.R.string.selectionSheetTitle;

    /** Rail pass traveler summary: title codes, type labels and the per-type count. */
    public static int titleMr = kr.co.belrato.waug.R.string.titleMr;

    public static int titleMs = kr.co.belrato.waug.R.string.titleMs;

    /**
     * travelerAdult, travelerYouth and travelerSenior resolve to the same R.string entries as
     * adult, youth and senior, so editing those texts changes both places.
     */
    public static int travelerAdult = kr.co.belrato.waug.R.string.adult;

    public static int travelerYouth = kr.co.belrato.waug.R.string.youth;

    public static int travelerSenior = kr.co.belrato.waug.R.string.senior;

    /**
     * travelerCount reads traveler_count, a different resource from TRAVELER_COUNT below, which
     * reads ptp_traveler_count.
     */
    public static int travelerCount = kr.co.belrato.waug.R.string.traveler_count;

    /** Point-to-point destinations and main screen titles, and the price block labels. */
    public static int destinationsTitle = kr.co.belrato.waug.R.string.ptp_destinations_title;
    public static int recentlyPlacesTitle = kr.co.belrato.waug.R.string.ptp_recently_places_title;
    public static int removeAllRecently = kr.co.belrato.waug.R.string.ptp_remove_all_recently;
    public static int recentlySearchedPlacesTitle = kr.co.belrato.waug.R.string.ptp_recently_searched_places_title;
    /**
     * Upper-case names such as TRAVELER_COUNT, ONE_WAY and DISCOUNT are still plain non-final
     * statics; DISCOUNT reads ptp_discount, separate from DISCOUNT_AMOUNT's pass_discount_amount.
     */
    public static int TRAVELER_COUNT = kr.co.belrato.waug.R.string.ptp_traveler_count;
    public static int ONE_WAY = kr.co.belrato.waug.R.string.ptp_one_way;
    public static int ROUND_TRIP = kr.co.belrato.waug.R.string.ptp_round_trip;
    public static int DISCOUNT = kr.co.belrato.waug.R.string.ptp_discount;

    /** Point-to-point date and time panel: labels, the date prompt and the confirm button. */
    public static int Booking2 = kr.co.belrato.waug.R.string.ptp_booking2;
    public static int Booking4 = kr.co.belrato.waug.R.string.ptp_booking4;
    public static int SelectDate = kr.co.belrato.waug.R.string.ptp_select_date;
    public static int GoDate = kr.co.belrato.waug.R.string.ptp_go_date;
    public static int RtnDate = kr.co.belrato.waug.R.string.ptp_rtn_date;

    /** Rail pass booking detail: the reservation section's title, pass row and pass info button. */
    public static int reservationInfoTitle = kr.co.belrato.waug.R.string.reservationInfoTitle;

    /**
     * passKey and prilaVoInfo read pass_key and prila_vo_info, whose resource names differ from
     * the field names.
     */
    public static int passKey = kr.co.belrato.waug.R.string.pass_key;

    public static int prilaVoInfo = kr.co.belrato.waug.R.string.prila_vo_info;

    /** Rail pass booking detail: the payment section's labels. */
    public static int PAYMENT_INFO = kr.co.belrato.waug.R.string.pass_payment_info;
    /**
     * DISCOUNT_AMOUNT, COUPON_DISCOUNT and POINT_DISCOUNT are three separate pass_ entries, and
     * BOOKING_FEE has no counterpart among the rental car labels above.
     */
    public static int PAYMENT_AMOUNT = kr.co.belrato.waug.R.string.pass_payment_amount;
    public static int BOOKING_FEE = kr.co.belrato.waug.R.string.pass_booking_fee;
    public static int DISCOUNT_AMOUNT = kr.co.belrato.waug.R.string.pass_discount_amount;
    public static int COUPON_DISCOUNT = kr.co.belrato.waug.R.string.pass_coupon_discount;
    public static int POINT_DISCOUNT = kr.co.belrato.waug.R.string.pass_point_discount;
    public static int TOTAL_PAYMENT = kr.co.belrato.waug.R.string.pass_total_payment;

    /** Rail pass booking detail: the travelers section (title, leader badge, rows, refund buttons). */
    public static int travelersInfoTitle = kr.co.belrato.waug.R.string.pass_travelers_info_title;
    public static int leader = kr.co.belrato.waug.R.string.pass_traveler_leader;
    public static int lastName = kr.co.belrato.waug.R.string.pass_traveler_last_name;
    public static int firstName = kr.co.belrato.waug.R.string.pass_traveler_first_name;
    public static int birthDate = kr.co.belrato.waug.R.string.pass_traveler_birth_date;
    public static int gender = kr.co.belrato.waug.R.string.pass_traveler_gender;
    public static int passportNumber = kr.co.belrato.waug.R.string.pass_traveler_passport_number;
    public static int nationality = kr.co.belrato.waug.R.string.pass_traveler_nationality;
    /**
     * refundManual, refundRequested, refundAuto and refunded are four separate resources, apart
     * from refundButtonText and refundAutoButtonText above.
     */
    public static int refundManual = kr.co.belrato.waug.R.string.pass_traveler_refund_manual;
    public static int refundRequested = kr.co.belrato.waug.R.string.pass_traveler_refund_requested;
    public static int refundAuto = kr.co.belrato.waug.R.string.pass_traveler_refund_auto;
    public static int refunded = kr.co.belrato.waug.R.string.pass_traveler_refunded;

    /** Point-to-point selected ticket cards: leg titles and the two card buttons. */
    public static int roundTripFirstLegTitle = kr.co.belrato.waug.R.string.ptp_round_trip_first_leg_title;
    public static int roundTripSecondLegTitle = kr.co.belrato.waug.R.string.ptp_round_trip_second_leg_title;
    public static int ticketInfoButtonTitle = kr.co.belrato.waug.R.string.ptp_ticket_info_button_title;
    public static int segmentInfoButtonTitle = kr.co.belrato.waug.R.string.ptp_segment_info_button_title;

    /** Rail pass ticket detail: selected pass, validity, dates, seat class, offer info, next button. */
    public static int expirationDateTitle = kr.co.belrato.waug.R.string.pass_expiration_date_title;
    public static int expirationDateNotice = kr.co.belrato.waug.R.string.pass_expiration_date_notice;
    public static int offerDetailTitle = kr.co.belrato.waug.R.string.pass_offer_detail_title;
    public static int checkNecessity = kr.co.belrato.waug.R.string.pass_check_necessity;
    public static int seatClassTitle = kr.co.belrato.waug.R.string.pass_seat_class_title;
    public static int seatClassNoticeFirst = kr.co.belrato.waug.R.string.pass_seat_class_notice_first;
    public static int seatClassNoticeSecond = kr.co.belrato.waug.R.string.pass_seat_class_notice_second;
    public static int seeMore = kr.co.belrato.waug.R.string.pass_see_more;
    /**
     * This field repeats its resource name exactly, leading underscore included.
     */
    public static int _final_05_selected_pass_swiss_family_card_description = kr.co.belrato.waug.R.string._final_05_selected_pass_swiss_family_card_description;
    public static int information = kr.co.belrato.waug.R.string.information;
    public static int continue_ticket = kr.co.belrato.waug.R.string.continue_ticket;
    public static int valid_date = kr.co.belrato.waug.R.string.valid_date;
    public static int total_date_title = kr.co.belrato.waug.R.string.total_date_title;
    public static int nextButtonLabel = kr.co.belrato.waug.R.string.pass_next_button_label;
    public static int free = kr.co.belrato.waug.R.string.free;
    /**
     * continuousValidity and travelDaysValidity pair with continuousPassGuide and
     * travelDaysPassGuide; each of the four is its own resource.
     */
    public static int continuousValidity = kr.co.belrato.waug.R.string.pass_continuous_validity;
    public static int travelDaysValidity = kr.co.belrato.waug.R.string.pass_travel_days_validity;
    public static int travelDays = kr.co.belrato.waug.R.string.pass_travel_days;
    public static int continuousPassGuide = kr.co.belrato.waug.R.string.pass_continuous_pass_guide;
    public static int travelDaysPassGuide = kr.co.belrato.waug.R.string.pass_travel_days_pass_guide;

    /** Point-to-point booking detail: leg and segment labels, traveler types and the seat text. */
    public static int legLabelFirst = kr.co.belrato.waug.R.string.ptp_leg_label_first;
    public static int legLabelOther = kr.co.belrato.waug.R.string.ptp_leg_label_other;
    public static int segmentLabelSingle = kr.co.belrato.waug.R.string.ptp_segment_label_single;
    public static int segmentLabelNumbered = kr.co.belrato.waug.R.string.ptp_segment_label_numbered;
    /**
     * The three ptp_traveler_type_ fields are separate from the shared adult, youth and senior
     * resources, so their texts change on their own.
     */
    public static int travelerTypeYouth = kr.co.belrato.waug.R.string.ptp_traveler_type_youth;
    public static int travelerTypeAdult = kr.co.belrato.waug.R.string.ptp_traveler_type_adult;
    public static int travelerTypeSenior = kr.co.belrato.waug.R.string.ptp_traveler_type_senior;
    public static int seatFormat = kr.co.belrato.waug.R.string.ptp_seat_format;

    /** Section titles of the rental car detail's rental info. */
    public static int rent_info_title = kr.co.belrato.waug.R.string.rent_info_title;

    public static int delivery_service_title = kr.co.belrato.waug.R.string.delivery_service_title;

    /** Point-to-point booking detail: the reservation person panel. */
    public static int reservationPersonInfoTitle = kr.co.belrato.waug.R.string.ptp_reservation_person_info_title;
    public static int reservationPersonName = kr.co.belrato.waug.R.string.ptp_reservation_person_name;
    public static int reservationPersonPhone = kr.co.belrato.waug.R.string.ptp_reservation_person_phone;
    public static int reservationPersonEmail = kr.co.belrato.waug.R.string.ptp_reservation_person_email;
    /**
     * The fields from car_agency_review_count to the end read resources without the ptp_ prefix,
     * even though they follow the reservation person fields with no gap.
     */
    public static int car_agency_review_count = kr.co.belrato.waug.R.string.car_agency_review_count;
    public static int couponApplied = kr.co.belrato.waug.R.string.couponApplied;
    public static int insuranceIncludedPrice = kr.co.belrato.waug.R.string.insuranceIncludedPrice;
    public static int insuranceTitle = kr.co.belrato.waug.R.string.insuranceTitle;
    public static int insuranceAgeCareerLimit = kr.co.belrato.waug.R.string.insuranceAgeCareerLimit;
    public static int compareCountFormat = kr.co.belrato.waug.R.string.rental_car_compare_count_format;
    /**
     * reviewPolicyItem1 to reviewPolicyItem6 are six numbered resources, each with its own field;
     * reviewPolicyTitle and reviewPolicyConfirm follow as two further entries.
     */
    public static int reviewPolicyItem1 = kr.co.belrato.waug.R.string.reviewPolicyItem1;
    public static int reviewPolicyItem2 = kr.co.belrato.waug.R.string.reviewPolicyItem2;
    public static int reviewPolicyItem3 = kr.co.belrato.waug.R.string.reviewPolicyItem3;
    public static int reviewPolicyItem4 = kr.co.belrato.waug.R.string.reviewPolicyItem4;
    public static int reviewPolicyItem5 = kr.co.belrato.waug.R.string.reviewPolicyItem5;
    public static int reviewPolicyItem6 = kr.co.belrato.waug.R.string.reviewPolicyItem6;
    public static int reviewPolicyTitle = kr.co.belrato.waug.R.string.reviewPolicyTitle;
    public static int reviewPolicyConfirm = kr.co.belrato.waug.R.string.reviewPolicyConfirm;
}
