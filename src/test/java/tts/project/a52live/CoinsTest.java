/*
 * Robolectric tests drive the coin, giving, diamond, message, video and work-space screens against
 * the stub server of ServerTestBase. They check rendered row texts, toasts and the rows in
 * server.db. Each test first picks a user with loginAs. The balances in the assertions show user 1
 * starting with 120 coins and user 5 with 30, and a refused action leaves both unchanged.
 */
package tts.project.a52live;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import tts.project.a52live.activity.DisplayNativeVideo;
import tts.project.a52live.activity.GivingActivity;
import tts.project.a52live.activity.My52CoinActivity;
import tts.project.a52live.activity.MyDimendsActivity;
import tts.project.a52live.activity.MyMessageActivity;
import tts.project.a52live.activity.MyVideoActivity;
import tts.project.a52live.activity.MyWorkSpaceActivity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 52 coins and giving, diamonds, messages, my videos and my work space. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoinsTest extends ServerTestBase {

    /**
     * Builds the screen from an intent without extras, runs it to the resumed state with setup,
     * and returns the activity.
     */
    private <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
    }

    /** Scrolls to the end, so the adapter asks for the next page. */
    private void scrollToEnd(RecyclerView rv) {
        // The target position is the last item, itemCount - 1, so the adapter's next-page request
        // fires.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
    }

    private String coins(String userId) {
        // Reads the user's wallet row from the stub database and returns my_52money as text, so
        // balances compare as strings such as "120".
        return str(server.db.find("wallets", "user_id", userId), "my_52money");
    }

    /**
     * Fills the id and count fields and presses the giving button. It returns right away, so
     * callers wait on a toast or on isFinishing.
     */
    private GivingActivity give(Intent intent, String id, String count) {
        GivingActivity g = Robolectric.buildActivity(GivingActivity.class, intent).setup().get();
        ((EditText) g.findViewById(R.id.activity_giving_id)).setText(id);
        ((EditText) g.findViewById(R.id.activity_giving_count)).setText(count);
        g.findViewById(R.id.giviing_activity_giving).performClick();
        return g;
    }

    @Test
    public void balanceRecordsAndGiving() throws Exception {
        loginAs("1");
        My52CoinActivity coins = open(My52CoinActivity.class);
        RecyclerView rv = list(coins, R.id.recycleview, 11);
        assertEquals("120", text(coins, R.id.count));
        // Row 1 is the newest record: its type, the other user, the time and the signed amount.
        assertEquals(asList("赠送", "评委李老师", "2017-06-12 20:15", "+20"), Screens.texts(rv.getChildAt(1)));
        settle();
        Screens.shoot(coins, "coins");

        coins.findViewById(R.id.coin_activity_giving).performClick();
        // The intent the coin screen really started is reused to build GivingActivity, so any
        // extras it sets are kept.
        Intent next = shadowOf(coins).getNextStartedActivity();
        assertEquals(GivingActivity.class.getName(), next.getComponent().getClassName());
        final GivingActivity g = give(next, "5", "20");
        Screens.shoot(g, "giving");
        // A successful gift finishes the screen. The toast and the balances are checked only after
        // that.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return g.isFinishing();
            }
        });
        assertEquals("赠送成功", ShadowToast.getTextOfLatestToast());
        // Worked numbers: the giver goes from 120 to 100 and user 5 from 30 to 50. User 5 gets a
        // record of "+20".
        assertEquals("100", coins("1"));
        assertEquals("50", coins("5"));
        assertEquals("+20", str(server.db.where("coin_records", "user_id", "5").get(0), "money"));

        My52CoinActivity again = open(My52CoinActivity.class);
        rv = list(again, R.id.recycleview, 11);
        assertEquals("100", text(again, R.id.count));
        // A new screen reads the data again. Its top row is the outgoing gift, with user 5's name
        // and -20. The time field, index 2, is skipped because it is set at the moment of giving.
        List<String> top = Screens.texts(rv.getChildAt(1));
        assertEquals(asList("赠送", "设计师陈晨", "-20"), asList(top.get(0), top.get(1), top.get(3)));
    }

    @Test
    public void givingRefusesEmptyFieldsWithoutSending() throws Exception {
        loginAs("1");
        // An empty id is refused on the screen itself, so the toast comes back at once, with no
        // waiting.
        GivingActivity g = give(new Intent(app, GivingActivity.class), "", "20");
        assertEquals("ID不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) g.findViewById(R.id.activity_giving_id)).setText("5");
        ((EditText) g.findViewById(R.id.activity_giving_count)).setText(" ");
        g.findViewById(R.id.giviing_activity_giving).performClick();
        assertEquals("请填写数量", ShadowToast.getTextOfLatestToast());
        settle();
        assertFalse(g.isFinishing());
        // Exactly the two validation toasts were shown, and the screen stays open.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void givingRefusesUnknownIdBadAmountAndTooFewCoins() throws Exception {
        loginAs("1");
        // These refusals are answered by the server, so each one waits for its toast: an unknown
        // id 99, an amount of 0, and 121, which is one coin more than the balance of 120.
        GivingActivity g = give(new Intent(app, GivingActivity.class), "99", "20");
        waitForToast("该用户不存在");
        g = give(new Intent(app, GivingActivity.class), "5", "0");
        waitForToast("赠送数量必须大于0");
        g = give(new Intent(app, GivingActivity.class), "5", "121");
        waitForToast("52币不足");
        assertFalse(g.isFinishing());
        // The balances are unchanged and user 1 still has 12 coin records, so no refused attempt
        // wrote anything.
        assertEquals("120", coins("1"));
        assertEquals("30", coins("5"));
        assertEquals(12, server.db.where("coin_records", "user_id", "1").size());
    }

    @Test
    public void coinRecordsPageByTen() throws Exception {
        loginAs("1");
        My52CoinActivity coins = open(My52CoinActivity.class);
        // The first page gives 11 rows. Scrolling to the end brings the total to 13, and a second
        // scroll to the end adds nothing, so the count stays at 13.
        RecyclerView rv = list(coins, R.id.recycleview, 11);
        scrollToEnd(rv);
        list(coins, R.id.recycleview, 13);
        scrollToEnd(rv);
        settle();
        assertEquals(13, rv.getAdapter().getItemCount());
        pagesAgainAfterARefresh(coins.getWindow().getDecorView(), coins, rv, 13);
    }

    @Test
    public void diamondPaymentChoiceShowsTheUnpaidAnswer() throws Exception {
        loginAs("1");
        MyDimendsActivity d = open(MyDimendsActivity.class);
        RecyclerView rv = list(d, R.id.recycleview, 4);
        // Each diamond row shows the amount, the unit and the price; row 0 is 60 diamonds for ¥6.
        assertEquals(asList("60", "钻石", "¥ 6"), Screens.texts(rv.getChildAt(0)));
        Screens.shoot(d, "diamonds");
        rv.getChildAt(1).performClick();
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals(asList("微信支付", "支付宝支付", "取消"), Screens.texts(pop.getContentView()));
        // Choosing Alipay leaves the purchase unpaid: the toast gives the reason, the diamond
        // count stays "0" and the popup stays open until cancel is pressed.
        pop.getContentView().findViewById(R.id.alipay).performClick();
        waitForToast("未支付：支付服务不可用");
        assertEquals("0", text(d, R.id.count));
        pop.getContentView().findViewById(R.id.cancel_btn).performClick();
        assertFalse(pop.isShowing());
    }

    @Test
    public void messagesOrEmptyView() throws Exception {
        loginAs("1");
        MyMessageActivity m = open(MyMessageActivity.class);
        RecyclerView rv = list(m, R.id.recycleview, 3);
        assertEquals(asList("评委李老师", "赠送了你20个52币"), Screens.texts(rv.getChildAt(0)));
        settle();
        Screens.shoot(m, "messages");

        // User 4 has no messages, so the list holds one row, the empty view with its text.
        loginAs("4");
        MyMessageActivity empty = open(MyMessageActivity.class);
        rv = list(empty, R.id.recycleview, 1);
        assertEquals(asList("还没有最新消息哦"), Screens.texts(rv.getChildAt(0)));
    }

    @Test
    public void messagesPageByTenAgainAfterARefresh() throws Exception {
        for (int i = 0; i < 9; i++) {
            // Nine copies of message 1, with ids m0 to m8, give user 1 3 + 9 = 12 messages: 10 on
            // the first page and 12 after paging.
            copyOf("messages", "message_id", "1", "m" + i);
        }
        loginAs("1");
        MyMessageActivity m = open(MyMessageActivity.class);
        pagesAgainAfterARefresh(m.getWindow().getDecorView(), m, list(m, R.id.recycleview, 10), 12);
    }

    @Test
    public void myVideosPageAndPlay() throws Exception {
        loginAs("2");
        for (int i = 0; i < 9; i++) {
            // Nine copies of video 2 make 11 rows in all, so user 2 already had 2 videos: 10 rows
            // on the first page, then 11.
            copyOf("videos", "video_id", "2", "v" + i);
        }
        MyVideoActivity videos = open(MyVideoActivity.class);
        RecyclerView rv = list(videos, R.id.recycleview, 10);
        Screens.shoot(videos, "my_videos");
        pagesAgainAfterARefresh(videos.getWindow().getDecorView(), videos, rv, 11);

        // Scrolls back to the top so that row 0 is laid out again before it is clicked.
        rv.scrollToPosition(0);
        list(videos, R.id.recycleview, 11).getChildAt(0).performClick();
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(DisplayNativeVideo.class.getName(), play.getComponent().getClassName());
        String url = play.getStringExtra("URL");
        // The player gets the file's full address on the stub server, and its VideoView gets the
        // same URI and is told to start.
        assertEquals(server.base() + "/files/video.mp4", url);
        DisplayNativeVideo player = Robolectric.buildActivity(DisplayNativeVideo.class, play).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.display_videoview));
        assertEquals(url, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Buffering reported past 30 percent, e.g. 25 then 40, takes the spinner away.
        MediaPlayer mp = new MediaPlayer();
        // onPrepared is called by hand with a new MediaPlayer; the screen sets its buffering
        // listener on that player. MediaPlayer has no getter for this listener, so it is read from
        // the private field by reflection.
        video.getOnPreparedListener().onPrepared(mp);
        Field buffering = MediaPlayer.class.getDeclaredField("mOnBufferingUpdateListener");
        buffering.setAccessible(true);
        MediaPlayer.OnBufferingUpdateListener listener = (MediaPlayer.OnBufferingUpdateListener) buffering.get(mp);
        listener.onBufferingUpdate(mp, 25);
        assertEquals(View.VISIBLE, player.findViewById(R.id.progress).getVisibility());
        listener.onBufferingUpdate(mp, 40);
        assertEquals(View.GONE, player.findViewById(R.id.progress).getVisibility());
        // In an MP4 file, bytes 4 to 7 hold the box type "ftyp", so the URL serves real video
        // data.
        byte[] head = new byte[8];
        new java.net.URL(url).openStream().read(head);
        assertEquals("ftyp", new String(head, 4, 4, "ISO-8859-1"));
    }

    @Test
    public void workSpaceListsTheCompanySites() throws Exception {
        loginAs("2");
        MyWorkSpaceActivity w = open(MyWorkSpaceActivity.class);
        RecyclerView rv = list(w, R.id.mListView, 3);
        // Row 0 of user 2's work space shows the name, the live state, the region and a number.
        // Row 1 shows the not-live state.
        assertEquals(asList("设计师陈晨", "正在直播", "杭州赛区", "36"), Screens.texts(rv.getChildAt(0)));
        assertEquals("未直播", Screens.texts(rv.getChildAt(1)).get(1));
        settle();
        Screens.shoot(w, "work_space");
    }
}
