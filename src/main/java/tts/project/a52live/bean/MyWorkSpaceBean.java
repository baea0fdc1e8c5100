/*
 * Six strings behind getters only. is_online is text rather than a boolean, so every check on it
 * is a string comparison that must handle null.
 */
package tts.project.a52live.bean;

/**
 * 我的工地列表项（User/company_equipment）；is_online 为 "1" 表示直播中。
 */
public class MyWorkSpaceBean {

    private String username;
    private String nums;
    private String is_online;
    private String region_name;
    private String user_img;
    private String img;

    public String getUsername() {
        return username;
    }

    public String getNums() {
        return nums;
    }

    public String getIs_online() {
        return is_online;
    }

    public String getRegion_name() {
        return region_name;
    }

    public String getUser_img() {
        return user_img;
    }

    public String getImg() {
        return img;
    }
}
