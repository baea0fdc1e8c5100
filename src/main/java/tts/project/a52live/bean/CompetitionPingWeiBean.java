/*
 * Four strings behind getters only; the class never alters them, and any field the data leaves out
 * reads as null.
 */
package tts.project.a52live.bean;

/**
 * 评委/监理列表项（Index/judges_list）。
 */
public class CompetitionPingWeiBean {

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
