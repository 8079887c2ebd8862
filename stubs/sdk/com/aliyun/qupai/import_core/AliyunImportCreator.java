// Stand-in for the Aliyun short video SDK (com.aliyun.svideo / qupai / crop / editor), which no registry serves: the importer factory. The importer keeps the clips in a list and writes the project as JSON
// (output size and each clip's source and start/end in ms) to a file in the app's cache dir.
package com.aliyun.qupai.import_core;

import android.content.Context;

import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoClip;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoParam;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AliyunImportCreator {

    public static AliyunIImport getImportInstance(Context context) {
        return new Importer(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    private static final class Importer implements AliyunIImport {
        private final Context mContext;
        private final List<AliyunVideoClip> mClips = new ArrayList<>();
        private AliyunVideoParam mParam;

        Importer(Context context) {
            mContext = context;
        }

        @Override
        public void setVideoParam(AliyunVideoParam param) {
            mParam = param;
        }

        @Override
        public int addMediaClip(AliyunVideoClip clip) {
            mClips.add(clip);
            return 0;
        }

        @Override
        public int deleteMediaClip(int index) {
            if (index < 0 || index >= mClips.size()) {
                return -1;
            }
            mClips.remove(index);
            return 0;
        }

        @Override
        public int updateMediaClip(int index, AliyunVideoClip clip) {
            if (index < 0 || index >= mClips.size()) {
                return -1;
            }
            mClips.set(index, clip);
            return 0;
        }

        @Override
        public int swap(int index1, int index2) {
            if (index1 < 0 || index2 < 0 || index1 >= mClips.size() || index2 >= mClips.size()) {
                return -1;
            }
            Collections.swap(mClips, index1, index2);
            return 0;
        }

        @Override
        public String generateProjectConfigure() {
            try {
                JSONObject project = new JSONObject();
                if (mParam != null) {
                    project.put("outputWidth", mParam.getOutputWidth());
                    project.put("outputHeight", mParam.getOutputHeight());
                }
                JSONArray clips = new JSONArray();
                for (AliyunVideoClip clip : mClips) {
                    clips.put(new JSONObject().put("source", clip.getSource())
                            .put("startTime", clip.getStartTime()).put("endTime", clip.getEndTime()));
                }
                project.put("clips", clips);
                File dir = new File(mContext.getCacheDir(), "aliyun_projects");
                dir.mkdirs();
                File file = new File(dir, System.nanoTime() + ".json");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(project.toString().getBytes(StandardCharsets.UTF_8));
                }
                return file.getAbsolutePath();
            } catch (JSONException | IOException e) {
                return null;
            }
        }
    }
}
