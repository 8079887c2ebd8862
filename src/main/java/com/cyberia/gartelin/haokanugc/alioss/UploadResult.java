/*
 * Plain holder for an upload reply: a header describing the stored file and a body with a result
 * code.
 */
package com.cyberia.gartelin.haokanugc.alioss;

public class UploadResult {
    public UploadHeader header;
    public UploadBody body;

    public static class UploadHeader {
        public String contentType;
        public int fileSize;
        public String md5;
        public String filePath;
        public String fileName;
    }

    public static class UploadBody {
        public int code;
    }
}
