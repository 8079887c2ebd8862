/*
 * Carries one upload, either live or saved as a draft, and converts it to and from a
 * DraftDBUploadBean and a Parcel. The draft constructor copies the scalar fields, then turns the
 * comma-joined image and keyword id strings back into objects through DraftUploadModel. Along the
 * way it drops images that have no record or no file, and requests deletion of the stored draft
 * when that happens. transformToDBData runs the other way: it gives each image and keyword an id
 * from DraftUploadModel, stores each one as its own record and joins the ids into strings.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.upload;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.haokanugc.uploadimg.draft.upload.DraftDBUploadBean;
import com.cyberia.gartelin.haokanugc.uploadimg.draft.upload.DraftImgBean;
import com.cyberia.gartelin.haokanugc.uploadimg.draft.upload.DraftUploadModel;
import com.cyberia.gartelin.haokanugc.uploadimg.searchperson.AtPersonKeyWord;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * UploadBean 即时数据和数据库草稿数据 都由该类承载
 */
public class UploadBean implements Parcelable {

    /**
     * The empty default only holds for beans built with the no-arg constructor; the other two
     * constructors overwrite it.
     */
    public String desc = "";
    /**
     * The list order becomes the order of ids in the stored comma-joined string, and is restored
     * from that string in the same order.
     */
    public List<SelectImgBean> imgList = new ArrayList<>();
    /**
     * Key of the stored draft record, and the id that deleteDBData removes when an image cannot be
     * restored.
     */
    public String draftId;
    /**
     * Stored the same way as the images: as a comma-joined id list, with one record per entry.
     */
    public List<AtPersonKeyWord> extraKeyWord = new ArrayList<>();

    public String latlong;
    public String addr;
    public String poiTitle;
    public String country;
    public String province; // 省或直辖市
    public String city;
    public String county; // 县或城区

    public boolean isVideo; // 是否视频
    public String coverVideoUrl; // 封面视频

    public String coverFileName; // 封面文件名
    public boolean isImageCoverSuccess; // 上传封面（ 以及视频文件的流传时，记录上传结果）
    public boolean isVideoSuccess;

    public long trimInPoint;
    public long trimOutPoint;
    public String videoLocalCoverUrl;
    public String videoLocalUrl;
    public boolean isMute; // 标记是否关闭了原始声音
    public boolean isVideoSquare; // 标记视频是否为方形


    public String tagName;//tag标题
    public float imgRatio;//图片比例
    public int workType;//作品类型

    public boolean syncImageStorage; // 保存图片到图库

    /**
     * Scalars are copied first. The image loop then calls DraftUploadModel once per id and may
     * request deletion of the whole draft record. So building a bean from a record with a missing
     * image changes storage as a side effect.
     */
    public UploadBean(Context context, DraftDBUploadBean dbData) {
        this.draftId = dbData.draftId;
        this.desc = dbData.desc;
        this.latlong = dbData.latlong;
        this.addr = dbData.addr;
        this.poiTitle = dbData.poiTitle;
        this.country = dbData.country;
        this.province = dbData.province;
        this.city = dbData.city;
        this.county = dbData.county;
        this.isVideo = dbData.isVideo;
        this.coverVideoUrl = dbData.coverVideoUrl;
        this.coverFileName = dbData.coverFileName;
        this.isImageCoverSuccess = dbData.isImageCoverSuccess;
        this.isVideoSuccess = dbData.isVideoSuccess;
        this.trimInPoint = dbData.trimInPoint;
        this.trimOutPoint = dbData.trimOutPoint;
        this.videoLocalCoverUrl = dbData.videoLocalCoverUrl;
        this.videoLocalUrl = dbData.videoLocalUrl;
        this.isMute = dbData.isMute;
        this.isVideoSquare = dbData.isVideoSquare;
        this.tagName = dbData.tagName;
        this.imgRatio = dbData.imgRatio;
        this.workType = dbData.workType;


        // 空字符串 split(",") 将返回只含一个空串的数组，因此需跳过空的 id
         List<SelectImgBean> imgs = new ArrayList<>();
        // The ids were joined by transformToDBData, so for example "7,9" yields ["7","9"], each
        // fetched on its own.
        String[] imgIds = dbData.imgList.split(",");
        for (int i = 0; i < imgIds.length; i++) {
            String imgId = imgIds[i];

            if (TextUtils.isEmpty(imgId))
                continue;
            DraftImgBean draftImgBean = DraftUploadModel.getDraftImgBean(context, imgId);

            // An id without a stored image record requests removal of the draft, but the loop goes
            // on. The bean therefore still gets the images that do resolve.
            if (draftImgBean == null) {
                deleteDBData(context, dbData.draftId);
                continue;
            }

            SelectImgBean imgBean = new SelectImgBean(draftImgBean);

            boolean isExist;
            // From API 29 the stored url is parsed as a Uri and must resolve to a path.
            // Below that it is a plain file path, and an empty file counts as missing.
            if (Build.VERSION.SDK_INT >= 29) {
                isExist = isUriExists(context, Uri.parse(imgBean.getImgUrl()));
            } else {
                File file = new File(imgBean.getImgUrl());
                isExist = file.exists() && file.length() != 0;
            }

            // Only images that pass the check are kept, in stored order. Each failing image
            // triggers the same draft deletion again, so several bad images mean several deletion
            // requests.
            if (isExist) {
                imgs.add(imgBean);
            } else {
                deleteDBData(context, dbData.draftId);
                continue;
            }


        }
        // Replaces the default list, so imgList ends up empty rather than null when every id is
        // skipped or dropped.
        this.imgList = imgs;

        // 还原 额外引用人物
        List<AtPersonKeyWord> personList = new ArrayList<>();
        // Keyword ids are not checked here. Each non-empty id is wrapped in a new AtPersonKeyWord
        // built from whatever getDraftPersonKeyWord returns.
        String[] perstonIds = dbData.extraKeyWordList.split(",");
        for (int i = 0; i < perstonIds.length; i++) {
            String kewordIds = perstonIds[i];
            if (TextUtils.isEmpty(kewordIds))
                continue;
            AtPersonKeyWord atPersonKeyWord = new AtPersonKeyWord(DraftUploadModel.getDraftPersonKeyWord(context, kewordIds));
            personList.add(atPersonKeyWord);
        }
        this.extraKeyWord = personList;

    }

    /**
     * Every callback is empty, so the constructor neither waits for the removal nor learns whether
     * it worked.
     */
    private void deleteDBData(Context context, String draftId) {
        DraftUploadModel.removeDraftUploadData(context, draftId, new onDataResponseListener<Object>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onDataSucess(Object object) {

            }

            @Override
            public void onDataFailed(String errorMsg) {

            }

            @Override
            public void onNetError() {

            }

            @Override
            public void onDataEmpty() {

            }
        });
    }

    /**
     * 判断图片路径是否存在
     */
    private boolean isUriExists(Context context, Uri uri) {
        // Returns true only when a non-empty path is resolved. A null or file scheme uses the Uri
        // path, which must name an existing file, and a content scheme queries the DATA column.
        // Any other scheme gives false.
        if (uri == null) return false;
        String scheme = uri.getScheme();
        String filePath = null;
        // A Uri without a scheme is handled like a file Uri: its path must be non-empty and name
        // an existing file.
        if (scheme == null)
            return !TextUtils.isEmpty(uri.getPath()) && new File(uri.getPath()).exists();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            filePath = uri.getPath();
            return !TextUtils.isEmpty(filePath) && new File(filePath).exists();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Only the first row is read. If the DATA column is not found, getColumnIndex gives -1
            // and filePath stays null, so the method returns false.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        filePath = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found; a null cursor skips this
                // block and leaves filePath null.
                cursor.close();
            }
        }
        return (filePath != null && !TextUtils.isEmpty(filePath));
    }

    /**
     * Builds the stored form of this bean. As a side effect it writes one image record and one
     * keyword record per entry through DraftUploadModel. It also overwrites each entry's id with
     * the value from generateDraftrResId, so the in-memory lists carry the same ids as the stored
     * strings.
     */
    public DraftDBUploadBean transformToDBData(Context context) {
        DraftDBUploadBean dbData = new DraftDBUploadBean();
        dbData.draftId = this.draftId;
        dbData.desc = this.desc;
        dbData.latlong = this.latlong;
        dbData.addr = this.addr;
        dbData.poiTitle = this.poiTitle;
        dbData.country = this.country;
        dbData.province = this.province;
        dbData.city = this.city;
        dbData.county = this.county;
        dbData.isVideo = this.isVideo;
        dbData.coverVideoUrl = this.coverVideoUrl;
        dbData.coverFileName = this.coverFileName;
        dbData.isImageCoverSuccess = this.isImageCoverSuccess;
        dbData.isVideoSuccess = this.isVideoSuccess;
        dbData.trimInPoint = this.trimInPoint;
        dbData.trimOutPoint = this.trimOutPoint;
        dbData.videoLocalCoverUrl = this.videoLocalCoverUrl;
        dbData.videoLocalUrl = this.videoLocalUrl;
        dbData.isMute = this.isMute;
        dbData.isVideoSquare = this.isVideoSquare;
        dbData.tagName = this.tagName;
        dbData.imgRatio = this.imgRatio;
        dbData.workType = this.workType;

        StringBuilder imgBuilder = new StringBuilder();
        for (int i = 0; i < imgList.size(); i++) {
            SelectImgBean imgBean = imgList.get(i);
            // The id must be replaced before it is appended and before the image is converted for
            // storage, so that the joined string and the image record agree.
            imgBean.setId(DraftUploadModel.generateDraftrResId(imgBean.getId()));
            // Example: three images whose new ids are a, b and c give "a,b,c". An empty list gives
            // "", which the draft constructor splits into one empty id and skips.
            if (i == imgList.size() - 1) // 最后一个无需添加逗号
                imgBuilder.append(imgBean.getId());
            else
                imgBuilder.append(imgBean.getId()).append(",");

            // 最后以图片数据的形式添加进数据库
            DraftUploadModel.addDraftImgBeanData(context, imgBean.transformToDBData());
        }
        dbData.imgList = imgBuilder.toString();

        // Keywords follow the image scheme: regenerate the id, join with commas and no trailing
        // comma, and write one record each.
        StringBuilder keywordBuilder = new StringBuilder();
        for (int i = 0; i < extraKeyWord.size(); i++) {
            AtPersonKeyWord atPersonKeyWord = extraKeyWord.get(i);
            atPersonKeyWord.setId(DraftUploadModel.generateDraftrResId(atPersonKeyWord.getId()));
            if (i == extraKeyWord.size() - 1) // 最后一个无需添加逗号
                keywordBuilder.append(atPersonKeyWord.getId());
            else
                keywordBuilder.append(atPersonKeyWord.getId()).append(",");

            DraftUploadModel.addDraftPersonKeyWordData(context, atPersonKeyWord.transformToDBData());
        }
        dbData.extraKeyWordList = keywordBuilder.toString();

        return dbData;
    }


    /**
     * Plain accessors over public fields with no checks, so writing a field directly has the same
     * effect as its setter.
     */
    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean variable) {
        this.isMute = variable;
    }


    public boolean isVideoSquare() {
        return isVideoSquare;
    }

    public void setVideoSquare(boolean variable) {
        this.isVideoSquare = variable;
    }


    public String getTagName() {
        return tagName;
    }

    public void setTagName(String variable) {
        this.tagName = variable;
    }


    public float getImgRatio() {
        return imgRatio;
    }

    public void setImgRatio(float variable) {
        this.imgRatio = variable;
    }


    public int getWorkType() {
        return workType;
    }

    public void setWorkType(int variable) {
        this.workType = variable;
    }


    public void setSyncImageStorage(boolean variable) {
        this.syncImageStorage = variable;
    }

    public boolean isSyncImageStorage() {
        return syncImageStorage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of the fields here is the wire format. The Parcel constructor must read the same
     * types in the same order, or every later field is misread. Booleans are written as one byte,
     * 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.desc);
        dest.writeTypedList(this.imgList);
        dest.writeString(this.draftId);
        dest.writeTypedList(this.extraKeyWord);
        dest.writeString(this.latlong);
        dest.writeString(this.addr);
        dest.writeString(this.poiTitle);
        dest.writeString(this.country);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.county);
        dest.writeByte(this.isVideo ? (byte) 1 : (byte) 0);
        dest.writeString(this.coverVideoUrl);
        dest.writeString(this.coverFileName);
        dest.writeByte(this.isImageCoverSuccess ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isVideoSuccess ? (byte) 1 : (byte) 0);
        dest.writeLong(this.trimInPoint);
        dest.writeLong(this.trimOutPoint);
        dest.writeString(this.videoLocalCoverUrl);
        dest.writeString(this.videoLocalUrl);
        dest.writeByte(this.isMute ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isVideoSquare ? (byte) 1 : (byte) 0);
        dest.writeString(this.tagName);
        dest.writeFloat(this.imgRatio);
        dest.writeInt(this.workType);
    }

    /**
     * Starts an empty upload: both lists are empty and desc is an empty string.
     */
    public UploadBean() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote. A byte counts as true when it is non-zero,
     * and the two lists are rebuilt with their element types' CREATORs.
     */
    public UploadBean(Parcel in) {
        this.desc = in.readString();
        this.imgList = in.createTypedArrayList(SelectImgBean.CREATOR);
        this.draftId = in.readString();
        this.extraKeyWord = in.createTypedArrayList(AtPersonKeyWord.CREATOR);
        this.latlong = in.readString();
        this.addr = in.readString();
        this.poiTitle = in.readString();
        this.country = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.county = in.readString();
        this.isVideo = in.readByte() != 0;
        this.coverVideoUrl = in.readString();
        this.coverFileName = in.readString();
        this.isImageCoverSuccess = in.readByte() != 0;
        this.isVideoSuccess = in.readByte() != 0;
        this.trimInPoint = in.readLong();
        this.trimOutPoint = in.readLong();
        this.videoLocalCoverUrl = in.readString();
        this.videoLocalUrl = in.readString();
        this.isMute = in.readByte() != 0;
        this.isVideoSquare = in.readByte() != 0;
        this.tagName = in.readString();
        this.imgRatio = in.readFloat();
        this.workType = in.readInt();
    }

    /**
     * Required by Parcelable; createFromParcel hands the Parcel to the Parcel constructor above.
     */
    public static final Parcelable.Creator<UploadBean> CREATOR = new Parcelable.Creator<UploadBean>() {
        @Override
        public UploadBean createFromParcel(Parcel source) {
            return new UploadBean(source);
        }

        @Override
        public UploadBean[] newArray(int size) {
            return new UploadBean[size];
        }
    };
}
