/*
 * Exposes drawable resource ids as public static ints in two sets. Hex-named fields get literal
 * ids in the static block, and readable-named fields copy R.drawable entries. Java runs the static
 * block and the field initializers once, in textual order, when the class is first used. None of
 * them reads another field, so that order has no effect on any value. The fields are non-final, so
 * any reassignment changes what every reader sees afterwards.
 */
package app.res;

/**
 * Has no instance members; all of its data is static.
 */
public abstract class DrawableIds
{
  /**
   * Each field name spells its id in hex, and the static block assigns the same value in decimal.
   * A field left out of that block would read as 0.
   */
  public static int drawable_7f080222;
  public static int drawable_7f080223;
  public static int drawable_7f080224;
  public static int drawable_7f080228;
  public static int drawable_7f080243;
  public static int drawable_7f080244;
  public static int drawable_7f080245;
  public static int drawable_7f080246;
  public static int drawable_7f080253;
  public static int drawable_7f080257;
  public static int drawable_7f080258;
  public static int drawable_7f080260;
  public static int drawable_7f080266;
  public static int drawable_7f080267;
  public static int drawable_7f08026b;
  public static int drawable_7f080271;
  public static int drawable_7f080283;
  public static int drawable_7f080286;
  public static int drawable_7f080289;
  public static int drawable_7f0802a5;
  public static int drawable_7f0802a9;
  public static int drawable_7f0802aa;
  public static int drawable_7f0802ae;
  public static int drawable_7f0802b0;
  public static int drawable_7f0802bb;
  public static int drawable_7f0802c0;
  public static int drawable_7f0801ae;
  public static int drawable_7f0802c8;
  public static int drawable_7f0801af;
  public static int drawable_7f0802c9;
  public static int drawable_7f0801d1;
  public static int drawable_7f0802d3;
  public static int drawable_7f0801d4;
  public static int drawable_7f0802ea;
  public static int drawable_7f0801d5;
  public static int drawable_7f0802f6;
  public static int drawable_7f0801d7;
  public static int drawable_7f080363;
  public static int drawable_7f0801dc;
  public static int drawable_7f0801de;
  public static int drawable_7f0801df;
  public static int drawable_7f0801e2;
  public static int drawable_7f0801e6;
  public static int drawable_7f0801ef;
  public static int drawable_7f0801f3;
  public static int drawable_7f0801fa;
  public static int drawable_7f0801fb;
  public static int drawable_7f080200;
  public static int drawable_7f080204;
  public static int drawable_7f080219;
  public static int drawable_7f08021a;
  public static int drawable_7f08021b;
  public static int drawable_7f08021c;
  public static int drawable_7f08021d;
  public static int drawable_7f08021e;
  public static int drawable_7f08021f;
  public static int drawable_7f080220;
  public static int drawable_7f080221;

  /**
   * Worked example of the name-to-value rule: 0x7f080000 is 2131230720 and 0x222 is 546, so
   * drawable_7f080222 gets 2131231266. Every assignment below follows this rule, so a new or
   * renamed field needs its name and its value updated together.
   */
  static
  {
    // An ascending run from 0x222 to 0x2c0, with gaps. Consecutive hex entries such as 0x243 to
    // 0x246 get consecutive values, 2131231299 to 2131231302.
    drawable_7f080222 = 2131231266;
    drawable_7f080223 = 2131231267;
    drawable_7f080224 = 2131231268;
    drawable_7f080228 = 2131231272;
    drawable_7f080243 = 2131231299;
    drawable_7f080244 = 2131231300;
    drawable_7f080245 = 2131231301;
    drawable_7f080246 = 2131231302;
    drawable_7f080253 = 2131231315;
    drawable_7f080257 = 2131231319;
    drawable_7f080258 = 2131231320;
    drawable_7f080260 = 2131231328;
    drawable_7f080266 = 2131231334;
    drawable_7f080267 = 2131231335;
    // 0x26b is 619, so this id is 2131231339, four above 0x267's 2131231335.
    drawable_7f08026b = 2131231339;
    drawable_7f080271 = 2131231345;
    drawable_7f080283 = 2131231363;
    drawable_7f080286 = 2131231366;
    drawable_7f080289 = 2131231369;
    // Gaps in the hex carry into the values: 0x289 to 0x2a5 is 28 apart, and 2131231369 to
    // 2131231397 is also 28 apart.
    drawable_7f0802a5 = 2131231397;
    drawable_7f0802a9 = 2131231401;
    drawable_7f0802aa = 2131231402;
    drawable_7f0802ae = 2131231406;
    drawable_7f0802b0 = 2131231408;
    drawable_7f0802bb = 2131231419;
    drawable_7f0802c0 = 2131231424;

    // This run alternates between the 0x1ae–0x1d7 entries and the 0x2c8–0x363 entries, matching
    // the declaration order. Each line is independent, so the interleaving affects only how the
    // block reads, not the values.
    drawable_7f0801ae = 2131231150;
    drawable_7f0802c8 = 2131231432;
    drawable_7f0801af = 2131231151;
    drawable_7f0802c9 = 2131231433;
    drawable_7f0801d1 = 2131231185;
    drawable_7f0802d3 = 2131231443;
    drawable_7f0801d4 = 2131231188;
    drawable_7f0802ea = 2131231466;
    drawable_7f0801d5 = 2131231189;
    drawable_7f0802f6 = 2131231478;
    drawable_7f0801d7 = 2131231191;
    // 0x363 is 867, which gives 2131231587, the largest id in this block.
    drawable_7f080363 = 2131231587;
    // From here the run climbs from 0x1dc to 0x221. It ends one below 0x222's 2131231266 in the
    // first run.
    drawable_7f0801dc = 2131231196;
    drawable_7f0801de = 2131231198;
    drawable_7f0801df = 2131231199;
    drawable_7f0801e2 = 2131231202;
    drawable_7f0801e6 = 2131231206;
    drawable_7f0801ef = 2131231215;
    drawable_7f0801f3 = 2131231219;
    drawable_7f0801fa = 2131231226;
    drawable_7f0801fb = 2131231227;
    drawable_7f080200 = 2131231232;
    drawable_7f080204 = 2131231236;
    // 0x219 to 0x221 are nine consecutive entries, with values 2131231257 to 2131231265.
    drawable_7f080219 = 2131231257;
    drawable_7f08021a = 2131231258;
    drawable_7f08021b = 2131231259;
    drawable_7f08021c = 2131231260;
    drawable_7f08021d = 2131231261;
    drawable_7f08021e = 2131231262;
    drawable_7f08021f = 2131231263;
    drawable_7f080220 = 2131231264;
    drawable_7f080221 = 2131231265;

  }

  /**
   * Ids of named resources, as the screens read them.
   */
  public static int clusterPin = kr.co.belrato.waug.R.drawable.clusterPin;
  /**
   * These read the R.drawable entry of the same name, so their values come from R, not from
   * literals in this file.
   */
  public static int download = kr.co.belrato.waug.R.drawable.download;
  public static int ic_full_view = kr.co.belrato.waug.R.drawable.ic_full_view;
  public static int ic_host_placeholder = kr.co.belrato.waug.R.drawable.ic_host_placeholder;
  public static int pin = kr.co.belrato.waug.R.drawable.pin;
  public static int selectedPin = kr.co.belrato.waug.R.drawable.selectedPin;
  public static int titleIcon = kr.co.belrato.waug.R.drawable.titleIcon;
  public static int walletPassButton = kr.co.belrato.waug.R.drawable.walletPassButton;
  public static int arrowIcon = kr.co.belrato.waug.R.drawable.arrowIcon;
  public static int icLanguage = kr.co.belrato.waug.R.drawable.icLanguage;
  public static int icCancellation = kr.co.belrato.waug.R.drawable.icCancellation;
  public static int icPickup = kr.co.belrato.waug.R.drawable.icPickup;
  public static int icMinPerson = kr.co.belrato.waug.R.drawable.icMinPerson;
  public static int icTicketType = kr.co.belrato.waug.R.drawable.icTicketType;
  public static int icRuntime = kr.co.belrato.waug.R.drawable.icRuntime;
  public static int icTicketValidType = kr.co.belrato.waug.R.drawable.icTicketValidType;
  public static int icConfirmTime = kr.co.belrato.waug.R.drawable.icConfirmTime;
  public static int img_host_grade = kr.co.belrato.waug.R.drawable.img_host_grade;
  /**
   * From here, six fields have names that differ from their resources. Each one reads an orders7_
   * entry, so search by the resource name when tracing one of them.
   */
  public static int emptyIcon = kr.co.belrato.waug.R.drawable.orders7_empty_icon;
  public static int icCopy = kr.co.belrato.waug.R.drawable.orders7_ic_copy;
  public static int locationIcon = kr.co.belrato.waug.R.drawable.orders7_location_icon;
  public static int mapIcon = kr.co.belrato.waug.R.drawable.orders7_map_icon;
  public static int statusInvalidIcon = kr.co.belrato.waug.R.drawable.orders7_status_invalid_icon;
  public static int IC_ROUND_GO_BLACK = kr.co.belrato.waug.R.drawable.orders7_ic_round_go;
  /**
   * From here to the end, field names and resource names match again.
   */
  public static int reviewsIcon = kr.co.belrato.waug.R.drawable.reviewsIcon;
  public static int reviewsLinkIcon = kr.co.belrato.waug.R.drawable.reviewsLinkIcon;
  public static int directBookingIcon = kr.co.belrato.waug.R.drawable.directBookingIcon;
  public static int minimumPriceGuaranteeIcon = kr.co.belrato.waug.R.drawable.minimumPriceGuaranteeIcon;
  public static int minimumPriceGuaranteeLinkIcon = kr.co.belrato.waug.R.drawable.minimumPriceGuaranteeLinkIcon;
  public static int rankingTagLinkIcon = kr.co.belrato.waug.R.drawable.rankingTagLinkIcon;
  public static int areaTagIcon = kr.co.belrato.waug.R.drawable.areaTagIcon;
  public static int tagTrailingImage = kr.co.belrato.waug.R.drawable.tagTrailingImage;
  public static int accumulatedBenefitIcon = kr.co.belrato.waug.R.drawable.accumulatedBenefitIcon;
  public static int installmentIcon = kr.co.belrato.waug.R.drawable.installmentIcon;
  public static int expandArrow = kr.co.belrato.waug.R.drawable.expandArrow;
  public static int areaInfoIcon = kr.co.belrato.waug.R.drawable.areaInfoIcon;
}
