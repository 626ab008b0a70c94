/*
 * Holds the styleable id arrays that widget code hands to the theme or TypedArray lookup, where an
 * attribute's position in its array is the index read back. Within each array the ids run in
 * ascending order. The same id can appear in several arrays, such as 2130771968 in three of them.
 * The arrays below the block comment are plain references to arrays above, not copies.
 */
package com.naver.linewebtoon;

/**
 * Styleable attribute id arrays, each named after its first and last attribute id.
 */
public final class StyleableAttrs {
  /**
   * A one-element array, so its only valid index is 0.
   */
  public static final int[] ATTRS_7F010004 = {2130771972};
  public static final int[] ATTRS_7F010005_7F010007 = {2130771973, 2130771974, 2130771975};
  /**
   * Nineteen consecutive ids, giving valid indices 0 to 18.
   */
  public static final int[] ATTRS_7F010008_7F01001A = {2130771976, 2130771977, 2130771978, 2130771979, 2130771980,
      2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989,
      2130771990, 2130771991, 2130771992, 2130771993, 2130771994};
  /**
   * The ids here are not consecutive: two small ids come first, then a run with gaps. The first
   * and last ids in the name therefore do not give the array's length.
   */
  public static final int[] ATTRS_010100C4_7F01001F = {16842948, 16842964, 2130771968, 2130771970, 2130771995,
      2130771996, 2130771997, 2130771998, 2130771999};
  public static final int[] ATTRS_7F010020_7F010021 = {2130772000, 2130772001};
  public static final int[] ATTRS_7F010022_7F010024 = {2130772002, 2130772003, 2130772004};
  public static final int[] ATTRS_010100D4_7F010026 = {16842964, 2130771968, 2130771969, 2130771970, 2130771971,
      2130772005, 2130772006};
  public static final int[] ATTRS_7F010027_7F010034 = {2130772007, 2130772008, 2130772009, 2130772010, 2130772011,
      2130772012, 2130772013, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018, 2130772019, 2130772020};
  public static final int[] ATTRS_7F010035_7F01003F = {2130772021, 2130772022, 2130772023, 2130772024, 2130772025,
      2130772026, 2130772027, 2130772028, 2130772029, 2130772030, 2130772031};
  public static final int[] ATTRS_7F010040 = {2130772032};
  public static final int[] ATTRS_7F010041 = {2130772033};
  public static final int[] ATTRS_7F010042_7F01004F = {2130772034, 2130772035, 2130772036, 2130772037, 2130772038,
      2130772039, 2130772040, 2130772041, 2130772042, 2130772043, 2130772044, 2130772045, 2130772046, 2130772047};
  public static final int[] ATTRS_7F010050 = {2130772048};
  public static final int[] ATTRS_7F010051_7F010052 = {2130772049, 2130772050};
  public static final int[] ATTRS_01010095_7F01005D = {16842901, 16842904, 16842964, 2130771969, 2130772051,
      2130772052, 2130772053, 2130772054, 2130772055, 2130772056, 2130772057, 2130772058, 2130772059, 2130772060,
      2130772061};
  public static final int[] ATTRS_7F01005E_7F010065 = {2130772062, 2130772063, 2130772064, 2130772065, 2130772066,
      2130772067, 2130772068, 2130772069};
  public static final int[] ATTRS_7F010066 = {2130772070};
  public static final int[] ATTRS_010100D4_7F010069 = {16842964, 2130771969, 2130772071, 2130772072, 2130772073};
  public static final int[] ATTRS_7F01006A_7F01006B = {2130772074, 2130772075};
  /**
   * The largest array, made only of small ids with several gaps between runs. Any index used
   * against it must come from its exact order, not from arithmetic on the name.
   */
  public static final int[] ATTRS_01010063_010102AA = {16842851, 16842852, 16842853, 16842854, 16842855, 16842856,
      16842857, 16842879, 16842960, 16842961, 16842962, 16842963, 16842964, 16842965, 16842966, 16842967, 16842968,
      16842969, 16842970, 16842971, 16842972, 16842973, 16842974, 16842975, 16842976, 16842977, 16842978, 16842979,
      16842980, 16842981, 16842982, 16842983, 16842984, 16842985, 16843071, 16843072, 16843285, 16843286,
      16843342, 16843358, 16843375, 16843379, 16843432, 16843433, 16843434};
  public static final int[] ATTRS_7F01006C_7F010071 = {2130772076, 2130772077, 2130772078, 2130772079, 2130772080,
      2130772081};
  public static final int[] ATTRS_7F010072_7F010075 = {2130772082, 2130772083, 2130772084, 2130772085};
  public static final int[] ATTRS_7F010076_7F010080 = {2130772086, 2130772087, 2130772088, 2130772089, 2130772090,
      2130772091, 2130772092, 2130772093, 2130772094, 2130772095, 2130772096};
  public static final int[] ATTRS_7F010081 = {2130772097};
  public static final int[] ATTRS_7F010082_7F010085 = {2130772098, 2130772099, 2130772100, 2130772101};
  public static final int[] ATTRS_7F010086_7F01008C = {2130772102, 2130772103, 2130772104, 2130772105, 2130772106,
      2130772107, 2130772108};
  public static final int[] ATTRS_7F01008D_7F010090 = {2130772109, 2130772110, 2130772111, 2130772112};
  public static final int[] ATTRS_7F010091_7F010092 = {2130772113, 2130772114};

  /*
   * The arrays the widgets read, by name. res/values/public.xml pins each attr to the id its array
   * holds, so a layout's app: attributes reach these indices.
   */
  public static final int[] HomeContentLayout = ATTRS_7F010004;
  /**
   * Each named field points at the same array object as its ATTRS_ constant, so the indices match.
   * HighlightTextView has two ids, so indices 0 and 1 are valid.
   */
  public static final int[] HighlightTextView = ATTRS_7F010020_7F010021;
  public static final int[] HorizontalProgressBar = ATTRS_7F010022_7F010024;
  public static final int[] PagerTabIndicator = ATTRS_7F010040;
  public static final int[] RatioView = ATTRS_7F010041;
  public static final int[] SwipeControlViewPager = ATTRS_7F010050;
  /**
   * Eight ids, so valid indices for TitleThumbnailView run from 0 to 7.
   */
  public static final int[] TitleThumbnailView = ATTRS_7F01005E_7F010065;
  public static final int[] TransparentHeaderListView = ATTRS_7F010066;
}
