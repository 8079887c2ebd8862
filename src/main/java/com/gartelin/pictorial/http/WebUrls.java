package com.gartelin.pictorial.http;

import unnamed.RetrofitManager;

/**
 * Web page hosts for the personal center and the subscription center; the setting
 * gartelin.api.url points them at its host, as it does the API.
 */
public class WebUrls {

    public static  final String PersonCenterHost =  RetrofitManager.localHostOr("https://92.service-a.example") + "/subperson";

    public static final String SubscribeCenterHost = RetrofitManager.localHostOr("https://92.service-a.example") + "/subscription";
}
