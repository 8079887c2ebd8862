/*
 * Holds a parsed response as a ResponseHeader plus a body of type B; the public fields are also
 * reachable through plain getters and setters.
 */
package com.cyberia.gartelin.foundation.http.response;

import com.cyberia.gartelin.http.response.ResponseHeader;

public class ResponseEntity<B> {

    public ResponseHeader header;
    public B body;

    public ResponseEntity() {
    }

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
