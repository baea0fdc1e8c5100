/*
 * Five strings behind getters and no setters; type stays raw text, so any check on it is a string
 * comparison that must use equals and handle null.
 */
package tts.project.a52live.bean;

/**
 * 设计师列表项（User/designer_list）；type 决定打开哪个个人空间。
 */
public class DesignersListBean {

    private String user_id;
    private String username;
    private String img;
    private String autograph;
    private String type;

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getImg() {
        return img;
    }

    public String getAutograph() {
        return autograph;
    }

    public String getType() {
        return type;
    }
}
