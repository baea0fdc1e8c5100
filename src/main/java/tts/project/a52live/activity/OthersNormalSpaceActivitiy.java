/*
 * Shows another user's profile page. onCreate reads the target id from the "USER_ID" extra and
 * wires the header views, then initData builds three tabbed fragments for that id and sends the
 * profile request. Results come back into doSuccess under the same DATA or GUAN_ZHU code that
 * startRequestData passed to getDataWithPost. filldata seeds is_guanzhu from the profile; the
 * follow button reads it to choose the request type and flips it after each successful call.
 */
package tts.project.a52live.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;

import tts.moudle.api.Host;
import tts.moudle.api.adapter.FragmentViewPagerAdapter;
import tts.moudle.api.widget.CircleImageView;
import tts.project.a52live.BaseActivity;
import tts.project.a52live.R;
import tts.project.a52live.Util.SpSingleInstance;
import tts.project.a52live.Util.TypeFaceUtils;
import tts.project.a52live.bean.OthersUserCenterBean;
import tts.project.a52live.bean.UserBean;
import tts.project.a52live.fragment.FansFragment;
import tts.project.a52live.fragment.GuanZhuFragment;
import tts.project.a52live.fragment.TieZiFragment;

public class OthersNormalSpaceActivitiy extends BaseActivity {
    private TabLayout mTabHost;
    private ViewPager mViewPager;
    private ArrayList<Fragment> fragmentList;
    private ArrayList<String> title;
    private FragmentViewPagerAdapter adapter;
    private TextView username;
    public static final int DATA = 1;
    public static final int LOAD_MORE_DATA = 2;
    /**
     * Id of the profile being viewed, taken from the launching intent. It is sent as user_id2 in
     * both requests and handed to every tab fragment.
     */
    public String user_id;
    /**
     * Logged-in user, read in initData before the first request. Its id, and its token for follow
     * calls, identify the caller.
     */
    private UserBean userBean;
    private CircleImageView icon;
    private TextView id, guanzhu;
    /**
     * Stays null until the DATA response is parsed, which is why the details click checks it
     * before opening the detail screen.
     */
    private OthersUserCenterBean othersUserCenterBean;
    public static final int GUAN_ZHU = 3;
    /**
     * True when the viewer already follows this user. It stays false until filldata runs, so a tap
     * before the profile arrives sends type "1".
     */
    private boolean is_guanzhu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user_id = getIntent().getStringExtra("USER_ID");
        setContentView(R.layout.activity_others_space_activitiy);
        mTabHost = findViewById(R.id.zhongchoudetail_activity_tablayout);
        mViewPager = findViewById(R.id.zhongchoudetail_activity_viewpager);
        username = findViewById(R.id.username);
        Typeface titleTypeface = TypeFaceUtils.createTitleTypeface(this);
        TextView details = findViewById(R.id.details);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        icon = findViewById(R.id.icon);
        id = findViewById(R.id.id);
        guanzhu = findViewById(R.id.guanzhu);
        details.setTypeface(titleTypeface);
        id.setTypeface(titleTypeface);
        guanzhu.setTypeface(titleTypeface);
        guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRequestData(GUAN_ZHU);
            }
        });
        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (othersUserCenterBean != null) {
                    Intent intent = new Intent(OthersNormalSpaceActivitiy.this, PersonalDataPingDisPlayWeiActivity.class);
                    intent.putExtra("USERCENTERBEAN", othersUserCenterBean);
                    startActivity(intent);
                }
            }
        });
        initData();
    }

    private void initData() {
        title = new ArrayList<>();
        fragmentList = new ArrayList<>();
        title.add("帖子");
        title.add("关注");
        title.add("粉丝");
        // Titles and fragments are paired by index, so both lists must keep the same order and
        // length. The second argument is the same fixed tag each fragment type receives in both
        // profile activities.
        fragmentList.add(TieZiFragment.newInstance(user_id, "1"));
        fragmentList.add(GuanZhuFragment.newInstance(user_id, "4"));
        fragmentList.add(FansFragment.newInstance(user_id, "5"));

        adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList, title);
        mViewPager.setAdapter(adapter);
        mTabHost.setTabMode(TabLayout.MODE_FIXED);
        mTabHost.setupWithViewPager(mViewPager);
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean(this);
        startRequestData(DATA);
    }


    @Override
    protected void startRequestData(int code) {
        super.startRequestData(code);
        ArrayMap<String, String> requestParam = new ArrayMap<>();
        String url;
        switch (code) {
            case DATA:
                requestParam.put("user_id", userBean.getUser_id());
                requestParam.put("user_id2", user_id);
                url = Host.hostUrl + "&c=User&a=sel_other_center";
                getDataWithPost(DATA, url, requestParam);
                break;
            case GUAN_ZHU:
                requestParam.put("uid", userBean.getUser_id());
                requestParam.put("token", userBean.getToken());
                requestParam.put("user_id2", user_id);
                // A follow sends type "1" and an unfollow sends type "2", chosen from the state
                // that filldata or the last success left behind.
                if (is_guanzhu) {
                    requestParam.put("type", "2");
                } else {
                    requestParam.put("type", "1");
                }

                url = Host.hostUrl
                        + "&c=Index&a=follow";
                getDataWithPost(GUAN_ZHU, url, requestParam);
                break;
        }
    }

    @Override
    protected void doSuccess(int what, String result) {
        super.doSuccess(what, result);
        switch (what) {
            case DATA:
                // Kept in the field so the details click can pass the parsed bean on.
                othersUserCenterBean = new Gson().fromJson(result, OthersUserCenterBean.class);
                filldata(othersUserCenterBean);
                break;
            case GUAN_ZHU:
                // The flag has not been flipped yet, so it still holds the state before the
                // request: true means this call just unfollowed.
                if (is_guanzhu) {
                    Toast.makeText(this, "取消关注", Toast.LENGTH_SHORT).show();
                    guanzhu.setText("+ 关注");
                } else {
                    Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT).show();
                    guanzhu.setText("已关注");
                }
                // The flag changes only here and in filldata, so a request that does not succeed
                // leaves both the label and the flag as they were.
                is_guanzhu = !is_guanzhu;
                break;
        }
    }

    private void filldata(OthersUserCenterBean othersUserCenterBean) {
        Glide.with(this).load(othersUserCenterBean.getImg()).into(icon);
        username.setText(othersUserCenterBean.getUsername());
        id.setText(othersUserCenterBean.getUsername() + "   ID:" + othersUserCenterBean.getId());
        // An is_follow of "1" means not yet following. For example, "1" shows the follow label and
        // sets the flag false, so the next tap sends type "1". Any other value, including null,
        // counts as following.
        if ("1".equals(othersUserCenterBean.getIs_follow())) {
            guanzhu.setText("+ 关注");
            is_guanzhu = false;
        } else {
            guanzhu.setText("已关注");
            is_guanzhu = true;
        }
    }
}
