/*
 * Five strings behind getters only. video_img and img are separate values, so a row can show both
 * without deriving one from the other, and comment_count stays text.
 */
package tts.project.a52live.bean;

/**
 * 视频列表项（User/my_video_list、Index/video_list）。
 */
public class MyVideoBean {

    private String url;
    private String video_img;
    private String img;
    private String username;
    private String comment_count;

    public String getUrl() {
        return url;
    }

    public String getVideo_img() {
        return video_img;
    }

    public String getImg() {
        return img;
    }

    public String getUsername() {
        return username;
    }

    public String getComment_count() {
        return comment_count;
    }
}
