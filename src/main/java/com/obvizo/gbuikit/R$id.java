package com.obvizo.gbuikit;

/**
 * View ids the UI kit layouts use to find their child views; each must match an id declared in the
 * inflated layout.
 */
public final class R$id
{
  public static final int checkboxes_field_container = 2131230999;
  public static final int dropdownPopupView = 2131231132;
  public static final int gb_selection_spinner = 2131231353;
  public static final int popupDropdownField = 2131231939;
  public static final int popupFieldContainer = 2131231940;
  public static final int radio_field_radiogroup = 2131231991;
  /**
   * The tf ids belong to the text field layout and the view ids to the other widgets, so a lookup
   * only works inside the layout that declares it.
   */
  public static final int tf_borderBackgroundView = 2131232273;
  public static final int tf_bottomContainer = 2131232274;
  public static final int tf_charCounter = 2131232275;
  public static final int tf_editText = 2131232276;
  public static final int tf_editText_layout = 2131232277;
  public static final int tf_helper = 2131232278;
  public static final int tf_outerShadowView = 2131232279;
  public static final int tf_overlay_view = 2131232280;
  public static final int tf_titleOut = 2131232281;
  public static final int viewBackgroundContainer = 2131232559;
  public static final int viewBaseEditText = 2131232560;
  public static final int viewButtonLeftIcon = 2131232561;
  public static final int viewButtonProgressBar = 2131232562;
  public static final int viewButtonRightIcon = 2131232563;
  public static final int viewButtonTitle = 2131232564;
  public static final int viewCharCounter = 2131232565;
  public static final int viewDropdownArrow = 2131232567;
  public static final int viewDropdownItemText = 2131232569;
  public static final int viewEditText = 2131232570;
  public static final int viewGBUIDropdownItemBottomSeparator = 2131232571;
  public static final int viewGBUIDropdownItemText = 2131232572;
  public static final int viewHelper = 2131232574;
  public static final int viewHint = 2131232575;
  public static final int viewIconIndicator = 2131232576;
  public static final int viewLeftIndicator = 2131232577;
  public static final int viewMatEditText = 2131232579;
  public static final int viewPickerSlider = 2131232580;
  public static final int viewPickerTextView = 2131232581;
  public static final int viewRightIndicator = 2131232582;
  public static final int viewSelectedItem = 2131232583;
  public static final int viewTextIndicator = 2131232584;
  /**
   * The time picker ids come in groups per unit, each with a container, a label and a value view;
   * seconds has no separator id, unlike hours and minutes.
   */
  public static final int viewTimePickerHighlight = 2131232585;
  public static final int viewTimePickerHours = 2131232586;
  public static final int viewTimePickerHoursContainer = 2131232587;
  public static final int viewTimePickerHoursLabel = 2131232588;
  public static final int viewTimePickerHoursSeparator = 2131232589;
  public static final int viewTimePickerMinutes = 2131232590;
  public static final int viewTimePickerMinutesContainer = 2131232591;
  public static final int viewTimePickerMinutesLabel = 2131232592;
  public static final int viewTimePickerMinutesSeparator = 2131232593;
  public static final int viewTimePickerSeconds = 2131232594;
  public static final int viewTimePickerSecondsContainer = 2131232595;
  public static final int viewTimePickerSecondsLabel = 2131232596;
}
