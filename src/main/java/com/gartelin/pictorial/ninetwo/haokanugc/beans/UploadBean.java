/*
 * Holds one pending post (description, chosen images, @-mention keywords, location and video
 * settings) and moves it along three paths: as a Parcelable, into a DraftDBUploadBean when a draft
 * is saved, and back out of one when a draft is reopened. transformToDBData stores each image and
 * keyword through DraftUploadModel and keeps only their comma-joined keys in the record. The
 * Context constructor splits those keys, loads each item again and drops images whose source no
 * longer resolves. writeToParcel and the Parcel constructor must visit fields in the same order.
 * bitmap, isSelected and syncImageStorage travel on neither path.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.cyberia.gartelin.haokanugc.uploadimg.draft.upload.DraftDBUploadBean;
import com.cyberia.gartelin.haokanugc.uploadimg.draft.upload.DraftImgBean;
import com.gartelin.pictorial.ninetwo.haokanugc.account.AtPersonKeyWordBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.haokanugc.uploadimg.draft.upload.DraftUploadModel;

public class UploadBean implements Parcelable{

    /**
     * Starts as an empty string rather than null, so a bean from the no-argument constructor has a
     * description to copy into the draft record.
     */
    public String desc = "";//图片描述
    /**
     * Starts empty. Its order is kept in the draft key string and in the Parcel, and
     * UploadTaskImageBean takes entry 0 as the cover, so at least one image is needed there.
     */
    public List<SelectImgBean> imgList = new ArrayList<>();
    /**
     * Draft key: copied into the draft record, and passed to deleteDBData when a reopened draft
     * turns out to have a missing or unreadable image.
     */
    public String draftId;
    /**
     * Each entry is stored separately when a draft is saved; the draft record keeps only their
     * buildKey() strings joined by commas.
     */
    public List<AtPersonKeyWordBean> extraKeyWord = new ArrayList<>();
    public String latlong;
    /**
     * Defaults to true and is neither parceled nor saved with a draft, so a bean rebuilt on either
     * path is selected again.
     */
    public boolean isSelected = true;//是否选中

    /**
     * Not parceled or saved, so it is null in any bean rebuilt from a Parcel or a draft record.
     */
    public Bitmap bitmap;

    //地址信息相关
    public String addr;
    public String poiTitle;//poi
    public String country;
    public String province;
    public String city;
    public String county;

    //视频相关
    public boolean isVideo;
    public String coverVideoUrl;
    public String coverFileName;
    public String videoLocalCoverUrl;
    public String videoLocalUrl;
    public boolean isMute;
    /**
     * Private, unlike most fields here, but still copied on both the Parcel and the draft paths.
     */
    private boolean isVideoSquare;
    private String tagName;
    private float imgRatio;
    public String authority;
    public String albumIds;

    /**
     * Defaults to 2 for a new bean; the Parcel and draft constructors overwrite it with the stored
     * value.
     */
    private int workType = 2;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public float getImgRatio() {
        return imgRatio;
    }

    public void setImgRatio(float imgRatio) {
        this.imgRatio = imgRatio;
    }

    //视频裁剪的起止位置
    public long trimInPoint;
    public long trimOutPoint;

    public boolean isVideoSquare() {
        return isVideoSquare;
    }

    public void setVideoSquare(boolean videoSquare) {
        isVideoSquare = videoSquare;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }

    /**
     * Neither parceled nor saved with a draft, so it comes back false on both paths.
     */
    private boolean syncImageStorage;

    public boolean isSyncImageStorage() {
        return syncImageStorage;
    }

    public void setSyncImageStorage(boolean syncImageStorage) {
        this.syncImageStorage = syncImageStorage;
    }

    /**
     * Leaves desc empty, both lists empty, isSelected true and workType 2; every other field keeps
     * its Java default.
     */
    public UploadBean() {
    }

    //保存草稿时
    public DraftDBUploadBean transformToDBData(Context context) {
        // Copies the scalar fields one to one, then saves each image and keyword through
        // DraftUploadModel as a side effect, so calling this writes to the draft store even if the
        // returned record is never kept.
        DraftDBUploadBean data = new DraftDBUploadBean();
        data.draftId = draftId;
        data.desc = desc;
        data.latlong = latlong;
        data.addr = addr;
        data.poiTitle = poiTitle;
        data.country = country;
        data.province = province;
        data.city = city;
        data.county = county;
        data.isVideo = isVideo;
        data.coverVideoUrl = coverVideoUrl;
        data.coverFileName = coverFileName;
        data.isImageCoverSuccess = isImageCoverSuccess;
        data.isVideoSuccess = isVideoSuccess;
        data.trimInPoint = trimInPoint;
        data.trimOutPoint = trimOutPoint;
        data.videoLocalCoverUrl = videoLocalCoverUrl;
        data.videoLocalUrl = videoLocalUrl;
        data.isMute = isMute;
        data.isVideoSquare = isVideoSquare;
        data.tagName = tagName;
        data.imgRatio = imgRatio;
        data.workType = workType;
        data.authority = authority;
        data.albumIds = albumIds;

        // Example: if id generation gives x, y and z, the loop yields "x,y,z", because the last
        // index skips the comma. An empty imgList yields "", which the Context constructor splits
        // into one empty entry and skips.
        StringBuilder imgIds = new StringBuilder();
        for (int i = 0; i < imgList.size(); i++) {
            SelectImgBean imgBean = imgList.get(i);
            // Reassigns the image's own id before it is joined and saved, so the bean in imgList
            // keeps the generated id afterwards. A second call passes the already generated id
            // back into generateDraftrResId.
            imgBean.setId(DraftUploadModel.generateDraftrResId(imgBean.getId()));
            if (i == imgList.size() - 1) {
                imgIds.append(imgBean.getId());
            } else {
                imgIds.append(imgBean.getId());
                imgIds.append(",");
            }
            // Saved after setId, so the stored row and the key in imgIds refer to the same
            // generated id; the Context constructor looks rows up by those keys.
            DraftUploadModel.addDraftImgBeanData(context, imgBean.transformToDBData());
        }
        data.imgList = imgIds.toString();

        StringBuilder keywords = new StringBuilder();
        for (int i = 0; i < extraKeyWord.size(); i++) {
            AtPersonKeyWordBean wordBean = extraKeyWord.get(i);
            // The generated value goes into the tag, but the joined string keeps buildKey(). That
            // key is what the reading constructor passes to getDraftPersonKeyWord.
            wordBean.setTag(DraftUploadModel.generateDraftrResId(wordBean.buildKey()));
            if (i == extraKeyWord.size() - 1) {
                keywords.append(wordBean.buildKey());
            } else {
                keywords.append(wordBean.buildKey());
                keywords.append(",");
            }
            // toDraftWord runs after setTag, so whatever it reads from the bean already includes
            // the generated tag.
            DraftUploadModel.addDraftPersonKeyWordData(context, wordBean.toDraftWord());
        }
        // Joined like imgIds: two keywords with keys k1 and k2 give "k1,k2", and no keywords give
        // "".
        data.extraKeyWordList = keywords.toString();

        return data;
    }

    /**
     * Carried only through the draft and Parcel paths; nothing in this class sets it.
     */
    public boolean isImageCoverSuccess;//图片封面
    public boolean isVideoSuccess;//视频


    public int getWorkType() {
        return workType;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    /**
     * Asks DraftUploadModel to remove the whole draft record by id. Every callback is empty, so
     * success, failure and network errors are all ignored and the caller cannot tell which one
     * happened.
     */
    private void deleteDBData(Context context, String draftId) {
        DraftUploadModel.removeDraftUploadData(context, draftId, new onDataResponseListener<Object>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onNetError() {

            }

            @Override
            public void onDataEmpty() {

            }

            @Override
            public void onDataSucess(Object data) {

            }

            @Override
            public void onDataFailed(String msg) {

            }
        });
    }

    //从数据库中取出数据，进行赋值
    public UploadBean(Context context, DraftDBUploadBean data) {
        // Copies the scalar fields back, then rebuilds images and keywords from the comma-joined
        // keys. Both key strings are split directly, so the record must carry non-null values for
        // them; an empty string yields no entries.
        draftId = data.draftId;
        desc = data.desc;
        latlong = data.latlong;
        addr = data.addr;
        poiTitle = data.poiTitle;
        country = data.country;
        province = data.province;
        city = data.city;
        county = data.county;

        isVideo = data.isVideo;
        coverVideoUrl = data.coverVideoUrl;
        coverFileName = data.coverFileName;
        isImageCoverSuccess = data.isImageCoverSuccess;
        isVideoSuccess = data.isVideoSuccess;
        trimInPoint = data.trimInPoint;
        trimOutPoint = data.trimOutPoint;
        videoLocalCoverUrl = data.videoLocalCoverUrl;
        videoLocalUrl = data.videoLocalUrl;
        isMute = data.isMute;
        isVideoSquare = data.isVideoSquare;
        tagName = data.tagName;
        imgRatio = data.imgRatio;
        workType = data.workType;
        authority = data.authority;
        albumIds = data.albumIds;

        //图片相关数据的转换
        List<SelectImgBean> imgBeans = new ArrayList<>();
        // split drops trailing empty strings but keeps inner ones: "a,,b" gives a, an empty entry
        // and b, and the empty entry is skipped below.
        String[] imgIds = data.imgList.split(",");
        for (int i = 0; i < imgIds.length; i++) {
            String imgId = imgIds[i];
            if (TextUtils.isEmpty(imgId)) {
                continue;
            }
            DraftImgBean imgBean = DraftUploadModel.getDraftImgBean(context, imgId);
            // When a row is missing, the draft is removed but the loop goes on. This bean still
            // ends up with the images that were found, and deleteDBData may run once for each
            // missing image.
            if (imgBean == null) {
                //出现数据为空的情况，说明本地数据已经有损毁，无法使用，直接删除
                deleteDBData(context, data.draftId);
            } else {
                SelectImgBean bean = new SelectImgBean(imgBean);
                //再次检测图片路径是否还存在
                Uri uri = Uri.parse(bean.getImgUrl());
                boolean isFileExists = isUriExists(context, uri);
                if (isFileExists) {
                    imgBeans.add(bean);
                } else {
                    //图片路径已不存在，无法使用，直接删除
                    deleteDBData(context, data.draftId);
                }
            }
        }
        // May hold fewer images than the key string listed, since missing or unresolvable ones
        // were left out.
        imgList = imgBeans;

        //@功能的点击话题转换
        List<AtPersonKeyWordBean> keyWordBeans = new ArrayList<>();
        String[] words = data.extraKeyWordList.split(",");
        for (int j = 0; j < words.length; j++) {
            String word = words[j];
            if (TextUtils.isEmpty(word)) {
                continue;
            }
            // The lookup key is the buildKey() string saved in extraKeyWordList, not the generated
            // tag.
            AtPersonKeyWordBean atBean = new AtPersonKeyWordBean(DraftUploadModel.getDraftPersonKeyWord(context, word));
            keyWordBeans.add(atBean);
        }
        extraKeyWord = keyWordBeans;
    }

    /**
     * Returns true only when a non-empty path string is obtained. With no scheme or the file
     * scheme, the URI path is used and the file must exist. Content URIs read the MediaStore DATA
     * column of the first row. Any other scheme, such as http, gives false.
     */
    private boolean isUriExists(Context context, Uri uri) {
        if (uri == null) {
            return false;
        }
        String path = null;
        String scheme = uri.getScheme();
        if (scheme == null) {
            path = uri.getPath();
            return !TextUtils.isEmpty(path) && new File(path).exists();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = uri.getPath();
            return !TextUtils.isEmpty(path) && new File(path).exists();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Unlike the file branches, this one needs only a non-empty DATA value; the file at
            // that path is not checked on disk.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (columnIndex > -1) {
                        path = cursor.getString(columnIndex);
                    }
                }
                // Closed whether or not a row was found.
                cursor.close();
            }
        }

        // Reached only from the content branch or an unknown scheme; for an unknown scheme path is
        // still null, so the result is false.
        return (path != null && !TextUtils.isEmpty(path));
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them, so any change must be mirrored
     * there. Fields that are not in the Parcel keep their initializers, such as isSelected staying
     * true.
     */
    public UploadBean(Parcel in) {
        desc = in.readString();
        // Rebuilds each image through SelectImgBean.CREATOR, pairing with writeTypedList, so the
        // result is a new list holding new element objects.
        imgList = in.createTypedArrayList(SelectImgBean.CREATOR);
        draftId = in.readString();
        extraKeyWord = in.createTypedArrayList(AtPersonKeyWordBean.CREATOR);
        latlong = in.readString();
        addr = in.readString();
        poiTitle = in.readString();
        country = in.readString();
        province = in.readString();
        city = in.readString();
        county = in.readString();
        // Booleans travel as one byte: 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        isVideo = in.readByte() != 0;
        coverVideoUrl = in.readString();
        coverFileName = in.readString();
        isImageCoverSuccess = in.readByte() != 0;
        isVideoSuccess = in.readByte() != 0;
        trimInPoint = in.readLong();
        trimOutPoint = in.readLong();
        videoLocalCoverUrl = in.readString();
        videoLocalUrl = in.readString();
        isMute = in.readByte() != 0;
        isVideoSquare = in.readByte() != 0;
        tagName = in.readString();
        imgRatio = in.readFloat();
        workType = in.readInt();
        authority = in.readString();
        albumIds = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(desc);
        // Each element is written by its own writeToParcel; a null list is written as a marker
        // that createTypedArrayList turns back into null.
        parcel.writeTypedList(imgList);
        parcel.writeString(draftId);
        parcel.writeTypedList(extraKeyWord);
        parcel.writeString(latlong);
        parcel.writeString(addr);
        parcel.writeString(poiTitle);
        parcel.writeString(country);
        parcel.writeString(province);
        parcel.writeString(city);
        parcel.writeString(county);
        parcel.writeByte((byte) (isVideo ? 1 : 0));
        parcel.writeString(coverVideoUrl);
        parcel.writeString(coverFileName);
        parcel.writeByte((byte) (isImageCoverSuccess ? 1 : 0));
        parcel.writeByte((byte) (isVideoSuccess ? 1 : 0));
        parcel.writeLong(trimInPoint);
        parcel.writeLong(trimOutPoint);
        parcel.writeString(videoLocalCoverUrl);
        parcel.writeString(videoLocalUrl);
        parcel.writeByte((byte) (isMute ? 1 : 0));
        parcel.writeByte((byte) (isVideoSquare ? 1 : 0));
        parcel.writeString(tagName);
        parcel.writeFloat(imgRatio);
        // Written out, so a receiver keeps the sender's value rather than the default of 2.
        parcel.writeInt(workType);
        parcel.writeString(authority);
        parcel.writeString(albumIds);
    }

    /**
     * Rebuilds instances through the Parcel constructor; newArray only allocates the array.
     */
    public static final Creator<UploadBean> CREATOR = new Creator<UploadBean>() {
        @Override
        public UploadBean createFromParcel(Parcel in) {
            return new UploadBean(in);
        }

        @Override
        public UploadBean[] newArray(int size) {
            return new UploadBean[size];
        }
    };
}
