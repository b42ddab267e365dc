package com.obvizo.gbuikit;

/**
 * Attribute arrays and their indexes for the UI kit custom views.
 */
public final class R$styleable
{
  /**
   * The first sixteen entries are framework attributes and the rest belong to the app, so the
   * android indexes run 0 to 15 and the custom ones start at 16.
   */
  public static final int[] GBUIMatEditText = { 16842901, 16842902, 16842903, 16842904, 16842996, 16842997, 16843087, 16843088, 16843091, 16843094, 16843101, 16843104, 16843296, 16843364, 16843660, 16843692, 2130903356, 2130903400, 2130903463, 2130903529, 2130903530, 2130903531, 2130903532, 2130903534, 2130903535, 2130903767, 2130903983 };
  /**
   * Each index names a position in GBUIMatEditText, not an attribute id; textSize is 0 because its
   * id comes first in the array.
   */
  public static final int GBUIMatEditText_android_fontFamily = 15;
  public static final int GBUIMatEditText_android_hint = 7;
  public static final int GBUIMatEditText_android_imeOptions = 13;
  public static final int GBUIMatEditText_android_inputType = 12;
  public static final int GBUIMatEditText_android_layout_height = 5;
  public static final int GBUIMatEditText_android_layout_width = 4;
  public static final int GBUIMatEditText_android_maxLength = 11;
  public static final int GBUIMatEditText_android_maxLines = 8;
  public static final int GBUIMatEditText_android_minLines = 9;
  public static final int GBUIMatEditText_android_singleLine = 10;
  public static final int GBUIMatEditText_android_text = 6;
  public static final int GBUIMatEditText_android_textAllCaps = 14;
  public static final int GBUIMatEditText_android_textColor = 3;
  public static final int GBUIMatEditText_android_textSize = 0;
  public static final int GBUIMatEditText_android_textStyle = 2;
  public static final int GBUIMatEditText_android_typeface = 1;
  /**
   * Custom attributes start at 16 because the sixteen framework attributes fill positions 0 to 15.
   */
  public static final int GBUIMatEditText_disabledStateColor = 16;
  public static final int GBUIMatEditText_errorColor = 17;
  public static final int GBUIMatEditText_focusStateColor = 18;
  public static final int GBUIMatEditText_indicatorIconLeft = 19;
  public static final int GBUIMatEditText_indicatorIconRight = 20;
  public static final int GBUIMatEditText_indicatorLeftColor = 21;
  public static final int GBUIMatEditText_indicatorRightColor = 22;
  public static final int GBUIMatEditText_indicatorTextLeft = 23;
  public static final int GBUIMatEditText_indicatorTextRight = 24;
  public static final int GBUIMatEditText_normalStateColor = 25;
  public static final int GBUIMatEditText_textAlignment = 26;
  /**
   * Shares the same sixteen framework attributes at the front, so the android indexes here equal
   * those of GBUIMatEditText.
   */
  public static final int[] GBUITextField = { 16842901, 16842902, 16842903, 16842904, 16842996, 16842997, 16843087, 16843088, 16843091, 16843094, 16843101, 16843104, 16843296, 16843364, 16843660, 16843692, 2130903111, 2130903143, 2130903144, 2130903145, 2130903283, 2130903357, 2130903400, 2130903436, 2130903464, 2130903523, 2130903529, 2130903530, 2130903531, 2130903532, 2130903534, 2130903535, 2130903880, 2130903983, 2130904042, 2130904101 };
  public static final int GBUITextField_android_fontFamily = 15;
  public static final int GBUITextField_android_hint = 7;
  public static final int GBUITextField_android_imeOptions = 13;
  public static final int GBUITextField_android_inputType = 12;
  public static final int GBUITextField_android_layout_height = 5;
  public static final int GBUITextField_android_layout_width = 4;
  public static final int GBUITextField_android_maxLength = 11;
  public static final int GBUITextField_android_maxLines = 8;
  public static final int GBUITextField_android_minLines = 9;
  public static final int GBUITextField_android_singleLine = 10;
  public static final int GBUITextField_android_text = 6;
  public static final int GBUITextField_android_textAllCaps = 14;
  public static final int GBUITextField_android_textColor = 3;
  public static final int GBUITextField_android_textSize = 0;
  public static final int GBUITextField_android_textStyle = 2;
  public static final int GBUITextField_android_typeface = 1;
  /**
   * Custom attributes start at 16 and run to 35, matching the thirty six entries of GBUITextField.
   */
  public static final int GBUITextField_backgroundColor = 16;
  public static final int GBUITextField_borderColor = 17;
  public static final int GBUITextField_borderRadius = 18;
  public static final int GBUITextField_borderWidth = 19;
  public static final int GBUITextField_completeStateTextColor = 20;
  public static final int GBUITextField_disabledStateTextColor = 21;
  /**
   * errorColor is 22 here but 17 in GBUIMatEditText, so an index from one array must never be used
   * with the other.
   */
  public static final int GBUITextField_errorColor = 22;
  public static final int GBUITextField_fieldSize = 23;
  public static final int GBUITextField_focusStateTextColor = 24;
  public static final int GBUITextField_inactiveStateTextColor = 25;
  /**
   * The indicator attributes sit at 26 to 31 here but at 19 to 24 in GBUIMatEditText.
   */
  public static final int GBUITextField_indicatorIconLeft = 26;
  public static final int GBUITextField_indicatorIconRight = 27;
  public static final int GBUITextField_indicatorLeftColor = 28;
  public static final int GBUITextField_indicatorRightColor = 29;
  public static final int GBUITextField_indicatorTextLeft = 30;
  public static final int GBUITextField_indicatorTextRight = 31;
  public static final int GBUITextField_shape = 32;
  /**
   * textAlignment is 33 here and 26 in GBUIMatEditText; both are the second to last custom entry
   * before titleText and viewStyle, or last in the shorter array.
   */
  public static final int GBUITextField_textAlignment = 33;
  public static final int GBUITextField_titleText = 34;
  public static final int GBUITextField_viewStyle = 35;
}
