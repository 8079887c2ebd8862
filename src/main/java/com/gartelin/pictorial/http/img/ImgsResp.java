package com.gartelin.pictorial.http.img;

import com.gartelin.pictorial.http.common.RespBody;
import com.gartelin.pictorial.http.common.RespHeader;

import java.util.List;

/**
 * The reply to Rapi.getImageList.
 */
public class ImgsResp {
    public RespHeader header;
    public Body body;

    public static class Body extends RespBody {
        public List<Img> list;
    }
}
