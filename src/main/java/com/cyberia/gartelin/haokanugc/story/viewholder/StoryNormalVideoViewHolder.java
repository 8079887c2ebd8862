/*
 * A story-feed list item that plays a work's video into its TextureView, using a player manager
 * shared through the item callback. The manager reports each playback phase through the callback
 * methods here, and the holder responds by toggling the cover, play button and loading bar and by
 * sending tracking events. The surface is handed to the manager only while it is targeting this
 * holder (isThis). Touches near the seek bar are forwarded to it, and releasing a drag seeks the
 * player to the dragged fraction of the duration and resumes playback.
 */
package com.cyberia.gartelin.haokanugc.story.viewholder;


import unnamed.UserManager;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.aliyun.player.IPlayer;
import com.gartelin.part.login.LoginGuideActivity;
import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.customview.StoryLoadingBarView;
import com.cyberia.gartelin.foundation.http.HttpStatusManager;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.MyAnimationUtil;
import com.cyberia.gartelin.haokanugc.account.HkAccount;
import com.cyberia.gartelin.haokanugc.bigimageflow.OnDoubleClickListener;
import com.cyberia.gartelin.haokanugc.homepage.followed.EmptyResultModel;
import com.cyberia.gartelin.haokanugc.story.callback.NormalWorkVideoItemCallBack;
import com.cyberia.gartelin.manager.BaseItemAllScreenFlowPlayerCallBack;
import com.cyberia.gartelin.manager.BaseVideoPlayerManager;
import com.cyberia.gartelin.manager.FullScreenPlayerManager;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class StoryNormalVideoViewHolder extends StoryNormalImageViewHolder implements BaseItemAllScreenFlowPlayerCallBack {
	public String TAG = "StoryFlowAdapter";
	/**
	 * Being static final, this is read once from App.sScreenW when the class loads.
	 */
	public static final int SCREEN_WIDTH = App.sScreenW;//屏幕宽度
	public FrameLayout mVideoLayout;
	public TextureView mTextureView;
	public Surface mSurface;
	public ImageView mIvPlayBtn;
	public StoryLoadingBarView mStoryLoadingBarView;
	public SeekBar mVideoSeekBar;

	/**
	 * Drag position as a fraction from 0 to 1 with two decimals. It is set while dragging and read
	 * on release to compute the seek target.
	 */
	public float percent = 0f;
	public float current = 0f;
	/**
	 * Only stored and returned through getIsSeekMode/setIsSeekMode.
	 */
	public boolean isSeekMode = false;
	/**
	 * True between onStartTrackingTouch and onStopTrackingTouch. While false, onProgressChanged
	 * ignores changes, so the progress updates setVideoSeek makes during playback never rewrite
	 * the time labels.
	 */
	public boolean isActionDown;
	public int mPosition;
	/**
	 * Vertical slack, in pixels, above and below the seek bar's hit rect within which touches on
	 * mStorySeekbarLayout are still forwarded to the bar.
	 */
	public static final int SEEK_SCOPE = 200;

	public FullScreenPlayerManager mVideoManager;
	public NormalWorkVideoItemCallBack mVideoItemCallBack;

	public StoryNormalVideoViewHolder(BaseActivity activity, ViewGroup parent, Integer layoutId, NormalWorkVideoItemCallBack itemCallBack) {
		super(activity, parent, layoutId, itemCallBack);
		divider.setVisibility(View.GONE);
		// The parent's stored callback is cast back to the video callback type to reach
		// getPlayerManager; the constructor parameter already has that type.
		mVideoItemCallBack = (NormalWorkVideoItemCallBack) mItemCallBack;
		mVideoManager = mVideoItemCallBack.getPlayerManager();
		mVideoLayout = itemView.findViewById(R.id.videolayout);
		mTextureView = itemView.findViewById(R.id.videoview);
		mIvPlayBtn = itemView.findViewById(R.id.iv_playvideo);
		// This subclass shows video in place of the image container.
		mIvImageContainer.setVisibility(View.GONE);
		mVideoLayout.setVisibility(View.VISIBLE);
		mStoryLoadingBarView = itemView.findViewById(R.id.story_loading_bar);
		mVideoSeekBar = itemView.findViewById(R.id.story_video_seekbar);

		mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
			@Override
			public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
				// 创建Surface
				LogHelper.d(TAG, "onSurfaceTextureAvailable");
				// Kept in mSurface so getSurface can return it, even when another holder currently
				// owns the player.
				mSurface = new Surface(surface);
				mVideoSeekBar.setProgress(0);
				if (mVideoManager == null) {
					return;
				}
				LogHelper.d(TAG, "mVideoManager != null");
				// Only the holder the shared manager is targeting attaches its surface; recycled
				// holders just keep theirs until they are chosen.
				if (mVideoManager.isThis(StoryNormalVideoViewHolder.this)) {
					mVideoManager.setSurface();
					LogHelper.d(TAG, "setSurface");
				}
			}

			@Override
			public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
				LogHelper.d(TAG, "onSurfaceTextureDestroyed");
				// Nulling the field makes getSurface return null after the texture is gone.
				if (mSurface != null) {
					mSurface.release();
					mSurface = null;
				}
				// Returning true lets TextureView release the SurfaceTexture itself.
				return true;
			}

			@Override
			public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
				LogHelper.d(TAG, "onSurfaceTextureSizeChanged");
				if (mVideoManager == null) {
					return;
				}

				// Redraw requests are likewise limited to the targeted holder.
				if (mVideoManager.isThis(StoryNormalVideoViewHolder.this)) {
					mVideoManager.reDraw();
				}
			}

			@Override
			public void onSurfaceTextureUpdated(SurfaceTexture surface) {
				if (mVideoManager == null) {
					return;
				}

				if (mVideoManager.isThis(StoryNormalVideoViewHolder.this)) {
					mVideoManager.reDraw();
				}
			}
		});

		// A single tap goes to the manager's play/pause handling, and a double tap likes the work.
		mVideoLayout.setOnTouchListener(new OnDoubleClickListener(mContext, new OnDoubleClickListener.MyClickCallBack() {
			@Override
			public void oneClick() {
				videoLayoutClick(mVideoLayout);
			}

			@Override
			public void doubleClick() {
				videoDoubleClick();
			}
		}));

		mStorySeekbarLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Rect seekRect = new Rect();
				mVideoSeekBar.getHitRect(seekRect);
				// Touches outside the band are refused. For example, with a bar top of 1800 and
				// bottom of 1840, y values from 1600 to 2040 are accepted.
				if (event.getY() < (seekRect.top - SEEK_SCOPE) || event.getY() > (seekRect.bottom + SEEK_SCOPE)) {
					return false;
				} else {

					// x is converted to the bar's horizontal coordinate and clamped. With left 40
					// and width 1000, a touch at x 20 becomes 0 and one at 1100 becomes 1000.
					float x = event.getX() - seekRect.left;
					if (x < 0) {
						x = 0;
					} else if (x > seekRect.width()) {
						x = seekRect.width();
					}
					// The synthesized event is centred vertically on the bar so it always lands on
					// the track. It is recycled afterwards because obtain draws from a pool.
					MotionEvent me = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), x, seekRect.top + (seekRect.height() / 2f), event.getMetaState());
					boolean handled = mVideoSeekBar.onTouchEvent(me);
					me.recycle();
					return handled;
				}

			}
		});

		mVideoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (!isActionDown) {
					return;
				}
				// The divide by 100 treats progress as a percentage, so 37 gives 0.37.
				percent = BigDecimal.valueOf(progress).divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_HALF_UP).floatValue();
				BaseVideoPlayerManager videoPlayerManager = mVideoManager;
				if (videoPlayerManager == null) {
					return;
				}
				// Milliseconds become seconds, and minutes are taken modulo 60, so hours are
				// dropped from the mm:ss labels. For example, 125000 ms at 0.37 gives current 46 s
				// and shows "00:46" and "02:05".
				int duration_sec = (int) (videoPlayerManager.getPlayer().getDuration() / 1000);
				int current_sec = (int) (duration_sec * percent);
				int current_m = current_sec / 60 % 60;
				int current_s = current_sec % 60;
				int duration_m = duration_sec / 60 % 60;
				int duration_s = duration_sec % 60;
				tv_video_time_current.setText(String.format("%02d:%02d", current_m, current_s));
				tv_video_time_total.setText(String.format("%02d:%02d", duration_m, duration_s));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				LogHelper.d(TAG, "onStartTrackingTouch: ");
				isActionDown = true;
				// Seeded from the current progress, so a tap without movement still seeks to where
				// the bar already is.
				percent = BigDecimal.valueOf(seekBar.getProgress()).divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_HALF_UP).floatValue();
				if (mVideoManager == null) {
					return;
				}
				// Playback pauses during the drag, and the overlay text is hidden. The time box
				// appears only if the duration is known.
				mVideoManager.getPlayer().pause();
				mDescRelative.setVisibility(View.INVISIBLE);
				mUserConstraint.setVisibility(View.INVISIBLE);
				mTvLocation.setVisibility(View.INVISIBLE);
				if (mVideoManager.getPlayer().getDuration() > 0) {
					rl_video_time.setVisibility(View.VISIBLE);
				}
				mVideoSeekBar.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.seekbar_bg_press));
				mVideoSeekBar.setThumb(mContext.getResources().getDrawable(R.drawable.story_seekbar_thum_normal, null));
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				LogHelper.d(TAG, "onStopTrackingTouch: ");
				rl_video_time.setVisibility(View.GONE);
				// Description and location come back only when the bean has the text to show.
				mDescRelative.setVisibility((!TextUtils.isEmpty(mBean.authorName) && !TextUtils.isEmpty(mBean.content)) ? View.VISIBLE : View.GONE);
				mUserConstraint.setVisibility(View.VISIBLE);
				mTvLocation.setVisibility((!TextUtils.isEmpty(mBean.poiTitle)) ? View.VISIBLE : View.GONE);
				if (mVideoManager != null) {
					LogHelper.d(TAG, "onProgressChanged: percent" + percent + ",mVideoManager.getmPlayer():" + mVideoManager.getPlayer().getDuration());
					// For example, a duration of 60000 ms at 0.5 seeks accurately to 30000 ms,
					// after which playback resumes.
					mVideoManager.getPlayer().seekTo((long) (mVideoManager.getPlayer().getDuration() * percent), IPlayer.SeekMode.Accurate);
					mVideoManager.getPlayer().start();
				}
				isActionDown = false;
				// The pressed look is kept for 1.5 s after release before the normal drawables
				// return.
				App.sMainHanlder.postDelayed(new Runnable() {
					@Override
					public void run() {
						mVideoSeekBar.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.seekbar_bg_normal));
						mVideoSeekBar.setThumb(mContext.getResources().getDrawable(R.drawable.story_seekbar_thum_small, null));
					}
				}, 1500);
			}
		});
	}

	/**
	 * Truncates percent times screen width; 0.5 on a 1080-wide screen gives 540.
	 */
	private int getProgressWidth(float percent) {
		BigDecimal bigDecimal_percent = BigDecimal.valueOf(percent);
		BigDecimal bigDecimal_width = BigDecimal.valueOf(SCREEN_WIDTH);
		int width = bigDecimal_percent.multiply(bigDecimal_width).intValue();
		return width;
	}

	/**
	 * Logs action -44 with this work's group, author and view id. It is called from
	 * onCurrentPosition when position equals duration.
	 */
	public void onVideoPlayEndTrack() {
		EventTrackLogBuilder builder = new EventTrackLogBuilder();
		String action = String.valueOf(-44);
		builder.action(action)
				.groupId(mBean.groupId)
				.targetUserId(mBean.authorId)
				.viewId(String.valueOf(mViewId))
				.addLogData();
	}

	/**
	 * Logs action 80 for a loop restart.
	 */
	public void onVideoPlayRestartTrack() {
		EventTrackLogBuilder builder = new EventTrackLogBuilder();
		String action = String.valueOf(80);
		builder.action(action)
				.groupId(mBean.groupId)
				.targetUserId(mBean.authorId)
				.viewId(String.valueOf(mViewId))
				.addLogData();
	}

	/**
	 * Logs action 44; called on first start and on each loop.
	 */
	public void onVideoPlayStartTrack() {
		EventTrackLogBuilder builder = new EventTrackLogBuilder();
		String action = String.valueOf(44);
		builder.action(action)
				.groupId(mBean.groupId)
				.targetUserId(mBean.authorId)
				.viewId(String.valueOf(mViewId))
				.addLogData();
	}

	/**
	 * Logs action 83 first, whatever the login state.
	 */
	public void videoDoubleClick() {
		new EventTrackLogBuilder()
				.viewId(String.valueOf(mViewId))
				.groupId(mBean.groupId)
				.tagId(mBean.tagId)
				.imgCount(mBean.childs.size())
				.targetUserId(mBean.authorId)
				.workType(mBean.getWorkType())
				.action("83")
				.sendLog();

		// With no login token, the login guide opens with jumpToStory set and no like happens.
		if (TextUtils.isEmpty(UserManager.getInstance().token)) {
			Intent intent = new Intent(mContext, LoginGuideActivity.class);
			intent.putExtra("jumpToStory", true);
			mContext.startActivity(intent);
		} else {
			// The work is liked only when isCollect is "0", while the heart animation plays on
			// every logged-in double tap.
			if ("0".equals(mBean.isCollect)) {
				likeWallpaper(null);
			}
			LogHelper.d("doubleclick", "onDoubleTap video:");
			mIvDoubleClickView.setVisibility(View.VISIBLE);
			MyAnimationUtil.doubleClickBigSmallAnimation(mIvDoubleClickView);
		}
	}

	public void videoLayoutClick(View view) {
		// Taps repeated too quickly on the same view are dropped.
		if (CommonUtil.isQuickClick(view)) {
			LogHelper.d("doubleclick", "has login:");
			return;
		}

		if (mVideoManager == null) {
			return;
		}
		mVideoManager.videoLayoutClick(this);
		LogHelper.d("doubleclick", "onSingleTapConfirmed");
	}

	@Override
	public void renderView(int position) {
		super.renderView(position);
		LogHelper.d("BaseVideoPlayerManager", "renderView position：" + position);
		mStorySeekbarLayout.setVisibility(View.VISIBLE);
		divider.setVisibility(View.GONE);
		imageview_only.setVisibility(View.GONE);
		mVideoLayout.setVisibility(View.VISIBLE);
		mVideoSeekBar.setProgress(0);
		mPosition = position;
		mVideoSeekBar.setVisibility(View.GONE);
		mStoryLoadingBarView.setVisibility(View.VISIBLE);

		ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mVideoLayout.getLayoutParams();
		int width = mBean.width;
		int height = mBean.height;

		//Decimal 除法精度：2，HALF_DOWN 舍入
		float divide_wh = BigDecimal.valueOf(width).divide(BigDecimal.valueOf(height), 2, RoundingMode.HALF_DOWN).floatValue();
		float divide_sw_sh = BigDecimal.valueOf(App.sScreenW).divide(BigDecimal.valueOf(App.sScreenH), 2, RoundingMode.HALF_DOWN).floatValue();
		int viewHeight, viewWidth;
		// Both branches under 0.8 give the full screen size. Otherwise the video fills the width
		// at its aspect ratio, so 1920x1080 on a 1080-wide screen gets height 1080*1080/1920 =
		// 607.
		if (divide_wh < 0.8f) {
			if (divide_wh <= divide_sw_sh) {
				viewWidth = App.sScreenW;
				viewHeight = App.sScreenH;
			} else {
				viewWidth = App.sScreenW;
				viewHeight = App.sScreenH;
			}
		} else {
			viewWidth = App.sScreenW;
			viewHeight = App.sScreenW * height / width;
		}
		layoutParams.width = viewWidth;
		layoutParams.height = viewHeight;

		mVideoLayout.setLayoutParams(layoutParams);
		// The cover stays up until onRenderingStartListener reports the first frame.
		mCoverView.setVisibility(View.VISIBLE);
		mIvPlayBtn.setVisibility(View.GONE);
	}

	/**
	 * Reports the group through EmptyResultModel.groupshow each time playback starts or loops.
	 */
	public void onVideoStart() {
		EmptyResultModel emptyResultModel = new EmptyResultModel();
		emptyResultModel.groupshow(mBean.groupId);
	}

	@Override
	public void onRenderingStartListener() {
		if (mCoverView == null) {
			return;
		}
		mCoverView.setVisibility(View.GONE);

		// When the manager's isOnResume flag is false, playback is paused as soon as the first
		// frame shows.
		if (mVideoManager != null && !mVideoManager.isOnResume) {
			mVideoManager.pauseVideo();
		}

		hideLoadingBarView();
	}

	@Override
	public void onPlayInitalized() {
		showLoadingBarView();
		mIvPlayBtn.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
		onVideoStart();
	}

	@Override
	public void onPlayStarted() {
		mIvPlayBtn.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
		// Audio focus is requested only for unmuted works.
		if (!mBean.isMute) {
			if (mVideoManager != null) {
				mVideoManager.requestAudioFocus();
			}
		}
		hideLoadingBarView();
		onVideoPlayStartTrack();
	}

	@Override
	public void onPlayPaused() {
		// Holders the manager is not targeting keep the play button hidden.
		if (mVideoManager.isThis(this)) {
			mIvPlayBtn.setVisibility(View.VISIBLE);
		}
		divider.setVisibility(View.GONE);
		hideLoadingBarView();
	}

	@Override
	public void onPlayStopped() {
		if (mCoverView == null) {
			return;
		}
		mCoverView.setVisibility(View.VISIBLE);
		divider.setVisibility(View.GONE);
		// Without a network connection, the loading bar is left in its current state.
		boolean connect = HttpStatusManager.checkNetWorkConnect(mContext);
		if (connect) {
			hideLoadingBarView();
		}
	}

	@Override
	public void onPlayCompletion() {
		if (mCoverView != null)
			mCoverView.setVisibility(View.VISIBLE);
		mIvPlayBtn.setVisibility(View.VISIBLE);
		divider.setVisibility(View.GONE);
		hideLoadingBarView();
	}

	@Override
	public void onPlayError() {
		if (mCoverView != null)
			mCoverView.setVisibility(View.VISIBLE);
		divider.setVisibility(View.GONE);
		showLoadingBarView();
	}

	private void hideLoadingBarView() {
		if (mStoryLoadingBarView == null) {
			return;
		}
		LogHelper.d(TAG, "hideLoadingBarView:");
		mStoryLoadingBarView.stopAnimator();
		mStoryLoadingBarView.setVisibility(View.GONE);
	}

	private void showLoadingBarView() {
		if (mStoryLoadingBarView == null) {
			return;
		}
		LogHelper.d(TAG, "showLoadingBarView:");
		mStoryLoadingBarView.setVisibility(View.VISIBLE);
		mStoryLoadingBarView.startAnimator();
	}

	@Override
	public void onLoopingStart() {
		onVideoStart();
		onVideoPlayRestartTrack();
		onVideoPlayStartTrack();
	}

	@Override
	public void onLoadingBegin() {
		divider.setVisibility(View.GONE);
		showLoadingBarView();
	}

	@Override
	public void onLoadingProgress(int percent, float kbps) {
	}

	@Override
	public void onLoadingEnd() {
		divider.setVisibility(View.GONE);
		hideLoadingBarView();
	}

	public void setVideoSeek(float percent, long duration) {
		if (mVideoManager == null) {
			return;
		}
		// Videos shorter than 10000 ms never get a seek bar.
		if (mVideoManager != null && duration < 10000) {
			return;
		}
		if (divider.getVisibility() == View.VISIBLE) {
			divider.setVisibility(View.GONE);
		}

		if (mStorySeekbarLayout.getVisibility() != View.VISIBLE) {
			mStorySeekbarLayout.setVisibility(View.VISIBLE);
		}

		if (mVideoSeekBar.getVisibility() != View.VISIBLE) {
			mVideoSeekBar.setVisibility(View.VISIBLE);
		}
		// The fraction becomes progress out of 100, so 0.45 sets 45.
		mVideoSeekBar.setProgress((int) (percent * 100));
	}

	@Override
	public void showCoverView() {
		if (mCoverView != null)
			mCoverView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCurrentPosition(long currentPosition, long totalDuration) {
		// Only an exact match of position and duration logs the end event.
		if (currentPosition == totalDuration) {
			onVideoPlayEndTrack();
			LogHelper.d(TAG, "onInfo InfoCode.CurrentPosition video end ");
		}
		// A zero duration is skipped, since the BigDecimal divide would throw. For example, 4500
		// of 10000 gives 0.45.
		if (totalDuration != 0) {
			setVideoSeek(BigDecimal.valueOf(currentPosition).divide(BigDecimal.valueOf(totalDuration), 2, BigDecimal.ROUND_HALF_UP).floatValue(), totalDuration);
		}
	}

	@Override
	public String getVideoUrl() {
		// An empty string is returned when no bean is bound.
		return mBean == null ? "" : mBean.videoUrl;
	}

	@Override
	public Surface getSurface() {
		return mSurface;
	}

	@Override
	public boolean getIsSeekMode() {
		return isSeekMode;
	}

	@Override
	public void setIsSeekMode(boolean b) {
		this.isSeekMode = b;
	}

}
