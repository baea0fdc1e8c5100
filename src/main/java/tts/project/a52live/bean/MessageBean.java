/*
 * Three strings behind getters with no setters, so an instance is never changed by this class.
 */
package tts.project.a52live.bean;

/**
 * 我的消息列表项（User/my_message）。
 */
public class MessageBean {

    private String img;
    private String username;
    private String content;

    public String getImg() {
        return img;
    }

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }
}
