/*
 * Two strings, an id and a name, behind getters only; never changed here.
 */
package tts.project.a52live.bean;

/**
 * 地区（Index/region）。
 */
public class RegisonBean {

    private String region_id;
    private String name;

    public String getRegion_id() {
        return region_id;
    }

    public String getName() {
        return name;
    }
}
