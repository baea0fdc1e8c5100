/*
 * Drives the live room screen opened for seeded site 1 as user 1, along with user 5's site list
 * that opens it and the landscape room. room builds the screen and waits for its viewer count
 * before a test acts; tab and layout measure a room page's list so its rows exist as child views.
 * Tests click buttons, type chat messages, open the gift popup and send touch events. They check
 * the results on screen, in the server's tables, in started intents and in log lines tagged
 * a52live.
 */
package tts.project.a52live;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.rong.imlib.model.UserInfo;
import tts.project.a52live.Util.LiveKit;
import tts.project.a52live.activity.LiveActivity;
import tts.project.a52live.activity.LiveLandScapeActivity;
import tts.project.a52live.activity.MyGongDiActivity;
import tts.project.a52live.activity.MylunTanActivity;
import tts.project.a52live.activity.OthersDesignCompanySpaceActivitiy;
import tts.project.a52live.bean.LiveRoomBean;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live room (portrait and landscape) and my construction sites. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveRoomTest extends ServerTestBase {

    /** The intent the site lists open a room with, for seeded site 1. */
    private Intent site1(Class<?> screen) {
        // Converts site 1's stored JSON into a LiveRoomBean with Gson and puts it under
        // LIVEROOMBEAN, the extra that the home lists' rooms are read from, so the room starts as
        // if it were opened from a list.
        LiveRoomBean bean = new com.google.gson.Gson().fromJson(server.db.find("sites", "equipment_id", "1"), LiveRoomBean.class);
        return new Intent(app, screen).putExtra("LIVEROOMBEAN", bean);
    }

    private LiveActivity room() throws Exception {
        loginAs("1");
        LiveActivity room = Robolectric.buildActivity(LiveActivity.class, site1(LiveActivity.class)).setup().get();
        // With the seed the viewer count reads 3 viewers, and a null viewer reply makes it 0, so
        // waiting for 3 means the viewer call has replied before later steps act.
        waitFor(() -> Screens.texts(room.getWindow().getDecorView()).contains("3人观看"));
        return room;
    }

    private static void layout(View view) {
        // The width is fixed at 480, the height is capped at 1600, and the view is then placed at
        // its measured height; without a layout pass the list creates no child views and
        // getChildAt returns null.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 480, view.getMeasuredHeight());
    }

    /** The rows shown by the list of the room's tab page at index. */
    private static RecyclerView tab(LiveActivity room, int index) {
        // fragmentList holds the room's tab pages in pager order: index 0 is the chat page and
        // index 1 the watchers page, each with its list under chat_listview.
        RecyclerView list = (RecyclerView) room.fragmentList.get(index).getView().findViewById(R.id.chat_listview);
        layout(list);
        return list;
    }

    @Test
    public void mySiteOpensItsLiveRoom() throws Exception {
        // User 4's autograph field is removed, so its watcher row below shows only its name, while
        // users 1 and 3 each show a second line.
        server.db.find("users", "user_id", "4").remove("autograph");
        // User 5 with TYPE 5 sees a list of 2 sites.
        loginAs("5");
        MyGongDiActivity sites = Robolectric.buildActivity(MyGongDiActivity.class,
                new Intent(app, MyGongDiActivity.class).putExtra("TYPE", "5")).setup().get();
        RecyclerView list = (RecyclerView) sites.findViewById(R.id.recycleview);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        layout(list);
        // The first row's picture loads after the rows appear, and the screenshot waits for it.
        waitFor(() -> ((ImageView) list.getChildAt(0).findViewById(R.id.item_live_list_pic)).getDrawable() != null);
        Screens.shoot(sites, "my_sites");
        layout(list);
        // Layout runs again right before the click so that child 0 exists and is in place.
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(sites).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), opened.getComponent().getClassName());

        // The room is built from the exact intent the list started, so its LIVEROOMBEAN comes from
        // the list row and not from site1.
        LiveActivity room = Robolectric.buildActivity(LiveActivity.class, opened).setup().get();
        waitFor(() -> Screens.texts(room.getWindow().getDecorView()).contains("3人观看"));
        List<String> texts = Screens.texts(room.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(asList(
                "直播画面\nSN0001", "设计师: 设计师陈晨", "128票", "聊天")));
        ((ViewPager) room.findViewById(R.id.zhongchoudetail_activity_viewpager)).setCurrentItem(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Page 1 lists the three viewers counted above: users 1 and 3 with a name and a second
        // line, and user 4 with its name alone.
        assertEquals(asList("普通用户小王", "爱装修", "评委李老师", "资深设计评委", "监理张工"),
                Screens.texts(tab(room, 1)));
        Screens.shoot(room, "live_room_watchers");
    }

    @Test
    public void anEmptyViewersReplyCountsNoViewers() throws Exception {
        // A null reply to the Index user_list call must show a count of 0.
        server.register("Index", "user_list", r -> null);
        loginAs("1");
        LiveActivity room = Robolectric.buildActivity(LiveActivity.class, site1(LiveActivity.class)).setup().get();
        waitFor(() -> Screens.texts(room.getWindow().getDecorView()).contains("0人观看"));
    }

    @Test
    public void giftButtonShowsNothingWhileThereIsNoGiftList() throws Exception {
        // The gift list call fails, so the room shows the busy toast and has no gifts; the gift
        // button must then open no popup at all.
        failing("Index", "gift");
        LiveActivity room = room();
        waitForToast("服务器繁忙");
        room.findViewById(R.id.gift).performClick();
        assertNull(shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void mySitesPageAgainAfterARefresh() throws Exception {
        for (int i = 0; i < 10; i++) {
            // Ten copies of site 1 join user 5's two sites: the list shows the first 10, and 12
            // after paging on.
            copyOf("sites", "equipment_id", "1", "s" + i);
        }
        loginAs("5");
        MyGongDiActivity sites = Robolectric.buildActivity(MyGongDiActivity.class,
                new Intent(app, MyGongDiActivity.class).putExtra("TYPE", "5")).setup().get();
        RecyclerView list = (RecyclerView) sites.findViewById(R.id.recycleview);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // The activity itself is passed as the refresh listener, the role a page fragment takes in
        // the home tests.
        pagesAgainAfterARefresh(sites.getWindow().getDecorView(), sites, list, 12);
    }

    @Test
    public void sentTextComesBackOnceIntoTheChat() throws Exception {
        LiveActivity room = room();
        room.findViewById(R.id.btn_input).performClick();
        ((EditText) room.findViewById(R.id.input_editor)).setText("水电什么时候验收？");
        // Send posts the text; the check below expects it once in the chat list, so an echo of it
        // must not add a second row.
        room.findViewById(R.id.input_send).performClick();
        settle();
        assertEquals(1, tab(room, 0).getAdapter().getItemCount());
        assertTrue(Screens.texts(tab(room, 0)).contains("水电什么时候验收？"));
        assertTrue(room.findViewById(R.id.rl_bottom).isShown());
        Screens.shoot(room, "live_room_chat");
    }

    @Test
    public void giftPanelPagesTenAndSendsTheLastCheckedGiftOnceToTheServer() throws Exception {
        LiveActivity room = room();
        room.findViewById(R.id.gift).performClick();
        // The panel is a popup window found through the application shadow, not through the room.
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        settle();
        View panel = pop.getContentView();
        ViewPager pages = (ViewPager) panel.findViewById(R.id.gift_viewpager);
        // 12 gifts at 10 per page make 2 pages, with one dot per page.
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(2, ((LinearLayout) panel.findViewById(R.id.ll_dots)).getChildCount());
        // The popup content is laid out by hand so the grids create their item views before they
        // are clicked.
        layout(panel);
        GridView first = (GridView) pages.getChildAt(0);
        GridView second = (GridView) pages.getChildAt(1);
        assertEquals(10, first.getAdapter().getCount());
        assertEquals(2, second.getAdapter().getCount());
        first.getChildAt(0).performClick();   // 鲜花
        layout(panel);
        // Index 1 on page 2 is the 12th gift overall (10 on page 1, then index 1), the id that the
        // server row records below.
        second.getChildAt(1).performClick();  // 城堡, on the next page
        layout(panel);
        // Checking a gift on another page must uncheck the first, so only one gift stays checked
        // across pages.
        assertFalse(first.getChildAt(0).isSelected());
        panel.findViewById(R.id.send_gift).performClick();
        settle();

        // The chat page shows one gift banner for the send, naming the sender, the gift and a
        // count of 1.
        LinearLayout banners = (LinearLayout) room.fragmentList.get(0).getView().findViewById(R.id.llgiftcontent);
        assertEquals(1, banners.getChildCount());
        assertEquals(asList("普通用户小王", "送出礼物:  【城堡】", "x1"), Screens.texts(banners));
        // The gift reaches the server once, as one given_gifts row for user 1, gift 12 and room 1.
        waitFor(() -> server.db.rows("given_gifts").size() == 1);
        com.google.gson.JsonObject given = server.db.rows("given_gifts").get(0);
        assertEquals(asList("1", "12", "1"), asList(str(given, "user_id"), str(given, "gift_id"), str(given, "equipment_id")));
        Screens.shoot(room, "live_room_gift");
    }

    @Test
    public void sendingWithNoGiftCheckedAsksForOne() throws Exception {
        LiveActivity room = room();
        room.findViewById(R.id.gift).performClick();
        // Pressing send right after the panel opens, with nothing checked, only shows a toast.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.send_gift).performClick();
        assertEquals("请先选择礼物", ShadowToast.getTextOfLatestToast());
    }

    /** A touch event at time t with one pointer per x (all at y 100). */
    private static MotionEvent touch(int action, long t, float... xs) {
        // Pointer ids run from 0 to n−1 in the order of xs, and every pointer sits at y 100, so
        // only the horizontal spread changes between events.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xs[i];
            at[i].y = 100;
        }
        // The down time is 0 and the event time is t; the other arguments set no meta or button
        // state, precisions of 1, and zero for the device, edge flags, source and flags.
        return MotionEvent.obtain(0, t, action, xs.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void swipeAndPinchOnTheVideoCommandTheCamera() throws Exception {
        LiveActivity room = room();
        View video = ((ViewGroup) room.findViewById(R.id.live_window)).getChildAt(0);
        // One finger moves right from x 60 to x 200 within 120 ms, which must log a short Move to
        // the right.
        video.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 60));
        video.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 120));
        video.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 200));
        video.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 120, 200));
        assertTrue(logged("operation=Move&direction=Right&duration=Short"));

        video.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 200, 140));
        // A second pointer goes down at x 180 next to the first at x 140, 40 apart; the pointer's
        // index sits in the action's upper bits.
        video.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 210, 140, 180));
        // The fingers spread to x 100 and x 220 (120 apart), then to x 40 and x 280 (240 apart),
        // which must log a short zoom in.
        video.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 260, 100, 220));
        video.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 310, 40, 280));
        video.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 320, 40, 280));
        video.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 330, 40));
        assertTrue(logged("operation=Move&direction=ZoomIn&duration=Short"));
    }

    private static boolean logged(String command) {
        // True when any log line under the a52live tag starts with "PTZ " and ends with the given
        // query string; other PTZ lines are ignored.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("a52live")) {
            if (item.msg.startsWith("PTZ ") && item.msg.endsWith(command)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void liveScaleGoesFullScreenAndBack() throws Exception {
        loginAs("1");
        // The controller is kept so the test can deliver configuration changes to the same
        // activity.
        ActivityController<LiveActivity> controller = Robolectric.buildActivity(LiveActivity.class, site1(LiveActivity.class)).setup();
        settle();
        LiveActivity room = controller.get();
        // The video area is the parent of live_use_layout; its height is compared with the
        // background view that fills the screen.
        View video = (View) room.findViewById(R.id.live_use_layout).getParent();
        View screen = room.findViewById(R.id.background);
        room.findViewById(R.id.live_scale).performClick();
        // The click only requests landscape; Robolectric does not rotate on its own, so turn
        // applies the change.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, room.getRequestedOrientation());
        turn(controller, "+land");
        // The same instance must survive the change, which means the room is not recreated on
        // rotation.
        assertEquals(room, controller.get());
        assertEquals(screen.getHeight(), video.getHeight());
        Screens.shoot(room, "live_room_fullscreen");

        room.findViewById(R.id.live_scale).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, room.getRequestedOrientation());
        turn(controller, "+port");
        // Back in portrait the video is 16:9 across the full width, using integer division: a
        // 480-pixel-wide screen gives 480 × 9 / 16 = 270 pixels of height.
        assertEquals(screen.getWidth() * 9 / 16, video.getHeight());
        // The bottom bar must end within the screen after the resize.
        assertTrue(room.findViewById(R.id.rl_bottom).getBottom() <= screen.getHeight());
    }

    /** The device turns as the requested orientation asks (the room handles the change itself). */
    private void turn(ActivityController<LiveActivity> controller, String qualifiers) throws Exception {
        // setQualifiers changes the configuration of the app's resources, and configurationChange
        // then hands that configuration to the running activity.
        org.robolectric.RuntimeEnvironment.setQualifiers(qualifiers);
        controller.configurationChange(app.getResources().getConfiguration());
        settle();
    }

    @Test
    public void roomButtonsLeadToForumCompanyAndShare() throws Exception {
        LiveActivity room = room();
        // The forum button passes the room's equipment id, 1, and the home button passes user 2's
        // id.
        room.findViewById(R.id.luntan).performClick();
        Intent forum = shadowOf(room).getNextStartedActivity();
        assertEquals(MylunTanActivity.class.getName(), forum.getComponent().getClassName());
        assertEquals("1", forum.getStringExtra("EQUIPMENT_ID"));
        room.findViewById(R.id.shouye).performClick();
        Intent company = shadowOf(room).getNextStartedActivity();
        assertEquals(OthersDesignCompanySpaceActivitiy.class.getName(), company.getComponent().getClassName());
        assertEquals("2", company.getStringExtra("USER_ID"));
        room.findViewById(R.id.share).performClick();
        // Choosing item 2 of the share dialog must end in the success toast.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeRoomSendsAndListsMessages() throws Exception {
        // Runs with landscape qualifiers; LiveKit's current user is set to user 1's name, which
        // begins each chat line below.
        loginAs("1");
        LiveKit.setCurrentUser(new UserInfo("1", "普通用户小王", Uri.parse("")));
        LiveLandScapeActivity room = Robolectric.buildActivity(LiveLandScapeActivity.class,
                site1(LiveLandScapeActivity.class)).setup().get();
        settle();
        ListView lines = (ListView) room.findViewById(R.id.live_chat_list);
        ((EditText) room.findViewById(R.id.input_panel_editor)).setText("画面很清楚");
        room.findViewById(R.id.input_panel_send).performClick();
        // In this screen the gift button sends straight away and adds a chat line, with no panel.
        room.findViewById(R.id.btn_gift).performClick();
        settle();
        // The join line comes first, then the text, then the gift, in the order they happened.
        assertEquals(asList("普通用户小王 进入直播间", "普通用户小王: 画面很清楚", "普通用户小王 送您一个礼物"),
                Screens.texts(lines));
        // In landscape only the bottom bar shows; the portrait input bar and the tab pager are
        // hidden.
        assertTrue(room.findViewById(R.id.bottom_bar).isShown());
        assertFalse(room.findViewById(R.id.rl_bottom).isShown());
        assertFalse(room.findViewById(R.id.zhongchoudetail_activity_viewpager).isShown());
        Screens.shoot(room, "live_landscape_room");
        // The scale button in landscape asks to go back to portrait.
        room.findViewById(R.id.live_scale).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, room.getRequestedOrientation());
    }
}
