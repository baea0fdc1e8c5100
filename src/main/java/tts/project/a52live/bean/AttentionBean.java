/*
 * Read-only row model: six private string fields with getters and no setters, so nothing in this
 * class changes a value once an instance is filled, and a field never assigned stays null.
 */
package tts.project.a52live.bean;

/**
 * 关注列表项（AttentionListAdapter 的行）；type 决定打开哪个个人空间。
 */
public class AttentionBean {

    private String user_id;
    private String type;
    private String img;
    private String username;
    private String grade;
    private String autograph;

    public String getUser_id() {
        return user_id;
    }

    public String getType() {
        return type;
    }

    public String getImg() {
        return img;
    }

    public String getUsername() {
        return username;
    }

    public String getGrade() {
        return grade;
    }

    public String getAutograph() {
        return autograph;
    }
}
