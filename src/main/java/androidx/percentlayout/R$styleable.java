package androidx.percentlayout;

public final class R$styleable
{
  /**
   * Indexes into PercentLayout_Layout, so reordering the array changes every index below.
   */
  public static final int PercentLayout_Layout_layout_aspectRatio = 0;
  public static final int PercentLayout_Layout_layout_heightPercent = 1;
  public static final int PercentLayout_Layout_layout_marginBottomPercent = 2;
  public static final int PercentLayout_Layout_layout_marginEndPercent = 3;
  public static final int PercentLayout_Layout_layout_marginLeftPercent = 4;
  public static final int PercentLayout_Layout_layout_marginPercent = 5;
  public static final int PercentLayout_Layout_layout_marginRightPercent = 6;
  public static final int PercentLayout_Layout_layout_marginStartPercent = 7;
  public static final int PercentLayout_Layout_layout_marginTopPercent = 8;
  public static final int PercentLayout_Layout_layout_widthPercent = 9;
  /**
   * Attribute ids read for percent layout children; each index constant above is a position in
   * this array, in the same order.
   */
  public static final int[] PercentLayout_Layout = { 2130903586, 2130903648, 2130903651, 2130903652, 2130903653, 2130903654, 2130903655, 2130903656, 2130903657, 2130903669 };
}
