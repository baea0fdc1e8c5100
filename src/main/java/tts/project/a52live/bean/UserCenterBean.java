/*
 * Ten strings, Serializable for Intent extras. Only id, user_id, username, img and tel have
 * setters, so these five can be edited on an existing instance, while type, sex, birth_day,
 * autograph and all_count stay as first filled. The setters store their argument as given with no
 * checks, so null or empty text is accepted.
 */
package tts.project.a52live.bean;

import java.io.Serializable;

/**
 * 我的个人中心（User/user_center）；经 Intent 的 "USERCENTERBEAN" 传递。
 */
public class UserCenterBean implements Serializable {

    private String id;
    private String user_id;
    private String username;
    private String img;
    private String tel;
    private String type;
    private String sex;
    private String birth_day;
    private String autograph;
    /**
     * Text, so any arithmetic on it needs parsing first.
     */
    private String all_count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getType() {
        return type;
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

    public String getAll_count() {
        return all_count;
    }
}
