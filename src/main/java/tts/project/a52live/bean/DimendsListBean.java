/*
 * Holds one record of an id, a price, a count and two times as plain fields with getters and
 * setters and no logic.
 */
package tts.project.a52live.bean;

public class DimendsListBean {


    private String masonry_id;
    /**
     * Price and masonry_nums are kept as Strings, so any arithmetic needs parsing first and no
     * format is enforced here.
     */
    private String price;
    private String masonry_nums;
    private String intime;
    private Object uptime;

    public String getMasonry_id() {
        return masonry_id;
    }

    public void setMasonry_id(String masonry_id) {
        this.masonry_id = masonry_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMasonry_nums() {
        return masonry_nums;
    }

    public void setMasonry_nums(String masonry_nums) {
        this.masonry_nums = masonry_nums;
    }

    public String getIntime() {
        return intime;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public Object getUptime() {
        return uptime;
    }

    public void setUptime(Object uptime) {
        this.uptime = uptime;
    }
}
