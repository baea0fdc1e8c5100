/*
 * Drives the start, login, register, password reset and third-party sign-in screens against the
 * test server. Helpers type into fields and click; opens waits for the next started screen and
 * builds it from that intent, so flows chain from one activity to the next. Results are checked in
 * toasts, in the user id stored through SpSingleInstance, in the server's users table and SMS
 * codes, and in the main looper's scheduled tasks.
 */
package tts.project.a52live;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import io.rong.message.TextMessage;
import stub.server.LoginApi;
import tts.project.a52live.Util.LiveKit;
import tts.project.a52live.Util.SpSingleInstance;
import tts.project.a52live.activity.FindPwdBackActivity;
import tts.project.a52live.activity.LoginActivity;
import tts.project.a52live.activity.Main2Activity;
import tts.project.a52live.activity.MainActivity;
import tts.project.a52live.activity.RegisterActivity;
import tts.project.a52live.fragment.MeDecorateCompanyFragment;
import tts.project.a52live.fragment.MeDesignerFragment;
import tts.project.a52live.fragment.MeNormalUserFragment;
import tts.project.a52live.fragment.MePingWeiFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register, reset the password, and start the app. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest extends ServerTestBase {

    /**
     * A phone number that no seeded user has, so registering it can create a new row; the
     * duplicate test uses the seeded 13800000001 instead.
     */
    private static final String NEW_PHONE = "13900000009";

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits until the screen starts another, checks which, and sets that one going. */
    private <T extends Activity> T opens(Activity from, Class<T> screen) throws Exception {
        // A one-element array lets the lambda store the intent it checks; getNextStartedActivity
        // removes the intent it returns, so the intent is read once and kept.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        // The new screen is built from the started intent, so it keeps that intent's extras.
        return Robolectric.buildActivity(screen, next[0]).setup().get();
    }

    /** The login screen, its request for the location permission taken off the started screens. */
    private static LoginActivity loginScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(login).getNextStartedActivity();
        return login;
    }

    private MainActivity logIn(String phone, String password) throws Exception {
        LoginActivity login = loginScreen();
        type(login, R.id.login_activity_et_input_phone, phone);
        type(login, R.id.login_activity_et_input_pwd, password);
        login.findViewById(R.id.login_activity_login).performClick();
        // A refused login starts nothing, so opens fails while it waits.
        return opens(login, MainActivity.class);
    }

    private String storedUserId() {
        // The user id saved on the device after login or sign-in, read through SpSingleInstance.
        return SpSingleInstance.getSpSingleInstance().getUserBean(app).getUser_id();
    }

    /** The register screen, as the login screen opens it, with a code sent to the phone. */
    private RegisterActivity registerWithCode(String phone) throws Exception {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.login_activity_register).performClick();
        RegisterActivity register = opens(login, RegisterActivity.class);
        type(register, R.id.register_activity_phone, phone);
        TextView getCode = (TextView) register.findViewById(R.id.register_activity_get_code);
        getCode.performClick();
        // The code button's label turns into a countdown starting with 剩余 and the button is
        // disabled; after that the server must hold a code for the phone.
        waitFor(() -> getCode.getText().toString().startsWith("剩余"));
        assertFalse(getCode.isEnabled());
        assertNotNull(LoginApi.smsCode(server, phone));
        return register;
    }

    private void submitRegistration(RegisterActivity register, String password, String again, String code) {
        type(register, R.id.register_activity_pwd, password);
        type(register, R.id.register_activity_reconfirm_pwd, again);
        type(register, R.id.register_activity_code, code);
        register.findViewById(R.id.register_activity_register).performClick();
    }

    @Test
    public void startShowsTheLoginScreen() throws Exception {
        Activity start = Start.launch();
        assertTrue(start instanceof LoginActivity);
        assertEquals(Arrays.asList("请输入手机号", "请输入密码", "登录", "注册账号", "忘记密码？", "第三方账号登录", "微信", "QQ", "微博"),
                Screens.texts(start.getWindow().getDecorView()));
    }

    @Test
    public void eachUserTypeLandsOnItsMeFragment() throws Exception {
        // Types 1 to 5 map to these fragments in order; types 3 and 4 share the judge fragment.
        List<Class<?>> me = Arrays.asList(MeNormalUserFragment.class, MeDecorateCompanyFragment.class,
                MePingWeiFragment.class, MePingWeiFragment.class, MeDesignerFragment.class);
        for (int type = 1; type <= 5; type++) {
            // Seeded phones are 1380000000 followed by the type digit, all with the password
            // abc123, and each user's id equals its type.
            MainActivity main = logIn("1380000000" + type, "abc123");
            assertEquals(String.valueOf(type), storedUserId());
            assertNotNull(main.getSupportFragmentManager().findFragmentByTag(me.get(type - 1).getName()));
            // The IM client connected with the user's token: chat messages now go out as this user.
            TextMessage message = TextMessage.obtain("你好");
            // After sendMessage the message carries user info, whose name must be that user's
            // ry_username from the server.
            LiveKit.sendMessage(message);
            assertEquals(str(server.db.find("users", "user_id", String.valueOf(type)), "ry_username"),
                    message.getUserInfo().getName());
        }
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() throws Exception {
        LoginActivity login = loginScreen();
        // The checks run in order: an empty phone, then an empty password, then the server's
        // refusal, and only the last needs waitForToast.
        login.findViewById(R.id.login_activity_login).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_activity_et_input_phone, "13800000001");
        login.findViewById(R.id.login_activity_login).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_activity_et_input_pwd, "abc999");
        login.findViewById(R.id.login_activity_login).performClick();
        waitForToast("手机号或密码错误");
        // A refused login starts no screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void thirdPartySignInFindsOrCreatesTheBoundUser() throws Exception {
        // The user count is taken before both sign-ins so the end can show that only one row was
        // created.
        int users = server.db.rows("users").size();
        LoginActivity login = loginScreen();
        login.findViewById(R.id.weixin).performClick();
        opens(login, MainActivity.class);
        JsonObject bound = server.db.find("users", "openid_1", "weixin_user_1");
        assertEquals(str(bound, "user_id"), storedUserId());
        assertEquals("1", str(bound, "type"));
        // No location permission: the code's default location is sent.
        assertEquals("121", str(bound, "log"));
        assertEquals("32", str(bound, "lag"));

        // With the permission granted and a network fix at latitude 31.5, longitude 120.25, the
        // second sign-in sends that fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.5);
        fix.setLongitude(120.25);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        login = loginScreen();
        login.findViewById(R.id.weixin).performClick();
        opens(login, MainActivity.class);
        // There is still only one new user overall, because the second sign-in finds the row bound
        // to the same openid.
        assertEquals(users + 1, server.db.rows("users").size());
        assertEquals(str(bound, "user_id"), storedUserId());
        // bound is the row object read after the first sign-in, so these checks rely on the server
        // updating that same object.
        assertEquals("120.25", str(bound, "log"));
        assertEquals("31.5", str(bound, "lag"));
    }

    @Test
    public void leavingTheLoginScreenStopsItsLocating() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        // The next locating is due in 5 seconds; once the screen is gone nothing more is due.
        assertTrue(shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() > SystemClock.uptimeMillis() + 4000);
        // Destroying the screen must remove its pending locating task, so after 6 s no task is
        // scheduled later than now.
        login.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis());
    }

    @Test
    public void leavingTheRegisterScreenStopsItsCountdown() throws Exception {
        ActivityController<RegisterActivity> register = Robolectric.buildActivity(RegisterActivity.class).setup();
        type(register.get(), R.id.register_activity_phone, NEW_PHONE);
        TextView getCode = (TextView) register.get().findViewById(R.id.register_activity_get_code);
        getCode.performClick();
        waitFor(() -> getCode.getText().toString().startsWith("剩余"));
        register.pause().stop().destroy();
        // The waits are in real time, with the main looper idled after each: the first lets
        // anything already posted land before the label is recorded, and after 1.5 s more the
        // label must be unchanged.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        String shown = getCode.getText().toString();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, getCode.getText().toString());
    }

    @Test
    public void newUserRegistersAndLogsIn() throws Exception {
        RegisterActivity register = registerWithCode(NEW_PHONE);
        // The toast saying the code was sent comes first.
        assertEquals("已发送", ShadowToast.getTextOfLatestToast());
        String code = LoginApi.smsCode(server, NEW_PHONE);
        // Password checks come before the code check: a password of digits only, a mismatch and
        // then an empty code are each refused at once, and only the fourth submission goes to the
        // server.
        submitRegistration(register, "123456", "123456", code);
        assertEquals("密码须为字母和数字的混合", ShadowToast.getTextOfLatestToast());
        submitRegistration(register, "abc123", "abc456", code);
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        submitRegistration(register, "abc123", "abc123", "");
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        Screens.shoot(register, "register");
        submitRegistration(register, "abc123", "abc123", code);
        // A successful registration finishes the register screen and shows its toast.
        waitFor(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        // The new account logs in with its password and is stored as type 1.
        logIn(NEW_PHONE, "abc123");
        assertEquals(str(server.db.find("users", "phone", NEW_PHONE), "user_id"), storedUserId());
        assertEquals("1", SpSingleInstance.getSpSingleInstance().getUserBean(app).getType());
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        RegisterActivity register = registerWithCode(NEW_PHONE);
        // Appending a digit makes the code differ from the one sent; the refusal must leave the
        // screen open and add no user.
        submitRegistration(register, "abc123", "abc123", LoginApi.smsCode(server, NEW_PHONE) + "0");
        waitForToast("验证码错误");
        assertFalse(register.isFinishing());
        assertNull(server.db.find("users", "phone", NEW_PHONE));
    }

    @Test
    public void duplicatePhoneIsRefused() throws Exception {
        int users = server.db.rows("users").size();
        // 13800000001 belongs to seeded user 1, so a valid code still ends in the duplicate toast
        // and no new row.
        RegisterActivity register = registerWithCode("13800000001");
        submitRegistration(register, "abc123", "abc123", LoginApi.smsCode(server, "13800000001"));
        waitForToast("该手机号已注册");
        assertFalse(register.isFinishing());
        assertEquals(users, server.db.rows("users").size());
    }

    @Test
    public void resetPasswordWorksAtTheNextLogin() throws Exception {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.login_activity_forget_pwd).performClick();
        FindPwdBackActivity reset = opens(login, FindPwdBackActivity.class);
        type(reset, R.id.findpwdback_phone_number, "13800000001");
        reset.findViewById(R.id.findpwdback_get_verificationcode).performClick();
        // Waits on the code stored by the server, because the reset screen's button label is not
        // checked.
        waitFor(() -> LoginApi.smsCode(server, "13800000001") != null);
        type(reset, R.id.findpwdback_put_verification_code, LoginApi.smsCode(server, "13800000001"));
        type(reset, R.id.findpwdback_put_newpwd, "xyz789");
        Screens.shoot(reset, "reset_password");
        reset.findViewById(R.id.findpwdback_login).performClick();
        // A reset logs the user straight in, landing on MainActivity as user 1, with the new
        // password stored on the server.
        opens(reset, MainActivity.class);
        assertEquals("1", storedUserId());
        assertEquals("xyz789", str(server.db.find("users", "user_id", "1"), "password"));
    }

    @Test
    public void main2OpensOnItsEmptyListWithTheDivider() throws Exception {
        Main2Activity main2 = Robolectric.buildActivity(Main2Activity.class).setup().get();
        RecyclerView list = (RecyclerView) main2.findViewById(R.id.mListView);
        assertEquals(0, list.getAdapter().getItemCount());
        // mItemDecorations is RecyclerView's private list of decorations; it is read by reflection
        // to count what was added.
        Field decorations = RecyclerView.class.getDeclaredField("mItemDecorations");
        decorations.setAccessible(true);
        List<?> added = (List<?>) decorations.get(list);
        // Exactly one decoration must be present, and it must be a DividerItemDecoration, so the
        // divider is not added twice.
        assertEquals(1, added.size());
        assertTrue(added.get(0) instanceof DividerItemDecoration);
    }
}
