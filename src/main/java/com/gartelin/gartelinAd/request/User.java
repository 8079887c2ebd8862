package com.gartelin.gartelinAd.request;

public class User
{
    public String id; // User id
}
