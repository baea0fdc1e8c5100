/*
 * Eight strings with getters only, Serializable so the whole object can be written out as one
 * unit. token and ry_token are separate values held side by side, with ry_username next to them.
 * With no setters, changing a stored user means replacing the whole object.
 */
package tts.project.a52live.bean;

import java.io.Serializable;

/**
 * 登录用户（Login/login、Login/weixin_login）；存于 SharedPreferences 的 "USER_BEAN"。
 */
public class UserBean implements Serializable {

    private String user_id;
    private String token;
    private String type;
    private String username;
    private String img;
    private String autograph;
    private String ry_token;
    private String ry_username;

    public String getUser_id() {
        return user_id;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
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

    public String getRy_token() {
        return ry_token;
    }

    public String getRy_username() {
        return ry_username;
    }
}
