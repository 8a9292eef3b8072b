package com.evlaren.widget;

public final class R {

  public static final class attr {

    public static final int ci_borderColor = 0x7f030052;
    public static final int ci_borderWidth = 0x7f030053;
    public static final int ci_checked = 0x7f030054;
    public static final int ci_checkedStateBackgroundColor = 0x7f030055;
    public static final int ci_placeholderBackgroundColor = 0x7f030056;
    public static final int ci_placeholderText = 0x7f030057;
    public static final int ci_placeholderTextColor = 0x7f030058;
    public static final int ci_placeholderTextSize = 0x7f030059;
    public static final int ci_shadowColor = 0x7f03005a;
    public static final int ci_shadowRadius = 0x7f03005b;
  }

  public static final class styleable {

    public static final int[] CircularImageView = {
      0x7f030052, 0x7f030053, 0x7f030054, 0x7f030055, 0x7f030056,
      0x7f030057, 0x7f030058, 0x7f030059, 0x7f03005a, 0x7f03005b
    };
    public static final int CircularImageView_ci_borderColor = 0;
    public static final int CircularImageView_ci_borderWidth = 1;
    public static final int CircularImageView_ci_checked = 2;
    public static final int CircularImageView_ci_checkedStateBackgroundColor = 3;
    public static final int CircularImageView_ci_placeholderBackgroundColor = 4;
    public static final int CircularImageView_ci_placeholderText = 5;
    public static final int CircularImageView_ci_placeholderTextColor = 6;
    public static final int CircularImageView_ci_placeholderTextSize = 7;
    public static final int CircularImageView_ci_shadowColor = 8;
    public static final int CircularImageView_ci_shadowRadius = 9;
  }
}
