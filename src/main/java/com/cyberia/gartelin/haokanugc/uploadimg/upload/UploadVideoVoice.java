/*
 * A single public string field, isMute, with no parsing here.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.upload;

public class UploadVideoVoice {
    public String isMute;
}
