/*
 * Plain holder for a message card's title, content and two URL strings.
 */
package com.cyberia.gartelin.haokanugc.bean;

public class MsgCard {

    public String cardTitle;
    public String url;
    public String cardUrl;
    public String cardContent;
}
