/*
 * Admob-specific ad data; it adds nothing beyond the inherited adId.
 */
package com.cyberia.gartelin.haokanugc.adplugins.adwrapper;

public class AdmobAdBean extends BaseAdBean {

}
