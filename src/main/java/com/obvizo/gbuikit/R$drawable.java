package com.obvizo.gbuikit;

/**
 * Drawable resource ids used by the UI kit widgets.
 */
public final class R$drawable
{
  public static final int checkbox_marker = 2131165317;
  public static final int gb_background_default = 2131165425;
  public static final int gb_dropdown_arrow = 2131165429;
}
