/*
 * Twelve string fields with getters only. Serializable lets an instance be put into an Intent
 * extra, and because every field is a String, the whole object serializes with no custom code. No
 * setters exist, so the object is passed on exactly as it was filled.
 */
package tts.project.a52live.bean;

import java.io.Serializable;

/**
 * 直播间（工地）列表项（Index/index、Index/area_list、User/company_equipment）；经 Intent 的 "LIVEROOMBEAN" 传递。
 */
public class LiveRoomBean implements Serializable {

    private String room_id;
    private String equipment_id;
    private String token;
    private String serial_number;
    private String company_user_id;
    private String img;
    private String user_img;
    private String username;
    private String region_name;
    /**
     * nums and money are text, so any arithmetic on them needs parsing first, which throws
     * NumberFormatException on empty or non-numeric text.
     */
    private String nums;
    private String money;
    private String url;

    public String getRoom_id() {
        return room_id;
    }

    public String getEquipment_id() {
        return equipment_id;
    }

    public String getToken() {
        return token;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public String getCompany_user_id() {
        return company_user_id;
    }

    public String getImg() {
        return img;
    }

    public String getUser_img() {
        return user_img;
    }

    public String getUsername() {
        return username;
    }

    public String getRegion_name() {
        return region_name;
    }

    public String getNums() {
        return nums;
    }

    public String getMoney() {
        return money;
    }

    public String getUrl() {
        return url;
    }
}
