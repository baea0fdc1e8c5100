/*
 * Holds shared string constants in static final fields, so other classes can use one spelling for
 * each. Each value is the same as its field name, except BBSID, whose value is the lower-case
 * "bbs_id". A new constant is just one more line in this list.
 */
package tts.project.a52live.constant;

public class Constants {
    public static final String URL = "URL";
    public static final String TOKEN = "TOKEN";
    public static final String CONTENT = "CONTENT";
    public static final String TYPE = "TYPE";
    public static final String USERCENTERBEAN = "USERCENTERBEAN";
    public static final String IS_PORTRAIT = "IS_PORTRAIT";
    public static final String VIDEO_ID = "VIDEO_ID";
    public static final String LIVEROOMBEAN = "LIVEROOMBEAN";
    public static final String USER_ID = "USER_ID";
    public static final String NICKNAME = "NICKNAME";
    public static final String BBSID = "bbs_id";
    public static final String IS_AUTOGRAPH = "IS_AUTOGRAPH";
    public static final String AUTOGRAPH = "AUTOGRAPH";
    public static final String IS_DIMENS = "IS_DIMENS";
    public static final String CHANNEL_INFO = "CHANNEL_INFO";
    public static final String IS_OTHERS = "IS_OTHERS";
    public static final String EQUIPMENT_ID = "EQUIPMENT_ID";
    public static final String SERIAL_NUMBER = "SERIAL_NUMBER";
    public static final String IS_EXAMPLE = "IS_EXAMPLE";
    public static final String USER_BEAN = "USER_BEAN";
}
