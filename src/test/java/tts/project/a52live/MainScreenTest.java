/*
 * Robolectric tests that drive the main screen and the screens reached from it against the test
 * server, whose rows in server.db the tests change before they build an activity. Each test logs
 * in through loginAs and then builds the activity, so the screen reads the stored login during
 * setup. The helper me() runs one path for every user type: it starts MainActivity, switches to
 * the me tab, lets the fragment transaction run, waits for the header text, takes a screenshot and
 * then clicks each listed row, checking which activity each click starts. Asynchronous loads are
 * awaited by polling conditions with waitFor, or by settle, before anything is asserted.
 */
package tts.project.a52live;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import tts.project.a52live.activity.AttentionActivity;
import tts.project.a52live.activity.CountSafeActivity;
import tts.project.a52live.activity.DecoratePersonalDataActivity;
import tts.project.a52live.activity.ExamplesActivity;
import tts.project.a52live.activity.MainActivity;
import tts.project.a52live.activity.MelunTanActivity;
import tts.project.a52live.activity.My52CoinActivity;
import tts.project.a52live.activity.MyDimendsActivity;
import tts.project.a52live.activity.MyFansActivity;
import tts.project.a52live.activity.MyGongDiActivity;
import tts.project.a52live.activity.MyGradeActivity;
import tts.project.a52live.activity.MyMessageActivity;
import tts.project.a52live.activity.MyVideoActivity;
import tts.project.a52live.activity.MyVoteActivity;
import tts.project.a52live.activity.MyWorkSpaceActivity;
import tts.project.a52live.activity.OptionsCallBackActivity;
import tts.project.a52live.activity.OthersDesignSpaceActivitiy;
import tts.project.a52live.activity.PersonalDataActivity;
import tts.project.a52live.activity.PersonalDataPingWeiActivity;
import tts.project.a52live.activity.SettingActivity;
import tts.project.a52live.fragment.HomeFragment;
import tts.project.a52live.fragment.JudgeFragment;
import tts.project.a52live.fragment.MeDecorateCompanyFragment;
import tts.project.a52live.fragment.MeDesignerFragment;
import tts.project.a52live.fragment.MeNormalUserFragment;
import tts.project.a52live.fragment.MePingWeiFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, the "me" tab of each user type, settings, follows and grade. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest extends ServerTestBase {

    /**
     * Returns the controller rather than the activity so a test can drive the lifecycle
     * afterwards, as headerRefreshesOnReturn does.
     */
    private ActivityController<MainActivity> main(String uid) {
        loginAs(uid);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * The lookup tag is the fragment class's full name, so this works only while MainActivity adds
     * its fragments under that tag; it returns null otherwise, and callers dereference the result.
     */
    private static Fragment fragment(MainActivity activity, Class<?> cls) {
        return activity.getSupportFragmentManager().findFragmentByTag(cls.getName());
    }

    /**
     * Screens.texts is read again on every poll, so the condition turns true once an asynchronous
     * load has filled the view.
     */
    private Callable<Boolean> showing(final View view, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screens.texts(view).contains(text);
            }
        };
    }

    /** Shoots the screen once the image has come in. */
    private void shootLoaded(Activity activity, final ImageView image, String name) throws Exception {
        // The image loads asynchronously, so the screenshot waits for a drawable; without the wait
        // it could capture an empty icon.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return image.getDrawable() != null;
            }
        });
        Screens.shoot(activity, name);
    }

    /** Clicks the view and checks the screen it starts; answers that intent. */
    private static Intent opens(Activity activity, View root, int id, Class<?> screen) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a later call sees
        // only what was started after it; if the click started nothing, next is null and the next
        // line throws instead of failing the assertion.
        root.findViewById(id).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Logs in as uid, opens the me tab, checks its fragment, header and every row's screen. */
    private View me(String uid, Class<?> fragment, String[] header, Object... rows) throws Exception {
        // loginAs inside main() runs before setup, so the fragment chosen for the me tab follows
        // this uid's type.
        MainActivity activity = main(uid).get();
        activity.findViewById(R.id.tab_me).performClick();
        // The tab switch is a fragment transaction posted to the main looper; without idling,
        // isHidden would still report the state from before the click.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment me = fragment(activity, fragment);
        assertFalse(me.isHidden());
        assertTrue(fragment(activity, HomeFragment.class).isHidden());
        View root = me.getView();
        // Only the first header entry is awaited; once it shows, the whole header has loaded and
        // containsAll checks the rest at once.
        waitFor(showing(root, header[0]));
        // The message holds the full text list, so a failure shows what the screen actually
        // displayed.
        assertTrue(Screens.texts(root).toString(), Screens.texts(root).containsAll(Arrays.asList(header)));
        // The screenshot name ends with the uid, for example main_me_type5 for the designer.
        shootLoaded(activity, (ImageView) root.findViewById(R.id.me_fragment_icon), "main_me_type" + uid);
        // rows alternates view id and activity class, so ten pairs give i = 0, 2, ..., 18; a list
        // of odd length would throw ArrayIndexOutOfBoundsException at rows[i + 1].
        for (int i = 0; i < rows.length; i += 2) {
            opens(activity, root, (Integer) rows[i], (Class<?>) rows[i + 1]);
        }
        return root;
    }

    @Test
    public void normalUserMe() throws Exception {
        // The header must contain the name, the ID line and a count of 0 for user 1.
        me("1", MeNormalUserFragment.class, new String[]{"普通用户小王", "ID ：1", "0"},
                R.id.me_fragment_details, PersonalDataActivity.class,
                R.id.me_fragment_my_guanzhu, AttentionActivity.class,
                R.id.me_fragment_my_fans, MyFansActivity.class,
                R.id.me_fragment_rl_my_dimends, MyDimendsActivity.class,
                R.id.me_fragment_rl_my_vote, MyVoteActivity.class,
                R.id.me_fragment_rl_my_coin, My52CoinActivity.class,
                R.id.me_fragment_rl_my_grade, MyGradeActivity.class,
                R.id.me_fragment_rl_my_luntan, MelunTanActivity.class,
                R.id.me_fragment_rl_my_news, MyMessageActivity.class,
                R.id.me_fragment_rl_setting, SettingActivity.class);
    }

    @Test
    public void companyMe() throws Exception {
        me("2", MeDecorateCompanyFragment.class, new String[]{"美家装饰公司 ID：2", "选票数量 ：5", "5"},
                R.id.details, DecoratePersonalDataActivity.class,
                R.id.myvideo, MyVideoActivity.class,
                R.id.myfans, MyFansActivity.class,
                R.id.me_fragment_rl_my_rote, MyVoteActivity.class,
                R.id.me_fragment_rl_my_luntan, MelunTanActivity.class,
                R.id.me_fragment_rl_my_news, MyMessageActivity.class,
                R.id.me_fragment_rl_my_gongdi, MyWorkSpaceActivity.class,
                R.id.me_fragment_rl_my_setting, SettingActivity.class);
    }

    @Test
    public void judgeAndSupervisorMe() throws Exception {
        // User 4 gets the same fragment as user 3, and only its header is checked because no rows
        // are passed.
        me("4", MePingWeiFragment.class, new String[]{"监理张工 ID ：4", "0"});
        View root = me("3", MePingWeiFragment.class, new String[]{"评委李老师 ID ：3", "0"},
                R.id.me_fragment_details, PersonalDataPingWeiActivity.class,
                R.id.me_fragment_my_video, MyVideoActivity.class,
                R.id.me_fragment_my_guanzhu, AttentionActivity.class,
                R.id.me_fragment_my_fans, MyFansActivity.class,
                R.id.me_fragment_rl_my_dimends, MyDimendsActivity.class,
                R.id.me_fragment_rl_my_vote, MyVoteActivity.class,
                R.id.me_fragment_rl_my_luntan, MelunTanActivity.class,
                R.id.me_fragment_rl_my_news, MyMessageActivity.class,
                R.id.me_fragment_rl_my_setting, SettingActivity.class);
        // The fragment view's context is the hosting MainActivity, which shadowOf needs in order
        // to read the started intents.
        Activity activity = (Activity) root.getContext();
        // The site row hands the user type on as the TYPE extra, here "3".
        assertEquals("3", opens(activity, root, R.id.me_fragment_rl_my_gongdi, MyGongDiActivity.class).getStringExtra("TYPE"));
    }

    @Test
    public void designerMe() throws Exception {
        View root = me("5", MeDesignerFragment.class, new String[]{"设计师陈晨", "ID ：5", "28"},
                R.id.me_fragment_details, PersonalDataPingWeiActivity.class,
                R.id.rl_zuanshi, MyDimendsActivity.class,
                R.id.rl_xuanpiao, MyVoteActivity.class,
                R.id.rl_fans, MyFansActivity.class,
                R.id.rl_anli, ExamplesActivity.class,
                R.id.rl_luntan, MelunTanActivity.class,
                R.id.rl_xiaoxi, MyMessageActivity.class,
                R.id.rl_sezhi, SettingActivity.class);
        Activity activity = (Activity) root.getContext();
        // For the designer the TYPE extra is "5", the designer's type.
        assertEquals("5", opens(activity, root, R.id.rl_gongdi, MyGongDiActivity.class).getStringExtra("TYPE"));
    }

    @Test
    public void aTypeOutsideOneToFiveOrNoneGetsTheNormalMeTab() throws Exception {
        // The type is changed in the database before the activity is built, so the user-centre
        // reply already carries 9 when the fragments are chosen.
        server.db.find("users", "user_id", "1").addProperty("type", "9");
        MainActivity nine = main("1").get();
        // contains(null) is false, so this also fails if no fragment was added under the normal
        // user's tag.
        assertTrue(nine.getSupportFragmentManager().getFragments().contains(fragment(nine, MeNormalUserFragment.class)));
        // The second case removes the field entirely instead of giving it a value.
        server.db.find("users", "user_id", "1").remove("type");
        MainActivity none = main("1").get();
        none.findViewById(R.id.tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fragment(none, MeNormalUserFragment.class).isHidden());
    }

    /** The designer's site row does not wait for the header: it opens the sites of the stored login. */
    @Test
    public void designerSitesOpenWhenTheHeaderFailedToLoad() throws Exception {
        loginAs("5");
        // The stored login is kept while the server's token changes, so the header request is
        // refused and the error toast appears.
        server.db.find("users", "user_id", "5").addProperty("token", "renewed");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForToast("登录已失效，请重新登录");
        View root = fragment(activity, MeDesignerFragment.class).getView();
        // The row still starts MyGongDiActivity with TYPE 5, although the failed header never
        // supplied a type.
        assertEquals("5", opens(activity, root, R.id.rl_gongdi, MyGongDiActivity.class).getStringExtra("TYPE"));
    }

    @Test
    public void tabsSwitchFragments() throws Exception {
        MainActivity activity = main("1").get();
        Fragment home = fragment(activity, HomeFragment.class);
        Fragment judge = fragment(activity, JudgeFragment.class);
        Fragment me = fragment(activity, MeNormalUserFragment.class);
        // The fragments must sit inside R.id.container, which is checked through the home view's
        // parent.
        assertEquals(R.id.container, ((View) home.getView().getParent()).getId());
        // Exactly one of the three fragments is visible after setup and after each tab click.
        assertTrue(!home.isHidden() && judge.isHidden() && me.isHidden());
        activity.findViewById(R.id.tab_pingwei).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isHidden() && !judge.isHidden() && me.isHidden());
        activity.findViewById(R.id.tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isHidden() && judge.isHidden() && !me.isHidden());
        activity.findViewById(R.id.tab_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!home.isHidden() && judge.isHidden() && me.isHidden());
    }

    /** The designer's header, like the others, asks again when the main screen comes back. */
    @Test
    public void headerRefreshesOnReturn() throws Exception {
        // The controller is kept so that the same activity can later be paused and resumed.
        ActivityController<MainActivity> controller = main("5");
        controller.get().findViewById(R.id.tab_me).performClick();
        View root = fragment(controller.get(), MeDesignerFragment.class).getView();
        waitFor(showing(root, "设计师陈晨"));
        // The name is changed on the server only after the first load has shown the old one.
        server.db.find("users", "user_id", "5").addProperty("username", "陈晨设计");
        // Paused, stopped, restarted and resumed, the same activity keeps the same root view, so
        // the new name can appear only if returning triggers a fresh request.
        controller.pause().stop().restart().resume();
        waitFor(showing(root, "陈晨设计"));
    }

    @Test
    public void followsListsWhomIFollowAndOpensTheirSpaces() throws Exception {
        MainActivity main = main("1").get();
        // The intent returned by opens() is the one used to build AttentionActivity, so the new
        // screen gets exactly the extras the me tab sent.
        Intent next = opens(main, fragment(main, MeNormalUserFragment.class).getView(), R.id.me_fragment_my_guanzhu, AttentionActivity.class);
        AttentionActivity follows = Robolectric.buildActivity(AttentionActivity.class, next).setup().get();
        View list = follows.findViewById(R.id.recycleview);
        waitFor(showing(list, "设计师陈晨"));
        // The exact list checks that a row holds nothing beyond the name, a count and the
        // signature.
        assertEquals(Arrays.asList("设计师陈晨", "1", "现代简约风格"), Screens.texts(list));
        shootLoaded(follows, (ImageView) list.findViewById(R.id.item_attention_icon), "follows");
        ((android.view.ViewGroup) list).getChildAt(0).performClick();
        Intent space = shadowOf(follows).getNextStartedActivity();
        assertEquals(OthersDesignSpaceActivitiy.class.getName(), space.getComponent().getClassName());
        assertEquals("5", space.getStringExtra("USER_ID"));

        // Without a signature the row shows only two texts, so no placeholder text takes its
        // place.
        server.db.find("users", "user_id", "5").remove("autograph");
        // Built without an intent, the screen reads the user from the stored login.
        follows = Robolectric.buildActivity(AttentionActivity.class).setup().get();
        waitFor(showing(follows.findViewById(R.id.recycleview), "设计师陈晨"));
        assertEquals(Arrays.asList("设计师陈晨", "1"), Screens.texts(follows.findViewById(R.id.recycleview)));

        // User 2 follows nobody, so the list shows its empty message instead.
        loginAs("2");
        follows = Robolectric.buildActivity(AttentionActivity.class).setup().get();
        waitFor(showing(follows.findViewById(R.id.recycleview), "你目前还没有关注任何人哦"));
    }

    @Test
    public void gradeShowsMine() throws Exception {
        MainActivity main = main("1").get();
        Intent next = opens(main, fragment(main, MeNormalUserFragment.class).getView(), R.id.me_fragment_rl_my_grade, MyGradeActivity.class);
        MyGradeActivity grade = Robolectric.buildActivity(MyGradeActivity.class, next).setup().get();
        waitFor(showing(grade.getWindow().getDecorView(), "普通用户小王"));
        Screens.shoot(grade, "my_grade");
        // The exact list checks that the whole window shows nothing but the title, the name and
        // the grade.
        assertEquals(Arrays.asList("我的等级", "普通用户小王", "1"), Screens.texts(grade.getWindow().getDecorView()));
    }

    @Test
    public void settingsOpensAccountSecurityAndFeedback() throws Exception {
        loginAs("1");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View root = setting.getWindow().getDecorView();
        Screens.shoot(setting, "settings");
        Intent safe = opens(setting, root, R.id.setting_rl_count_safe, CountSafeActivity.class);
        CountSafeActivity countSafe = Robolectric.buildActivity(CountSafeActivity.class, safe).setup().get();
        // settle lets the account request finish, so a refusal toast or a finish would show by
        // this point.
        settle();
        assertNull("safe_user answered without a refusal", ShadowToast.getTextOfLatestToast());
        assertFalse(countSafe.isFinishing());
        Screens.shoot(countSafe, "account_security");

        // The settings root is reused; the first intent was already taken from the queue, so this
        // call sees only the feedback screen's intent.
        Intent feedback = opens(setting, root, R.id.setting_rl_options_call_back, OptionsCallBackActivity.class);
        final OptionsCallBackActivity options = Robolectric.buildActivity(OptionsCallBackActivity.class, feedback).setup().get();
        ((EditText) options.findViewById(R.id.autograph_activity_detail)).setText("直播有点卡");
        Screens.shoot(options, "feedback");
        // The submit button reuses the id login_activity_login from the login layout.
        options.findViewById(R.id.login_activity_login).performClick();
        // The screen finishes only after the server has answered, so the toast and the saved row
        // are checked only after the wait.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return options.isFinishing();
            }
        });
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The first feedback row must hold the typed text and the id of the logged-in user.
        assertEquals("直播有点卡", str(server.db.rows("feedback").get(0), "content"));
        assertEquals("1", str(server.db.rows("feedback").get(0), "user_id"));
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        loginAs("1");
        OptionsCallBackActivity options = Robolectric.buildActivity(OptionsCallBackActivity.class).setup().get();
        options.findViewById(R.id.login_activity_login).performClick();
        // No request should be sent at all, so settle only has to run what is pending before the
        // toast, the empty table and the still-open screen are checked.
        settle();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(server.db.rows("feedback").isEmpty());
        assertFalse(options.isFinishing());
    }
}
