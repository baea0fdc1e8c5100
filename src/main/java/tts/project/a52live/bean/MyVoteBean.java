/*
 * Total ticket count as text plus a list of ListBean rows; getList returns the stored list
 * directly. Each row's ticket is a string, so summing rows to match the total requires parsing
 * every value.
 */
package tts.project.a52live.bean;

import java.util.List;

/**
 * 我的选票（User/my_ticket_record）：总票数和贡献记录。
 */
public class MyVoteBean {

    private String my_ticket_record;
    private List<ListBean> list;

    public String getMy_ticket_record() {
        return my_ticket_record;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 贡献记录（MyVoteListAdapter、My52CoinListAdapter 的行）。
     */
    public static class ListBean {
        private String img;
        private String username;
        private String ticket;

        public String getImg() {
            return img;
        }

        public String getUsername() {
            return username;
        }

        public String getTicket() {
            return ticket;
        }
    }
}
