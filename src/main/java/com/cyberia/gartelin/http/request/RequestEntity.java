package com.cyberia.gartelin.http.request;

/**
 * Pairs a request header with a typed body; both stay null until their setters are called.
 */
public class RequestEntity<B> {
    private RequestHeader header;
    private B body;

    public B getBody() {
        return this.body;
    }

    public RequestHeader getHeader() {
        return this.header;
    }

    public void setBody(B body) {
        this.body = body;
    }

    public void setHeader(RequestHeader header) {
        this.header = header;
    }
}
