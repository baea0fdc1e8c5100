package tts.project.a52live.bean;

/**
 * 关注列表项（AttentionListAdapter 的行）。
 */
public class AttentionBean {

    private String img;
    private String username;
    private String grade;
    private String autograph;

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
