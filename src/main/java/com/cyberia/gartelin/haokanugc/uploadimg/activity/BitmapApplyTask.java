/*
 * Applies a bitmap decoded by BitmapLoadTask to PublishSelectActivity's crop view on the main
 * thread. It drops the result when the activity has since chosen a different bean. Otherwise it
 * shows the clip view in place of the video trimmer, restores a saved crop offset in multi-picture
 * mode and clears the prompts. In single-picture mode it then shows the ratio buttons only for
 * non-square images.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.cyberia.gartelin.R;

public class BitmapApplyTask implements Runnable{

	private final Bitmap bitmap;

	private final BitmapLoadTask loadTask;

	public BitmapApplyTask(final BitmapLoadTask loadTask, final Bitmap bitmap) {
		this.loadTask=loadTask;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		// a newer selection replaced this bean while loading
		if (loadTask.bean != PublishSelectActivity.getCurrentBean(loadTask.activity) && PublishSelectActivity.getCurrentBean(loadTask.activity) != null) {
			return;
		}
		else {
			PublishSelectActivity.getClipImageViewOf(loadTask.activity).setVisibility(View.VISIBLE);
			PublishSelectActivity.getVideoTrimLayout(loadTask.activity).setVisibility(View.GONE);
			PublishSelectActivity.getClipImageViewOf(loadTask.activity).setBitmap(bitmap, 0);
			PublishSelectActivity.getSwitchRatioImage(loadTask.activity).setImageResource(R.drawable.ic_select_zoom);


			// A saved offset is reapplied only when its scale is positive, so beans without one
			// keep what setBitmap produced.
			if (loadTask.bean.getOffsetScale()>0 && PublishSelectActivity.getSelectAdapter(loadTask.activity).mIsMultPicMode) {
				PublishSelectActivity.getClipImageViewOf(loadTask.activity).setOffset(loadTask.bean.getOffsetX(), loadTask.bean.getOffsetY(), loadTask.bean.getOffsetScale());
			}
			loadTask.activity.dismissAllPromptLayout();

		}

		if ( bitmap != null && PublishSelectActivity.getSelectAdapter(loadTask.activity)!= null && !PublishSelectActivity.getSelectAdapter(loadTask.activity).mIsMultPicMode) {
			// E.g. a 1080x1080 image hides both ratio buttons, while a 1080x1440 image shows them.
			if (bitmap.getWidth() == bitmap.getHeight()) {
				PublishSelectActivity.getSwitchRatioImage(loadTask.activity).setVisibility(View.GONE);
				PublishSelectActivity.getAiRatioImage(loadTask.activity).setVisibility(View.GONE);
			} else {
				PublishSelectActivity.getSwitchRatioImage(loadTask.activity).setVisibility(View.VISIBLE);
				PublishSelectActivity.getAiRatioImage(loadTask.activity).setVisibility(View.VISIBLE);
			}

		}
	}
}
