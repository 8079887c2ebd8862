package com.hk.quademex;

/**
 * Data-binding variable ids. Each name maps to a fixed int and _all is 0; com.hk.brisarex.BR holds
 * the same names with the same numbers, so a change here must be made there too.
 */
public class BR {
  public static final int _all = 0;
  public static final int banners = 1;
  public static final int checked = 2;
  public static final int dateLabel = 3;
  public static final int icon = 4;
  public static final int iconBgColor = 5;
  public static final int iconTintColor = 6;
  public static final int itemAlpha = 7;
  public static final int itemEnabled = 8;
  public static final int onBackClick = 9;
  public static final int onCheckedChanged = 10;
  public static final int onClick = 11;
  public static final int onSearchClick = 12;
  public static final int onSubscribeClick = 13;
  public static final int onWriteReviewClick = 14;
  public static final int pageDateVisible = 15;
  public static final int pageTitle = 16;
  public static final int showSearchAction = 17;
  public static final int showSubtitle = 18;
  public static final int subscribeBtnText = 19;
  public static final int subscribed = 20;
  public static final int subtitle = 21;
  public static final int title = 22;
  public static final int visible = 23;
  public static final int vm = 24;
  public static final int writeReviewVisible = 25;
}
