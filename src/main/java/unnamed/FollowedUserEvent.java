package unnamed;

import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;

/** Posted on EventBus when a followed user is picked on AddWallpaperFollowedActivity. */
public class FollowedUserEvent {
    private BasePersonBean personBean;

    public BasePersonBean getPersonBean() {
        return personBean;
    }

    public void setPersonBean(BasePersonBean personBean) {
        this.personBean = personBean;
    }
}
