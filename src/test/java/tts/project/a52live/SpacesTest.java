/*
 * Tests the screens that show other users' spaces, how follows change on them, and the fans list,
 * all against the API server's in-memory tables. open stores the viewer, launches a space with a
 * USER_ID extra, waits for the header's ID text, and checks the tab titles. tab, tap and next
 * drive the pager, the list rows and the started intents. follows reads the server's follows table
 * directly. Several tests insert extra rows into server.db before a screen opens, so that its
 * lists span more than one page.
 */
package tts.project.a52live;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import tts.project.a52live.activity.DecoratePersonalDataActivity;
import tts.project.a52live.activity.DesignersListActivity;
import tts.project.a52live.activity.DisplayNativeVideo;
import tts.project.a52live.activity.MyFansActivity;
import tts.project.a52live.activity.OthersDesignCompanySpaceActivitiy;
import tts.project.a52live.activity.OthersDesignSpaceActivitiy;
import tts.project.a52live.activity.OthersNormalSpaceActivitiy;
import tts.project.a52live.activity.OthersSpaceActivitiy;
import tts.project.a52live.activity.PersonalDataPingDisPlayWeiActivity;
import tts.project.a52live.activity.StoreListActivity;
import tts.project.a52live.bean.OthersUserCenterBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Other users' spaces (by kind, with their tabs), following from a space or a fans list, and my fans. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpacesTest extends ServerTestBase {

    /** Opens the space of userId as the viewer sees it, once its header has arrived, and checks its tab titles. */
    private <T extends Activity> T open(Class<T> space, String viewer, String userId, String tabs) throws Exception {
        // The viewer must be stored before the screen is built, because the header depends on who
        // is looking: viewer 1 sees user 5 as already followed.
        loginAs(viewer);
        final T activity = Robolectric.buildActivity(space, new Intent(app, space).putExtra("USER_ID", userId)).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The pattern needs at least one character after "ID:", so the wait ends only once
                // the header holds a real id such as "   ID:3".
                return ((TextView) activity.findViewById(R.id.id)).getText().toString().matches(".*ID:.+");
            }
        });
        // The titles come back in tree order, and the list's toString gives the "[a, b, c]" form
        // that the tabs argument is written in.
        assertEquals(tabs, texts(activity, R.id.zhongchoudetail_activity_tablayout).toString());
        return activity;
    }

    private static List<String> texts(Activity activity, int id) {
        return Screens.texts(activity.findViewById(id));
    }

    /** Selects tab i of the space and waits until its page shows the text; answers the page. */
    private View tab(Activity activity, int i, final String text) throws Exception {
        ((TabLayout) activity.findViewById(R.id.zhongchoudetail_activity_tablayout)).getTabAt(i).select();
        // Advancing the main looper by a second lets posted work from the tab change run, so the
        // pager can settle on page i.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.zhongchoudetail_activity_viewpager);
        // The wait below needs this fragment's view, which stays null until the page has been
        // created.
        final Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Screens.texts skips views that are not shown, so text on a hidden page does not
                // satisfy the wait.
                return page.getView() != null && Screens.texts(page.getView()).contains(text);
            }
        });
        return page.getView();
    }

    /** Lays the list out tall enough to hold row i, taps it (or its child view childId), and puts the list back. */
    private static void tap(View list, int i, int childId) {
        // Accepts either the RecyclerView itself or a view holding one under R.id.recycleview.
        RecyclerView rv = list instanceof RecyclerView ? (RecyclerView) list : (RecyclerView) list.findViewById(R.id.recycleview);
        // The original bounds are kept so the list can be put back after the click.
        int l = rv.getLeft(), t = rv.getTop(), r = rv.getRight(), b = rv.getBottom();
        // At a height of 4000 px the list binds rows well past its visible ones. Row i is then the
        // i-th laid-out child, which matches adapter position i while the list starts at its top.
        lay(rv, l, t, r, t + 4000);
        View row = rv.getChildAt(i);
        (childId == 0 ? row : row.findViewById(childId)).performClick();
        // Restoring the height puts the list back at its own size for the assertions that follow.
        lay(rv, l, t, r, b);
    }

    /**
     * measure has to come before layout. Both use the EXACTLY specs of the given box, for example
     * a box 4000 px tall from top t.
     */
    private static void lay(View view, int l, int t, int r, int b) {
        view.measure(View.MeasureSpec.makeMeasureSpec(r - l, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(b - t, View.MeasureSpec.EXACTLY));
        view.layout(l, t, r, b);
    }

    private Intent next(Activity activity, Class<?> expected) {
        // This takes the latest started intent off the shadow's queue, so each started activity is
        // checked only once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private boolean follows(String user, String followed) {
        // follows(a, b) holds when any row with user_id a has follow_id b. For example,
        // follows("5", "3") becomes true once user 5 has followed user 3.
        for (JsonObject row : server.db.where("follows", "user_id", user)) {
            if (followed.equals(str(row, "follow_id"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void othersSpaceShowsNewsVideosFollowsAndFans() throws Exception {
        OthersSpaceActivitiy space = open(OthersSpaceActivitiy.class, "1", "3", "[帖子, 资讯, 视频, 关注, 粉丝]");
        assertEquals("评委李老师   ID:3", ((TextView) space.findViewById(R.id.id)).getText().toString());
        assertEquals("+ 关注", ((TextView) space.findViewById(R.id.guanzhu)).getText().toString());

        tab(space, 0, "整体色调统一，软装可再丰富。");
        tab(space, 1, "监理张工");
        View videos = tab(space, 2, "评委李老师");
        tap(videos, 0, 0);
        Intent play = next(space, DisplayNativeVideo.class);
        // The expected URL is built from server.base() because the server's port changes with
        // every test.
        assertEquals(server.base() + "/files/video.mp4", play.getStringExtra("URL"));

        View follows = tab(space, 3, "设计师陈晨");
        assertTrue(Screens.texts(follows).contains("普通用户小王"));
        // Row 1 of the follows tab belongs to user 5, so tapping it opens that user's space.
        tap(follows, 1, 0);
        assertEquals("5", next(space, OthersSpaceActivitiy.class).getStringExtra("USER_ID"));
        tab(space, 4, "ta目前还没有粉丝哦");
        Screens.shoot(space, "space_others_follows");
    }

    @Test
    public void normalSpaceFollowsAFanFromItsFansTab() throws Exception {
        OthersNormalSpaceActivitiy space = open(OthersNormalSpaceActivitiy.class, "5", "1", "[帖子, 关注, 粉丝]");
        tab(space, 1, "设计师陈晨");
        View fans = tab(space, 2, "监理张工");
        // Each fan row gives three texts in tree order: a name, a description and the follow
        // button's label.
        assertEquals("[评委李老师, 资深设计评委, 关注, 监理张工, 工地监理, 关注]", Screens.texts(fans).toString());

        // Viewer 5 taps the follow button on the first fan (user 3), then waits until the server
        // holds that follow.
        tap(fans, 0, R.id.guanzhu);
        waitFor(() -> follows("5", "3"));
        // Letting pending answers run makes sure the button's new label has been applied before it
        // is read.
        settle();
        tap(fans, 0, 0);
        // Index 2 is the first row's button label.
        assertEquals("已关注", Screens.texts(fans).get(2));
        assertEquals("3", next(space, OthersSpaceActivitiy.class).getStringExtra("USER_ID"));
        Screens.shoot(space, "space_normal_fans");
    }

    @Test
    public void designerSpaceShowsBriefCasesAndDetails() throws Exception {
        OthersDesignSpaceActivitiy space = open(OthersDesignSpaceActivitiy.class, "1", "5", "[简介, 案例, 粉丝]");
        assertEquals("已关注", ((TextView) space.findViewById(R.id.guanzhu)).getText().toString());
        assertTrue(space.findViewById(R.id.talk_private).isShown());
        assertTrue(Screens.texts(tab(space, 0, "从业八年的室内设计师")).contains("现代简约"));
        Screens.shoot(space, "space_designer_brief");

        View cases = tab(space, 1, "小户型北欧风");
        tap(cases, 0, 0);
        assertEquals("5", next(space, OthersSpaceActivitiy.class).getStringExtra("USER_ID"));
        tab(space, 2, "普通用户小王");

        space.findViewById(R.id.details).performClick();
        Intent details = next(space, PersonalDataPingDisPlayWeiActivity.class);
        OthersUserCenterBean bean = (OthersUserCenterBean) details.getSerializableExtra("USERCENTERBEAN");
        assertEquals("现代简约风格", bean.getAutograph());
        Activity shown = Robolectric.buildActivity(PersonalDataPingDisPlayWeiActivity.class, details).setup().get();
        assertTrue(Screens.texts(shown.getWindow().getDecorView()).contains("设计师陈晨"));
    }

    @Test
    public void companySpaceShowsItsTabsDesignersDetailsAndStores() throws Exception {
        OthersDesignCompanySpaceActivitiy space = open(OthersDesignCompanySpaceActivitiy.class, "1", "2", "[简介, 视频, 装修日记, 公司资质, 粉丝]");
        tab(space, 0, "专业家装二十年，服务上千户家庭");
        // The company's brief page holds a designers list, whose adapter arrives only with the
        // answer.
        waitFor(() -> ((RecyclerView) space.findViewById(R.id.recycleview)).getAdapter() != null);
        tap(space.findViewById(R.id.recycleview), 0, 0);
        assertEquals("5", next(space, OthersDesignSpaceActivitiy.class).getStringExtra("USER_ID"));
        tab(space, 1, "美家装饰公司");
        tab(space, 2, "开槽横平竖直，线管已预埋。");
        tab(space, 3, "建筑装饰工程专业承包二级资质");
        tab(space, 4, "ta目前还没有粉丝哦");
        Screens.shoot(space, "space_company");

        space.findViewById(R.id.design_details).performClick();
        Intent team = next(space, DesignersListActivity.class);
        DesignersListActivity designers = Robolectric.buildActivity(DesignersListActivity.class, team).setup().get();
        waitFor(() -> Screens.texts(designers.findViewById(R.id.recycleview)).contains("设计师陈晨"));
        tap(designers.findViewById(R.id.recycleview), 0, 0);
        assertEquals("5", next(designers, OthersDesignSpaceActivitiy.class).getStringExtra("USER_ID"));
        Screens.shoot(designers, "space_company_designers");

        space.findViewById(R.id.details).performClick();
        Intent details = next(space, DecoratePersonalDataActivity.class);
        // The company's detail screen is opened marked as another user's data.
        assertTrue(details.getBooleanExtra("IS_OTHERS", false));
        Activity data = Robolectric.buildActivity(DecoratePersonalDataActivity.class, details).setup().get();
        data.findViewById(R.id.rl_fuwumendian).performClick();
        assertEquals("2", next(data, StoreListActivity.class).getStringExtra("USER_ID"));
    }

    @Test
    public void followThenUnfollowChangesServerAndHeader() throws Exception {
        String tabs = "[简介, 视频, 装修日记, 公司资质, 粉丝]";
        OthersDesignCompanySpaceActivitiy space = open(OthersDesignCompanySpaceActivitiy.class, "1", "2", tabs);
        final TextView button = (TextView) space.findViewById(R.id.guanzhu);
        button.performClick();
        waitFor(() -> "已关注".equals(button.getText().toString()));
        assertTrue(follows("1", "2"));
        // A second instance reads the follow state from the server again, which shows the follow
        // was stored there and not just shown.
        assertEquals("已关注", ((TextView) open(OthersDesignCompanySpaceActivitiy.class, "1", "2", tabs).findViewById(R.id.guanzhu)).getText().toString());

        button.performClick();
        waitFor(() -> "+ 关注".equals(button.getText().toString()));
        assertFalse(follows("1", "2"));
    }

    @Test
    public void aFanOpensTheSpaceOfItsType() throws Exception {
        // Users 1, 2 and 5 become fans of user 4. They are listed in that order, and each opens
        // the space class that matches its kind.
        for (String fan : new String[]{"1", "2", "5"}) {
            JsonObject row = new JsonObject();
            row.addProperty("user_id", fan);
            row.addProperty("follow_id", "4");
            server.db.insert("follows", row);
        }
        loginAs("4");
        MyFansActivity fans = Robolectric.buildActivity(MyFansActivity.class).setup().get();
        waitFor(() -> Screens.texts(fans.findViewById(R.id.recycleview)).contains("设计师陈晨"));
        Screens.shoot(fans, "my_fans");
        Class<?>[] spaces = {OthersNormalSpaceActivitiy.class, OthersDesignCompanySpaceActivitiy.class, OthersDesignSpaceActivitiy.class};
        for (int i = 0; i < spaces.length; i++) {
            tap(fans.findViewById(R.id.recycleview), i, 0);
            assertEquals(new String[]{"1", "2", "5"}[i], next(fans, spaces[i]).getStringExtra("USER_ID"));
        }
        // Viewer 1's only fan is user 3, whose row opens OthersSpaceActivitiy.
        loginAs("1");
        MyFansActivity mine = Robolectric.buildActivity(MyFansActivity.class).setup().get();
        waitFor(() -> Screens.texts(mine.findViewById(R.id.recycleview)).contains("工地监理"));
        tap(mine.findViewById(R.id.recycleview), 0, 0);
        assertEquals("3", next(mine, OthersSpaceActivitiy.class).getStringExtra("USER_ID"));

        // Viewer 2 has no fans, so the list shows its empty-state text.
        loginAs("2");
        MyFansActivity none = Robolectric.buildActivity(MyFansActivity.class).setup().get();
        waitFor(() -> Screens.texts(none.findViewById(R.id.recycleview)).contains("你目前还没有粉丝哦"));
    }

    /** The list of tab i of the space starts its paging over after a refresh. */
    private void pagesAgain(Activity space, int i, int first, int all) throws Exception {
        ViewPager pager = (ViewPager) space.findViewById(R.id.zhongchoudetail_activity_viewpager);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        ((TabLayout) space.findViewById(R.id.zhongchoudetail_activity_tablayout)).getTabAt(i).select();
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.recycleview);
        // The first page must have arrived before paging can be driven.
        waitFor(() -> list.getAdapter().getItemCount() == first);
        pagesAgainAfterARefresh(page.getView(), (SwipeRefreshLayout.OnRefreshListener) page, list, all);
    }

    @Test
    public void postsFollowsAndCasesTabsPageAgainAfterARefresh() throws Exception {
        // Each copy gets a new key, and with the seeded rows every list ends up with 12 entries: a
        // first page of 10, then 2 more.
        for (int i = 0; i < 10; i++) {
            copyOf("bbs", "bbs_id", "15", "p" + i);
            copyOf("users", "user_id", "4", "u" + i);
            JsonObject follow = new JsonObject();
            follow.addProperty("user_id", "3");
            follow.addProperty("follow_id", "u" + i);
            server.db.insert("follows", follow);
            copyOf("cases", "case_id", "1", "c" + i);
        }
        OthersSpaceActivitiy judge = open(OthersSpaceActivitiy.class, "1", "3", "[帖子, 资讯, 视频, 关注, 粉丝]");
        pagesAgain(judge, 0, 10, 12);
        pagesAgain(judge, 3, 10, 12);
        OthersDesignSpaceActivitiy designer = open(OthersDesignSpaceActivitiy.class, "1", "5", "[简介, 案例, 粉丝]");
        pagesAgain(designer, 1, 10, 12);
    }

    @Test
    public void followListsPage() throws Exception {
        // Twelve new fans of user 1 plus the seeded ones make 14 rows in all: a first page of 10
        // and a second page of 4.
        for (int i = 0; i < 12; i++) {
            JsonObject user = new JsonObject();
            user.addProperty("user_id", "f" + i);
            user.addProperty("type", "1");
            user.addProperty("username", "粉丝" + i);
            server.db.insert("users", user);
            JsonObject row = new JsonObject();
            row.addProperty("user_id", "f" + i);
            row.addProperty("follow_id", "1");
            server.db.insert("follows", row);
        }
        loginAs("1");
        final MyFansActivity mine = Robolectric.buildActivity(MyFansActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) mine.findViewById(R.id.recycleview);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Tapping row 9 lays the list out tall enough to bind the last row of the first page, and
        // reaching that end loads the next page, taking the count from 10 to 14.
        tap(list, 9, 0);
        waitFor(() -> list.getAdapter().getItemCount() == 14);
        // A refresh starts paging over, so the list drops back to the first 10 rows.
        mine.onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        tap(list, 9, 0);
        waitFor(() -> list.getAdapter().getItemCount() == 14);

        OthersNormalSpaceActivitiy space = open(OthersNormalSpaceActivitiy.class, "1", "1", "[帖子, 关注, 粉丝]");
        final RecyclerView fans = (RecyclerView) tab(space, 2, "评委李老师").findViewById(R.id.recycleview);
        assertEquals(10, fans.getAdapter().getItemCount());
        tap(fans, 9, 0);
        waitFor(() -> fans.getAdapter().getItemCount() == 14);
        // Scrolling back to the top makes the laid-out children start at row 0 again, which the
        // later tap on row 9 relies on.
        fans.scrollToPosition(0);
        ((SwipeRefreshLayout.OnRefreshListener) ((FragmentPagerAdapter) ((ViewPager) space.findViewById(
                R.id.zhongchoudetail_activity_viewpager)).getAdapter()).getItem(2)).onRefresh();
        waitFor(() -> fans.getAdapter().getItemCount() == 10);
        tap(fans, 9, 0);
        waitFor(() -> fans.getAdapter().getItemCount() == 14);
    }
}
