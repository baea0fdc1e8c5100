// Stand-in for RongCloud IMLib's MessageContent (io.rong.imlib.model), written from this app's
// callers: the body of a chat message. Messages stay inside the process, so nothing is encoded: a
// message type only extends this class (no encode(), no byte[] constructor, no annotation needed).
package io.rong.imlib.model;

public abstract class MessageContent {

    private UserInfo userInfo;

    /** The sender shown with the message, or null. */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
