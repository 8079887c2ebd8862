/*
 * Fixed endpoint, public and private bucket names, and image host shared by the storage upload
 * code.
 */
package com.gartelin.haokanugc.alioss;

public class OssValues {
    public static final String EndPoint = "https://oss-cn-hangzhou.aliyuncs.com";
    public static final String BucketName = "hksocial";
    public static final String BucketPrivateName = "hksocial-private";
    public static final String ImageHost = "https://cdn.social.example/";
}
