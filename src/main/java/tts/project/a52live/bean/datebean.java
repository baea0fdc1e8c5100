/*
 * A time string and a boolean that defaults to false; with no setter here, nothing in this class
 * ever sets it true.
 */
package tts.project.a52live.bean;

/**
 * 日期条的一项（DateAdapter 的行）；ischeed 是选中标记。
 */
public class datebean {

    private String time;
    private boolean ischeed;

    public String getTime() {
        return time;
    }

    public boolean ischeed() {
        return ischeed;
    }
}
