/*
 * Runs on an RxJava scheduler worker. It decodes the selected bean's image through
 * UploadImgBitmapManager, posts a BitmapApplyTask to the main handler to display it, then disposes
 * the worker, so each worker serves one load.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.activity;

import android.graphics.Bitmap;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;

import com.cyberia.gartelin.haokanugc.uploadimg.upload.UploadImgBitmapManager;
import io.reactivex.Scheduler;

public class BitmapLoadTask implements Runnable{
	/**
	 * Package-private so BitmapApplyTask can compare this bean with the activity's current
	 * selection and reach the activity.
	 */
	final SelectImgBean bean;
	final PublishSelectActivity activity;
	final Scheduler.Worker worker;

	public BitmapLoadTask(final PublishSelectActivity activity,final SelectImgBean bean,final Scheduler.Worker worker) {
		this.activity=activity;
		this.bean = bean;
		this.worker = worker;
	}

	@Override
	public void run() {
		Bitmap bitmap=UploadImgBitmapManager.getInstance().getBitmapFast(bean, bean.getImgUrl());
		GarteLinApplication.mainHandler.post(new BitmapApplyTask(this, bitmap));
		worker.dispose();
	}
}
