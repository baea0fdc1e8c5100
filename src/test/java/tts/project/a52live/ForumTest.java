/*
 * Robolectric tests for a site's forum tabs, a single post, my forum and a user's posts tab, all
 * run as user 1 against the stub server. The tabs sit in a ViewPager; page selects a tab and waits
 * until the fragment that the adapter's getItem returns has list items. shown forces a 2400 px
 * tall layout so that rows below the window are bound before their texts are read. The paging
 * tests copy bbs rows to get past one page of 10. failingLaterPages wraps a stub endpoint so that
 * it refuses paged requests, and a returned runnable puts the endpoint back.
 */
package tts.project.a52live;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import stub.server.ApiServer;
import tts.project.a52live.activity.FatieActivity;
import tts.project.a52live.activity.LuntanInfoActivity;
import tts.project.a52live.activity.MelunTanActivity;
import tts.project.a52live.activity.MylunTanActivity;
import tts.project.a52live.activity.OthersSpaceActivitiy;
import tts.project.a52live.fragment.FitmentFragment;
import tts.project.a52live.fragment.SupervisorFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A site's forum, a post with comments, praise and follow, my forum and a user's posts tab. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ForumTest extends ServerTestBase {

    @Before
    public void login() {
        loginAs("1");
    }

    private MylunTanActivity forum() {
        // EQUIPMENT_ID picks site 1, whose forum the screen shows.
        Intent intent = new Intent(app, MylunTanActivity.class).putExtra("EQUIPMENT_ID", "1");
        return Robolectric.buildActivity(MylunTanActivity.class, intent).setup().get();
    }

    /** The list of the pager's page at index, once it shows rows (or its empty view). */
    private RecyclerView page(FragmentActivity activity, int index) throws Exception {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.zhongchoudetail_activity_viewpager);
        // Selecting the tab makes the pager attach its fragment. The wait needs both a view and at
        // least one item; an empty view counts as one item.
        pager.setCurrentItem(index);
        final Fragment fragment = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.getView() != null && list(fragment.getView()).getAdapter().getItemCount() > 0;
            }
        });
        return list(fragment.getView());
    }

    private static RecyclerView list(View root) {
        return (RecyclerView) root.findViewById(R.id.recycleview);
    }

    /** Lays the list out and returns the texts it shows. */
    private static List<String> shown(RecyclerView list) {
        // An exact height of 2400 with the current width, followed by layout, lets the
        // RecyclerView bind every row that fits in 2400 px, not only those in the window.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + 2400);
        return Screens.texts(list);
    }

    private Intent clickRow(Activity activity, RecyclerView list, int row) {
        // The list is laid out first so the child at index row exists; row counts among the
        // laid-out children.
        shown(list);
        list.getChildAt(row).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void siteForumTabsListPostsAndOpenOne() throws Exception {
        MylunTanActivity activity = forum();
        RecyclerView diary = page(activity, 0);
        // The diary tab shows its empty view until a date is picked.
        assertTrue(shown(diary).contains("暂无数据"));
        FitmentFragment fitment = (FitmentFragment) activity.getSupportFragmentManager().getFragments().get(0);
        fitment.getView().findViewById(R.id.now_time).performClick();
        // The date callback is called directly, with a null picker view and 2017, 5, 1, after the
        // now_time click. That day then has 2 diary posts.
        fitment.onDateSet(null, 2017, 5, 1);
        settle();
        assertTrue(shown(diary).contains("开工大吉，水电改造开始"));
        assertEquals(2, diary.getAdapter().getItemCount());
        settle();
        Screens.shoot(activity, "forum_diary");

        // Tabs 1 to 3 each list a post of their own kind; tab 3 is the supervision tab, where the
        // user's own posts appear.
        assertTrue(shown(page(activity, 1)).contains("监理点评：水电验收"));
        assertTrue(shown(page(activity, 2)).contains("评委点评：空间布局合理"));
        RecyclerView mine = page(activity, 3);
        assertTrue(shown(mine).contains("我也来监理：卫生间坡度"));

        Intent post = clickRow(activity, mine, 0);
        assertEquals(LuntanInfoActivity.class.getName(), post.getComponent().getClassName());
        // Opening row 0 of tab 3 starts the post screen with bbs_id 17.
        assertEquals("17", post.getStringExtra("bbs_id"));
    }

    @Test
    public void diaryOfADayPagesAgainAfterARefreshOrTheDayPickedAgain() throws Exception {
        for (int i = 0; i < 10; i++) {
            // Ten copies of post 1 share its day, so that day has 2 + 10 = 12 posts: 10 on the
            // first page, then 12.
            copyOf("bbs", "bbs_id", "1", "d" + i);
        }
        MylunTanActivity activity = forum();
        FitmentFragment fitment = (FitmentFragment) activity.getSupportFragmentManager().getFragments().get(0);
        fitment.onDateSet(null, 2017, 5, 1);
        final RecyclerView diary = list(fitment.getView());
        waitFor(() -> diary.getAdapter().getItemCount() == 10);
        pagesAgainAfterARefresh(fitment.getView(), fitment, diary, 12);
        // Picking the same day again starts over at page one with 10 rows. The last wait checks
        // that paging from there again reaches 12, using the list that tall returns.
        fitment.onDateSet(null, 2017, 5, 1);
        waitFor(() -> diary.getAdapter().getItemCount() == 10);
        waitFor(() -> tall(diary).getAdapter().getItemCount() == 12);
    }

    @Test
    public void postWrittenInMySupervisionTabShowsThereAndAmongMine() throws Exception {
        // The controller is kept so the forum can be paused and resumed later, as when the user
        // comes back from writing a post.
        ActivityController<MylunTanActivity> forum = Robolectric.buildActivity(MylunTanActivity.class,
                new Intent(app, MylunTanActivity.class).putExtra("EQUIPMENT_ID", "1")).setup();
        final RecyclerView mine = page(forum.get(), 3);
        ViewPager pager = (ViewPager) forum.get().findViewById(R.id.zhongchoudetail_activity_viewpager);
        ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(3).getView().findViewById(R.id.fab).performClick();
        Intent intent = shadowOf(forum.get()).getNextStartedActivity();
        assertEquals(FatieActivity.class.getName(), intent.getComponent().getClassName());
        FatieActivity fatie = Robolectric.buildActivity(FatieActivity.class, intent).setup().get();
        assertEquals("我也来监理", text(fatie, R.id.title));
        // The publish action is the first child of the menu view.
        View publish = ((android.view.ViewGroup) fatie.findViewById(R.id.menu)).getChildAt(0);
        ((EditText) fatie.findViewById(R.id.fatie_content)).setText("阳台推拉门密封条没装好。");
        publish.performClick();
        // Content without a title is refused on the screen, so this toast comes without waiting.
        assertEquals("标题不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) fatie.findViewById(R.id.fatie_title)).setText("我也来监理：阳台门");
        Screens.shoot(fatie, "forum_new_post");
        publish.performClick();
        waitForToast("发布成功");
        assertTrue(fatie.isFinishing());

        // The forum goes through pause, stop, restart, start and resume. The tab then reloads to 3
        // rows, one of them the new post.
        forum.pause().stop().restart().start().resume();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mine.getAdapter().getItemCount() == 3;
            }
        });
        assertTrue(shown(mine).contains("我也来监理：阳台门"));
        MelunTanActivity my = Robolectric.buildActivity(MelunTanActivity.class).setup().get();
        // The new post is also listed in the first tab of my forum.
        assertTrue(shown(page(my, 0)).contains("我也来监理：阳台门"));
    }

    /** Shows the supervisor tab's 10th row, which asks for page 2, and waits for its 2 posts. */
    private void loadMore(final RecyclerView supervisor) throws Exception {
        // Row 9 is the tenth row; laying it out asks for page 2. The list then grows to 12 and its
        // last row, index 11, holds the last post.
        supervisor.scrollToPosition(9);
        shown(supervisor);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return supervisor.getAdapter().getItemCount() == 12;
            }
        });
        supervisor.scrollToPosition(11);
        assertTrue(shown(supervisor).contains("监理点评：竣工保洁"));
    }

    @Test
    public void secondPageAppendsTheNextPosts() throws Exception {
        final RecyclerView supervisor = page(forum(), 1);
        // The supervisor tab's first page holds 10 posts.
        assertEquals(10, supervisor.getAdapter().getItemCount());
        loadMore(supervisor);
    }

    @Test
    public void pullToRefreshStartsPagingOver() throws Exception {
        MylunTanActivity activity = forum();
        RecyclerView supervisor = page(activity, 1);
        loadMore(supervisor);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.zhongchoudetail_activity_viewpager);
        final SupervisorFragment fragment = (SupervisorFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        // The refresh is called directly. Once the spinner stops, paging must reach page 2 again,
        // which loadMore checks through the count of 12.
        fragment.onRefresh();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !((SwipeRefreshLayout) fragment.getView().findViewById(R.id.sfl_refresh)).isRefreshing();
            }
        });
        loadMore(supervisor);
    }

    /** Ten more posts like the given one on its site. */
    private void tenMoreLike(String bbsId) {
        for (int i = 0; i < 10; i++) {
            // Copies get ids such as "15-0" to "15-9".
            copyOf("bbs", "bbs_id", bbsId, bbsId + "-" + i);
        }
    }

    /** Refuses the endpoint's requests for a later page; running the answer puts the real one back. */
    private Runnable failingLaterPages(final String controller, final String action) {
        // The one-element array lets the lambda reach the endpoint that register returns, which is
        // known only after the lambda exists. The wrapper passes through to it, and the runnable
        // registers it again.
        final ApiServer.Endpoint[] real = new ApiServer.Endpoint[1];
        real[0] = server.register(controller, action, r -> {
            // Any request that carries a page parameter fails with a "服务器繁忙" error. First-page
            // requests, which lack the parameter, reach the real endpoint, so a tab still loads
            // its first 10 posts.
            if (r.param("page") != null) {
                throw new ApiServer.ApiError("服务器繁忙");
            }
            return real[0].handle(r);
        });
        return () -> server.register(controller, action, real[0]);
    }

    /**
     * The page refused at the end of the list's first 10 posts comes once the endpoint answers
     * again (back); a refused refresh stops its spinner, and after a refresh the pages come again
     * from the second.
     */
    private void refusalsLeaveNothingStuck(Fragment fragment, Runnable back, String controller, String action) throws Exception {
        final RecyclerView list = list(fragment.getView());
        // Laying out row 9 requests page 2, which the wrapper refuses, so the error toast shows.
        list.scrollToPosition(9);
        shown(list);
        waitForToast("服务器繁忙");
        back.run();
        // With the endpoint restored, rebinding the rows and laying them out again makes the list
        // ask for page 2 once more; it then reaches 12.
        list.getAdapter().notifyDataSetChanged();
        shown(list);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(0);
        // The refresh here runs with the endpoint that failing installs, and the spinner must
        // still stop.
        back = failing(controller, action);
        ((SwipeRefreshLayout.OnRefreshListener) fragment).onRefresh();
        final SwipeRefreshLayout spinner = (SwipeRefreshLayout) fragment.getView().findViewById(R.id.sfl_refresh);
        waitFor(() -> !spinner.isRefreshing());
        // After the endpoint is restored, a refresh brings the list back to 10, and the tenth row
        // then reaches 12 again: paging starts over at page 2.
        back.run();
        ((SwipeRefreshLayout.OnRefreshListener) fragment).onRefresh();
        waitFor(() -> !spinner.isRefreshing() && list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(9);
        shown(list);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void refusedPagesAndRefreshesOfTheForumTabsAndMyPosts() throws Exception {
        // Ten copies each of posts 15 and 17 give the lists that show them enough posts for a
        // second page.
        tenMoreLike("15");
        tenMoreLike("17");
        MylunTanActivity forum = forum();
        ViewPager pager = (ViewPager) forum.findViewById(R.id.zhongchoudetail_activity_viewpager);
        // Tabs 1 to 3 all use Bbs/bbs_list, so each tab gets a fresh wrapper. Toasts are reset so
        // that waitForToast waits for this tab's refusal.
        for (int tab = 1; tab <= 3; tab++) {
            page(forum, tab);
            ShadowToast.reset();
            refusalsLeaveNothingStuck(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab),
                    failingLaterPages("Bbs", "bbs_list"), "Bbs", "bbs_list");
        }
        ShadowToast.reset();
        // My forum uses User/my_bbs_list. The wrapper is installed before the screen is built; its
        // first page carries no page parameter, so it passes.
        Runnable back = failingLaterPages("User", "my_bbs_list");
        MelunTanActivity mine = Robolectric.buildActivity(MelunTanActivity.class).setup().get();
        page(mine, 0);
        ViewPager minePager = (ViewPager) mine.findViewById(R.id.zhongchoudetail_activity_viewpager);
        refusalsLeaveNothingStuck(((android.support.v4.app.FragmentPagerAdapter) minePager.getAdapter()).getItem(0),
                back, "User", "my_bbs_list");
    }

    private LuntanInfoActivity post(String bbsId) throws Exception {
        Intent intent = new Intent(app, LuntanInfoActivity.class).putExtra("bbs_id", bbsId);
        final LuntanInfoActivity activity = Robolectric.buildActivity(LuntanInfoActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A filled title means the post's details have arrived.
                return text(activity, R.id.user_title).length() > 0;
            }
        });
        return activity;
    }

    private void clickAndWait(final Activity activity, int id, final int textId, final String expected) throws Exception {
        activity.findViewById(id).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(activity, textId).equals(expected);
            }
        });
    }

    @Test
    public void postShowsPicturesCompanyCommentsAndFollows() throws Exception {
        LuntanInfoActivity activity = post("1");
        assertEquals("开工大吉，水电改造开始", text(activity, R.id.user_title));
        assertEquals("美家装饰公司", text(activity, R.id.company_username));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img3).getVisibility());
        // Post 1 has pictures up to img3 only, so img4 is hidden; it has no comments.
        assertEquals(View.GONE, activity.findViewById(R.id.img4).getVisibility());
        assertEquals("0评", text(activity, R.id.comment_sl));

        clickAndWait(activity, R.id.luntan_gz, R.id.luntan_gz, "已关注");
        // Following adds a row to user 1's follows, bringing it to 2, and unfollowing brings it
        // back to 1.
        assertEquals(2, server.db.where("follows", "user_id", "1").size());
        clickAndWait(activity, R.id.luntan_gz, R.id.luntan_gz, "+ 关注");
        assertEquals(1, server.db.where("follows", "user_id", "1").size());

        LuntanInfoActivity commented = post("3");
        assertTrue(shown((RecyclerView) commented.findViewById(R.id.recycleview)).contains("谢谢监理，辛苦了！"));
        settle();
        Screens.shoot(commented, "forum_post");
    }

    @Test
    public void commentAppearsInTheReloadedPost() throws Exception {
        final LuntanInfoActivity activity = post("3");
        // The input bar opens the comment dialog, and luntan_pl sends the comment. Success shows
        // as the comment count rising to 3 and the dialog closing.
        activity.findViewById(R.id.input_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.comment_edit_text_view)).setText("水电走向很清楚");
        settle();
        Screens.shoot(activity, "forum_comment_dialog");
        dialog.findViewById(R.id.luntan_pl).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(activity, R.id.comment_sl).equals("3评");
            }
        });
        assertFalse(dialog.isShowing());
        List<String> texts = shown((RecyclerView) activity.findViewById(R.id.recycleview));
        assertTrue(texts.contains("水电走向很清楚"));
        // The new comment is listed above the older one.
        assertTrue(texts.indexOf("水电走向很清楚") < texts.indexOf("验收记录很详细。"));
    }

    @Test
    public void praiseThenUnpraiseRestoresTheCount() throws Exception {
        LuntanInfoActivity activity = post("3");
        assertEquals("2", text(activity, R.id.praise_count));
        clickAndWait(activity, R.id.praise_dz, R.id.praise_count, "3");
        clickAndWait(activity, R.id.praise_dz, R.id.praise_count, "2");
        // Praising takes the count from 2 to 3, and unpraising brings it back to 2. Afterwards
        // user 1 has exactly one bbs_praises row.
        assertTrue(server.db.where("bbs_praises", "user_id", "1").size() == 1);
    }

    @Test
    public void myForumListsMinePostsCommentedAndPraised() throws Exception {
        MelunTanActivity activity = Robolectric.buildActivity(MelunTanActivity.class).setup().get();
        assertTrue(shown(page(activity, 0)).contains("我也来监理：插座高度"));
        assertTrue(shown(page(activity, 1)).contains("监理点评：水电验收"));
        RecyclerView praised = page(activity, 2);
        assertEquals(1, praised.getAdapter().getItemCount());
        settle();
        Screens.shoot(activity, "forum_mine");
        assertEquals("15", clickRow(activity, praised, 0).getStringExtra("bbs_id"));
    }

    @Test
    public void userPostsTabListsTheirPostsAndOpensOne() throws Exception {
        // USER_ID 3 opens that user's space. Its first tab lists their 2 posts, and row 1 opens
        // bbs 16.
        Intent intent = new Intent(app, OthersSpaceActivitiy.class).putExtra("USER_ID", "3");
        OthersSpaceActivitiy activity = Robolectric.buildActivity(OthersSpaceActivitiy.class, intent).setup().get();
        RecyclerView posts = page(activity, 0);
        assertTrue(shown(posts).contains("动线清晰，收纳考虑周全。"));
        assertEquals(2, posts.getAdapter().getItemCount());
        settle();
        Screens.shoot(activity, "forum_user_posts");
        Intent post = clickRow(activity, posts, 1);
        assertNotNull(post);
        assertEquals("16", post.getStringExtra("bbs_id"));
    }
}
