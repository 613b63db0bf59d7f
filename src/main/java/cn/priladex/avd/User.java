/*
 * Plain holder for a user's id and display name; toString prints both, e.g. User{userId=u1,
 * userName=n1}.
 */
package cn.priladex.avd;

/** 房间里的用户 */
public class User {
    private String userId;
    private String userName;

    public User(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "User{userId=" + userId + ", userName=" + userName + "}";
    }
}
