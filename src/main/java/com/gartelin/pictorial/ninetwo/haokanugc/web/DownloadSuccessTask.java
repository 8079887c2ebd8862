/*
 * Posted to the UI thread by downloadAndSubscribe after a successful download whose statistics key
 * was not yet recorded. It sets the downloaded file at bean.path to status 1 in DownloadManager's
 * live or image records and stores the bean as the page's pendingBean. It then marks key 202 or
 * 201 as recorded.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.web;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

import unnamed.DownloadManager;
import unnamed.StatisticsHelper;

public class DownloadSuccessTask implements Runnable {
    private final ActivityWebViewDetailPage page;
    private final boolean isLive;
    private final DetailPageBean bean;

    public DownloadSuccessTask(ActivityWebViewDetailPage webPage, boolean isVideoLive, DetailPageBean detailPageBean) {
        this.page = webPage;
        this.isLive = isVideoLive;
        this.bean = detailPageBean;
    }

    @Override
    public void run() {
        if (isLive) {
            DownloadManager.getInstance().updateLiveStatus(bean.path, 1);
        } else {
            DownloadManager.getInstance().updateImageStatus(bean.path, 1);
        }
        page.pendingBean = bean;
        StatisticsHelper.markRecorded(page, isLive ? 202 : 201);
    }
}
