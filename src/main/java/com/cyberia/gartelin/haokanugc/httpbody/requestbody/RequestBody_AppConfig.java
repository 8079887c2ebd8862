/*
 * Holds token, userId and a settingType string, all public and null until set.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_AppConfig {
    public String token;
    public String userId;
    public String settingType;
}
