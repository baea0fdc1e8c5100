/*
 * Lets the signed-in user give an amount to another user by ID. The stored UserBean supplies uid
 * and token. The send button calls startRequestData(DATA), which validates both fields and posts
 * the transfer, and doSuccess confirms it and closes the screen.
 */
package tts.project.a52live.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import tts.moudle.api.Host;
import tts.moudle.api.bean.BarBean;
import tts.moudle.api.utils.TextUtils;
import tts.project.a52live.BaseActivity;
import tts.project.a52live.R;
import tts.project.a52live.Util.SpSingleInstance;
import tts.project.a52live.Util.ToastUtils;
import tts.project.a52live.Util.TypeFaceUtils;
import tts.project.a52live.bean.UserBean;

public class GivingActivity extends BaseActivity {

    public static final int DATA = 0;

    private EditText id, count;

    private UserBean userBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giving);
        findAllView();
        initData();
    }

    private void initData() {
        // Loaded once at creation; startRequestData reads uid and token from it on every send.
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean(this);
        setTitle(new BarBean().setMsg("赠送52币"));
    }

    @Override
    protected void startRequestData(int index) {
        super.startRequestData(index);
        // uid and token go into the map before validation; when a field is empty only the toast is
        // shown and the map is discarded without a request.
        ArrayMap<String, String> map = new ArrayMap<>();
        switch (index) {
            case DATA:
                map.put("uid", userBean.getUser_id());
                map.put("token", userBean.getToken());
                String receiverId = id.getText().toString().trim();
                String amount = count.getText().toString().trim();
                // Both values are sent as trimmed strings, and no numeric check is made on the
                // amount here.
                if (TextUtils.isEmpty(receiverId)) {
                    ToastUtils.show(this, "ID不能为空");
                } else if (TextUtils.isEmpty(amount)) {
                    ToastUtils.show(this, "请填写数量");
                } else {
                    map.put("id",receiverId);
                    map.put("money",amount);
                    getDataWithPost(DATA, Host.hostUrl + "&c=User&a=give_52money", map);
                }

                break;
        }
    }

    @Override
    protected void doSuccess(int index, String response) {
        super.doSuccess(index, response);
        switch (index){
            // Any success response for DATA counts as a completed gift, and the screen closes
            // right away.
            case DATA:
                ToastUtils.show(this,"赠送成功");
                finish();
                break;
        }
    }

    @Override
    public void doIcon() {
        finish();
    }

    /**
     * Binds the two inputs and the send button, applies the title typeface and routes the button
     * click through startRequestData.
     */
    private void findAllView() {
        TextView ge = (TextView) findViewById(R.id.activity_giving_ge);
        TextView giving = (TextView) findViewById(R.id.giviing_activity_giving);
        id = (EditText) findViewById(R.id.activity_giving_id);
        count = (EditText) findViewById(R.id.activity_giving_count);
        Typeface titleTypeface = TypeFaceUtils.createTitleTypeface(this);
        id.setTypeface(titleTypeface);
        ge.setTypeface(titleTypeface);
        count.setTypeface(titleTypeface);
        giving.setTypeface(titleTypeface);
        giving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startRequestData(DATA);
            }
        });

    }
}
