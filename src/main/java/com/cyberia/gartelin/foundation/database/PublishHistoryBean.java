package com.cyberia.gartelin.foundation.database;

import unnamed.lg2;
import unnamed.sc2;

@lg2(tableName = "publish_history")
public class PublishHistoryBean {
  @sc2(id = true)
  public String taskId;
  @sc2
  public String uploadBean;//序列化之后的bean

  public String getTaskId() {
    return taskId;
  }

  /**
   * This returns the raw field, so it is null when unset, unlike the MultiLangBean getters.
   */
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
