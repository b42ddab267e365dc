package com.obvizo.gbuikit;

/**
 * Layout resource ids inflated by the UI kit widgets.
 */
public final class R$layout
{
  public static final int gb_base_edittext = 2131427569;
  public static final int gb_base_picker = 2131427570;
  public static final int gb_button = 2131427571;
  public static final int gb_checkbox_field = 2131427572;
  public static final int gb_dropdown = 2131427573;
  public static final int gb_dropdown_item = 2131427574;
  public static final int gb_dropdown_selected_item = 2131427575;
  public static final int gb_edittext = 2131427576;
  public static final int gb_indicator = 2131427577;
  /**
   * The mat edit text layout pairs with the GBUIMatEditText attributes.
   */
  public static final int gb_mat_edittext = 2131427579;
  public static final int gb_picker_item = 2131427581;
  public static final int gb_radio = 2131427582;
  /**
   * The text field layout pairs with the GBUITextField attributes.
   */
  public static final int gb_textfield = 2131427584;
  public static final int gb_timepicker = 2131427585;
  public static final int gb_ui_dropdown_item = 2131427586;
  public static final int gb_ui_dropdown_popup = 2131427587;
}
