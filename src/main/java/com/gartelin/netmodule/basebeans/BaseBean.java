/*
 * Generic response envelope that pairs a ResultHeader with a typed body; T is bounded to
 * BaseResultBody, so every body carries that class's status and err fields.
 */
package com.gartelin.netmodule.basebeans;

public class BaseBean<T extends BaseResultBody> {
    private ResultHeader header;
    private T body;

    public T getBody() {
        return body;
    }

    public ResultHeader getHeader() {
        return header;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public void setHeader(ResultHeader header) {
        this.header = header;
    }


    /**
     * Holds the numeric result code and message; the fields are public and also have accessors, so
     * both routes read and write the same values.
     */
    public static class ResultHeader {
        public int resCode;
        public String resMsg;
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
