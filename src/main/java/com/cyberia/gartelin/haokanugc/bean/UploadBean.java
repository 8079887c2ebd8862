/*
 * Holds one pending work: its text, selected images, mentioned people, location, video trim, cover
 * state and flags. It moves that work between three forms: an Android Parcel, a draft database
 * record, and the live object. transformToDBData saves each image and mention through
 * DraftUploadModel and returns a record that names them by comma-joined ids. The DraftDBUploadBean
 * constructor reverses this. It looks each id up again, keeps only images whose file or Uri still
 * resolves, and asks DraftUploadModel to remove the whole draft when any image lookup or check
 * fails.
 */
package com.cyberia.gartelin.haokanugc.bean;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.cyberia.gartelin.haokanugc.uploadimg.draft.upload.DraftDBUploadBean;
import com.cyberia.gartelin.haokanugc.uploadimg.draft.upload.DraftImgBean;
import com.cyberia.gartelin.haokanugc.uploadimg.draft.upload.DraftUploadModel;
import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadBean implements Parcelable {
    /**
     * Neither the Parcel nor the draft record carries this field, so copies rebuilt from either
     * start with false.
     */
    private boolean syncImageStorage;
    public String desc = "";
    public List<SelectImgBean> imgList = new ArrayList<SelectImgBean>();
    public List<AtPersonKeyWordBean> extraKeyWord = new ArrayList<AtPersonKeyWordBean>();
    /**
     * Stays 2 unless setWorkType, the Parcel or a draft record supplies another value.
     */
    private int workType = 2; // 作品类型
    /**
     * Starts true. Like syncImageStorage it is not parceled or stored in the draft record, so
     * rebuilt copies are true again.
     */
    public boolean isSelected = true;
    public String albumIds; // 专辑的id
    public String draftId; // 草稿的id
    public String latlong; // 经纬度
    public String addr; // 地址
    public String poiTitle; // 兴趣点的信息
    public String country; // 国家
    public String province; // 省
    public String city; // 城市
    public String county; // 区
    public String authority; // 可见范围
    public boolean isVideo; // 是否是视频
    public String coverVideoUrl; // 视频封面的url
    public String coverFileName; // 封面文件名
    public boolean isImageCoverSuccess; // 图片上传成功的标记
    public boolean isVideoSuccess; // 视频上传成功的标记
    /**
     * Both trim points pass unchanged through the Parcel and the draft record, and this class
     * applies no range checks to them.
     */
    public long trimInPoint; // 修剪的起始位置
    public long trimOutPoint; // 修剪的结束位置
    public String videoLocalCoverUrl; // 本地视频的封面路径
    public String videoLocalUrl; // 本地视频路径
    public boolean isMute;// 视频是否静音
    private boolean isVideoSquare; // 视频是否为方形
    private String tagName; // 标签的名字
    private float imgRatio; // 图片比例
    public UploadBean() {
    }

    /**
     * 删除草稿箱的数据
     *
     * @param context
     * @param draftId
     */
    private void deleteDBData(final Context context, final String draftId) {
        // Every callback is empty, so the outcome is never reported back and the constructor keeps
        // building the bean. For one draft this can run several times, once per image that fails.
        DraftUploadModel.removeDraftUploadData(context, draftId, new onDataResponseListener<Object>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onDataSucess(Object nesDataObj) {
            }

            @Override
            public void onDataEmpty() {
            }

            @Override
            public void onDataFailed(String errmsg) {
            }

            @Override
            public void onNetError() {
            }
        });
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added, removed or moved
     * in one method must change in the other the same way, or every later field is read from the
     * wrong position. Booleans travel as one byte, and any nonzero byte means true.
     */
    public UploadBean(Parcel in) {
        this.desc = in.readString();
        // Lists are rebuilt with their element CREATORs. A list that was null when written by
        // writeTypedList comes back as null rather than empty.
        this.imgList = in.createTypedArrayList(SelectImgBean.CREATOR);
        this.draftId = in.readString();
        this.extraKeyWord = in.createTypedArrayList(AtPersonKeyWordBean.CREATOR);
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
        this.authority = in.readString();
        this.albumIds = in.readString();
    }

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
        dest.writeByte((byte) (this.isVideo ? 1 : 0));
        dest.writeString(this.coverVideoUrl);
        dest.writeString(this.coverFileName);
        dest.writeByte((byte) (this.isImageCoverSuccess ? 1 : 0));
        dest.writeByte((byte) (this.isVideoSuccess ? 1 : 0));
        dest.writeLong(this.trimInPoint);
        dest.writeLong(this.trimOutPoint);
        dest.writeString(this.videoLocalCoverUrl);
        dest.writeString(this.videoLocalUrl);
        dest.writeByte((byte) (this.isMute ? 1 : 0));
        dest.writeByte((byte) (this.isVideoSquare ? 1 : 0));
        dest.writeString(this.tagName);
        dest.writeFloat(this.imgRatio);
        dest.writeInt(this.workType);
        dest.writeString(this.authority);
        dest.writeString(this.albumIds);
    }

    /**
     * 转换成草稿箱的数据库实体，同时保存图片和at人员的数据
     *
     * @return
     */
    public DraftDBUploadBean transformToDBData(Context context) {
        // Scalar fields are copied one to one. Only the two lists change shape, each becoming a
        // comma-joined id string that the DraftDBUploadBean constructor splits again. The returned
        // record itself is not saved here; only the image and person rows are written.
        DraftDBUploadBean uploadBean = new DraftDBUploadBean();
        // 赋值基本数据
        uploadBean.draftId = this.draftId;
        uploadBean.desc = this.desc;
        uploadBean.latlong = this.latlong;
        uploadBean.addr = this.addr;
        uploadBean.poiTitle = this.poiTitle;
        uploadBean.country = this.country;
        uploadBean.province = this.province;
        uploadBean.city = this.city;
        uploadBean.county = this.county;

        uploadBean.isVideo = this.isVideo;
        uploadBean.coverVideoUrl = this.coverVideoUrl;
        uploadBean.coverFileName = this.coverFileName;
        uploadBean.isImageCoverSuccess = this.isImageCoverSuccess;
        uploadBean.isVideoSuccess = this.isVideoSuccess;
        uploadBean.trimInPoint = this.trimInPoint;
        uploadBean.trimOutPoint = this.trimOutPoint;
        uploadBean.videoLocalCoverUrl = this.videoLocalCoverUrl;
        uploadBean.videoLocalUrl = this.videoLocalUrl;
        uploadBean.isMute = this.isMute;
        uploadBean.isVideoSquare = this.isVideoSquare;
        uploadBean.tagName = this.tagName;
        uploadBean.imgRatio = this.imgRatio;
        uploadBean.workType = this.workType;
        uploadBean.authority = this.authority;
        uploadBean.albumIds = this.albumIds;
        // 拼接图片
        StringBuilder imgIdBuilder = new StringBuilder();
        // Each image's id is replaced in place by what generateDraftrResId returns for its old id,
        // so this live bean now carries the draft ids. The image row is saved before the next one
        // is handled. For ids x, y, z the result is "x,y,z": no comma follows the last id, and an
        // empty list gives "".
        for (int i = 0; i < imgList.size(); i++) {
            SelectImgBean selectImgBean = imgList.get(i);
            selectImgBean.setId(DraftUploadModel.generateDraftrResId(selectImgBean.getId()));
            if (i == imgList.size() - 1) {
                imgIdBuilder.append(selectImgBean.getId());
            } else {
                imgIdBuilder.append(selectImgBean.getId()).append(",");
            }
            DraftImgBean draftImgBean = selectImgBean.transformToDBData();
            DraftUploadModel.addDraftImgBeanData(context, draftImgBean);
        }
        uploadBean.imgList = imgIdBuilder.toString();
        // 拼接at的人员实体数据
        StringBuilder personBuilder = new StringBuilder();
        // Mentioned people follow the same pattern: the id is rewritten in place, the row is
        // saved, and the id is appended with a comma before every entry but the first.
        for (int i = 0; i < extraKeyWord.size(); i++) {
            AtPersonKeyWordBean atPersonKeyWordBean = extraKeyWord.get(i);
            atPersonKeyWordBean.setId(DraftUploadModel.generateDraftrResId(atPersonKeyWordBean.getId()));
            if (i == extraKeyWord.size() - 1) {
                personBuilder.append(atPersonKeyWordBean.getId());
            } else {
                personBuilder.append(atPersonKeyWordBean.getId()).append(",");
            }
            DraftUploadModel.addDraftPersonKeyWordData(context, atPersonKeyWordBean.transformToDBData());
        }
        uploadBean.extraKeyWordList = personBuilder.toString();
        return uploadBean;
    }

    /**
     * Copies the scalar fields back, then rebuilds both lists by looking up each stored id.
     * imgList and extraKeyWordList must be non-null strings, since both are split directly.
     */
    public UploadBean(Context context, DraftDBUploadBean dbUploadBean) {
        this.draftId = dbUploadBean.draftId;
        this.desc = dbUploadBean.desc;
        this.latlong = dbUploadBean.latlong;
        this.addr = dbUploadBean.addr;
        this.poiTitle = dbUploadBean.poiTitle;
        this.country = dbUploadBean.country;
        this.province = dbUploadBean.province;
        this.city = dbUploadBean.city;
        this.county = dbUploadBean.county;

        this.isVideo = dbUploadBean.isVideo;
        this.coverVideoUrl = dbUploadBean.coverVideoUrl;
        this.coverFileName = dbUploadBean.coverFileName;
        this.isImageCoverSuccess = dbUploadBean.isImageCoverSuccess;
        this.isVideoSuccess = dbUploadBean.isVideoSuccess;
        this.trimInPoint = dbUploadBean.trimInPoint;
        this.trimOutPoint = dbUploadBean.trimOutPoint;
        this.videoLocalCoverUrl = dbUploadBean.videoLocalCoverUrl;
        this.videoLocalUrl = dbUploadBean.videoLocalUrl;
        this.isMute = dbUploadBean.isMute;
        this.isVideoSquare = dbUploadBean.isVideoSquare;
        this.tagName = dbUploadBean.tagName;
        this.imgRatio = dbUploadBean.imgRatio;
        this.workType = dbUploadBean.workType;
        this.authority = dbUploadBean.authority;
        this.albumIds = dbUploadBean.albumIds;
        // 提取图片实体数据
        List<SelectImgBean> tempImgList = new ArrayList<SelectImgBean>();
        // An empty string splits into one empty element, which the isEmpty check skips, so a draft
        // with no images gives an empty list.
        String[] imgArray = dbUploadBean.imgList.split(",");
        for (int i = 0; i < imgArray.length; i++) {
            String imgId = imgArray[i];
            if (!TextUtils.isEmpty(imgId)) {
                DraftImgBean draftImgBean = DraftUploadModel.getDraftImgBean(context, imgId);
                // A missing image row asks for the whole draft to be removed, but the loop
                // continues. The bean still ends up holding whichever images were found.
                if (draftImgBean == null) {
                    // 当出现数据问题时，对应的草稿要被删除
                    deleteDBData(context, dbUploadBean.draftId);
                } else {
                    SelectImgBean selectImgBean = new SelectImgBean(draftImgBean);
                    // Here the stored location is parsed as a Uri. isUriExists accepts a
                    // schemeless path, a file Uri or a content Uri. Below SDK 29 the same string
                    // is read as a plain file path.
                    if (Build.VERSION.SDK_INT >= 29) {
                        // Android 10以上按Uri判断是否存在，不存在则删除草稿
                        Uri uri = Uri.parse(selectImgBean.getImgUrl());
                        boolean existsUri = isUriExists(context, uri);
                        if (!existsUri) {
                            deleteDBData(context, dbUploadBean.draftId);
                        } else {
                            tempImgList.add(selectImgBean);
                        }
                    } else {
                        // 当是图片时，文件可能存在无效的情况，要过滤出来删除
                        File file = new File(selectImgBean.getImgUrl());
                        // 文件不存在或文件大小为空都视为无效
                        if (!file.exists() || file.length() == 0) {
                            deleteDBData(context, dbUploadBean.draftId);
                        } else {
                            tempImgList.add(selectImgBean);
                        }
                    }
                }
            }
        }
        this.imgList = tempImgList;
        // 添加艾特人的数据
        List<AtPersonKeyWordBean> tempPersonList = new ArrayList<AtPersonKeyWordBean>();
        String[] personArray = dbUploadBean.extraKeyWordList.split(",");
        for (int i = 0; i < personArray.length; i++) {
            String personId = personArray[i];
            if (!TextUtils.isEmpty(personId)) {
                // Mentions get no existence check. Whatever getDraftPersonKeyWord returns for the
                // id goes straight to the AtPersonKeyWordBean constructor.
                AtPersonKeyWordBean atPersonKeyWordBean = new AtPersonKeyWordBean(DraftUploadModel.getDraftPersonKeyWord(context, personId));
                tempPersonList.add(atPersonKeyWordBean);
            }
        }
        this.extraKeyWord = tempPersonList;
    }

    /**
     * 判断是否是有效的URI地址
     *
     * @param context
     * @param uri
     * @return
     */
    private boolean isUriExists(final Context context, final Uri uri) {
        // True only when a non-empty path can be resolved from the Uri. For file paths the file
        // must also exist; for content Uris it does not check that a file exists at that path.
        if (uri == null) {
            return false;
        }
        final String scheme = uri.getScheme();
        String path = null;
        if (scheme == null) {
            path = uri.getPath();
            return !TextUtils.isEmpty(path) && new File(path).exists();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = uri.getPath();
            return !TextUtils.isEmpty(path) && new File(path).exists();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Only the DATA column is requested, and its string value becomes the path tested at
            // the end.
            final String[] projection = {MediaStore.MediaColumns.DATA};
            final Cursor cursor = context.getContentResolver()
                    .query(uri, projection, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    final int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (columnIndex > -1) {
                        path = cursor.getString(columnIndex);
                    }
                }
                cursor.close();
            }
        }
        // Reached for content Uris and for any other scheme. For a scheme such as http neither
        // branch sets path, so the result is false. A content query that returns no cursor, no
        // rows or no DATA column also leaves path null and gives false.
        return path != null && !TextUtils.isEmpty(path);
    }

    public int getWorkType() {
        return workType;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    public boolean isSyncImageStorage() {
        return syncImageStorage;
    }

    public void setSyncImageStorage(boolean syncImageStorage) {
        this.syncImageStorage = syncImageStorage;
    }

    public float getImgRatio() {
        return imgRatio;
    }

    public void setImgRatio(float imgRatio) {
        this.imgRatio = imgRatio;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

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

    @Override
    public int describeContents() {
        return 0;
    }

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
