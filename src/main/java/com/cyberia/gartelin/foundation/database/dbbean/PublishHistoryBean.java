package com.cyberia.gartelin.foundation.database.dbbean;

import unnamed.DbColumn;
import unnamed.DbTable;

/**
 * Keyed by taskId. The upload data is held as one string column, uploadBean, not as separate
 * columns.
 */
@DbTable(tableName = "publish_history")
public class PublishHistoryBean {
    @DbColumn(id = true)
    private String taskId;

    @DbColumn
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
