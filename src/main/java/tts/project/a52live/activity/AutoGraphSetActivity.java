/*
 * Edits the user's signature on the nickname screen's layout, relabelled and re-hinted for
 * signatures. Any current signature passed in "AUTOGRAPH" fills the field. Saving a non-blank,
 * trimmed text returns it as the OK result. Back closes the screen without a result, so the caller
 * sees it as cancelled.
 */
package tts.project.a52live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import tts.moudle.api.utils.TextUtils;
import tts.project.a52live.BaseActivity;
import tts.project.a52live.R;
import tts.project.a52live.Util.ToastUtils;

/**
 * Edits the signature and hands it back to the caller as the "AUTOGRAPH" result extra, the way
 * NicknameSetActivity (whose layout it shares) hands back a nickname.
 */
public class AutoGraphSetActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The nickname layout is reused, so the header text and hint are changed in code.
        setContentView(R.layout.nickname_set_activity);
        ((TextView) findViewById(R.id.qianmingshezhi)).setText("签名设置");
        final EditText detail = (EditText) findViewById(R.id.autograph_activity_detail);
        detail.setHint("请输入签名");
        String autograph = getIntent().getStringExtra("AUTOGRAPH");
        if (autograph != null) {
            detail.setText(autograph);
            // Puts the cursor after the last character so the user can keep typing at the end.
            detail.setSelection(autograph.length());
        }
        findViewById(R.id.autograph_activity_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.autograph_activity_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so input made only of spaces counts as empty.
                String text = detail.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.show(v.getContext(), "签名不能为空");
                } else {
                    // The trimmed text is what goes back to the caller, not the raw input.
                    setResult(RESULT_OK, new Intent().putExtra("AUTOGRAPH", text));
                    finish();
                }
            }
        });
    }
}
