package com.gartelin.pictorial.http;

/**
 * Web page hosts for the personal center and the subscription center.
 */
public class WebUrls {

    public static  final String PersonCenterHost =  "https://92.service-a.example/subperson";

    public static final String SubscribeCenterHost = "https://92.service-a.example/subscription";
}
