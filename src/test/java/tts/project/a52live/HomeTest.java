/*
 * Drives the main screen's home and judges tabs and the video details screen against the test
 * server as user 1, checking list rows, the screens they open and how each list pages. tab builds
 * MainActivity and returns one tab fragment's view; page selects a pager page and waits until its
 * list holds an exact number of rows; opened clicks a row and returns the intent it started, from
 * which room reads the equipment id. Some tests copy or insert rows into server.db before a screen
 * loads, so each asserted count follows from the seed plus those copies.
 */
package tts.project.a52live;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.VideoView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import tts.project.a52live.activity.DisplayNativeVideo;
import tts.project.a52live.activity.LiveActivity;
import tts.project.a52live.activity.MainActivity;
import tts.project.a52live.activity.OthersSpaceActivitiy;
import tts.project.a52live.activity.VrDetailActivity;
import tts.project.a52live.bean.LiveRoomBean;
import tts.project.a52live.fragment.HomeFragment;
import tts.project.a52live.fragment.JudgeFragment;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The home tab (live rooms, contest regions, all videos), the judges tab and video details. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest extends ServerTestBase {

    /** The main screen of user 1, showing the tab fragment of the given class. */
    private View tab(Class<? extends Fragment> cls, int tabId) {
        loginAs("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tabId).performClick();
        // Clicking the tab commits a fragment change through the main looper; idling runs that
        // work so findFragmentByTag can find the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        // Tab fragments are looked up with their class name as the tag; if the tab shows another
        // class the lookup returns null and getView throws.
        return main.getSupportFragmentManager().findFragmentByTag(cls.getName()).getView();
    }

    /** Page i of the pager (selected) once its list holds the given number of rows. */
    private RecyclerView page(View root, int pagerId, int i, int listId, int rows) throws Exception {
        ViewPager pager = (ViewPager) root.findViewById(pagerId);
        // Waits until an adapter is attached with a page i, because ViewPager clamps an index past
        // the page count.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > i);
        pager.setCurrentItem(i);
        // Idling lets the pager create and attach the selected page's fragment before its view is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        // The row count must match exactly, so the wait goes on while the list is still loading or
        // has paged further than expected; rows includes any banner or empty-view row the adapter
        // adds.
        waitFor(() -> page.getView() != null && ((RecyclerView) page.getView().findViewById(listId))
                .getAdapter() != null && ((RecyclerView) page.getView().findViewById(listId)).getAdapter().getItemCount() == rows);
        return (RecyclerView) page.getView().findViewById(listId);
    }

    /**
     * Clicks the view and returns the intent it started, failing unless the started screen is of
     * the given class; if nothing was started, next is null and the call throws.
     */
    private Intent opened(View view, Class<?> screen) {
        view.performClick();
        Intent next = shadowOf((android.app.Activity) view.getContext()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * The equipment id of the LiveRoomBean that a room screen was started with, stored under the
     * LIVEROOMBEAN extra.
     */
    private static String room(Intent intent) {
        return ((LiveRoomBean) intent.getSerializableExtra("LIVEROOMBEAN")).getEquipment_id();
    }

    @Test
    public void homeListsRoomsUnderTheBannerOpensOneAndPlaysAVideo() throws Exception {
        View home = tab(HomeFragment.class, R.id.tab_home);
        assertEquals(asList("直播", "大赛", "视频"), Screens.texts(home.findViewById(R.id.home_fragment_tablayout)));
        // The banner header and the first page of rooms (3 of the 5 online ones).
        RecyclerView live = page(home, R.id.home_fragment_viewpager, 0, R.id.recycleview, 4);
        // The banner is a pager inside the list's first row; both of its pages and the first room
        // row's picture must be loaded before the screenshot.
        ViewPager banner = (ViewPager) live.findViewById(R.id.bannerView);
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2
                && ((ImageView) live.getChildAt(1).findViewById(R.id.item_live_list_pic)).getDrawable() != null);
        settle();
        Screens.shoot((android.app.Activity) home.getContext(), "home_live");
        // Row 1 is the first room after the banner row, so indexes into the live list are offset
        // by one: row 2, below, is the second room, with equipment id 3.
        assertEquals(asList("设计师陈晨", "直播中", "杭州赛区", "36"), Screens.texts(live.getChildAt(1)));
        assertEquals("3", room(opened(tall(live).getChildAt(2), LiveActivity.class)));

        // Page 2 of the home pager is the video list with three rows; its third row is by a judge.
        RecyclerView videos = page(home, R.id.home_fragment_viewpager, 2, R.id.recycleview, 3);
        assertEquals("评委李老师", Screens.texts(tall(videos).getChildAt(2)).get(0));
        Intent play = opened(videos.getChildAt(2), DisplayNativeVideo.class);
        // The URL is built from the test server's base address, so the extra names the file that
        // the server hosts.
        assertEquals(server.base() + "/files/video.mp4", play.getStringExtra("URL"));
    }

    @Test
    public void liveListStopsPagingAtItsLastPage() throws Exception {
        // The first page is the banner row plus 3 rooms, which makes 4 rows.
        RecyclerView live = page(tab(HomeFragment.class, R.id.tab_home), R.id.home_fragment_viewpager, 0, R.id.recycleview, 4);
        // Reaching the end asks for page 2, which has 2 rooms: fewer than 3, so the list ends there
        // even after more rooms come online.
        tall(live);
        // 6 rows = banner + 3 rooms from page 1 + 2 rooms from page 2.
        waitFor(() -> live.getAdapter().getItemCount() == 6);
        // Each copy of site 1 gets a new equipment id (7 to 9), so the server now holds more rooms
        // than the list shows.
        for (int i = 7; i <= 9; i++) {
            JsonObject site = server.db.find("sites", "equipment_id", "1").deepCopy();
            site.addProperty("equipment_id", String.valueOf(i));
            server.db.insert("sites", site);
        }
        // Scrolling to the end again must fetch nothing, because the short last page already ended
        // paging, and the count stays at 6.
        tall(live);
        settle();
        assertEquals(6, live.getAdapter().getItemCount());
        // Row 5 is the last of the 6 rows, the second room of page 2, with equipment id 6.
        assertEquals("6", room(opened(tall(live).getChildAt(5), LiveActivity.class)));
    }

    /** The home's 大赛 tab, selected. */
    private static View contest(View home) {
        ((TabLayout) home.findViewById(R.id.home_fragment_tablayout)).getTabAt(1).select();
        // Idling lets the tab selection move the pager and create the contest page before its view
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentPagerAdapter) ((ViewPager) home.findViewById(R.id.home_fragment_viewpager))
                .getAdapter()).getItem(1).getView();
    }

    @Test
    public void regionTabListsItsRoomsAndThePopUpSwitchesRegion() throws Exception {
        View home = tab(HomeFragment.class, R.id.tab_home);
        View contest = contest(home);
        // The inner pager holds one page per region; Hangzhou's page has 2 rows.
        RecyclerView hangzhou = page(contest, R.id.zhongchoudetail_activity_viewpager, 0, R.id.recycleview, 2);
        assertEquals(asList("杭州赛区", "宁波赛区", "温州赛区"), Screens.texts(contest.findViewById(R.id.zhongchoudetail_activity_tablayout)));
        assertEquals(asList("设计师陈晨", "设计师陈晨"), Screens.texts(tall(hangzhou)));

        // The sorrow view opens a popup that lists the same regions as chips, which sit in the
        // first child of the flow layout.
        contest.findViewById(R.id.sorrow).performClick();
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        ViewGroup chips = (ViewGroup) ((ViewGroup) pop.getContentView().findViewById(R.id.search_activity_flowlayout)).getChildAt(0);
        assertEquals(asList("杭州赛区", "宁波赛区", "温州赛区"), Screens.texts(chips));
        settle();
        Screens.shoot((android.app.Activity) home.getContext(), "home_contest");
        // Picking the second chip must close the popup and move the region pager to index 1.
        chips.getChildAt(1).performClick();
        assertFalse(pop.isShowing());
        assertEquals(1, ((ViewPager) contest.findViewById(R.id.zhongchoudetail_activity_viewpager)).getCurrentItem());
        // Ningbo lists 4 rooms; row 1 is the second of them, with equipment id 4.
        RecyclerView ningbo = page(contest, R.id.zhongchoudetail_activity_viewpager, 1, R.id.recycleview, 4);
        settle();
        Screens.shoot((android.app.Activity) home.getContext(), "home_region_rooms");
        assertEquals("4", room(opened(tall(ningbo).getChildAt(1), LiveActivity.class)));
    }

    @Test
    public void emptyRegionShowsTheEmptyView() throws Exception {
        View contest = contest(tab(HomeFragment.class, R.id.tab_home));
        // Region 0 is loaded first so the region tabs exist before tab 2 is selected.
        page(contest, R.id.zhongchoudetail_activity_viewpager, 0, R.id.recycleview, 2);
        ((TabLayout) contest.findViewById(R.id.zhongchoudetail_activity_tablayout)).getTabAt(2).select();
        // Wenzhou has no rooms, so its single row is the empty view carrying the message checked
        // next.
        RecyclerView wenzhou = page(contest, R.id.zhongchoudetail_activity_viewpager, 2, R.id.recycleview, 1);
        assertEquals(asList("该区域还没有最新的比赛信息哦"), Screens.texts(tall(wenzhou)));
    }

    @Test
    public void judgesTabListsJudgesAndSupervisorsAndOpensASpace() throws Exception {
        // The judges tab has its own pager: page 0 lists judges in a recycleview, and page 1 lists
        // supervisors in a list with id mListView.
        View judges = tab(JudgeFragment.class, R.id.tab_pingwei);
        assertEquals(asList("大赛评委", "大赛监理"), Screens.texts(judges.findViewById(R.id.zhongchoudetail_activity_tablayout)));
        RecyclerView pingwei = page(judges, R.id.zhongchoudetail_activity_viewpager, 0, R.id.recycleview, 1);
        assertEquals(asList("评委李老师", "资深设计评委"), Screens.texts(tall(pingwei)));
        // A judge's row passes that judge's user id, 3, in the USER_ID extra; the supervisor below
        // passes user 4.
        assertEquals("3", opened(pingwei.getChildAt(0), OthersSpaceActivitiy.class).getStringExtra("USER_ID"));
        RecyclerView jianli = page(judges, R.id.zhongchoudetail_activity_viewpager, 1, R.id.mListView, 1);
        settle();
        Screens.shoot((android.app.Activity) judges.getContext(), "judges_supervisors");
        assertEquals(asList("监理张工", "工地监理"), Screens.texts(tall(jianli)));
        assertEquals("4", opened(jianli.getChildAt(0), OthersSpaceActivitiy.class).getStringExtra("USER_ID"));
    }

    /** The list of the pager's page i starts its paging over after a refresh. */
    private void pagesAgain(View root, int pagerId, int i, int all) throws Exception {
        // The page fragment is cast to OnRefreshListener, so it must implement one; its
        // recycleview is the list whose paging has to restart, ending with all rows.
        Fragment page = ((FragmentPagerAdapter) ((ViewPager) root.findViewById(pagerId)).getAdapter()).getItem(i);
        pagesAgainAfterARefresh(page.getView(), (SwipeRefreshLayout.OnRefreshListener) page,
                (RecyclerView) page.getView().findViewById(R.id.recycleview), all);
    }

    @Test
    public void roomsRegionsVideosAndJudgesPageAgainAfterARefresh() throws Exception {
        // Ten extra copies each of site 1 (marked offline), video 1 and user 3 are added. The live
        // list still goes from 4 to 6 rows, so offline copies stay out of it. Hangzhou shows 10 of
        // 12 rows (2 + 10), videos 10 of 13 (3 + 10) and judges 10 of 11 (1 + 10), so those lists
        // page by 10.
        for (int i = 0; i < 10; i++) {
            copyOf("sites", "equipment_id", "1", "s" + i).addProperty("is_online", "0");
            copyOf("videos", "video_id", "1", "v" + i);
            copyOf("users", "user_id", "3", "j" + i);
        }
        View home = tab(HomeFragment.class, R.id.tab_home);
        page(home, R.id.home_fragment_viewpager, 0, R.id.recycleview, 4);
        pagesAgain(home, R.id.home_fragment_viewpager, 0, 6);
        View contest = contest(home);
        page(contest, R.id.zhongchoudetail_activity_viewpager, 0, R.id.recycleview, 10);
        pagesAgain(contest, R.id.zhongchoudetail_activity_viewpager, 0, 12);
        page(home, R.id.home_fragment_viewpager, 2, R.id.recycleview, 10);
        pagesAgain(home, R.id.home_fragment_viewpager, 2, 13);
        View judges = tab(JudgeFragment.class, R.id.tab_pingwei);
        page(judges, R.id.zhongchoudetail_activity_viewpager, 0, R.id.recycleview, 10);
        pagesAgain(judges, R.id.zhongchoudetail_activity_viewpager, 0, 11);
    }

    @Test
    public void anEmptyJudgesReplyShowsTheEmptyView() throws Exception {
        // A null reply to the Index judges_list call must still leave a list of one row, the empty
        // view.
        server.register("Index", "judges_list", r -> null);
        page(tab(JudgeFragment.class, R.id.tab_pingwei), R.id.zhongchoudetail_activity_viewpager, 0, R.id.recycleview, 1);
    }

    @Test
    public void videoDetailsShowTheVideoAndItsComments() throws Exception {
        // The user logs in before the details screen is built; VIDEO_ID 1 picks the seeded video.
        loginAs("1");
        VrDetailActivity details = Robolectric.buildActivity(VrDetailActivity.class,
                new Intent(app, VrDetailActivity.class).putExtra("VIDEO_ID", "1")).setup().get();
        RecyclerView comments = (RecyclerView) details.findViewById(R.id.mlist);
        // Waits for two comment rows as child views, not just as adapter items, because their
        // texts are read from the views.
        waitFor(() -> comments.getAdapter() != null && comments.getChildCount() == 2);
        List<String> texts = Screens.texts(comments);
        // Each comment gives its author, its time and its text in that order, and the earlier
        // comment comes first.
        assertEquals(asList("普通用户小王", "2017-06-10 20:30", "这个客厅的吊顶好漂亮",
                "评委李老师", "2017-06-11 09:15", "收口处理得很细致"), texts);
        assertEquals("美家装饰公司", Screens.texts(details.findViewById(R.id.username)).get(0));
        // The VideoView is given the same hosted file that the video list opens.
        assertEquals(server.base() + "/files/video.mp4",
                shadowOf((VideoView) details.findViewById(R.id.VideoView)).getVideoURIString());
        settle();
        Screens.shoot(details, "video_details");
    }
}
