/*
 * Getters only; getImgs returns the stored list itself, not a copy, and it stays null if never
 * filled.
 */
package tts.project.a52live.bean;

import java.util.List;

/**
 * 装修公司资质（User/qualification）：说明文字和资质图片地址。
 */
public class DesignCompanyZiziBean {

    private String content;
    private List<String> imgs;

    public String getContent() {
        return content;
    }

    public List<String> getImgs() {
        return imgs;
    }
}
