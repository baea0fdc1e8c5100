/*
 * Six string fields with getters. is_follow is the only one with a setter, so an existing row's
 * follow flag can be changed in place while every other value stays as first filled.
 */
package tts.project.a52live.bean;

/**
 * 粉丝/关注列表项（User/to_follow_list、User/follow_to_list）；is_follow 为 "1" 表示未关注。
 */
public class FansBean {

    private String user_id;
    private String username;
    private String img;
    private String autograph;
    private String is_follow;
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

    public String getIs_follow() {
        return is_follow;
    }

    /**
     * Stores the given string as is; nothing checks that it is "1" or any other code.
     */
    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    public String getType() {
        return type;
    }
}
