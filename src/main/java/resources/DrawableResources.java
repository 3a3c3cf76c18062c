/*
 * Keeps public static int fields for images in an abstract class with no methods. The 41
 * letter-named fields hold fixed literal numbers, and every field after them copies a constant
 * from R.drawable, so it holds whatever R has for that name when this class initializes. None of
 * the fields is final, so a read sees the value current at that time.
 */
package resources;

public abstract class DrawableResources {

    /**
     * drawableIdA to drawableIdO only ascend, with uneven gaps (2131231379, 2131231381,
     * 2131231382, 2131231385 and so on), so no value can be worked out from its neighbours; each
     * one must be copied as it is.
     */
    public static int drawableIdA = 2131231379;

    public static int drawableIdB = 2131231381;

    public static int drawableIdC = 2131231382;

    public static int drawableIdD = 2131231385;

    public static int drawableIdE = 2131231400;

    public static int drawableIdF = 2131231403;

    public static int drawableIdG = 2131231404;

    public static int drawableIdH = 2131231425;

    public static int drawableIdI = 2131231432;

    public static int drawableIdJ = 2131231436;

    public static int drawableIdK = 2131231455;

    public static int drawableIdL = 2131231456;

    public static int drawableIdM = 2131231460;

    /**
     * drawableIdN and drawableIdO, 2131231571 and 2131231572, are the highest literals, 111 above
     * drawableIdM's 2131231460.
     */
    public static int drawableIdN = 2131231571;

    public static int drawableIdO = 2131231572;

    /**
     * drawableIdLowerA to drawableIdLowerZ ascend from 2131231153 to 2131231378, one below
     * drawableIdA's 2131231379, so all 41 literals together form a single ascending run.
     */
    public static int drawableIdLowerA = 2131231153;

    public static int drawableIdLowerB = 2131231156;

    public static int drawableIdLowerC = 2131231157;

    public static int drawableIdLowerD = 2131231158;

    public static int drawableIdLowerE = 2131231213;

    public static int drawableIdLowerF = 2131231242;

    public static int drawableIdLowerG = 2131231245;

    public static int drawableIdLowerH = 2131231246;

    public static int drawableIdLowerI = 2131231315;

    public static int drawableIdLowerJ = 2131231346;

    public static int drawableIdLowerK = 2131231347;

    public static int drawableIdLowerL = 2131231356;

    public static int drawableIdLowerM = 2131231357;

    public static int drawableIdLowerN = 2131231359;

    public static int drawableIdLowerO = 2131231360;

    public static int drawableIdLowerP = 2131231361;

    public static int drawableIdLowerQ = 2131231362;

    public static int drawableIdLowerR = 2131231363;

    public static int drawableIdLowerS = 2131231364;

    public static int drawableIdLowerT = 2131231366;

    public static int drawableIdLowerU = 2131231368;

    public static int drawableIdLowerV = 2131231370;

    public static int drawableIdLowerW = 2131231371;

    public static int drawableIdLowerX = 2131231372;

    public static int drawableIdLowerY = 2131231374;

    public static int drawableIdLowerZ = 2131231378;

    /** The radio mark of a pass type row, selected and not. */
    public static int iconSelected = kr.co.belrato.waug.R.drawable.rail_pass_selected;

    /**
     * iconSelected and iconUnselected read rail_pass_ drawables; radioSelected and radioUnselected
     * below read separate railw_radio_ drawables, so changing one pair leaves the other as it is.
     */
    public static int iconUnselected = kr.co.belrato.waug.R.drawable.rail_pass_unselected;
    public static int routeIcon = kr.co.belrato.waug.R.drawable.railw_ticket_route;
    public static int headerIcon = kr.co.belrato.waug.R.drawable.railw_ticket_header;
    /**
     * The leading and trailing marks are two separate drawables, each with its own field.
     */
    public static int choiceMethodLeadingIcon = kr.co.belrato.waug.R.drawable.railw_choice_method_leading;
    public static int choiceMethodTrailingIcon = kr.co.belrato.waug.R.drawable.railw_choice_method_trailing;
    public static int radioSelected = kr.co.belrato.waug.R.drawable.railw_radio_selected;
    public static int radioUnselected = kr.co.belrato.waug.R.drawable.railw_radio_unselected;
    public static int segmentConnector = kr.co.belrato.waug.R.drawable.railw_segment_connector;
    public static int routeArrow = kr.co.belrato.waug.R.drawable.railw_route_arrow;

    /** The rail pass banner on the pass main tab (Korean locale only). */
    public static int weldaLorPassBanner = kr.co.belrato.waug.R.drawable.weldalor_pass_banner;

    /** Rail pass traveler count: the steppers, the youth age selector and the policy link icon. */
    public static int icDecrease = kr.co.belrato.waug.R.drawable.ic_minus;
    public static int icIncrease = kr.co.belrato.waug.R.drawable.ic_plus;
    /**
     * selectorIcon and arrowDown further down both read R.drawable.ic_arrow_down, so a change to
     * that image shows up under both names.
     */
    public static int selectorIcon = kr.co.belrato.waug.R.drawable.ic_arrow_down;
    public static int showPolicyIcon = kr.co.belrato.waug.R.drawable.ui_chevron_right;

    /** Point-to-point train search card: the segment info chip and the special ticketing tag. */
    public static int segmentInfoIcon = kr.co.belrato.waug.R.drawable.ptp_segment_info_icon;
    public static int specialTicketingIcon = kr.co.belrato.waug.R.drawable.ptp_special_ticketing_icon;

    /** Point-to-point recent routes (separator, delete) and the price block's traveler icon. */
    public static int routeSeparatorIcon = kr.co.belrato.waug.R.drawable.ptp_route_separator_icon;
    public static int deleteIcon = kr.co.belrato.waug.R.drawable.ptp_delete_icon;
    /**
     * Despite its upper-case name, TRAVELER_ICON is a plain non-final static like the rest.
     */
    public static int TRAVELER_ICON = kr.co.belrato.waug.R.drawable.ptp_traveler_icon;

    /** Point-to-point time box: the select arrow. */
    public static int ic_select = kr.co.belrato.waug.R.drawable.ptp_ic_select;
    public static int arrowDown = kr.co.belrato.waug.R.drawable.ic_arrow_down;

    /** Point-to-point selected ticket card header: the departure icon. */
    public static int departureIcon = kr.co.belrato.waug.R.drawable.ptp_departure_icon;
    /**
     * ic_guide_arrow and multiplyIcon read pass_ drawables (pass_guide_arrow, pass_multiply), not
     * ptp_ ones like departureIcon above them.
     */
    public static int ic_guide_arrow = kr.co.belrato.waug.R.drawable.pass_guide_arrow;
    public static int multiplyIcon = kr.co.belrato.waug.R.drawable.pass_multiply;
}
