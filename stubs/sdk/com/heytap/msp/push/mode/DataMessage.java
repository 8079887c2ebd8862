// Stand-in for the Heytap (OPPO) push SDK's data message (com.heytap.msp.push.mode): a pass-through
// message with its command, notification id, task id, event id and statistics extra.
package com.heytap.msp.push.mode;

public class DataMessage extends BaseMode {
    public static final int TYPE = 4103;

    private int msgCommand;
    private int notifyID;
    private String taskID;
    private String eventId;
    private String statisticsExtra;
    private String content;

    @Override
    public int getType() {
        return TYPE;
    }

    public int getMsgCommand() { return msgCommand; }
    public void setMsgCommand(int msgCommand) { this.msgCommand = msgCommand; }
    public int getNotifyID() { return notifyID; }
    public void setNotifyID(int notifyID) { this.notifyID = notifyID; }
    public String getTaskID() { return taskID; }
    public void setTaskID(String taskID) { this.taskID = taskID; }
    public String getEventId() { return eventId; }
    public void setEventId(String eventId) { this.eventId = eventId; }
    public String getStatisticsExtra() { return statisticsExtra; }
    public void setStatisticsExtra(String statisticsExtra) { this.statisticsExtra = statisticsExtra; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
