package com.gartelin.pictorial.http.img;

/**
 * A link inside an image's text (ImgExtend.contentLinkArray): the words that carry it and where a
 * click goes, a web page or a deep link (clickType as ImgExtend.userClickType).
 */
public class ContentEvent {
    public String keyword;
    public String h5;
    public String deeplink;
    public int clickType;

    @Override
    public String toString() {
        return "ContentEvent{" +
                "keyword='" + keyword + '\'' +
                ", h5='" + h5 + '\'' +
                ", deeplink='" + deeplink + '\'' +
                ", clickType=" + clickType +
                '}';
    }
}
