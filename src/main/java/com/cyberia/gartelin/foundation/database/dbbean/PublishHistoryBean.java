/*
 * Maps one row of publish_history for ORMLite. taskId is the primary key, and uploadBean holds one
 * string for each task, accessed through plain getters and setters.
 */
package com.cyberia.gartelin.foundation.database.dbbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "publish_history")
public class PublishHistoryBean {
    @DatabaseField(id = true)
    private String taskId;

    @DatabaseField
    private String uploadBean;

    public String getUploadBean() {
        return uploadBean;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setUploadBean(String uploadBean) {
        this.uploadBean = uploadBean;
    }
}
