package com.cyberia.gartelin.http.bean;

import com.cyberia.gartelin.http.bean.base.BaseResultBody;
import java.util.List;

/**
 * One page of the recommended creators (masters).
 */
public class MasterListBean extends BaseResultBody {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * A creator.
     */
    public static class ListBean {
        private String userId;
        private String userName;
        private String userUrl;
        private String userSign;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserUrl() {
            return userUrl;
        }

        public void setUserUrl(String userUrl) {
            this.userUrl = userUrl;
        }

        public String getUserSign() {
            return userSign;
        }

        public void setUserSign(String userSign) {
            this.userSign = userSign;
        }

    }
}
