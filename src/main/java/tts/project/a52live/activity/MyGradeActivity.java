/*
 * Shows the signed-in user's name and grade. The only request is one user_center call made in
 * onCreate with the stored uid and token. The reply is parsed as a single object, and its username
 * and grade fill the two text views.
 */
package tts.project.a52live.activity;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.widget.TextView;

import com.google.gson.Gson;

import tts.moudle.api.Host;
import tts.moudle.api.bean.BarBean;
import tts.moudle.api.utils.TextUtils;
import tts.project.a52live.BaseActivity;
import tts.project.a52live.R;
import tts.project.a52live.Util.SpSingleInstance;
import tts.project.a52live.bean.AttentionBean;
import tts.project.a52live.bean.UserBean;

/**
 * 我的等级: shows the signed-in user's name and grade. The user's own row comes from
 * user_center and is read as an AttentionBean, the user row that carries a grade.
 */
public class MyGradeActivity extends BaseActivity {

    public static final int DATA = 0;
    private TextView mName;
    private TextView mGrade;
    private UserBean userBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_grade);
        setTitle(new BarBean().setMsg("我的等级"));
        mName = (TextView) findViewById(R.id.my_grade_name);
        mGrade = (TextView) findViewById(R.id.my_grade_grade);
        // userBean must be read before the request below, which takes its uid and token.
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean(this);
        startRequestData(DATA);
    }

    @Override
    protected void startRequestData(int type) {
        super.startRequestData(type);
        ArrayMap<String, String> map = new ArrayMap<>();
        switch (type) {
            case DATA:
                map.put("uid", userBean.getUser_id());
                map.put("token", userBean.getToken());
                getDataWithPost(DATA, Host.hostUrl + "&c=User&a=user_center", map);
                break;
        }
    }

    @Override
    protected void doSuccess(int type, String response) {
        super.doSuccess(type, response);
        switch (type) {
            case DATA:
                // Only username and grade are read from the parsed row; any other fields in the
                // reply are ignored.
                AttentionBean bean = new Gson().fromJson(response, AttentionBean.class);
                mName.setText(bean.getUsername());
                // A missing or empty grade shows 暂无等级 instead of a blank line.
                if (TextUtils.isEmpty(bean.getGrade())) {
                    mGrade.setText("暂无等级");
                } else {
                    mGrade.setText(bean.getGrade());
                }
                break;
        }
    }

    @Override
    public void doIcon() {
        finish();
    }
}
