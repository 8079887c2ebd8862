package com.hk.belvetia;

public final class R {
    public static final class raw {}
    public static final class style {}
}
