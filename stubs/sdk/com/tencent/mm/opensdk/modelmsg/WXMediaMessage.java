// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk) WXMediaMessage: a message with its media object.
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
    /** The media a message carries (app data, web page, picture...). */
    public interface IMediaObject {
        int type();
    }

    public String title;
    public String description;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
