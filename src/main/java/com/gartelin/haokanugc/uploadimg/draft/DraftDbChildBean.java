/*
 * ORMLite row for table_draft_image, keyed by imgId, holding one image's file and size, filter
 * settings, root image url and size, and shooting data.
 */
package com.gartelin.haokanugc.uploadimg.draft;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "table_draft_image")
public class DraftDbChildBean {

    @DatabaseField(id = true)
    public String imgId;

    @DatabaseField
    public String fileUrl;

    @DatabaseField
    public int fileW;

    @DatabaseField
    public int fileH;

    @DatabaseField
    public String gpufiltertype;

    @DatabaseField
    public int filterType;

    @DatabaseField
    public int rootWidth;

    @DatabaseField
    public int rootHeight;

    @DatabaseField
    public String rootImgUrl;


    //shoot
    @DatabaseField
    public String shootaddr;
    @DatabaseField
    public String shootXY;
    @DatabaseField
    public String cameraInfo;
    @DatabaseField
    public String exposure;
    @DatabaseField
    public String focalLength;
    @DatabaseField
    public String shootTime;

    /**
     * ORMLite builds rows read from the table through this no-argument constructor.
     */
    public DraftDbChildBean() {
    }
}
