/*
 * Balance string plus a list of ListBean records, both reached only through getters; getList hands
 * out the stored list, which stays null if never filled. The balance is text, so arithmetic needs
 * parsing.
 */
package tts.project.a52live.bean;

import java.util.List;

/**
 * 我的52币（User/my_52money）：余额和收支记录。
 */
public class My52CoinBean {

    private String my_52money;
    private List<ListBean> list;

    public String getMy_52money() {
        return my_52money;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 52币记录（My52CoinListAdapter2 的行）；state 为 "1"/"2"/其他。
     */
    public static class ListBean {
        private String img;
        private String username;
        private String intime;
        /**
         * Text as received; neither sign nor format is checked here.
         */
        private String money;
        private String state;

        public String getImg() {
            return img;
        }

        public String getUsername() {
            return username;
        }

        public String getIntime() {
            return intime;
        }

        public String getMoney() {
            return money;
        }

        public String getState() {
            return state;
        }
    }
}
