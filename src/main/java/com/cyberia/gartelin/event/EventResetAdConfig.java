/*
 * Carries an ad action type and a source page code. The default constructor leaves both at 0 until
 * their setters run.
 */
package com.cyberia.gartelin.event;

/**
 * 广告覆盖*
 */
public class EventResetAdConfig {
    public int type;//0：更新配置  1：广告展示
    public int fromPage;//1趣图，2视频，3详情页，4专辑(有的需求不同页面对于不同的广告类型有不同的逻辑)

    public int getFromPage() {
        return fromPage;
    }

    public int getType() {
        return type;
    }

    public void setFromPage(int fromPage) {
        this.fromPage = fromPage;
    }

    public void setType(int type) {
        this.type = type;
    }
}
