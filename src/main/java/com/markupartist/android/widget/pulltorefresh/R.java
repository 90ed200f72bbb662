package com.markupartist.android.widget.pulltorefresh;

public final class R
{

  public static final class layout
  {
    public static final int pull_to_refresh_header = 2130903066;
  }

  public static final class id
  {
    public static final int pull_to_refresh_header = 2131230825;
    public static final int pull_to_refresh_image = 2131230827;
    public static final int pull_to_refresh_progress = 2131230826;
    public static final int pull_to_refresh_text = 2131230828;
    public static final int pull_to_refresh_updated_at = 2131230829;
  }

  public static final class drawable
  {
    public static final int icon = 2130837590;
    public static final int ic_pulltorefresh_arrow = 2130837589;
    public static final int pull_to_refresh_header_background = 2130837597;
  }

  public static final class string
  {
    public static final int app_name = 2131099691;
    public static final int pull_to_refresh_pull_label = 2131099692;
    public static final int pull_to_refresh_refreshing_label = 2131099694;
    public static final int pull_to_refresh_release_label = 2131099693;
    public static final int pull_to_refresh_tap_label = 2131099695;
  }
}
