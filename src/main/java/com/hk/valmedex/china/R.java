package com.hk.valmedex.china;

public final class R {

  public static final class xml {
  }
}
