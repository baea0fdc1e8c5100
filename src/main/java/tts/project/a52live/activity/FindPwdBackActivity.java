/*
 * Runs the password-recovery screen: the user requests an SMS code for a phone number, then
 * submits the code with a new password, and on success the screen logs in with the same phone and
 * password and opens the main screen. Three text watchers keep the submit button enabled only
 * while all three fields are non-empty, tracked through shared boolean flags. A single Timer task,
 * started on the first code request and cancelled in onDestroy, drives a per-second countdown on
 * the code button. Network results come back through doSuccess keyed by the request index, which
 * chains the reset request into the login request.
 */
package tts.project.a52live.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

import tts.moudle.api.Host;
import tts.moudle.api.bean.BarBean;
import tts.moudle.api.bean.MenuItemBean;
import tts.moudle.api.utils.TextUtils;
import tts.project.a52live.BaseActivity;
import tts.project.a52live.R;
import tts.project.a52live.Util.Logger;
import tts.project.a52live.Util.SPUtils;
import tts.project.a52live.Util.TypeFaceUtils;
import tts.project.a52live.bean.UserBean;

public class FindPwdBackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request index for the SMS code request, passed to getDataWithPost and handed back to
     * doSuccess; the three indexes must stay distinct so doSuccess can tell the responses apart.
     */
    private static final int SMS_VERIFY = 0;

    private static final int RESET_PASSWORD = 1;

    /**
     * Index of the follow-up login request, which runs through startRequestData only after a
     * successful reset.
     */
    public static final int GET_DATA = 2;

    private EditText mPhoneNumber, mPwd, mCode;

    private TextView getCoude, login;

    //验证码点击后的文本改变
    private int recLen;

    /**
     * One Timer for the whole life of the activity; its background thread runs the countdown task
     * until onDestroy cancels it.
     */
    private Timer timer = new Timer();

    /**
     * Set once the countdown task has been scheduled, because a TimerTask can be scheduled only
     * once and a second schedule call would throw IllegalStateException.
     */
    private boolean isFirst;

    /**
     * Phone number captured when a code is requested; the reset request reuses this stored value,
     * while the follow-up login re-reads the field.
     */
    private String phonenumber;

    private String pwd;

    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.findpwdback_activity);
        findallviewbyid();
        initview();
    }

    private void initview() {
        MenuItemBean menuItemBean = new MenuItemBean();
        menuItemBean.setTextSise(getResources().getDimensionPixelOffset(R.dimen.y36));
        menuItemBean.setTitle("注册");
        BarBean barBean = new BarBean();
        barBean.setMsg("找回密码");
        setTitle(barBean);
        addMenu(menuItemBean);
    }


    /**
     * Each flag records whether its field is non-empty. A watcher sets its own flag and enables
     * the submit button only when the other two are already true, so the button turns active only
     * once all three fields hold text.
     */
    private boolean isPhoneEnable;

    private boolean isPwdEnable;

    private boolean isCodeEnable;

    /**
     * Binds the views, applies the shared title typeface and wires up click handling and the
     * enable-state watchers; the code button starts out blue and enabled.
     */
    private void findallviewbyid() {
        Typeface titleTypeface = TypeFaceUtils.createTitleTypeface(this);
        mPhoneNumber = (EditText) findViewById(R.id.findpwdback_phone_number);
        mPwd = (EditText) findViewById(R.id.findpwdback_put_newpwd);
        mCode = (EditText) findViewById(R.id.findpwdback_put_verification_code);
        getCoude = (TextView) findViewById(R.id.findpwdback_get_verificationcode);
        TextView tishi = (TextView) findViewById(R.id.tishi);
        getCoude.setOnClickListener(this);
        getCoude.setBackgroundResource(R.drawable.btn_login_blue_bg);
        getCoude.setTextColor(Color.parseColor("#ffffff"));

        login = (TextView) findViewById(R.id.findpwdback_login);


        mPhoneNumber.setTypeface(titleTypeface);
        mPwd.setTypeface(titleTypeface);
        mCode.setTypeface(titleTypeface);
        login.setTypeface(titleTypeface);
        getCoude.setTypeface(titleTypeface);
        tishi.setTypeface(titleTypeface);
        login.setOnClickListener(this);

        mPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Example: typing a phone number while the password and code are already filled gives
            // a blue, enabled button with white text; clearing the phone field greys and disables
            // it whatever the other flags say.
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    isPhoneEnable = true;
                    if (isPwdEnable) {
                        if (isCodeEnable) {
                            login.setBackgroundResource(R.drawable.btn_login_blue_bg);
                            login.setTextColor(Color.parseColor("#ffffff"));
                            login.setEnabled(true);
                        } else {
                            login.setBackgroundResource(R.drawable.btn_login_bg);
                            login.setTextColor(Color.parseColor("#999999"));
                            login.setEnabled(false);
                        }
                    } else {
                        login.setBackgroundResource(R.drawable.btn_login_bg);
                        login.setTextColor(Color.parseColor("#999999"));
                        login.setEnabled(false);
                    }
                } else {
                    isPhoneEnable = false;
                    login.setBackgroundResource(R.drawable.btn_login_bg);
                    login.setTextColor(Color.parseColor("#999999"));
                    login.setEnabled(false);
                }
            }
        });
        // Same rule as the phone watcher, with the password flag as its own.
        mPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    isPwdEnable = true;
                    if (isPhoneEnable) {
                        if (isCodeEnable) {
                            login.setBackgroundResource(R.drawable.btn_login_blue_bg);
                            login.setTextColor(Color.parseColor("#ffffff"));
                            login.setEnabled(true);
                        } else {
                            login.setBackgroundResource(R.drawable.btn_login_bg);
                            login.setTextColor(Color.parseColor("#999999"));
                            login.setEnabled(false);
                        }
                    } else {
                        login.setBackgroundResource(R.drawable.btn_login_bg);
                        login.setTextColor(Color.parseColor("#999999"));
                        login.setEnabled(false);
                    }
                } else {
                    isPwdEnable = false;
                    login.setBackgroundResource(R.drawable.btn_login_bg);
                    login.setTextColor(Color.parseColor("#999999"));
                    login.setEnabled(false);
                }
            }
        });

        // Same rule again, keyed on the verification code field.
        mCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    isCodeEnable = true;
                    if (isPhoneEnable) {
                        if (isPwdEnable) {
                            login.setBackgroundResource(R.drawable.btn_login_blue_bg);
                            login.setTextColor(Color.parseColor("#ffffff"));
                            login.setEnabled(true);
                        } else {
                            login.setBackgroundResource(R.drawable.btn_login_bg);
                            login.setTextColor(Color.parseColor("#999999"));
                            login.setEnabled(false);
                        }
                    } else {
                        login.setBackgroundResource(R.drawable.btn_login_bg);
                        login.setTextColor(Color.parseColor("#999999"));
                        login.setEnabled(false);
                    }
                } else {
                    isCodeEnable = false;
                    login.setBackgroundResource(R.drawable.btn_login_bg);
                    login.setTextColor(Color.parseColor("#999999"));
                    login.setEnabled(false);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // A fresh parameter map is built on each click; only a branch that sends a request fills
        // it.
        ArrayMap<String, String> map = new ArrayMap<>();
        switch (v.getId()) {
            case R.id.findpwdback_get_verificationcode:
                phonenumber = mPhoneNumber.getText().toString().trim();
                if (TextUtils.isEmpty(phonenumber)) {
                    Toast.makeText(this, "手机号为空", Toast.LENGTH_SHORT).show();
                } else {
                    getCoude.setBackgroundResource(R.drawable.btn_login_bg);
                    getCoude.setTextColor(Color.parseColor("#999999"));
                    getCoude.setEnabled(false);
                    // Resetting recLen restarts the countdown even while the task is already
                    // running, since the task reads this field on every tick; only the first
                    // request schedules the task.
                    recLen = 60;
                    if (!isFirst)
                        timer.schedule(task, 0, 1000);
                    isFirst = true;
                    map.put("mobile", phonenumber);
                    map.put("type", "2");
                    getDataWithPost(SMS_VERIFY, Host.hostUrl + "&c=Login&a=sendSMS", map);
                }
                break;
            case R.id.findpwdback_login:
                pwd = mPwd.getText().toString().trim();
                code = mCode.getText().toString().trim();
                // phonenumber is not re-read from the field here; it holds whatever the last code
                // request stored, so the number sent is the one the code was requested for.
                if (TextUtils.isEmpty(phonenumber)) {
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(pwd)) {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(code)) {
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    map.put("phone", phonenumber);
                    map.put("yzm", code);
                    map.put("newpwd", pwd);
                    getDataWithPost(RESET_PASSWORD, Host.hostUrl + "&c=Login&a=forgetpwd", map);
                }

                break;
        }
    }

    //计时器
    private TimerTask task = new TimerTask() {
        // Runs on the Timer thread every 1000 ms, starting immediately, so all view changes are
        // posted to the UI thread.
        @Override
        public void run() {
            runOnUiThread(new Runnable() { // UI thread
                @Override
                public void run() {
                    // Trace from recLen = 60: the first tick shows 59, and on the tick where
                    // recLen reaches -1 the button is restored, about 61 ticks later. The task
                    // keeps running after that, so each further tick decrements again and restores
                    // the enabled look within the same pass.
                    recLen--;
                    getCoude.setBackgroundResource(R.drawable.btn_login_bg);
                    getCoude.setTextColor(Color.parseColor("#999999"));
                    getCoude.setText("剩余" + recLen + "秒");
                    if (recLen < 0) {
                        getCoude.setBackgroundResource(R.drawable.btn_login_blue_bg);
                        getCoude.setTextColor(Color.parseColor("#ffffff"));
                        getCoude.setEnabled(true);
                        getCoude.setText("获取验证码");
                    }
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling before the superclass call stops further ticks from posting view updates to a
        // destroyed activity and ends the Timer thread.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    protected void doSuccess(int index, String response) {
        // index tells which request finished: SMS_VERIFY, RESET_PASSWORD or GET_DATA
        // (the follow-up login).
        super.doSuccess(index, response);
        switch (index) {
            case SMS_VERIFY:

                Log.e("tag", response);
                break;
            case RESET_PASSWORD:
                // After a successful reset the phone and new password are used to log in at once.
                Logger.e(response);
                Toast.makeText(this, "密码已修改", Toast.LENGTH_SHORT).show();
                startRequestData(GET_DATA);
                break;
            case GET_DATA:
                // The login response is parsed into a UserBean and stored under USER_BEAN before
                // MainActivity starts; this screen then finishes so back navigation does not
                // return to it.
                UserBean userBean = new Gson().fromJson(response, UserBean.class);
                SPUtils.saveObject(this, "USER_BEAN", userBean);
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    protected void startRequestData(int index) {
        super.startRequestData(index);
        switch (index) {
            case GET_DATA:
                ArrayMap<String, String> map = new ArrayMap<>();
                phonenumber = mPhoneNumber.getText().toString().trim();
                pwd = mPwd.getText().toString().trim();
                map.put("phone", phonenumber);
                map.put("password", pwd);
                getDataWithPost(GET_DATA, Host.hostUrl + "&c=Login&a=login", map);
                break;
        }
    }

    @Override
    public void doIcon() {
        finish();
    }

    @Override
    protected void doMenu(MenuItemBean menuItemBean) {
        startActivity(new Intent(this, RegisterActivity.class));
    }

}
