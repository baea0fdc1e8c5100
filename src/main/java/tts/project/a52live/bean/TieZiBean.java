/*
 * Seven strings behind getters only, close to LuntanBean but with content where that class has
 * title. Counts are text, and img can be empty or null, so test both before loading an image.
 */
package tts.project.a52live.bean;

/**
 * 用户帖子列表项（User/bbs_list）；img 为空时不显示图片。
 */
public class TieZiBean {

    private String bbs_id;
    private String user_id;
    private String username;
    private String content;
    private String img;
    private String comment_count;
    private String praise_count;

    public String getBbs_id() {
        return bbs_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getPraise_count() {
        return praise_count;
    }
}
