/*
 * Fixed OSS settings: the accelerate endpoint, an image host, and the public and private bucket
 * names that isPrivate chooses between.
 */
package com.cyberia.gartelin.haokanugc.alioss;

public class OssValues {

    public static final String EndPoint = "https://oss-accelerate.aliyuncs.com";

    public static final String ImageHost = "https://media-cdn.example/";
    public static final String BucketName = "hk-92-social";
    public static final String BucketPrivateName = "hk-92-social-private";
}
