/*
 * Seven string fields with getters only. comment_count and praise_count are strings, so showing
 * them needs no conversion, but counting up after a like requires parsing, and with no setters the
 * new value has to be held outside this object.
 */
package tts.project.a52live.bean;

/**
 * 论坛帖子列表项（Bbs/bbs_list、User/my_bbs_list）；img 为 "" 表示没有图片。
 */
public class LuntanBean {

    private String bbs_id;
    private String user_id;
    private String title;
    private String username;
    private String comment_count;
    private String praise_count;
    private String img;

    public String getBbs_id() {
        return bbs_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getTitle() {
        return title;
    }

    public String getUsername() {
        return username;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getPraise_count() {
        return praise_count;
    }

    public String getImg() {
        return img;
    }
}
