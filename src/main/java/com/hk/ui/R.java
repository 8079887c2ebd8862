package com.hk.ui;

/**
 *
 * Resource generated
 */
public final class R {
  public static final class anim {
  }

  public static final class attr {
  }

  public static final class color {
  }

  public static final class dimen {
  }

  public static final class drawable {
  }

  public static final class id {
  }

  public static final class layout {
  }

  public static final class mipmap {
  }

  public static final class string {
  }

  public static final class style {
  }

  public static final class styleable {
    public static final int[] attrIdsFirst = {
        2130968681, 2130968682, 2130968683,
    };

    public static final int[] attrIdsSecond = {
        2130968702, 2130968703, 2130968704, 2130968705,
    };

    public static final int[] attrIdsThird = {
        2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016,
        2130969017, 2130969018, 2130969019, 2130969020, 2130969021,
    };

    public static final int[] attrIdsFourth = {
        2130969508, 2130969509, 2130969510, 2130969511, 2130969512, 2130969513,
        2130969514,
    };

    public static final int[] attrIdsFifth = {
        2130969606,
    };

    public static final int[] attrIdsSixth = {
        2130969687, 2130969688, 2130969689, 2130969690, 2130969691, 2130969692,
        2130969693, 2130969694,
    };

    public static final int[] attrIdsSeventh = {
        2130969607, 2130969608, 2130969609, 2130969610, 2130969611, 2130969612,
    };
  }
}
