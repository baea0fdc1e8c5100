/*
 * Holds one designer description record as plain fields with matching getters and setters. It has
 * no logic and checks no value. Every field is a String except uptime, which is typed Object.
 */
package tts.project.a52live.bean;

public class DesignBriefBean {

    private String designer_dis_id;
    private String user_id;
    private String dis;
    private String good_style;
    private String design_concept;
    private String main_work;
    private String intime;
    /**
     * Typed Object rather than String, so callers must check its runtime type before using it as
     * text or a number.
     */
    private Object uptime;

    /**
     * Each getter returns the stored reference unchanged; a field that was never set reads as
     * null.
     */
    public String getDesigner_dis_id() {
        return designer_dis_id;
    }

    public void setDesigner_dis_id(String designer_dis_id) {
        this.designer_dis_id = designer_dis_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getDis() {
        return dis;
    }

    public void setDis(String dis) {
        this.dis = dis;
    }

    public String getGood_style() {
        return good_style;
    }

    public void setGood_style(String good_style) {
        this.good_style = good_style;
    }

    public String getDesign_concept() {
        return design_concept;
    }

    public void setDesign_concept(String design_concept) {
        this.design_concept = design_concept;
    }

    public String getMain_work() {
        return main_work;
    }

    public void setMain_work(String main_work) {
        this.main_work = main_work;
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
