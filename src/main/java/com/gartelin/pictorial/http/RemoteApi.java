/*
 * Holds one shared instance of each API helper, built together on first use and handed out by
 * accessors.
 */
package com.gartelin.pictorial.http;

import com.gartelin.pictorial.http.bind.BindApi;
import com.gartelin.pictorial.http.sosial.SocialApi;
import com.gartelin.pictorial.http.userinfo.UserInfoApi;

public class RemoteApi {
    private final UserInfoApi userInfoApi;
    private final SocialApi mSocialApi;
    private final BindApi bindApi;

    private RemoteApi() {
        userInfoApi = new UserInfoApi();
        mSocialApi = new SocialApi();
        bindApi = new BindApi();
    }

    public static RemoteApi get() {
        return RemoteApi.RemoteApiInner.instance;
    }

    public BindApi bindApi(){
        return bindApi;
    }

    public SocialApi socialApi() {
        return mSocialApi;
    }

    public UserInfoApi userInfoApi() {
        return userInfoApi;
    }

    public static class RemoteApiInner {
        /**
         * Holder idiom: the JVM initializes this class once, on the first get(), under its
         * class-init lock, so concurrent first calls still build a single instance.
         */
        public static final RemoteApi instance = new RemoteApi();
    }

}
