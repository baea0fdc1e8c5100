/*
 * Four string fields behind getters only; imgs is a plain String, not a list, so it is loaded
 * directly with no indexing.
 */
package tts.project.a52live.bean;

/**
 * 案例列表项（User/case_list、User/my_case）；imgs 是一张封面图的地址。
 */
public class ExamplesBean {

    private String case_id;
    private String title;
    private String imgs;
    private String user_id;

    public String getCase_id() {
        return case_id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgs() {
        return imgs;
    }

    public String getUser_id() {
        return user_id;
    }
}
