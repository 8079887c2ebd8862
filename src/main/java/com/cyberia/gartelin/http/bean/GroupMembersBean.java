package com.cyberia.gartelin.http.bean;

import com.cyberia.gartelin.http.bean.base.BaseResultBody;
import java.util.List;

/**
 * One page of a group's members.
 */
public class GroupMembersBean extends BaseResultBody {
    private List<GroupMemberBean> result;

    public List<GroupMemberBean> getResult() {
        return result;
    }

    public void setResult(List<GroupMemberBean> result) {
        this.result = result;
    }

    /**
     * A member of the group, as the group's own answer lists them.
     */
    public static class GroupMemberBean extends AlbumInfoBean.AlbumMember {
    }
}
