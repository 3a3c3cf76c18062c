package app.res3;

/**
 * Each letter has a base field and a 0 variant. Lower-case letters and upper A and B also have a 1
 * variant.
 */
public abstract class StringRes {
    /**
     * Declaration order groups fields by letter. Numeric order groups them by suffix: all bases,
     * then all 0 variants, then all 1 variants.
     */
    public static int stringLowerA;
    public static int stringLowerA0;
    public static int stringLowerA1;
    public static int stringLowerB;
    public static int stringLowerB0;
    public static int stringLowerB1;
    public static int stringLowerC;
    public static int stringLowerC0;
    public static int stringLowerC1;
    public static int stringLowerD;
    public static int stringLowerD0;
    public static int stringLowerD1;
    public static int stringLowerE;
    public static int stringLowerE0;
    public static int stringLowerE1;
    public static int stringLowerF;
    public static int stringLowerF0;
    public static int stringLowerF1;
    public static int stringLowerG;
    public static int stringLowerG0;
    public static int stringLowerG1;
    public static int stringLowerH;
    public static int stringLowerH0;
    public static int stringLowerH1;
    public static int stringLowerI;
    public static int stringLowerI0;
    public static int stringLowerI1;
    public static int stringLowerJ;
    public static int stringLowerJ0;
    public static int stringLowerJ1;
    public static int stringLowerK;
    public static int stringLowerK0;
    public static int stringLowerK1;
    public static int stringLowerL;
    public static int stringLowerL0;
    public static int stringLowerL1;
    public static int stringLowerM;
    public static int stringLowerM0;
    public static int stringLowerM1;
    public static int stringLowerN;
    public static int stringLowerN0;
    public static int stringLowerN1;
    public static int stringLowerO;
    public static int stringLowerO0;
    public static int stringLowerO1;
    public static int stringLowerP;
    public static int stringLowerP0;
    public static int stringLowerP1;
    public static int stringLowerQ;
    public static int stringLowerQ0;
    public static int stringLowerQ1;
    public static int stringLowerR;
    public static int stringLowerR0;
    public static int stringLowerR1;
    public static int stringLowerS;
    public static int stringLowerS0;
    public static int stringLowerS1;
    public static int stringLowerT;
    public static int stringLowerT0;
    public static int stringLowerT1;
    public static int stringLowerU;
    public static int stringLowerU0;
    public static int stringLowerU1;
    public static int stringLowerV;
    public static int stringLowerV0;
    public static int stringLowerV1;
    public static int stringLowerW;
    public static int stringLowerW0;
    public static int stringLowerW1;
    public static int stringLowerX;
    public static int stringLowerX0;
    public static int stringLowerX1;
    public static int stringLowerY;
    public static int stringLowerY0;
    public static int stringLowerY1;
    public static int stringLowerZ;
    public static int stringLowerZ0;
    public static int stringLowerZ1;
    public static int stringUpperA;
    public static int stringUpperA0;
    public static int stringUpperA1;
    public static int stringUpperB;
    public static int stringUpperB0;
    public static int stringUpperB1;
    public static int stringUpperC;
    public static int stringUpperC0;
    public static int stringUpperD;
    public static int stringUpperD0;
    public static int stringUpperE;
    public static int stringUpperE0;
    public static int stringUpperF;
    public static int stringUpperF0;
    public static int stringUpperG;
    public static int stringUpperG0;
    public static int stringUpperH;
    public static int stringUpperH0;
    public static int stringUpperI;
    public static int stringUpperI0;
    public static int stringUpperJ;
    public static int stringUpperJ0;
    public static int stringUpperK;
    public static int stringUpperK0;
    public static int stringUpperL;
    public static int stringUpperL0;
    public static int stringUpperM;
    public static int stringUpperM0;
    public static int stringUpperN;
    public static int stringUpperN0;
    public static int stringUpperO;
    public static int stringUpperO0;
    public static int stringUpperP;
    public static int stringUpperP0;
    public static int stringUpperQ;
    public static int stringUpperQ0;
    public static int stringUpperR;
    public static int stringUpperR0;
    public static int stringUpperS;
    public static int stringUpperS0;
    public static int stringUpperT;
    public static int stringUpperT0;
    public static int stringUpperU;
    public static int stringUpperU0;
    public static int stringUpperV;
    public static int stringUpperV0;
    public static int stringUpperW;
    public static int stringUpperW0;
    public static int stringUpperX;
    public static int stringUpperX0;
    public static int stringUpperY;
    public static int stringUpperY0;
    public static int stringUpperZ;
    public static int stringUpperZ0;

    static {
        // Lower-case bases rise by one per letter, except for a jump of five from C at 2131951645
        // to D at 2131951650.
        stringLowerA = 2131951643;
        // Variant 0 values start one above stringUpperZ: 2131951698, then A0 at 2131951699.
        stringLowerA0 = 2131951699;
        // Variant 1 values start one above stringUpperZ0: 2131951857, then A1 at 2131951858.
        stringLowerA1 = 2131951858;
        stringLowerB = 2131951644;
        stringLowerB0 = 2131951700;
        stringLowerB1 = 2131951859;
        stringLowerC = 2131951645;
        stringLowerC0 = 2131951701;
        stringLowerC1 = 2131951860;
        stringLowerD = 2131951650;
        stringLowerD0 = 2131951702;
        stringLowerD1 = 2131951861;
        stringLowerE = 2131951651;
        // E0 is five above D0 (2131951702 to 2131951707), so the 0 variants are not evenly spaced
        // either.
        stringLowerE0 = 2131951707;
        stringLowerE1 = 2131951862;
        stringLowerF = 2131951652;
        stringLowerF0 = 2131951708;
        stringLowerF1 = 2131951863;
        stringLowerG = 2131951653;
        stringLowerG0 = 2131951709;
        stringLowerG1 = 2131951864;
        stringLowerH = 2131951654;
        stringLowerH0 = 2131951710;
        stringLowerH1 = 2131951865;
        stringLowerI = 2131951655;
        stringLowerI0 = 2131951711;
        stringLowerI1 = 2131951866;
        stringLowerJ = 2131951656;
        stringLowerJ0 = 2131951712;
        stringLowerJ1 = 2131951867;
        stringLowerK = 2131951657;
        stringLowerK0 = 2131951713;
        stringLowerK1 = 2131951868;
        stringLowerL = 2131951658;
        stringLowerL0 = 2131951714;
        stringLowerL1 = 2131951869;
        stringLowerM = 2131951659;
        stringLowerM0 = 2131951715;
        stringLowerM1 = 2131951870;
        stringLowerN = 2131951660;
        stringLowerN0 = 2131951716;
        stringLowerN1 = 2131951871;
        stringLowerO = 2131951661;
        stringLowerO0 = 2131951717;
        stringLowerO1 = 2131951872;
        stringLowerP = 2131951662;
        stringLowerP0 = 2131951718;
        stringLowerP1 = 2131951873;
        stringLowerQ = 2131951663;
        stringLowerQ0 = 2131951719;
        stringLowerQ1 = 2131951874;
        stringLowerR = 2131951664;
        stringLowerR0 = 2131951720;
        stringLowerR1 = 2131951875;
        stringLowerS = 2131951665;
        stringLowerS0 = 2131951721;
        stringLowerS1 = 2131951876;
        stringLowerT = 2131951666;
        stringLowerT0 = 2131951722;
        stringLowerT1 = 2131951877;
        stringLowerU = 2131951667;
        stringLowerU0 = 2131951723;
        stringLowerU1 = 2131951878;
        stringLowerV = 2131951668;
        stringLowerV0 = 2131951724;
        stringLowerV1 = 2131951879;
        stringLowerW = 2131951669;
        stringLowerW0 = 2131951725;
        stringLowerW1 = 2131951880;
        stringLowerX = 2131951670;
        stringLowerX0 = 2131951726;
        stringLowerX1 = 2131951881;
        stringLowerY = 2131951671;
        stringLowerY0 = 2131951727;
        // Y1 leaves the run. X1 is 2131951881 and Y1 is 2131952024, and Z1 and upper A1 and B1
        // follow at 2131952025 to 2131952027.
        stringLowerY1 = 2131952024;
        stringLowerZ = 2131951672;
        stringLowerZ0 = 2131951728;
        stringLowerZ1 = 2131952025;
        // Upper-case bases continue the lower-case run: lower Z is 2131951672, upper A is
        // 2131951673, and upper Z is 2131951698.
        stringUpperA = 2131951673;
        stringUpperA0 = 2131951729;
        stringUpperA1 = 2131952026;
        stringUpperB = 2131951674;
        stringUpperB0 = 2131951730;
        stringUpperB1 = 2131952027;
        stringUpperC = 2131951675;
        stringUpperC0 = 2131951731;
        stringUpperD = 2131951676;
        stringUpperD0 = 2131951732;
        stringUpperE = 2131951677;
        stringUpperE0 = 2131951733;
        stringUpperF = 2131951678;
        stringUpperF0 = 2131951734;
        stringUpperG = 2131951679;
        stringUpperG0 = 2131951735;
        stringUpperH = 2131951680;
        stringUpperH0 = 2131951736;
        stringUpperI = 2131951681;
        stringUpperI0 = 2131951737;
        stringUpperJ = 2131951682;
        // J0 jumps from I0 at 2131951737 to 2131951839, so the 0 variants split into two blocks.
        stringUpperJ0 = 2131951839;
        stringUpperK = 2131951683;
        stringUpperK0 = 2131951840;
        stringUpperL = 2131951684;
        stringUpperL0 = 2131951841;
        stringUpperM = 2131951685;
        stringUpperM0 = 2131951842;
        stringUpperN = 2131951686;
        stringUpperN0 = 2131951843;
        stringUpperO = 2131951687;
        stringUpperO0 = 2131951844;
        stringUpperP = 2131951688;
        stringUpperP0 = 2131951845;
        stringUpperQ = 2131951689;
        // Q0 skips two values after P0: 2131951845 is followed by 2131951848.
        stringUpperQ0 = 2131951848;
        stringUpperR = 2131951690;
        stringUpperR0 = 2131951849;
        stringUpperS = 2131951691;
        stringUpperS0 = 2131951850;
        stringUpperT = 2131951692;
        stringUpperT0 = 2131951851;
        stringUpperU = 2131951693;
        stringUpperU0 = 2131951852;
        stringUpperV = 2131951694;
        stringUpperV0 = 2131951853;
        stringUpperW = 2131951695;
        stringUpperW0 = 2131951854;
        stringUpperX = 2131951696;
        stringUpperX0 = 2131951855;
        stringUpperY = 2131951697;
        stringUpperY0 = 2131951856;
        stringUpperZ = 2131951698;
        stringUpperZ0 = 2131951857;
    }

  /**
   * Ids of named resources, as the screens read them.
   */
  public static int refund_completed_message = kr.co.belrato.waug.R.string.refund_completed_message;
  public static int refund_in_progress_message = kr.co.belrato.waug.R.string.refund_in_progress_message;
  public static int refund_rejected_message = kr.co.belrato.waug.R.string.refund_rejected_message;
  public static int refund_requestable_message = kr.co.belrato.waug.R.string.refund_requestable_message;
  public static int room_capacity_format = kr.co.belrato.waug.R.string.room_capacity_format;
}
