package com.gartelin.gartelinAd.request;

public class TextReq
{
    public int maxlen;//Maximum number of characters in text data.
    public int type;
}
