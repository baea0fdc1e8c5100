/*
 * Lets the user edit a nickname and hand it back to the calling screen as an activity result.
 * onCreate reads the incoming "NICKNAME" extra, findAllView binds the back, save and text views
 * and prefills the text, and initData sets fonts and click handlers. Saving trims the text,
 * rejects empty input with a toast, and otherwise returns it with RESULT_OK. A separate DATA
 * request posts the text as "autograph" to update_user and closes the screen on success; it reads
 * detail and userBean, which initData and the save click fill in.
 */
package tts.project.a52live.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import tts.moudle.api.Host;
import tts.moudle.api.utils.TextUtils;
import tts.project.a52live.BaseActivity;
import tts.project.a52live.R;
import tts.project.a52live.Util.Logger;
import tts.project.a52live.Util.SpSingleInstance;
import tts.project.a52live.Util.ToastUtils;
import tts.project.a52live.Util.TypeFaceUtils;
import tts.project.a52live.bean.UserBean;

public class NicknameSetActivity extends BaseActivity {

    private ImageView mBack;
    private TextView mSave;
    private EditText mDetails, mName, mPhone, mProvince, mQu, mShi,mBlocks;
    private ListView mListview;
    private String detail,name,phone,province,qu,shi,blocks,nickname;
    public static final int DATA = 0;
    private UserBean userBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nickname_set_activity);
        // Read before findAllView, which uses it to prefill the field; it is null when the caller
        // sends no extra, and the field then starts empty.
        nickname = getIntent().getStringExtra("NICKNAME");
        findAllView();
        initData();
    }


    private void initData() {
        Typeface typeface = TypeFaceUtils.createTitleTypeface(this);
        TextView title = (TextView) findViewById(R.id.qianmingshezhi);
        // The stored user supplies the uid and token for the DATA request, so it must be loaded
        // before startRequestData runs.
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean(this);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSave.setTypeface(typeface);
        title.setTypeface(typeface);
        mDetails.setTypeface(typeface);
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimming makes whitespace-only input count as empty; for example "  abc " is
                // returned as "abc".
                detail = mDetails.getText().toString().trim();
                if (TextUtils.isEmpty(detail)) {
                        ToastUtils.show(v.getContext(), "昵称不能为空");
                } else{

                    // Return the edited nickname to the caller instead of saving it here
                    Intent intent = new Intent();
                    // Uses the same key as the incoming extra, so the caller reads back the edited
                    // value under "NICKNAME".
                    intent.putExtra("NICKNAME",detail);
                    setResult(RESULT_OK,intent);
                    finish();

                }
            }
        });


    }

    @Override
    public void doIcon() {
        finish();
    }

    @Override
    protected void startRequestData(int type) {
        super.startRequestData(type);
        ArrayMap<String, String> map = new ArrayMap<>();

        switch (type) {

            case DATA:
                map.put("uid", userBean.getUser_id());
                map.put("token", userBean.getToken());
                // detail is set only by the save click, so a request sent before any save posts
                // null here.
                map.put("autograph", detail);
                getDataWithPost(DATA, Host.hostUrl + "&c=User&a=update_user", map);
                break;
        }
    }

    @Override
    protected void doSuccess(int type, String response) {
        super.doSuccess(type, response);

        switch (type) {
            case DATA:
                Logger.e(response);
                // Closes without setResult, so the caller gets no nickname back on this path.
                finish();
                break;

        }
    }

    private void findAllView() {
        mBack = (ImageView) findViewById(R.id.autograph_activity_back);
        mSave = (TextView) findViewById(R.id.autograph_activity_save);
        mDetails = (EditText) findViewById(R.id.autograph_activity_detail);

        if(nickname!=null){
            mDetails.setText(nickname);
            // Puts the cursor after the prefilled text so typing continues at the end.
            mDetails.setSelection(nickname.length());
        }

    }
}
