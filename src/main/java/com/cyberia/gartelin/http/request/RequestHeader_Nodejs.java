package com.cyberia.gartelin.http.request;

/**
 * H5请求header头部
 */
public class RequestHeader_Nodejs<R> extends RequestHeader<R> {

    /**
     * The parent signs with the H5 key because isH5 is overridden here.
     */
    public RequestHeader_Nodejs(R requestBody) {
        super(requestBody);
    }

    /**
     * Read by the parent constructor while signing, before this class's fields exist.
     */
    @Override
    public boolean isH5() {
        return true;
    }


}
