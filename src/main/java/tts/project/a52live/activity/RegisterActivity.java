/*
 * Registers a new account by phone number. One button requests an SMS code and starts a 60-second
 * countdown shown on that button; the other validates the inputs and posts the registration.
 * onClick copies the field values into phonenum, password, repassword and mycode, then calls
 * startRequestData with GET_CODE or DATA, and the base class reports success back to doSuccess
 * under the same index. The countdown runs on a Timer that onDestroy cancels.
 */
package tts.project.a52live.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import tts.moudle.api.Host;
import tts.moudle.api.bean.BarBean;
import tts.moudle.api.utils.TextUtils;
import tts.project.a52live.BaseActivity;
import tts.project.a52live.R;
import tts.project.a52live.Util.ContentUtils;
import tts.project.a52live.Util.Logger;
import tts.project.a52live.Util.ToastUtils;
import tts.project.a52live.Util.TypeFaceUtils;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private static final int GET_CODE = 0;
    private static final int DATA = 1;
    private EditText code;
    private EditText phone;
    private EditText pwd;
    private EditText reconfirm;
    private String phonenum;
    /**
     * Seconds left in the countdown: reset to 60 on each successful code request and decremented
     * once per tick.
     */
    private int recLen;
    /**
     * Becomes true after the task's first scheduling. A TimerTask cannot be scheduled twice, so
     * later code requests only reset recLen and the running task picks up the new value.
     */
    private boolean isFirst;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        findAllView();
        initData();
    }

    private void initData() {
        BarBean barBean = new BarBean();
        barBean.setMsg("注册");
        setTitle(barBean);

    }

    private String mycode;
    private String password;
    private String repassword;

    @Override
    protected void startRequestData(int index) {
        super.startRequestData(index);
        ArrayMap<String, String> map = new ArrayMap<>();
        switch (index) {
            case GET_CODE:
                map.put("mobile", phonenum);
                map.put("type", "1");
                getDataWithPost(GET_CODE, Host.hostUrl + "&c=Login&a=sendSMS", map);
                break;
            case DATA:
                // Sends the values captured in onClick, so it must only run after onClick has
                // validated and stored them.
                map.put("phone", phonenum);
                map.put("password", password);
                map.put("yzm", mycode);
                map.put("confirm_password", repassword);
                getDataWithPost(DATA, Host.hostUrl + "&c=Login&a=register", map);
                break;
        }
    }

    @Override
    protected void doSuccess(int index, String response) {
        super.doSuccess(index, response);
        switch (index) {
            case GET_CODE:
                getcode.setClickable(true);
                recLen = 60;
                // The button stays disabled until the countdown drops below zero.
                getcode.setEnabled(false);
                if (!isFirst){
                    timer.schedule(task, 0, 1000);
                }
                isFirst = true;
                Toast.makeText(this, "已发送", Toast.LENGTH_SHORT).show();
                Logger.e(response);
                break;
            case DATA:
                Logger.e(response);
                ToastUtils.show(this, "注册成功");
                finish();
                break;
        }
    }

    private Timer timer = new Timer();

    /**
     * The task runs on the Timer thread and keeps ticking after the countdown ends, until onDestroy
     * cancels the timer. Views are only touched through runOnUiThread.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Trace: recLen starts at 60 and the first tick, at delay 0, shows 59. The
                    // 61st tick reaches -1, which re-enables the button and restores its label.
                    // Each later tick decrements further and applies the same reset.
                    recLen--;
                    getcode.setText("剩余" + recLen + "秒");
                    if (recLen < 0) {
                        getcode.setEnabled(true);
                        getcode.setText("获取验证码");
                    }
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling before super stops further ticks from posting view updates to the destroyed
        // activity.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    protected void doFailed(int what, int code, String message) {
        super.doFailed(what, code, message);
        Logger.e(message);
    }

    private void findAllView() {
        Typeface titleTypeface = TypeFaceUtils.createTitleTypeface(this);
        CheckBox checkBox = (CheckBox) findViewById(R.id.register_activity_checkbox);
        getcode = (TextView) findViewById(R.id.register_activity_get_code);
        TextView register = (TextView) findViewById(R.id.register_activity_register);
        TextView href = (TextView) findViewById(R.id.register_activity_href);
        code = (EditText) findViewById(R.id.register_activity_code);
        phone = (EditText) findViewById(R.id.register_activity_phone);
        pwd = (EditText) findViewById(R.id.register_activity_pwd);
        reconfirm = (EditText) findViewById(R.id.register_activity_reconfirm_pwd);
        checkBox.setTypeface(titleTypeface);
        reconfirm.setTypeface(titleTypeface);
        href.setTypeface(titleTypeface);
        pwd.setTypeface(titleTypeface);
        phone.setTypeface(titleTypeface);
        code.setTypeface(titleTypeface);
        register.setTypeface(titleTypeface);
        getcode.setTypeface(titleTypeface);
        register.setOnClickListener(this);
        getcode.setOnClickListener(this);
    }

    private TextView getcode;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_activity_get_code:
                // The phone number is only checked for emptiness before the SMS request.
                phonenum = phone.getText().toString().trim();
                if (!TextUtils.isEmpty(phonenum)) {
                    startRequestData(GET_CODE);
                } else {
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.register_activity_register:
                // The checks run in order: phone, then password (non-empty and accepted by
                // ContentUtils.isLetterDigit), then a matching confirmation, then the code. The
                // first failure shows a toast and leaves the switch, so the request is sent only
                // when every check passes.
                phonenum = phone.getText().toString().trim();
                if (TextUtils.isEmpty(phonenum)) {
                    ToastUtils.show(this, "手机号不能为空");
                    break;
                }
                password = pwd.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.show(this, "密码不能为空");
                    break;
                } else if (!ContentUtils.isLetterDigit(password)) {
                    ToastUtils.show(this, "密码须为字母和数字的混合");
                    break;
                }
                repassword = reconfirm.getText().toString().trim();
                if (TextUtils.isEmpty(repassword)) {
                    ToastUtils.show(this, "确认密码不能为空");
                    break;
                } else if (!repassword.equals(password)) {
                    ToastUtils.show(this, "两次输入密码不一致");
                    break;
                }
                mycode = code.getText().toString().trim();
                if (TextUtils.isEmpty(mycode)) {
                    ToastUtils.show(this, "验证码不能为空");
                    break;
                }
                startRequestData(DATA);
                break;
        }
    }


    @Override
    public void doIcon() {
        finish();
    }
}
