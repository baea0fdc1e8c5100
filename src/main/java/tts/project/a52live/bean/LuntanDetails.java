/*
 * Details holder of one Bbs, one Company and a list of Pllist comments, each nested class
 * read-only through getters. Implementing the adapter library's MultiItemEntity lets the whole
 * object serve as an item of a multi-type adapter, which asks getItemType for the view type that
 * selects its layout. A part never filled stays null, and list can be null rather than empty, so
 * check before iterating.
 */
package tts.project.a52live.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 帖子详情（Bbs/bbs_details）：帖子、所属商家和评论列表。
 */
public class LuntanDetails implements MultiItemEntity {

    private Bbs bbs;
    private Company company;
    private List<Pllist> list;

    public Bbs getBbs() {
        return bbs;
    }

    public Company getCompany() {
        return company;
    }

    public List<Pllist> getList() {
        return list;
    }

    /**
     * LuntanInfoFragmentAdapter registers a layout only for type 1, so every item is type 1.
     */
    @Override
    public int getItemType() {
        // A constant result gives every instance the same layout; a second layout would need a
        // value chosen from the object's own data.
        return 1;
    }

    /**
     * 帖子内容；img 是最多 9 张图片的地址。
     */
    public static class Bbs {
        private String comment_count;
        private String praise_count;
        /**
         * Kept as received text; no date parsing happens here.
         */
        private String intime;
        private String username;
        private String title;
        private String content;
        /**
         * A string flag, not a boolean, so every check on it is a text comparison.
         */
        private String is_zan;
        private String user_img;
        /**
         * getImg returns this list directly; its length is whatever the data holds, so index only
         * below size().
         */
        private List<String> img;

        public String getComment_count() {
            return comment_count;
        }

        public String getPraise_count() {
            return praise_count;
        }

        public String getIntime() {
            return intime;
        }

        public String getUsername() {
            return username;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getIs_zan() {
            return is_zan;
        }

        public String getUser_img() {
            return user_img;
        }

        public List<String> getImg() {
            return img;
        }
    }

    /**
     * 发帖所属的商家；is_follow 为 "1" 表示未关注。
     */
    public static class Company {
        private String user_id;
        private String username;
        private String img;
        private String is_follow;

        public String getUser_id() {
            return user_id;
        }

        public String getUsername() {
            return username;
        }

        public String getImg() {
            return img;
        }

        public String getIs_follow() {
            return is_follow;
        }
    }

    /**
     * 评论（PlAdapter 的行）。
     */
    public static class Pllist {
        /**
         * Four strings read through getters; a comment row is never changed by this class.
         */
        private String content;
        private String intime;
        private String username;
        private String img;

        public String getContent() {
            return content;
        }

        public String getIntime() {
            return intime;
        }

        public String getUsername() {
            return username;
        }

        public String getImg() {
            return img;
        }
    }
}
