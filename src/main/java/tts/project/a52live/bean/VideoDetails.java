/*
 * One VideoBean and a list of CommentBean, each nested class read-only through getters. getComment
 * returns the stored list itself, and either part stays null if the data lacks it, so check before
 * use.
 */
package tts.project.a52live.bean;

import java.util.List;

/**
 * 视频详情（User/video_details）：视频和评论列表。
 */
public class VideoDetails {

    private VideoBean video;
    private List<CommentBean> comment;

    public VideoBean getVideo() {
        return video;
    }

    public List<CommentBean> getComment() {
        return comment;
    }

    /**
     * 视频：发布者头像、名字和视频地址。
     */
    public static class VideoBean {
        private String img;
        private String username;
        private String url;

        public String getImg() {
            return img;
        }

        public String getUsername() {
            return username;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * 视频评论（VideoCommenListAdapter 的行）。
     */
    public static class CommentBean {
        private String img;
        private String username;
        /**
         * Kept as received text; no date parsing happens here.
         */
        private String intime;
        private String content;

        public String getImg() {
            return img;
        }

        public String getUsername() {
            return username;
        }

        public String getIntime() {
            return intime;
        }

        public String getContent() {
            return content;
        }
    }
}
