/*
 * Shows another user's profile page with three tabs, opened with a "USER_ID" extra. onCreate binds
 * the header and click handlers, then initData builds the tabbed fragments and sends the DATA
 * request for the header. doSuccess fills the header from that response and sets is_guanzhu, which
 * decides whether the follow button sends a follow or an unfollow and is inverted after each
 * successful GUAN_ZHU reply. The details click passes the whole parsed profile bean on to a detail
 * screen.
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
import tts.project.a52live.fragment.DesignBriefFragment;
import tts.project.a52live.fragment.ExampleFragment;
import tts.project.a52live.fragment.FansFragment;

public class OthersDesignSpaceActivitiy extends BaseActivity {

    private TabLayout mTabHost;
    private ViewPager mViewPager;
    private ArrayList<String> title;
    private ArrayList<Fragment> fragmentList;
    private FragmentViewPagerAdapter adapter;
    /**
     * Profile owner id from the intent; given to all three fragments and sent as user_id2.
     */
    public String user_id;
    public static final int DATA = 1;
    private TextView username, id, guanzhu, talk_private;
    private UserBean userBean;
    private OthersUserCenterBean othersUserCenterBean;
    private CircleImageView icon;
    /**
     * True while the current user follows this profile; false until filldata handles the DATA
     * response.
     */
    private boolean is_guanzhu;
    public static final int LOAD_MORE_DATA = 2;
    public static final int GUAN_ZHU = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user_id = getIntent().getStringExtra("USER_ID");

        setContentView(R.layout.activity_others_space_activitiy);
        mTabHost = (TabLayout) findViewById(R.id.zhongchoudetail_activity_tablayout);
        mViewPager = (ViewPager) findViewById(R.id.zhongchoudetail_activity_viewpager);
        username = (TextView) findViewById(R.id.username);
        talk_private = (TextView) findViewById(R.id.talk_private);
        // The private-message label is made visible here.
        talk_private.setVisibility(View.VISIBLE);
        Typeface titleTypeface = TypeFaceUtils.createTitleTypeface(OthersDesignSpaceActivitiy.this);
        TextView details = (TextView) findViewById(R.id.details);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        icon = (CircleImageView) findViewById(R.id.icon);
        id = (TextView) findViewById(R.id.id);
        guanzhu = (TextView) findViewById(R.id.guanzhu);
        details.setTypeface(titleTypeface);
        id.setTypeface(titleTypeface);
        guanzhu.setTypeface(titleTypeface);
        guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the DATA response sets is_guanzhu, a tap sends type "1", the follow
                // request.
                startRequestData(GUAN_ZHU);
            }
        });
        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the DATA response has set the bean.
                if (othersUserCenterBean != null) {
                    Intent intent = new Intent(OthersDesignSpaceActivitiy.this, PersonalDataPingDisPlayWeiActivity.class);
                    // Passes the parsed bean itself as the extra, unlike the company screen, which
                    // copies fields into a UserCenterBean.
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
        // Titles pair with fragmentList by index, so both lists have to stay in the same order.
        title.add("简介");
        title.add("案例");
        title.add("粉丝");
        fragmentList.add(DesignBriefFragment.newInstance(user_id, "1"));
        fragmentList.add(ExampleFragment.newInstance(user_id, "4"));
        fragmentList.add(FansFragment.newInstance(user_id, "5"));

        adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList, title);
        mViewPager.setAdapter(adapter);
        // MODE_FIXED shares the width among the three tabs.
        mTabHost.setTabMode(TabLayout.MODE_FIXED);
        // Tabs take their labels from the adapter, so this must follow setAdapter.
        mTabHost.setupWithViewPager(mViewPager);
        // Must be loaded before startRequestData(DATA), which reads the viewer's id from it.
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean(OthersDesignSpaceActivitiy.this);
        startRequestData(DATA);
    }

    @Override
    protected void startRequestData(int type) {
        super.startRequestData(type);
        ArrayMap<String, String> map = new ArrayMap<>();
        switch (type) {
            case DATA:
                // user_id is the viewer and user_id2 is the profile owner.
                map.put("user_id", userBean.getUser_id());
                map.put("user_id2", user_id);
                getDataWithPost(DATA, Host.hostUrl + "&c=User&a=sel_other_center", map);
                break;

            case GUAN_ZHU:
                map.put("uid", userBean.getUser_id());
                map.put("token", userBean.getToken());
                map.put("user_id2", user_id);
                // Type "2" is sent while already following and "1" otherwise.
                if (is_guanzhu) {
                    map.put("type", "2");
                } else {
                    map.put("type", "1");
                }
                getDataWithPost(GUAN_ZHU, Host.hostUrl + "&c=Index&a=follow", map);
                break;


        }

    }

    @Override
    protected void doSuccess(int type, String response) {
        super.doSuccess(type, response);
        switch (type) {
            case DATA:
                othersUserCenterBean = new Gson().fromJson(response, OthersUserCenterBean.class);
                filldata(othersUserCenterBean);
                break;
            case GUAN_ZHU:
                // Branches on the flag from before the request; e.g. false leads to the success
                // toast and the "已关注" label, then the flag becomes true.
                if (is_guanzhu) {
                    Toast.makeText(OthersDesignSpaceActivitiy.this, "取消关注", Toast.LENGTH_SHORT).show();
                    guanzhu.setText("+ 关注");
                } else {
                    Toast.makeText(OthersDesignSpaceActivitiy.this, "关注成功", Toast.LENGTH_SHORT).show();
                    guanzhu.setText("已关注");
                }
                is_guanzhu = !is_guanzhu;
                break;
        }

    }

    private void filldata(OthersUserCenterBean othersUserCenterBean) {
        Glide.with(OthersDesignSpaceActivitiy.this).load(othersUserCenterBean.getImg()).into(icon);
        username.setText(othersUserCenterBean.getUsername());
        // For example, username "abc" and id 7 display as "abc   ID:7".
        id.setText(othersUserCenterBean.getUsername() + "   ID:" + othersUserCenterBean.getId());
        // is_follow "1" means not followed; any other value, null included, is treated as
        // followed.
        if ("1".equals(othersUserCenterBean.getIs_follow())) {
            guanzhu.setText("+ 关注");
            is_guanzhu = false;
        } else {
            guanzhu.setText("已关注");
            is_guanzhu = true;
        }


    }
}
