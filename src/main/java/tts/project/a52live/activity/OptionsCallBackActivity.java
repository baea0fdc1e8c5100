/*
 * Collects feedback text and posts it to the feedback endpoint with the stored user id and token.
 * The submit click reads the text, shows a toast if it is empty, and otherwise calls
 * startRequestData(DATA). doSuccess shows a confirmation toast and closes the screen, and the
 * title bar icon also closes it.
 */
package tts.project.a52live.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;

import tts.moudle.api.Host;
import tts.moudle.api.bean.BarBean;
import tts.project.a52live.BaseActivity;
import tts.project.a52live.R;
import tts.project.a52live.Util.SpSingleInstance;
import tts.project.a52live.Util.ToastUtils;
import tts.project.a52live.bean.UserBean;

public class OptionsCallBackActivity extends BaseActivity {

    private EditText details;
    private String content;
    private UserBean userBean;
    public static final int DATA = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options_call_back);
        setTitle(new BarBean().setMsg("意见反馈"));
        details = (EditText) findViewById(R.id.autograph_activity_detail);
        // Loaded once in onCreate; startRequestData reads its id and token on every submit.
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean(this);
        findViewById(R.id.login_activity_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                content = details.getText().toString();
                // The text is not trimmed, so only an exactly empty string is rejected and
                // whitespace-only feedback is still sent.
                if (content.equals("")){
                    ToastUtils.show(OptionsCallBackActivity.this,"内容不能为空");
                }else {
                    startRequestData(DATA);
                }
            }
        });

    }

    @Override
    protected void startRequestData(int type) {
        HashMap<String, String> map = new HashMap<>();
        // The map is built before calling super; only the DATA case fills and posts it.
        super.startRequestData(type);
        switch (type){
            case DATA:
                map.put("uid",userBean.getUser_id());
                map.put("token",userBean.getToken());
                map.put("content",content);
                getDataWithPost(DATA,Host.hostUrl + "&c=User&a=feedback",map);
                break;
        }
    }

    @Override
    protected void doSuccess(int type, String response) {
        super.doSuccess(type, response);
        switch (type){
            case DATA:
                Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
                // The screen closes only after a successful response, so the typed text stays on
                // screen if the post does not succeed.
                finish();
                break;
        }
    }

    @Override
    public void doIcon() {
        finish();
    }
}
