/*
 * ORMLite row type for publish_history, holding one uploadBean string per taskId primary key; the
 * getters and setters only read and write the public fields.
 */
package com.cyberia.gartelin.foundation.database;

import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.field.DatabaseField;

@DatabaseTable(tableName = "publish_history")
public class PublishHistoryBean {
  @DatabaseField(id = true)
  public String taskId;
  @DatabaseField
  public String uploadBean;//序列化之后的bean

  public String getTaskId() {
    return taskId;
  }

  public String getUploadBean() {
    return uploadBean;
  }

  public void setTaskId(String taskId) {
    this.taskId = taskId;
  }

  public void setUploadBean(String uploadBean) {
    this.uploadBean = uploadBean;
  }
}
