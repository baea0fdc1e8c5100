/*
 * Shows another user's profile with five tabs: posts, two extra content tabs and the follow and
 * fan lists. onCreate takes the target id from the "USER_ID" extra, binds the header and click
 * handlers, and ends in initData, which builds the pager and sends the DATA request.
 * startRequestData builds parameters for each request code, and doSuccess parses the reply for the
 * matching code. The is_guanzhu flag ties the two follow paths together: filldata sets it from the
 * server, and the follow button sends and then flips it.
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
import tts.project.a52live.fragment.CompetitionJianLi;
import tts.project.a52live.fragment.FansFragment;
import tts.project.a52live.fragment.GuanZhuFragment;
import tts.project.a52live.fragment.TieZiFragment;
import tts.project.a52live.fragment.VideoFragment;

public class OthersSpaceActivitiy extends BaseActivity {
    private TabLayout mTabHost;
    private ViewPager mViewPager;
    private ArrayList<Fragment> fragmentList;
    private ArrayList<String> title;
    private FragmentViewPagerAdapter adapter;
    private TextView username;
    public static final int DATA = 1;
    public static final int LOAD_MORE_DATA = 2;
    /**
     * Target profile id. It is read before setContentView and used in every fragment and in both
     * request payloads as user_id2.
     */
    public String user_id;
    /**
     * Caller identity from the shared-preferences singleton. Both request branches dereference it,
     * so initData loads it before calling startRequestData.
     */
    private UserBean userBean;
    private CircleImageView icon;
    private TextView id, guanzhu;
    /**
     * Set only by a successful DATA response. The details click does nothing while it is still
     * null.
     */
    private OthersUserCenterBean othersUserCenterBean;
    public static final int GUAN_ZHU = 3;
    /**
     * Mirrors whether the viewer follows this profile. It defaults to false before the profile
     * loads and decides whether the next follow request follows or unfollows.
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
        // Passes the whole parsed profile under "USERCENTERBEAN", so the detail screen is
        // reachable only after the profile request has succeeded.
        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (othersUserCenterBean!=null){
                    Intent intent = new Intent(OthersSpaceActivitiy.this, PersonalDataPingDisPlayWeiActivity.class);
                    intent.putExtra("USERCENTERBEAN",othersUserCenterBean);
                    startActivity(intent);
                }
            }
        });
        // Called last because it needs user_id and the pager views found above.
        initData();
    }

    private void initData() {
        title = new ArrayList<>();
        fragmentList = new ArrayList<>();
        title.add("帖子");
        title.add("资讯");
        title.add("视频");
        title.add("关注");
        title.add("粉丝");
        // Fragment i pairs with title i. The second arguments run "1" to "5" in tab order, and the
        // first, fourth and fifth tabs use the same tags as the three-tab profile screen.
        fragmentList.add(TieZiFragment.newInstance(user_id, "1"));
        fragmentList.add(CompetitionJianLi.newInstance(user_id, "2"));
        fragmentList.add(VideoFragment.newInstance(user_id, "3"));
        fragmentList.add(GuanZhuFragment.newInstance(user_id, "4"));
        fragmentList.add(FansFragment.newInstance(user_id, "5"));

        adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList, title);
        mViewPager.setAdapter(adapter);
        // Fixed mode fits all five tabs into the bar width instead of scrolling them.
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
                // The profile request names both the viewer and the viewed user, so the reply can
                // carry the follow state between them.
                requestParam.put("user_id", userBean.getUser_id());
                requestParam.put("user_id2", user_id);
                url = Host.hostUrl + "&c=User&a=sel_other_center";
                getDataWithPost(DATA, url, requestParam);
                break;
            case GUAN_ZHU:
                requestParam.put("uid", userBean.getUser_id());
                requestParam.put("token", userBean.getToken());
                requestParam.put("user_id2", user_id);
                // With the flag true the viewer is following, so type "2" asks to unfollow.
                // Otherwise type "1" asks to follow.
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
                othersUserCenterBean = new Gson().fromJson(result, OthersUserCenterBean.class);
                filldata(othersUserCenterBean);
                break;
            case GUAN_ZHU:
                // The flag is tested before it is flipped below, so the toast and label report the
                // action just completed.
                if (is_guanzhu) {
                    Toast.makeText(this, "取消关注", Toast.LENGTH_SHORT).show();
                    guanzhu.setText("+ 关注");
                } else {
                    Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT).show();
                    guanzhu.setText("已关注");
                }
                is_guanzhu = !is_guanzhu;
                break;
        }
    }

    private void filldata(OthersUserCenterBean othersUserCenterBean) {
        Glide.with(this).load(othersUserCenterBean.getImg()).into(icon);
        username.setText(othersUserCenterBean.getUsername());
        id.setText(othersUserCenterBean.getUsername() + "   ID:" + othersUserCenterBean.getId());
        // A value of "1" maps to not following: the button shows the follow label and the flag
        // becomes false. Any other is_follow value, null included, is shown as already followed.
        if ("1".equals(othersUserCenterBean.getIs_follow())) {
            guanzhu.setText("+ 关注");
            is_guanzhu = false;
        } else {
            guanzhu.setText("已关注");
            is_guanzhu = true;
        }
    }
}
