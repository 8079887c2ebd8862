/*
 * Pairs a RequestHeader with a request body of generic type B; both fields are public and the
 * getters and setters simply read and write them.
 */
package com.cyberia.gartelin.foundation.http.request;

public class RequestEntity<B> {

    public RequestHeader header;
    public B body;

    public RequestEntity() {
    }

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
