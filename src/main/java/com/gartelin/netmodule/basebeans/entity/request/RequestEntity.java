/*
 * Request envelope pairing a RequestHeader with a body of any type B; both stay null until their
 * setters are called.
 */
package com.gartelin.netmodule.basebeans.entity.request;

/**
 * 请求
 */
public class RequestEntity<B> {
    private RequestHeader header;
    private B body;

    public B getBody() {
        return body;
    }

    public RequestHeader getHeader() {
        return header;
    }

    public void setBody(B body) {
        this.body = body;
    }

    public void setHeader(RequestHeader header) {
        this.header = header;
    }
}
