package com.cyberia.gartelin.http.response;

/**
 * Reply envelope: header carries resCode and resMsg, body the typed payload.
 */
public class ResponseEntity<B> {
    private ResponseHeader header;
    private B body;

    public B getBody() {
        return this.body;
    }

    public ResponseHeader getHeader() {
        return this.header;
    }

    public void setBody(B body) {
        this.body = body;
    }

    public void setHeader(ResponseHeader header) {
        this.header = header;
    }
}
