/*
 * Four strings behind getters only; the class never changes them, and a field missing from the
 * data stays null.
 */
package tts.project.a52live.bean;

/**
 * 直播间观众列表项（Index/user_list）。
 */
public class MemberBean {

    private String user_id;
    private String username;
    private String img;
    private String autograph;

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
}
