/*
 * Nine strings behind getters only, Serializable so it can travel as an Intent extra. It shares
 * eight fields with UserCenterBean but has is_follow instead of type and all_count, and the two
 * are unrelated types, so a receiver must cast to the class actually sent.
 */
package tts.project.a52live.bean;

import java.io.Serializable;

/**
 * 他人个人中心（User/sel_other_center）；经 Intent 的 "USERCENTERBEAN" 传递。
 */
public class OthersUserCenterBean implements Serializable {

    private String id;
    private String user_id;
    private String username;
    private String img;
    private String tel;
    private String is_follow;
    private String sex;
    private String birth_day;
    private String autograph;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getImg() {
        return img;
    }

    public String getTel() {
        return tel;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public String getSex() {
        return sex;
    }

    public String getBirth_day() {
        return birth_day;
    }

    public String getAutograph() {
        return autograph;
    }
}
