/*
 * Holds drawable references as public static int fields that are not final. The named icon fields
 * copy their values from the app's generated R.drawable class. The numbered fields get literal
 * integers in the static block. Callers read these fields instead of the R class, and any code can
 * reassign them, which changes what every later reader sees.
 */
package app.res3;

public abstract class DrawableRes {
    /**
     * Field initializers run in textual order before the static block below, so the icon fields
     * are filled first.
     */
    public static int ic_minus = kr.co.belrato.waug.R.drawable.ic_minus;

    public static int ic_plus = kr.co.belrato.waug.R.drawable.ic_plus;
    public static int ic_search = kr.co.belrato.waug.R.drawable.ic_search;
    public static int iconPensionPoolvilla = kr.co.belrato.waug.R.drawable.ic_accommodation_pension_poolvilla;
    public static int iconCampingGlamping = kr.co.belrato.waug.R.drawable.ic_accommodation_camping_glamping;
    public static int iconHotel = kr.co.belrato.waug.R.drawable.ic_accommodation_hotel;
    public static int iconArea = kr.co.belrato.waug.R.drawable.ic_accommodation_area;
    public static int destinationIcon = kr.co.belrato.waug.R.drawable.ic_location;
    public static int calendarIcon = kr.co.belrato.waug.R.drawable.ic_calendar;
    public static int guestIcon = kr.co.belrato.waug.R.drawable.ic_passenger;

    /**
     * The declaration leaves this at 0. The static block assigns its real value, so outside code
     * reading after class initialization sees that value.
     */
    public static int drawable01;

    public static int drawable02;

    public static int drawable03;

    public static int drawable04;

    public static int drawable05;

    public static int drawable06;

    public static int drawable07;

    public static int drawable08;

    public static int drawable09;

    public static int drawable10;

    public static int drawable11;

    public static int drawable12;

    public static int drawable13;

    public static int drawable14;

    public static int drawable15;

    public static int drawable16;

    public static int drawable17;

    public static int drawable18;

    public static int drawable19;

    public static int drawable20;

    public static int drawable21;

    static {
        // These are literal values, unlike the R references above, and are assigned in declaration
        // order from drawable01 through drawable21.
        drawable01 = 2131231148;
        drawable02 = 2131231149;
        drawable03 = 2131231174;
        drawable04 = 2131231181;
        drawable05 = 2131231191;
        drawable06 = 2131231242;
        drawable07 = 2131231250;
        drawable08 = 2131231255;
        drawable09 = 2131231322;
        drawable10 = 2131231330;
        drawable11 = 2131231332;
        drawable12 = 2131231343;
        drawable13 = 2131231351;
        drawable14 = 2131231353;
        drawable15 = 2131231363;
        drawable16 = 2131231371;
        drawable17 = 2131231373;
        drawable18 = 2131231374;
        drawable19 = 2131231391;
        drawable20 = 2131231405;
        drawable21 = 2131231550;
    }
}
