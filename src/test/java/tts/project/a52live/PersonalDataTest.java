/*
 * Tests for the personal data screens of each user type and for votes, service stores and cases,
 * run against the test server. Before each test a 1600 by 1200 PNG is put into MediaStore and the
 * camera permission is granted, so the picture picker always has exactly one picture to choose. A
 * screen is started with a profile built from the server's user_center reply. follow() starts the
 * screen that the caller launched last, using that same intent, and back() hands the finished
 * screen's result to its caller, so every step runs in the order click, follow, act, back. Saved
 * changes are checked by reading them back through api(), not through the screens.
 */
package tts.project.a52live;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import tts.moudle.api.activity.CustomPictureSelectorView;
import tts.project.a52live.activity.AutoGraphSetActivity;
import tts.project.a52live.activity.DecoratePersonalDataActivity;
import tts.project.a52live.activity.ExamplesActivity;
import tts.project.a52live.activity.FaBuWeiQuanActivity;
import tts.project.a52live.activity.FaBuWeiQuanEditActivity;
import tts.project.a52live.activity.MyVoteActivity;
import tts.project.a52live.activity.NicknameSetActivity;
import tts.project.a52live.activity.PersonalDataActivity;
import tts.project.a52live.activity.PersonalDataPingDisPlayWeiActivity;
import tts.project.a52live.activity.PersonalDataPingWeiActivity;
import tts.project.a52live.activity.StoreListActivity;
import tts.project.a52live.activity.VoteContributeActivity;
import tts.project.a52live.bean.OthersUserCenterBean;
import tts.project.a52live.bean.UserCenterBean;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Personal data, votes, stores and cases. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalDataTest extends ServerTestBase {

    /** One camera-sized picture on the device, saved into MediaStore, where the picker looks. */
    @Before
    public void pictureOnDevice() throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "my photo.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // MediaStore picks the file's path on insert; the query reads it back from the DATA column
        // so the picture can be written where the picker will look.
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Cursor cursor = app.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        cursor.moveToFirst();
        File file = new File(cursor.getString(0));
        cursor.close();
        // The parent folder may not exist yet, and FileOutputStream would fail without it.
        file.getParentFile().mkdirs();
        // The picture is 1600 pixels wide, larger than the 1280 limit that the company preview is
        // checked against.
        Bitmap photo = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(70, 130, 180));
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The picture row can offer the camera, and the granted permission lets the picker open
        // without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Posts the form to the stand-in server as the app does and answers the payload. */
    private JsonElement api(String action, String form) throws Exception {
        // The action is appended as a query parameter, so hostUrl() must already end in a query
        // string; setDoOutput makes the request a POST.
        HttpURLConnection c = (HttpURLConnection) new URL(server.hostUrl() + "&c=User&a=" + action).openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        // The form is written raw, not URL-encoded, so callers pass only plain field=value pairs.
        out.write(form.getBytes("UTF-8"));
        out.close();
        JsonObject reply = new JsonParser().parse(new InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject();
        // Any code other than 1 fails the test here, so callers receive only successful payloads.
        assertEquals(1, reply.get("code").getAsInt());
        return reply.get("data");
    }

    private JsonObject userCenter(String uid) throws Exception {
        // The token is tk followed by the uid, for example tk3 for user 3; getAsJsonObject throws
        // if data is not an object.
        return api("user_center", "uid=" + uid + "&token=tk" + uid).getAsJsonObject();
    }

    /** The profile the Me tab passes on under USERCENTERBEAN. */
    private Intent profile(Class<?> screen, String uid) throws Exception {
        // The reply is mapped into the same bean the screens expect, so the screen starts as if it
        // had been opened from the me tab.
        UserCenterBean bean = new Gson().fromJson(userCenter(uid), UserCenterBean.class);
        return new Intent(app, screen).putExtra("USERCENTERBEAN", bean);
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the screen the caller started last, with the caller's intent. */
    private <T extends Activity> T follow(Activity caller, Class<T> screen) {
        // The intent is taken from the caller's queue and reused unchanged, so the started screen
        // gets the caller's extras and request.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /** The started screen has closed: its result goes back to the caller. */
    private void back(Activity caller, Activity started) {
        // A result exists only once the screen has finished, so the check comes before the result
        // is read.
        assertTrue(started.isFinishing());
        ShadowActivity s = shadowOf(started);
        // Robolectric matches the started intent against the caller's startActivityForResult
        // requests to find the request code, which is why the intent taken by follow() is passed
        // back.
        shadowOf(caller).receiveResult(started.getIntent(), s.getResultCode(), s.getResultIntent());
    }

    /** Types the text into the shared nickname/signature form, saves and hands it back. */
    private void edit(Activity caller, int row, Class<? extends Activity> editor, String text) {
        caller.findViewById(row).performClick();
        Activity e = follow(caller, editor);
        ((EditText) e.findViewById(R.id.autograph_activity_detail)).setText(text);
        e.findViewById(R.id.autograph_activity_save).performClick();
        back(caller, e);
    }

    /** Taps the picture row, picks the device's picture in the picker and hands it back. */
    private void pickPicture(Activity caller, int row) {
        caller.findViewById(row).performClick();
        CustomPictureSelectorView picker = follow(caller, CustomPictureSelectorView.class);
        ViewGroup grid = (ViewGroup) picker.findViewById(tts.moudle.ttsmoduleapi.R.id.picture_selector_grid);
        // The grid creates its children only after a layout pass; before it, getChildAt(0) would
        // be null.
        layout(picker);
        // Child 0 is the only picture on the device, the one written in pictureOnDevice().
        grid.getChildAt(0).findViewById(tts.moudle.ttsmoduleapi.R.id.id_item_select).performClick();
        picker.findViewById(tts.moudle.ttsmoduleapi.R.id.picture_selector_done).performClick();
        back(caller, picker);
    }

    private static void menu(Activity a) {
        ((ViewGroup) a.findViewById(R.id.menu)).getChildAt(0).performClick();
    }

    private void waitFinished(final Activity a) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }

    private static List<String> texts(Activity a) {
        return Screens.texts(a.getWindow().getDecorView());
    }

    @Test
    public void normalUserEditsAndSavesPersonalData() throws Exception {
        loginAs("1");
        PersonalDataActivity a = start(PersonalDataActivity.class,
                profile(PersonalDataActivity.class, "1"));
        // containsAll ignores order and any other texts on the screen.
        assertTrue(texts(a).containsAll(asList("个人资料", "确定", "1", "普通用户小王", "男", "1990-01", "爱装修")));

        edit(a, R.id.rl_personal_nickname, NicknameSetActivity.class, "小王装修记");
        edit(a, R.id.personal_activity_rl_autograph, AutoGraphSetActivity.class, "喜欢北欧风");
        a.findViewById(R.id.personal_sex_rl).performClick();
        // Item 1 of the sex dialog is shown as female and saved as sex "2".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        a.findViewById(R.id.personalactivity_location_rl).performClick();
        // The date dialog is accepted unchanged, so it keeps the current date, which is why the
        // expected value is computed from the clock.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the dialog before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        assertTrue(texts(a).containsAll(asList("小王装修记", "喜欢北欧风", "女", month)));
        // Tapping the ID row copies the user id to the clipboard and shows a confirmation toast.
        a.findViewById(R.id.rl_personal_id).performClick();
        assertEquals("1", ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        pickPicture(a, R.id.personal_activity_icon);
        // settle lets the picked picture finish loading before the screenshot.
        settle();
        Screens.shoot(a, "personal_data");

        menu(a);
        waitFinished(a);
        JsonObject saved = userCenter("1");
        assertEquals(asList("小王装修记", "2", "喜欢北欧风", month), asList(str(saved, "username"),
                str(saved, "sex"), str(saved, "autograph"), str(saved, "birth_day")));
        // The uploaded picture is served from the server's files path, and its name ends with the
        // uid followed by .jpg.
        assertTrue(str(saved, "img").startsWith(server.base() + "/files/") && str(saved, "img").endsWith("1.jpg"));
    }

    @Test
    public void judgeDetailsTakeNicknameAndSignatureResultsIntoTheirFields() throws Exception {
        loginAs("3");
        PersonalDataPingWeiActivity a = start(PersonalDataPingWeiActivity.class,
                profile(PersonalDataPingWeiActivity.class, "3"));
        assertTrue(texts(a).containsAll(asList("详细信息", "简介", "评委李老师", "资深设计评委")));

        edit(a, R.id.rl_personal_nickname, NicknameSetActivity.class, "李评委");
        edit(a, R.id.personal_activity_rl_autograph, AutoGraphSetActivity.class, "二十年设计经验");
        // The results must reach the name and signature fields on screen, not only the saved data.
        assertEquals("李评委", text(a, R.id.personal_activity_name));
        assertEquals("二十年设计经验", text(a, R.id.personal_activity_autograph));

        menu(a);
        waitFinished(a);
        JsonObject saved = userCenter("3");
        assertEquals(asList("李评委", "二十年设计经验"), asList(str(saved, "username"), str(saved, "autograph")));
    }

    @Test
    public void nicknameScreenRefusesAnEmptyNameAndReturnsTheTypedOne() throws Exception {
        // The screen prefills its field from the NICKNAME extra and needs no login.
        NicknameSetActivity n = start(NicknameSetActivity.class,
                new Intent(app, NicknameSetActivity.class).putExtra("NICKNAME", "小王"));
        EditText field = (EditText) n.findViewById(R.id.autograph_activity_detail);
        assertEquals("小王", field.getText().toString());
        Screens.shoot(n, "nickname");
        // A name made only of spaces is refused, so the text is trimmed before the empty check.
        field.setText("   ");
        n.findViewById(R.id.autograph_activity_save).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(n.isFinishing());

        // The surrounding spaces are trimmed, so the result is the name without them.
        field.setText(" 新名字 ");
        n.findViewById(R.id.autograph_activity_save).performClick();
        assertTrue(n.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(n).getResultCode());
        assertEquals("新名字", shadowOf(n).getResultIntent().getStringExtra("NICKNAME"));
    }

    @Test
    public void companySavesItsDataPublishesItsQualificationAndOpensItsVotes() throws Exception {
        loginAs("2");
        DecoratePersonalDataActivity a = start(DecoratePersonalDataActivity.class,
                profile(DecoratePersonalDataActivity.class, "2"));
        assertTrue(texts(a).containsAll(asList("个人资料", "确定", "美家装饰公司", "13800000002")));

        a.findViewById(R.id.rl_gongsizhizhi).performClick();
        FaBuWeiQuanActivity q = follow(a, FaBuWeiQuanActivity.class);
        ((EditText) q.findViewById(R.id.fabu_weiquan_text)).setText("建筑装饰工程一级资质");
        pickPicture(q, R.id.fabu_weiquan_add_picture);
        menu(q);
        waitFinished(q);
        // The qualification is read back for user_id2 2, and it must hold the text and exactly one
        // picture.
        JsonObject qualification = api("qualification", "user_id2=2").getAsJsonObject();
        assertEquals("建筑装饰工程一级资质", str(qualification, "content"));
        assertEquals(1, qualification.getAsJsonArray("imgs").size());

        a.findViewById(R.id.personal_activity_rl_xuanpiaogongxian).performClick();
        MyVoteActivity v = follow(a, MyVoteActivity.class);
        // list() waits for the list to show the given number of rows, here a single voter.
        list(v, R.id.mlist, 1);
        assertTrue(texts(v).containsAll(asList("我的选票", "5票", "NO.1", "普通用户小王", "贡献5票")));

        edit(a, R.id.rl_gongsiming, NicknameSetActivity.class, "美家装饰集团");
        pickPicture(a, R.id.personal_activity_icon);
        // The 1600-pixel source must be scaled down to at most 1280 pixels wide before it is
        // previewed.
        Bitmap preview = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.personal_activity_my_icon)).getDrawable()).getBitmap();
        assertTrue(preview.getWidth() <= 1280);
        settle();
        Screens.shoot(a, "company_data");
        // The old picture URL is read before saving so the test can show that the save replaced
        // it.
        String oldImg = str(userCenter("2"), "img");
        menu(a);
        waitFinished(a);
        JsonObject saved = userCenter("2");
        // The phone number and vote total must stay unchanged while the name is replaced.
        assertEquals(asList("美家装饰集团", "13800000002", "5"),
                asList(str(saved, "username"), str(saved, "tel"), str(saved, "all_count")));
        assertNotEquals(oldImg, str(saved, "img"));
    }

    @Test
    public void ownCompanyDataOpenedWithoutItsProfileSavesTheNewName() throws Exception {
        loginAs("2");
        // The intent has no profile, so the screen has to load the company's own data by itself
        // before saving.
        DecoratePersonalDataActivity a = start(DecoratePersonalDataActivity.class,
                new Intent(app, DecoratePersonalDataActivity.class));
        edit(a, R.id.rl_gongsiming, NicknameSetActivity.class, "美家装饰集团");
        menu(a);
        waitFinished(a);
        assertEquals("美家装饰集团", str(userCenter("2"), "username"));
    }

    @Test
    public void unsetSignatureAndBirthdayAreNotSavedAsTheirPlaceholder() throws Exception {
        for (String uid : new String[]{"1", "3"}) {
            // Both users lose their signature and birthday, so their screens show placeholder
            // text.
            server.db.find("users", "user_id", uid).remove("autograph");
            server.db.find("users", "user_id", uid).remove("birth_day");
        }
        loginAs("1");
        PersonalDataActivity normal = start(PersonalDataActivity.class, profile(PersonalDataActivity.class, "1"));
        // The placeholder is shown on screen for the missing signature.
        assertEquals("未设置", text(normal, R.id.personal_activity_autograph));
        menu(normal);
        waitFinished(normal);
        loginAs("3");
        PersonalDataPingWeiActivity judge = start(PersonalDataPingWeiActivity.class, profile(PersonalDataPingWeiActivity.class, "3"));
        menu(judge);
        waitFinished(judge);
        for (String uid : new String[]{"1", "3"}) {
            JsonObject saved = userCenter(uid);
            // After saving, both fields are still absent on the server, and str returns null for
            // them.
            assertEquals(asList(null, null), asList(str(saved, "autograph"), str(saved, "birth_day")));
        }
    }

    @Test
    public void anotherCompanysStoresPageAndItsVoteRowOpensVoteNews() throws Exception {
        loginAs("1");
        // IS_OTHERS switches the screen to another company's view: the title changes and the menu
        // gets no save action.
        DecoratePersonalDataActivity a = start(DecoratePersonalDataActivity.class,
                profile(DecoratePersonalDataActivity.class, "2").putExtra("IS_OTHERS", true));
        assertTrue(texts(a).contains("公司资料"));
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.menu)).getChildCount());

        // In this view the vote row starts the vote news screen instead of MyVoteActivity.
        a.findViewById(R.id.personal_activity_rl_xuanpiaogongxian).performClick();
        assertEquals(VoteContributeActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.rl_fuwumendian).performClick();
        StoreListActivity s = follow(a, StoreListActivity.class);
        RecyclerView rv = list(s, R.id.recycleview, 10);
        assertTrue(texts(s).containsAll(asList("服务门店", "美家装饰文三路店", "浙江省杭州市西湖区文三路101号", "0571-88000001")));
        Screens.shoot(s, "stores");
        // The next request to the stores action fails, and the returned Runnable undoes that.
        Runnable back = failing("User", "storess");
        // A first page holds 10 stores; scrolling to index 9, the last row, asks for the next
        // page, which is the request that fails.
        rv.scrollToPosition(9);
        layout(s);
        waitForToast("服务器繁忙");
        back.run();
        // With requests working again, the adapter is refreshed, and pagesAgainAfterARefresh
        // expects 11 rows after the next page loads.
        rv.getAdapter().notifyDataSetChanged();
        pagesAgainAfterARefresh(s.getWindow().getDecorView(), s, rv, 11);

        StoreListActivity none = start(StoreListActivity.class,
                new Intent(app, StoreListActivity.class).putExtra("USER_ID", "5"));
        list(none, R.id.recycleview, 1);
        assertTrue(texts(none).contains("该公司目前还没有服务门店哦"));
        Screens.shoot(none, "no_stores");
    }

    @Test
    public void anotherUsersDetailsAreShown() throws Exception {
        loginAs("1");
        // The other user's database row is mapped straight into OthersUserCenterBean, the bean
        // this screen reads.
        JsonObject other = server.db.find("users", "user_id", "5");
        PersonalDataPingDisPlayWeiActivity a = Robolectric.buildActivity(PersonalDataPingDisPlayWeiActivity.class,
                new Intent(app, PersonalDataPingDisPlayWeiActivity.class).putExtra("USERCENTERBEAN",
                        new Gson().fromJson(other, OthersUserCenterBean.class))).setup().get();
        assertTrue(texts(a).containsAll(asList("详细信息", "5", "设计师陈晨", "男", "1990-01", "现代简约风格")));
        Screens.shoot(a, "other_details");
    }

    @Test
    public void myVotesShowTheTotalAndVoteNewsOpensWithItsPages() throws Exception {
        loginAs("5");
        MyVoteActivity v = Robolectric.buildActivity(MyVoteActivity.class).setup().get();
        list(v, R.id.mlist, 2);
        assertTrue(texts(v).containsAll(asList("我的选票", "28票", "NO.1", "普通用户小王", "贡献20票", "NO.2", "评委李老师", "贡献8票")));
        Screens.shoot(v, "my_votes");

        // Eleven voters, ids 10 to 20, each give one ticket to user 2, which makes the vote news
        // list longer than one page.
        for (int i = 10; i < 21; i++) {
            JsonObject voter = new JsonObject();
            voter.addProperty("user_id", "" + i);
            voter.addProperty("username", "投票人" + i);
            server.db.insert("users", voter);
            JsonObject ticket = new JsonObject();
            ticket.addProperty("user_id", "" + i);
            ticket.addProperty("user_id2", "2");
            ticket.addProperty("ticket", "1");
            server.db.insert("tickets", ticket);
        }
        VoteContributeActivity news = Robolectric.buildActivity(VoteContributeActivity.class).setup().get();
        // The first page shows 11 rows; pagesAgainAfterARefresh then expects 14.
        RecyclerView rv = list(news, R.id.recycleview, 11);
        assertTrue(texts(news).containsAll(asList("投票动态", "NO.1", "普通用户小王", "贡献25票")));
        Screens.shoot(news, "vote_news");
        pagesAgainAfterARefresh(news.getWindow().getDecorView(), news, rv, 14);
    }

    @Test
    public void publishedCaseShowsInMyCasesAndARowEditsIt() throws Exception {
        loginAs("5");
        // The controller is kept so the list can be reloaded through pause and resume.
        ActivityController<ExamplesActivity> c = Robolectric.buildActivity(ExamplesActivity.class).setup();
        ExamplesActivity a = c.get();
        list(a, R.id.mlist, 2);
        assertTrue(texts(a).containsAll(asList("我的案例", "添加案例", "三室两厅现代简约", "小户型北欧风")));

        menu(a);
        FaBuWeiQuanActivity p = follow(a, FaBuWeiQuanActivity.class);
        assertTrue(texts(p).contains("发布案例"));
        ((EditText) p.findViewById(R.id.fabu_weiquan_text)).setText("复式楼新中式");
        pickPicture(p, R.id.fabu_weiquan_add_picture);
        settle();
        Screens.shoot(p, "publish_case");
        menu(p);
        waitFinished(p);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming makes the list ask again, so the new case shows as a third row.
        c.pause().resume();
        RecyclerView rv = list(a, R.id.mlist, 3);
        assertTrue(texts(a).contains("复式楼新中式"));
        settle();
        Screens.shoot(a, "my_cases");

        // The third row is the case published above, which the list shows last.
        rv.getChildAt(2).performClick();
        final FaBuWeiQuanEditActivity e = follow(a, FaBuWeiQuanEditActivity.class);
        // The edit screen loads the case asynchronously, so the text is typed only after the old
        // text has arrived.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(e, R.id.fabu_weiquan_text).equals("复式楼新中式");
            }
        });
        ((EditText) e.findViewById(R.id.fabu_weiquan_text)).setText("复式楼新中式（完工）");
        menu(e);
        waitFinished(e);
        c.pause().resume();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A layout pass on every poll lets the RecyclerView bind the reloaded rows before
                // the texts are read.
                layout(c.get());
                return texts(c.get()).contains("复式楼新中式（完工）");
            }
        });
    }
}
