/*
 * Response counterpart of RequestEntity: a ResponseHeader plus a body of type B, each null until
 * set.
 */
package com.gartelin.netmodule.basebeans.entity.response;

public class ResponseEntity<B> {
    private ResponseHeader header;
    private B body;

    public B getBody() {
        return body;
    }

    public ResponseHeader getHeader() {
        return header;
    }

    public void setBody(B body) {
        this.body = body;
    }

    public void setHeader(ResponseHeader header) {
        this.header = header;
    }
}
