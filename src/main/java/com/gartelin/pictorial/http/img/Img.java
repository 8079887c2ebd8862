package com.gartelin.pictorial.http.img;

/**
 * One lock-screen image of Rapi.getImageList: its id, address, text and its author's extras.
 */
public class Img {
    public String imageId;
    public String imageUrl;
    public String title;
    public String content;
    public ImgExtend extend;

    /** The author's user id, 0 when the image has no author extras. */
    public int getUid() {
        return extend == null ? 0 : extend.userId;
    }
}
