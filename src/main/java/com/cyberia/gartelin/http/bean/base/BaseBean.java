/*
 * Generic envelope for an HTTP reply. It holds a header with a numeric result code and message,
 * and a typed body. The body must extend BaseResultBody so that ResultFilter can also read the
 * body's own status and error text.
 */
package com.cyberia.gartelin.http.bean.base;

/**
 * http返回
 */
public class BaseBean<T extends BaseResultBody> {
    private T body;
    private ResultHeader header;

    public T getBody() {
        return body;
    }

    public ResultHeader getHeader() {
        return header;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public void setHeader(ResultHeader resultHeader) {
        header = resultHeader;
    }

    /**
     * ResultFilter treats resCode 0 as success. With any other code it throws using resMsg,
     * whatever the body holds.
     */
    public static class ResultHeader {
        private int resCode;
        private String resMsg;

        public int getResCode() {
            return resCode;
        }

        public String getResMsg() {
            return resMsg;
        }

        public void setResCode(int resCode) {
            this.resCode = resCode;
        }

        public void setResMsg(String resMsg) {
            this.resMsg = resMsg;
        }
    }
}
