/*
 * Empty type for Facebook ad data; it declares no members.
 */
package com.cyberia.gartelin.haokanugc.adplugins.adwrapper;

public class FacebookAdBean {
}
