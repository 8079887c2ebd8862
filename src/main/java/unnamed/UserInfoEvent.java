package unnamed;

/**
 * Posted when the signed-in user's info changed; uid names the user.
 */
public class UserInfoEvent {
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
