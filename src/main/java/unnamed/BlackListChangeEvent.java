package unnamed;

/**
 * Posted when the user blocks (operation 1) or unblocks (0) another user, with that user's id,
 * avatar and name, so the block list follows.
 */
public class BlackListChangeEvent {
    private int operation;
    private int userId;
    private String userUrl;
    private String userName;

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserUrl() {
        return userUrl;
    }

    public void setUserUrl(String userUrl) {
        this.userUrl = userUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
