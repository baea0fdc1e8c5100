/*
 * A settings menu whose two rows each open another screen: account security and feedback. The back
 * icon closes the settings screen.
 */
package tts.project.a52live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import tts.moudle.api.bean.BarBean;
import tts.project.a52live.BaseActivity;
import tts.project.a52live.R;

/**
 * 设置: rows that open the account security screen and the feedback screen.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle(new BarBean().setMsg("设置"));
        // The activity is the click listener for both rows, and onClick tells them apart by view
        // id.
        findViewById(R.id.setting_rl_count_safe).setOnClickListener(this);
        findViewById(R.id.setting_rl_options_call_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_rl_count_safe://账号安全
                startActivity(new Intent(this, CountSafeActivity.class));
                break;
            case R.id.setting_rl_options_call_back://意见反馈
                startActivity(new Intent(this, OptionsCallBackActivity.class));
                break;
        }
    }

    /**
     * The title bar's back icon closes this screen and returns to the one that opened it.
     */
    @Override
    public void doIcon() {
        finish();
    }
}
