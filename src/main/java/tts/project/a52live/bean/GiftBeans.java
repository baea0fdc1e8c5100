/*
 * Three strings plus a boolean that starts false, as every unset Java boolean does; setIschecked
 * is the only setter, so selection is the sole state a caller changes here.
 */
package tts.project.a52live.bean;

/**
 * 礼物列表项（Index/gift）；ischecked 是本地的选中标记，不来自接口。
 */
public class GiftBeans {

    private String gift_id;
    private String img;
    private String name;
    private boolean ischecked;

    public String getGift_id() {
        return gift_id;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public boolean ischecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }
}
