// Stand-in for Aliyun OSS Android SDK's ClientException: a failure on the client side (file not
// readable, network error) before OSS answered.
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message) { super(message); }
    public ClientException(String message, Throwable cause) { super(message, cause); }
    public ClientException(Throwable cause) { super(cause); }
}
