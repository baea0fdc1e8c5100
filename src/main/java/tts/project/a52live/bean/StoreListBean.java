/*
 * Six strings behind getters only. province, city, area and address are separate values, so a full
 * address has to be built by joining them, and mobile stays text.
 */
package tts.project.a52live.bean;

/**
 * 服务门店列表项（User/storess）。
 */
public class StoreListBean {

    private String name;
    private String province;
    private String city;
    private String area;
    private String address;
    private String mobile;

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }
}
