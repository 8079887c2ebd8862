/*
 * Tool screen that renders a sample image for every filter in GPUImageFilterTools from one picked
 * photo. The user first picks an image with ACTION_PICK. onActivityResult stores its Uri in
 * mImgUri and shows the decoded bitmap. The output button then loops over the filter list on an
 * RxJava io worker. For each filter it decodes the image from mImgUri, applies the filter and
 * writes a JPEG to a "ta_demoUI" folder on external storage. A main-thread post then hides the
 * loading layout and shows a toast.
 */
package com.gartelin.haokanugc.uploadimg.filter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.gartelin.haokanugc.R;
import com.gartelin.mygpuimage.GPUImageFilterTools;
import com.gartelin.pubic.App;
import com.gartelin.pubic.base.BaseActivity;
import com.gartelin.pubic.util.StatusBarUtil;
import com.gartelin.pubic.util.ToastManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import rx.Scheduler;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 使用 GPUImageFilter 本地生成 各种滤镜样图的工具
 */

public class OutFilterImgActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code used to recognise the picker's result in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    private ImageView mImageView;
    private Bitmap mOriBitmap;
    private Uri mImgUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outputfilter);
        StatusBarUtil.statusBarOverrideContent(this);

        View mLoadingView = findViewById(R.id.progress_bar);
        setPromptLayout(mLoadingView, null, null, null);

        findViewById(R.id.selectimg).setOnClickListener(this);
        findViewById(R.id.btn_output).setOnClickListener(this);
        mImageView = (ImageView)findViewById(R.id.imageview);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectimg:
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, REQUEST_PICK_IMAGE);
                break;
            case R.id.btn_output:
                GPUImageFilterTools.FilterList filterList = GPUImageFilterTools.getFilterList();
                showLoadingLayout();
                // A single timestamp is taken per run, so every file written in one batch shares
                // it in its name.
                final long time = System.currentTimeMillis();
                final List<String> names = filterList.names;
                final List<Integer> filters = filterList.filters;
                // The output folder is created on external storage if it does not already exist.
                final File dir = new File(Environment.getExternalStorageDirectory(), "ta_demoUI");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                final Scheduler.Worker worker = Schedulers.io().createWorker();
                Action0 action = new Action0() {
                    @Override
                    public void call() {
                        // names and filters are parallel lists: index i of names labels the filter
                        // type at index i of filters.
                        for (int i = 0; i < names.size(); i++) {
                            try {
                                String name = names.get(i);
                                int filter = filters.get(i);
                                // A new MyGpuImage is built for each filter, so each render starts
                                // from a fresh instance.
                                MyGpuImage gpuImage = new MyGpuImage(OutFilterImgActivity.this);
                                gpuImage.setFilter(GPUImageFilterTools.createFilterForType(OutFilterImgActivity.this, filter));
                                // Each pass decodes a new copy of the picked image from mImgUri
                                // rather than using mOriBitmap.
                                InputStream inputStream = getContentResolver().openInputStream(mImgUri);
                                Bitmap oriBitmap = BitmapFactory.decodeStream(inputStream);
                                inputStream.close();
                                Bitmap bitmap = gpuImage.getBitmapWithFilterApplied(oriBitmap);
                                // For example, a filter named Blur in a run stamped 123456 is
                                // saved as "Blur_123456_.jpg".
                                String fileName = name + "_" + time + "_.jpg";
                                File file = new File(dir, fileName);
                                // Passing false opens the file in overwrite mode, so a same-named
                                // file from an earlier run is replaced.
                                FileOutputStream fos = new FileOutputStream(file, false);
                                // JPEG quality 80 is used for every sample.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                                fos.flush();
                                fos.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs only after the whole loop ends; hiding the prompt layout and
                        // showing the toast both happen on the main thread.
                        App.sMainHanlder.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissAllPromptLayout();
                                ToastManager.showShort(OutFilterImgActivity.this, "输入完成了");
                            }
                        });
                        worker.unsubscribe();
                    }
                };
                worker.schedule(action);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_PICK_IMAGE is handled here; any other request code is passed to the base
        // class.
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                if (resultCode == RESULT_OK) {
                    // The Uri is kept because each render pass in the output loop reopens it.
                    mImgUri = data.getData();
                    try {
                        InputStream inputStream = getContentResolver().openInputStream(mImgUri);
                        mOriBitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                        mImageView.setImageBitmap(mOriBitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                  // Backing out of the picker closes this screen.
                  finish();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
