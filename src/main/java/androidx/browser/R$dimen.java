package androidx.browser;

/**
 * Resource ids for dimensions used by the browser actions context menu.
 */
public final class R$dimen
{
  public static final int browser_actions_context_menu_max_width = 2131099802;
  public static final int browser_actions_context_menu_min_padding = 2131099803;
}
