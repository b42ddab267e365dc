package com.obvizo.gbuikit;

/**
 * Dimension resource ids for the UI kit; each value is a reference to resolve, not a pixel size.
 */
public final class R$dimen
{
  public static final int gb_border_corner_radius_round = 2131100066;
  public static final int gb_border_corner_radius_rounded = 2131100067;
  public static final int gb_border_corner_radius_squarerounded = 2131100068;
  public static final int gb_border_large_width = 2131100069;
  public static final int gb_border_normal_width = 2131100070;
  public static final int gb_button_horizontal_padding = 2131100072;
  public static final int gb_button_vertical_padding = 2131100073;
  public static final int gb_checkbox_border_corner_radius_round = 2131100074;
  public static final int gb_checkbox_border_corner_radius_rounded = 2131100075;
  public static final int gb_checkbox_margin_size = 2131100076;
  public static final int gb_dropdown_padding = 2131100079;
  public static final int gb_dropdown_text_size = 2131100080;
  public static final int gb_edittext_default_font_size = 2131100082;
  public static final int gb_edittext_hint_height = 2131100083;
  public static final int gb_matedittext_bordercut_padding = 2131100086;
  public static final int gb_matedittext_helper_margin = 2131100087;
  public static final int gb_matedittext_scaled_hint_textsize = 2131100089;
  public static final int gb_tf_animation_error_offset = 2131100091;
  public static final int gb_tf_common_vertical_margin = 2131100093;
  public static final int gb_tf_indicator_size = 2131100094;
  public static final int gb_ui_checkbox_border_size_off = 2131100096;
  public static final int gb_ui_checkbox_border_size_on = 2131100097;
  public static final int gb_ui_dropdown_item_separator = 2131100098;
  public static final int gb_ui_radio_field_margin = 2131100099;
  /**
   * Status bar height kept with the kit dimensions and looked up by this id like the others.
   */
  public static final int statusbar_height = 2131100569;
}
