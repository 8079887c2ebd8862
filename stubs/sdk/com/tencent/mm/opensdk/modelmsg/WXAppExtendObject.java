// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk) WXAppExtendObject: app data carried by a message (extra info, a file).
package com.tencent.mm.opensdk.modelmsg;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public static final int TYPE_APPDATA = 7;

    public String extInfo;
    public String filePath;

    @Override
    public int type() {
        return TYPE_APPDATA;
    }
}
