/*
 * Detail-page bean that also carries the UploadTask it represents.
 */
package com.gartelin.haokanugc.uploadimg.upload;

import com.gartelin.haokanugc.detailpage.DetailPageBean;

public class UploadTaskImageBean extends DetailPageBean {

    public UploadTask mTask;
}
