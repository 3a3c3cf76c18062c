/*
 * Exposes string resource ids as public static ints in two sets. Hex-named fields hold literal ids
 * assigned in one static block, and readable-named fields copy the R.string entries of the same
 * name. The static block and the field initializers run once, in textual order, when the class is
 * first used. None of them reads another field, so the order never changes a value. Every field is
 * non-final, so any assignment to one changes what all readers see afterwards.
 */
package app.res;

/**
 * Has no instance members; every id lives in a static field.
 */
public abstract class StringIds
{

  /**
   * Each hex-named field spells its id in its name, and the static block assigns that id in
   * decimal. A declared field with no assignment there would read as 0. A name and its value
   * therefore have to change together, or the two stop matching.
   */
  public static int string_7f130094;
  public static int string_7f130095;
  public static int string_7f130096;
  public static int string_7f130097;
  public static int string_7f130098;
  public static int string_7f130099;
  public static int string_7f13009a;
  public static int string_7f13009b;
  public static int string_7f13009c;
  public static int string_7f13009d;
  public static int string_7f13009e;
  public static int string_7f13009f;
  public static int string_7f1300a0;
  public static int string_7f1300a1;
  /**
   * 0x0d6 stands apart from the run before it. Its value, 2131951830, is 53 above 0x0a1's
   * 2131951777, matching the hex gap 0xd6 − 0xa1.
   */
  public static int string_7f1300d6;
  /**
   * 0x342–0x344 and 0x347–0x348 form two short runs; 0x345 and 0x346 have no field here.
   */
  public static int string_7f130342;
  public static int string_7f130343;
  public static int string_7f130344;
  public static int string_7f130347;
  public static int string_7f130348;
  /**
   * 0x6b6–0x6b9 come first, then 0x6bb–0x6bc. Since 0x6ba is absent, 0x6bb's value is two above
   * 0x6b9's, not one.
   */
  public static int string_7f1306b6;
  public static int string_7f1306b7;
  public static int string_7f1306b8;
  public static int string_7f1306b9;
  public static int string_7f1306bb;
  public static int string_7f1306bc;

  /**
   * 0x07a–0x093 are 26 consecutive entries ending just below 0x094. Together with the first block,
   * they cover 0x07a–0x0a1, 40 entries with no gaps, split across two declaration groups.
   */
  public static int string_7f13007a;
  public static int string_7f13007b;
  public static int string_7f13007c;
  public static int string_7f13007d;
  public static int string_7f13007e;
  public static int string_7f13007f;
  public static int string_7f130080;
  public static int string_7f130081;
  public static int string_7f130082;
  public static int string_7f130083;
  public static int string_7f130084;
  public static int string_7f130085;
  public static int string_7f130086;
  public static int string_7f130087;
  public static int string_7f130088;
  public static int string_7f130089;
  public static int string_7f13008a;
  public static int string_7f13008b;
  public static int string_7f13008c;
  public static int string_7f13008d;
  public static int string_7f13008e;
  public static int string_7f13008f;
  public static int string_7f130090;
  public static int string_7f130091;
  public static int string_7f130092;
  public static int string_7f130093;

  /**
   * From here, fields come in groups of two or three, and the members of each group come from
   * separate hex ranges. The grouping is only layout: no code here ties group members together,
   * and each field keeps its own value.
   */
  public static int string_7f1306de;
  /**
   * 0x9c9 and 0x9d9 open the second column. This column is not in hex order across groups, because
   * later groups go back down to 0x9b0–0x9c8.
   */
  public static int string_7f1309c9;
  public static int string_7f130a1a;

  public static int string_7f1306df;
  public static int string_7f1309d9;
  public static int string_7f130a1b;

  /**
   * Pairs 0x6e0/0x9da and 0x6e1/0x9db extend both columns by one each.
   */
  public static int string_7f1306e0;
  public static int string_7f1309da;

  public static int string_7f1306e1;
  public static int string_7f1309db;

  /**
   * Pairs from 0x8ec to 0x901 match each entry with one from 0x9dc upward. Partners start 0xf0
   * apart, and the gap widens wherever the second column skips entries.
   */
  public static int string_7f1308ec;
  public static int string_7f1309dc;

  public static int string_7f1308ed;
  public static int string_7f1309dd;

  public static int string_7f1308ee;
  public static int string_7f1309de;

  public static int string_7f1308ef;
  public static int string_7f1309df;

  public static int string_7f1308f0;
  public static int string_7f1309e0;

  public static int string_7f1308f1;
  public static int string_7f1309e1;

  public static int string_7f1308f2;
  public static int string_7f1309e2;

  public static int string_7f1308f3;
  public static int string_7f1309e3;

  public static int string_7f1308f4;
  public static int string_7f1309e4;

  public static int string_7f1308f5;
  public static int string_7f1309e5;

  public static int string_7f1308f6;
  public static int string_7f1309e6;

  public static int string_7f1308f7;
  public static int string_7f1309e7;

  public static int string_7f1308f8;
  public static int string_7f1309e8;

  public static int string_7f1308f9;
  public static int string_7f1309e9;

  /**
   * Here the second column jumps from 0x9e9 to 0x9ef, leaving 0x9ea–0x9ee without fields, so the
   * partner gap grows from 0xf0 to 0xf5.
   */
  public static int string_7f1308fa;
  public static int string_7f1309ef;

  public static int string_7f1308fb;
  public static int string_7f1309f0;

  public static int string_7f1308fc;
  public static int string_7f1309f1;

  public static int string_7f1308fd;
  public static int string_7f1309f2;

  public static int string_7f1308fe;
  public static int string_7f1309f3;

  public static int string_7f1308ff;
  public static int string_7f1309f4;

  /**
   * A further skip, 0x9f5–0x9f8, makes the gap 0xf9 for these two pairs.
   */
  public static int string_7f130900;
  public static int string_7f1309f9;

  public static int string_7f130901;
  public static int string_7f1309fa;

  /**
   * Triples 0x6bd–0x6c1, 0x902–0x906 and 0x9fb–0x9ff each step by one, so these five groups have
   * no gaps in any column.
   */
  public static int string_7f1306bd;
  public static int string_7f130902;
  public static int string_7f1309fb;

  public static int string_7f1306be;
  public static int string_7f130903;
  public static int string_7f1309fc;

  public static int string_7f1306bf;
  public static int string_7f130904;
  public static int string_7f1309fd;

  public static int string_7f1306c0;
  public static int string_7f130905;
  public static int string_7f1309fe;

  public static int string_7f1306c1;
  public static int string_7f130906;
  public static int string_7f1309ff;

  /**
   * Triples from here match 0x6c2–0x6dd with 0x9b0–0x9c8 and 0xa00–0xa19. Each column has its own
   * gaps (0x6d4–0x6d9 and 0x6db; 0x9b2–0x9b4 and 0x9c1; 0xa04, 0xa07–0xa08 and 0xa0d–0xa0e), so
   * partners do not keep a fixed distance.
   */
  public static int string_7f1306c2;
  public static int string_7f1309b0;
  public static int string_7f130a00;

  public static int string_7f1306c3;
  public static int string_7f1309b1;
  public static int string_7f130a01;

  public static int string_7f1306c4;
  public static int string_7f1309b5;
  public static int string_7f130a02;

  public static int string_7f1306c5;
  public static int string_7f1309b6;
  public static int string_7f130a03;

  public static int string_7f1306c6;
  public static int string_7f1309b7;
  public static int string_7f130a05;

  public static int string_7f1306c7;
  public static int string_7f1309b8;
  public static int string_7f130a06;

  public static int string_7f1306c8;
  public static int string_7f1309b9;
  public static int string_7f130a09;

  public static int string_7f1306c9;
  public static int string_7f1309ba;
  public static int string_7f130a0a;

  public static int string_7f1306ca;
  public static int string_7f1309bb;
  public static int string_7f130a0b;

  public static int string_7f1306cb;
  public static int string_7f1309bc;
  public static int string_7f130a0c;

  public static int string_7f1306cc;
  public static int string_7f1309bd;
  public static int string_7f130a0f;

  public static int string_7f1306cd;
  public static int string_7f1309be;
  public static int string_7f130a10;

  public static int string_7f1306ce;
  public static int string_7f1309bf;
  public static int string_7f130a11;

  public static int string_7f1306cf;
  public static int string_7f1309c0;
  public static int string_7f130a12;

  public static int string_7f1306d0;
  public static int string_7f1309c2;
  public static int string_7f130a13;

  public static int string_7f1306d1;
  public static int string_7f1309c3;
  public static int string_7f130a14;

  public static int string_7f1306d2;
  public static int string_7f1309c4;
  public static int string_7f130a15;

  public static int string_7f1306d3;
  public static int string_7f1309c5;
  public static int string_7f130a16;

  /**
   * 0x6da follows 0x6d3 directly in the list, because 0x6d4–0x6d9 have no field; 0x6db is absent
   * too.
   */
  public static int string_7f1306da;
  public static int string_7f1309c6;
  public static int string_7f130a17;

  public static int string_7f1306dc;
  public static int string_7f1309c7;
  public static int string_7f130a18;

  public static int string_7f1306dd;
  public static int string_7f1309c8;
  public static int string_7f130a19;

  /**
   * Worked example: 0x7f130000 is 2131951616 and 0x94 is 148, so string_7f130094 gets 2131951764.
   * Every assignment in this block follows that rule and mirrors the declaration order above. Each
   * line is independent, so reordering lines changes nothing, but changing a value without its
   * name, or a name without its value, breaks the match.
   */
  static
  {
    // 0x094–0x0a1 get 14 consecutive values, 2131951764 to 2131951777.
    string_7f130094 = 2131951764;
    string_7f130095 = 2131951765;
    string_7f130096 = 2131951766;
    string_7f130097 = 2131951767;
    string_7f130098 = 2131951768;
    string_7f130099 = 2131951769;
    string_7f13009a = 2131951770;
    string_7f13009b = 2131951771;
    string_7f13009c = 2131951772;
    string_7f13009d = 2131951773;
    string_7f13009e = 2131951774;
    string_7f13009f = 2131951775;
    string_7f1300a0 = 2131951776;
    string_7f1300a1 = 2131951777;
    // 0xd6 is 214, so this is 2131951616 + 214 = 2131951830.
    string_7f1300d6 = 2131951830;
    // 0x342 is 834, which gives 2131952450. The values jump from 2131952452 to 2131952455 where
    // 0x345–0x346 are skipped.
    string_7f130342 = 2131952450;
    string_7f130343 = 2131952451;
    string_7f130344 = 2131952452;
    string_7f130347 = 2131952455;
    string_7f130348 = 2131952456;
    // 0x6b6 is 1718, which gives 2131953334. 0x6bb gets 2131953339 because 0x6ba is skipped.
    string_7f1306b6 = 2131953334;
    string_7f1306b7 = 2131953335;
    string_7f1306b8 = 2131953336;
    string_7f1306b9 = 2131953337;
    string_7f1306bb = 2131953339;
    string_7f1306bc = 2131953340;

    // 0x07a is 122, so the second run starts at 2131951738. It rises by one per line to 2131951763
    // for 0x093, one below 0x094's value.
    string_7f13007a = 2131951738;
    string_7f13007b = 2131951739;
    string_7f13007c = 2131951740;
    string_7f13007d = 2131951741;
    string_7f13007e = 2131951742;
    string_7f13007f = 2131951743;
    string_7f130080 = 2131951744;
    string_7f130081 = 2131951745;
    string_7f130082 = 2131951746;
    string_7f130083 = 2131951747;
    string_7f130084 = 2131951748;
    string_7f130085 = 2131951749;
    string_7f130086 = 2131951750;
    string_7f130087 = 2131951751;
    string_7f130088 = 2131951752;
    string_7f130089 = 2131951753;
    string_7f13008a = 2131951754;
    string_7f13008b = 2131951755;
    string_7f13008c = 2131951756;
    string_7f13008d = 2131951757;
    string_7f13008e = 2131951758;
    string_7f13008f = 2131951759;
    string_7f130090 = 2131951760;
    string_7f130091 = 2131951761;
    string_7f130092 = 2131951762;
    string_7f130093 = 2131951763;

    // First triple: 0x6de (1758), 0x9c9 (2505) and 0xa1a (2586), each added to 2131951616, give
    // 2131953374, 2131954121 and 2131954202.
    string_7f1306de = 2131953374;
    string_7f1309c9 = 2131954121;
    string_7f130a1a = 2131954202;

    // 0x9d9 is 16 above 0x9c9, and its value, 2131954137, is likewise 16 above 2131954121.
    string_7f1306df = 2131953375;
    string_7f1309d9 = 2131954137;
    string_7f130a1b = 2131954203;

    string_7f1306e0 = 2131953376;
    string_7f1309da = 2131954138;

    string_7f1306e1 = 2131953377;
    string_7f1309db = 2131954139;

    // 0x8ec is 2284, which gives 2131953900. Its partner 0x9dc gives 2131954140, which is 240
    // (0xf0) higher, and that distance holds through the 0x8f9/0x9e9 pair.
    string_7f1308ec = 2131953900;
    string_7f1309dc = 2131954140;

    string_7f1308ed = 2131953901;
    string_7f1309dd = 2131954141;

    string_7f1308ee = 2131953902;
    string_7f1309de = 2131954142;

    string_7f1308ef = 2131953903;
    string_7f1309df = 2131954143;

    string_7f1308f0 = 2131953904;
    string_7f1309e0 = 2131954144;

    string_7f1308f1 = 2131953905;
    string_7f1309e1 = 2131954145;

    string_7f1308f2 = 2131953906;
    string_7f1309e2 = 2131954146;

    string_7f1308f3 = 2131953907;
    string_7f1309e3 = 2131954147;

    string_7f1308f4 = 2131953908;
    string_7f1309e4 = 2131954148;

    string_7f1308f5 = 2131953909;
    string_7f1309e5 = 2131954149;

    string_7f1308f6 = 2131953910;
    string_7f1309e6 = 2131954150;

    string_7f1308f7 = 2131953911;
    string_7f1309e7 = 2131954151;

    string_7f1308f8 = 2131953912;
    string_7f1309e8 = 2131954152;

    string_7f1308f9 = 2131953913;
    string_7f1309e9 = 2131954153;

    // The partner distance becomes 245 here: 2131954159 − 2131953914, matching 0x9ef − 0x8fa.
    string_7f1308fa = 2131953914;
    string_7f1309ef = 2131954159;

    string_7f1308fb = 2131953915;
    string_7f1309f0 = 2131954160;

    string_7f1308fc = 2131953916;
    string_7f1309f1 = 2131954161;

    string_7f1308fd = 2131953917;
    string_7f1309f2 = 2131954162;

    string_7f1308fe = 2131953918;
    string_7f1309f3 = 2131954163;

    string_7f1308ff = 2131953919;
    string_7f1309f4 = 2131954164;

    // 0x900 is 2304, which gives 2131953920. 0x9f9 gives 2131954169, which is 249 higher, since
    // 0xf9 is 249.
    string_7f130900 = 2131953920;
    string_7f1309f9 = 2131954169;

    string_7f130901 = 2131953921;
    string_7f1309fa = 2131954170;

    // 0x6bd is 1725, which gives 2131953341. 0x902 and 0x9fb give 2131953922 and 2131954171, and
    // each column rises by one up to the 0x6c1 triple.
    string_7f1306bd = 2131953341;
    string_7f130902 = 2131953922;
    string_7f1309fb = 2131954171;

    string_7f1306be = 2131953342;
    string_7f130903 = 2131953923;
    string_7f1309fc = 2131954172;

    string_7f1306bf = 2131953343;
    string_7f130904 = 2131953924;
    string_7f1309fd = 2131954173;

    string_7f1306c0 = 2131953344;
    string_7f130905 = 2131953925;
    string_7f1309fe = 2131954174;

    string_7f1306c1 = 2131953345;
    string_7f130906 = 2131953926;
    string_7f1309ff = 2131954175;

    // 0x9b0 is 2480 and 0xa00 is 2560, which give 2131954096 and 2131954176. The latter follows
    // directly from 0x9ff's 2131954175.
    string_7f1306c2 = 2131953346;
    string_7f1309b0 = 2131954096;
    string_7f130a00 = 2131954176;

    string_7f1306c3 = 2131953347;
    string_7f1309b1 = 2131954097;
    string_7f130a01 = 2131954177;

    // 0x9b5 gets 2131954101, four above 0x9b1's 2131954097, because 0x9b2–0x9b4 are skipped.
    string_7f1306c4 = 2131953348;
    string_7f1309b5 = 2131954101;
    string_7f130a02 = 2131954178;

    string_7f1306c5 = 2131953349;
    string_7f1309b6 = 2131954102;
    string_7f130a03 = 2131954179;

    // 0xa05 gets 2131954181, two above 0xa03's 2131954179, because 0xa04 is skipped.
    string_7f1306c6 = 2131953350;
    string_7f1309b7 = 2131954103;
    string_7f130a05 = 2131954181;

    string_7f1306c7 = 2131953351;
    string_7f1309b8 = 2131954104;
    string_7f130a06 = 2131954182;

    // 0xa09 gets 2131954185, three above 0xa06, because 0xa07–0xa08 are skipped.
    string_7f1306c8 = 2131953352;
    string_7f1309b9 = 2131954105;
    string_7f130a09 = 2131954185;

    string_7f1306c9 = 2131953353;
    string_7f1309ba = 2131954106;
    string_7f130a0a = 2131954186;

    string_7f1306ca = 2131953354;
    string_7f1309bb = 2131954107;
    string_7f130a0b = 2131954187;

    string_7f1306cb = 2131953355;
    string_7f1309bc = 2131954108;
    string_7f130a0c = 2131954188;

    // 0xa0f gets 2131954191, three above 0xa0c's 2131954188.
    string_7f1306cc = 2131953356;
    string_7f1309bd = 2131954109;
    string_7f130a0f = 2131954191;

    string_7f1306cd = 2131953357;
    string_7f1309be = 2131954110;
    string_7f130a10 = 2131954192;

    string_7f1306ce = 2131953358;
    string_7f1309bf = 2131954111;
    string_7f130a11 = 2131954193;

    string_7f1306cf = 2131953359;
    string_7f1309c0 = 2131954112;
    string_7f130a12 = 2131954194;

    // 0x9c2 gets 2131954114, two above 0x9c0, because 0x9c1 is skipped.
    string_7f1306d0 = 2131953360;
    string_7f1309c2 = 2131954114;
    string_7f130a13 = 2131954195;

    string_7f1306d1 = 2131953361;
    string_7f1309c3 = 2131954115;
    string_7f130a14 = 2131954196;

    string_7f1306d2 = 2131953362;
    string_7f1309c4 = 2131954116;
    string_7f130a15 = 2131954197;

    string_7f1306d3 = 2131953363;
    string_7f1309c5 = 2131954117;
    string_7f130a16 = 2131954198;

    // 0x6da is 1754, which gives 2131953370, seven above 0x6d3's 2131953363.
    string_7f1306da = 2131953370;
    string_7f1309c6 = 2131954118;
    string_7f130a17 = 2131954199;

    // 0x6dc gets 2131953372 because 0x6db is skipped. The 0x6dd triple ends at 0xa19 = 2131954201,
    // one below the 0xa1a value in the first triple.
    string_7f1306dc = 2131953372;
    string_7f1309c7 = 2131954119;
    string_7f130a18 = 2131954200;

    string_7f1306dd = 2131953373;
    string_7f1309c8 = 2131954120;
    string_7f130a19 = 2131954201;
  }

  /**
   * Ids of named resources, as the screens read them.
   */
  public static int activityIdFormat = kr.co.belrato.waug.R.string.activityIdFormat;
  /**
   * These copy R.string entries. Every field here has the same name as its entry, so a field name
   * can be searched directly among the resources.
   */
  public static int activityInfoCaption = kr.co.belrato.waug.R.string.activityInfoCaption;
  public static int activityMapTitle = kr.co.belrato.waug.R.string.activityMapTitle;
  public static int activity_msg_empty_calendar_list = kr.co.belrato.waug.R.string.activity_msg_empty_calendar_list;
  public static int bottomButtonText = kr.co.belrato.waug.R.string.bottomButtonText;
  public static int businessHoursTitle = kr.co.belrato.waug.R.string.businessHoursTitle;
  public static int calendarDoneMessage = kr.co.belrato.waug.R.string.calendarDoneMessage;
  public static int calendarNoticeMessage = kr.co.belrato.waug.R.string.calendarNoticeMessage;
  public static int chatBusinessHoursTitle = kr.co.belrato.waug.R.string.chatBusinessHoursTitle;
  public static int combinationDescription = kr.co.belrato.waug.R.string.combinationDescription;
  public static int combinationTitle = kr.co.belrato.waug.R.string.combinationTitle;
  public static int companyAddressTitle = kr.co.belrato.waug.R.string.companyAddressTitle;
  public static int copy = kr.co.belrato.waug.R.string.copy;
  public static int customerService = kr.co.belrato.waug.R.string.customerService;
  public static int host_best_seller_count = kr.co.belrato.waug.R.string.host_best_seller_count;
  public static int host_best_seller_title = kr.co.belrato.waug.R.string.host_best_seller_title;
  public static int host_detail_title = kr.co.belrato.waug.R.string.host_detail_title;
  public static int host_introduction_button = kr.co.belrato.waug.R.string.host_introduction_button;
  public static int howToUseTitle = kr.co.belrato.waug.R.string.howToUseTitle;
  public static int map_tour_title = kr.co.belrato.waug.R.string.map_tour_title;
  public static int memoTitle = kr.co.belrato.waug.R.string.memoTitle;
  public static int minimumPriceGuaranteeNotice1 = kr.co.belrato.waug.R.string.minimumPriceGuaranteeNotice1;
  public static int minimumPriceGuaranteeNotice2 = kr.co.belrato.waug.R.string.minimumPriceGuaranteeNotice2;
  public static int minimumPriceGuaranteeNotice3 = kr.co.belrato.waug.R.string.minimumPriceGuaranteeNotice3;
  public static int minimumPriceGuaranteeNotice4 = kr.co.belrato.waug.R.string.minimumPriceGuaranteeNotice4;
  public static int minimumPriceGuaranteeTitle = kr.co.belrato.waug.R.string.minimumPriceGuaranteeTitle;
  public static int noAvailableOption = kr.co.belrato.waug.R.string.noAvailableOption;
  public static int optionCountFormat = kr.co.belrato.waug.R.string.optionCountFormat;
  public static int orderInfoTitle = kr.co.belrato.waug.R.string.orderInfoTitle;
  public static int order_statement_title = kr.co.belrato.waug.R.string.order_statement_title;
  public static int reserveCalendarTitle = kr.co.belrato.waug.R.string.reserveCalendarTitle;
  public static int reserveDetailTitle = kr.co.belrato.waug.R.string.reserveDetailTitle;
  public static int search_option_loading = kr.co.belrato.waug.R.string.search_option_loading;
  public static int t1 = kr.co.belrato.waug.R.string.t1;
  public static int toolbarTitle = kr.co.belrato.waug.R.string.toolbarTitle;
  public static int tourDayTitle = kr.co.belrato.waug.R.string.tourDayTitle;
  public static int view_course_details = kr.co.belrato.waug.R.string.view_course_details;
  public static int walletAppInstallMessage = kr.co.belrato.waug.R.string.walletAppInstallMessage;
  public static int walletImportDialogMessage = kr.co.belrato.waug.R.string.walletImportDialogMessage;
  public static int walletImportDialogTitle = kr.co.belrato.waug.R.string.walletImportDialogTitle;
  public static int taxonomiesTitle = kr.co.belrato.waug.R.string.taxonomiesTitle;
  public static int notificationTitle = kr.co.belrato.waug.R.string.notificationTitle;
  public static int reviewsTitle = kr.co.belrato.waug.R.string.reviewsTitle;
  public static int productIntroductionTitle = kr.co.belrato.waug.R.string.productIntroductionTitle;
  public static int attractivePointTitle = kr.co.belrato.waug.R.string.attractivePointTitle;
  public static int programTitle = kr.co.belrato.waug.R.string.programTitle;
  public static int jalvaNexTitle = kr.co.belrato.waug.R.string.jalvaNexTitle;
  public static int productInformationTitle = kr.co.belrato.waug.R.string.productInformationTitle;
  public static int includeTitle = kr.co.belrato.waug.R.string.includeTitle;
  public static int excludeTitle = kr.co.belrato.waug.R.string.excludeTitle;
  public static int obviZoTitle = kr.co.belrato.waug.R.string.obviZoTitle;
  public static int cancellationTitle = kr.co.belrato.waug.R.string.cancellationTitle;
  public static int customerCenterTitle = kr.co.belrato.waug.R.string.customerCenterTitle;
  public static int phoneInquiry = kr.co.belrato.waug.R.string.phoneInquiry;
  public static int chatConsultation = kr.co.belrato.waug.R.string.chatConsultation;
  public static int syvoToTitle = kr.co.belrato.waug.R.string.syvoToTitle;
  public static int required_confirmation = kr.co.belrato.waug.R.string.required_confirmation;
  /**
   * product_introduction through exclude read R fields separate from productIntroductionTitle
   * through excludeTitle above, so changing one resource does not change its namesake.
   */
  public static int product_introduction = kr.co.belrato.waug.R.string.product_introduction;
  public static int attractive_point = kr.co.belrato.waug.R.string.attractive_point;
  public static int program = kr.co.belrato.waug.R.string.program;
  public static int product_information = kr.co.belrato.waug.R.string.product_information;
  public static int include = kr.co.belrato.waug.R.string.include;
  public static int exclude = kr.co.belrato.waug.R.string.exclude;
  /**
   * how_to_use reads a different entry from howToUseTitle, and how_to_use_voucher reads a third.
   */
  public static int how_to_use = kr.co.belrato.waug.R.string.how_to_use;
  public static int be_sure_to_know = kr.co.belrato.waug.R.string.be_sure_to_know;
  public static int host_grade_modal_title = kr.co.belrato.waug.R.string.host_grade_modal_title;
  public static int host_grade_modal_message = kr.co.belrato.waug.R.string.host_grade_modal_message;
  public static int host_grade_modal_info_title = kr.co.belrato.waug.R.string.host_grade_modal_info_title;
  public static int host_grade_modal_info_description = kr.co.belrato.waug.R.string.host_grade_modal_info_description;
  /**
   * noticeLine1–3 and minimumPriceGuaranteeNotice1–4 are separately numbered entries. Adding a
   * line needs both a new R entry and a new field here.
   */
  public static int noticeLine1 = kr.co.belrato.waug.R.string.noticeLine1;
  public static int noticeLine2 = kr.co.belrato.waug.R.string.noticeLine2;
  public static int noticeLine3 = kr.co.belrato.waug.R.string.noticeLine3;
  public static int paymentInfoTitle = kr.co.belrato.waug.R.string.paymentInfoTitle;
  public static int salePriceLabel = kr.co.belrato.waug.R.string.salePriceLabel;
  public static int totalDiscountPriceLabel = kr.co.belrato.waug.R.string.totalDiscountPriceLabel;
  public static int finalPaymentPriceLabel = kr.co.belrato.waug.R.string.finalPaymentPriceLabel;
  public static int paymentDateTimeLabel = kr.co.belrato.waug.R.string.paymentDateTimeLabel;
  public static int payMethodLabel = kr.co.belrato.waug.R.string.payMethodLabel;
  public static int reservationInfoTitle = kr.co.belrato.waug.R.string.reservationInfoTitle;
  public static int orderNumberLabel = kr.co.belrato.waug.R.string.orderNumberLabel;
  public static int goodsLabel = kr.co.belrato.waug.R.string.goodsLabel;
  public static int buyerNameLabel = kr.co.belrato.waug.R.string.buyerNameLabel;
  public static int refundRequestTitle = kr.co.belrato.waug.R.string.refundRequestTitle;
  public static int refundRequestMessage = kr.co.belrato.waug.R.string.refundRequestMessage;
  public static int refundFailTitle = kr.co.belrato.waug.R.string.refundFailTitle;
  public static int manualRefundSuccessTitle = kr.co.belrato.waug.R.string.manualRefundSuccessTitle;
  public static int autoRefundSuccessTitle = kr.co.belrato.waug.R.string.autoRefundSuccessTitle;
  public static int agencyCodeTitle = kr.co.belrato.waug.R.string.agencyCodeTitle;
  public static int agencyCodeDescription = kr.co.belrato.waug.R.string.agencyCodeDescription;
  public static int buyer_info = kr.co.belrato.waug.R.string.buyer_info;
  public static int buyer_detail_info = kr.co.belrato.waug.R.string.buyer_detail_info;
  /**
   * option_count reads a different entry from optionCountFormat.
   */
  public static int option_count = kr.co.belrato.waug.R.string.option_count;
  public static int coupon_discount_with_name = kr.co.belrato.waug.R.string.coupon_discount_with_name;
  public static int locationTitle = kr.co.belrato.waug.R.string.locationTitle;
  public static int cyviZoTitle = kr.co.belrato.waug.R.string.cyviZoTitle;
  public static int totalPriceLabel = kr.co.belrato.waug.R.string.totalPriceLabel;
  public static int addToCart = kr.co.belrato.waug.R.string.addToCart;
  public static int purchase = kr.co.belrato.waug.R.string.purchase;
  /**
   * The three sort entries and two period entries are plain ids; nothing here links them to a sort
   * order or a time span.
   */
  public static int orders_count = kr.co.belrato.waug.R.string.orders_count;
  public static int sort_latest_payment = kr.co.belrato.waug.R.string.sort_latest_payment;
  public static int sort_oldest_payment = kr.co.belrato.waug.R.string.sort_oldest_payment;
  public static int sort_upcoming_date = kr.co.belrato.waug.R.string.sort_upcoming_date;
  public static int period_recent_6_months = kr.co.belrato.waug.R.string.period_recent_6_months;
  public static int period_recent_1_year = kr.co.belrato.waug.R.string.period_recent_1_year;
  public static int emptyDescription = kr.co.belrato.waug.R.string.emptyDescription;
  public static int emptyButtonText = kr.co.belrato.waug.R.string.emptyButtonText;
  public static int refundErrorFallback = kr.co.belrato.waug.R.string.refundErrorFallback;
  public static int orderDetailTitle = kr.co.belrato.waug.R.string.orderDetailTitle;
  public static int titleLabel = kr.co.belrato.waug.R.string.titleLabel;
  public static int additionalTimeOptionLabel = kr.co.belrato.waug.R.string.additionalTimeOptionLabel;
  public static int additionalInputOptionLabel = kr.co.belrato.waug.R.string.additionalInputOptionLabel;
  public static int useDateLabel = kr.co.belrato.waug.R.string.useDateLabel;
  public static int changeLogLabel = kr.co.belrato.waug.R.string.changeLogLabel;
  public static int showActivity = kr.co.belrato.waug.R.string.showActivity;
  public static int optionsLabel = kr.co.belrato.waug.R.string.optionsLabel;
  public static int headerTitle = kr.co.belrato.waug.R.string.headerTitle;
  public static int reservationNumberLabel = kr.co.belrato.waug.R.string.reservationNumberLabel;
  public static int addressLabel = kr.co.belrato.waug.R.string.addressLabel;
  /**
   * copyLabel reads a different entry from copy.
   */
  public static int copyLabel = kr.co.belrato.waug.R.string.copyLabel;
  /**
   * There are eight step entries from here: three purchase, three refund and two partial-refund.
   * Their order here has no effect on their values.
   */
  public static int purchaseStepPaid = kr.co.belrato.waug.R.string.purchaseStepPaid;
  public static int purchaseStepInProgress = kr.co.belrato.waug.R.string.purchaseStepInProgress;
  public static int purchaseStepConfirmed = kr.co.belrato.waug.R.string.purchaseStepConfirmed;
  public static int refundStepRequested = kr.co.belrato.waug.R.string.refundStepRequested;
  public static int refundStepInProgress = kr.co.belrato.waug.R.string.refundStepInProgress;
  public static int refundStepCompleted = kr.co.belrato.waug.R.string.refundStepCompleted;
  public static int partialRefundStepRequested = kr.co.belrato.waug.R.string.partialRefundStepRequested;
  public static int partialRefundStepCompleted = kr.co.belrato.waug.R.string.partialRefundStepCompleted;
  public static int statusInvalidLabel = kr.co.belrato.waug.R.string.statusInvalidLabel;
  public static int statusLabel = kr.co.belrato.waug.R.string.statusLabel;
  public static int refundInfoTitle = kr.co.belrato.waug.R.string.refundInfoTitle;
  public static int requestAutoRefund = kr.co.belrato.waug.R.string.requestAutoRefund;
  public static int requestManualRefund = kr.co.belrato.waug.R.string.requestManualRefund;
  public static int refundRequested = kr.co.belrato.waug.R.string.refundRequested;
  public static int refundLabel = kr.co.belrato.waug.R.string.refundLabel;
  public static int refundRequestedDetail = kr.co.belrato.waug.R.string.refundRequestedDetail;
  public static int refundRequestedNotice = kr.co.belrato.waug.R.string.refundRequestedNotice;
  public static int refundContactNotice = kr.co.belrato.waug.R.string.refundContactNotice;
  public static int additional_voucher_title = kr.co.belrato.waug.R.string.additional_voucher_title;
  public static int how_to_use_voucher = kr.co.belrato.waug.R.string.how_to_use_voucher;
  public static int renbevanRefundNotice = kr.co.belrato.waug.R.string.renbevanRefundNotice;
  /**
   * finalPaymentPrice, payMethod and paymentDateTime are separate entries from
   * finalPaymentPriceLabel, payMethodLabel and paymentDateTimeLabel.
   */
  public static int finalPaymentPrice = kr.co.belrato.waug.R.string.finalPaymentPrice;
  public static int payMethod = kr.co.belrato.waug.R.string.payMethod;
  public static int paymentDateTime = kr.co.belrato.waug.R.string.paymentDateTime;
  public static int transactionDetail = kr.co.belrato.waug.R.string.transactionDetail;
  public static int transactionDetailNotice = kr.co.belrato.waug.R.string.transactionDetailNotice;
  public static int showLess = kr.co.belrato.waug.R.string.showLess;
  public static int showMore = kr.co.belrato.waug.R.string.showMore;
  public static int host_grade_info = kr.co.belrato.waug.R.string.host_grade_info;
  public static int review_summary_title = kr.co.belrato.waug.R.string.review_summary_title;
  public static int hostInfoTitle = kr.co.belrato.waug.R.string.hostInfoTitle;
  public static int hostNameLabel = kr.co.belrato.waug.R.string.hostNameLabel;
  public static int ceoNameLabel = kr.co.belrato.waug.R.string.ceoNameLabel;
  public static int hostPhoneLabel = kr.co.belrato.waug.R.string.hostPhoneLabel;
  public static int hostEmailLabel = kr.co.belrato.waug.R.string.hostEmailLabel;
  public static int hostInfoCaption = kr.co.belrato.waug.R.string.hostInfoCaption;
  public static int great_host = kr.co.belrato.waug.R.string.great_host;
  public static int reviewsLink = kr.co.belrato.waug.R.string.reviewsLink;
  public static int textStartFromPrice = kr.co.belrato.waug.R.string.textStartFromPrice;
  public static int rankingTagRank = kr.co.belrato.waug.R.string.rankingTagRank;
  public static int installmentInformation = kr.co.belrato.waug.R.string.installmentInformation;
  public static int minimumPriceGuarantee = kr.co.belrato.waug.R.string.minimumPriceGuarantee;
  public static int areaActivitiesMore = kr.co.belrato.waug.R.string.areaActivitiesMore;
  public static int areaInfoLabel = kr.co.belrato.waug.R.string.areaInfoLabel;
  public static int notSectionAreaTitle = kr.co.belrato.waug.R.string.notSectionAreaTitle;
  public static int areaCardLinkLabel = kr.co.belrato.waug.R.string.areaCardLinkLabel;
  public static int sectionAreaTitle = kr.co.belrato.waug.R.string.sectionAreaTitle;
  public static int sectionAreaSubtitle = kr.co.belrato.waug.R.string.sectionAreaSubtitle;
  public static int added_in_cart_title = kr.co.belrato.waug.R.string.added_in_cart_title;
  public static int added_in_cart_message = kr.co.belrato.waug.R.string.added_in_cart_message;
}
