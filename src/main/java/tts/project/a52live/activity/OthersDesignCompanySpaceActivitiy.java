/*
 * Shows another user's profile page, opened with a "USER_ID" extra. onCreate binds the header
 * views and click handlers, then initData builds five tabbed fragments for that user and sends two
 * requests: DATA for the header and DESIGNER_LIST for a horizontal list. doSuccess branches on the
 * same request codes: DATA fills the header and sets is_guanzhu from the follow state, GUAN_ZHU
 * flips it after a follow or unfollow, and DESIGNER_LIST fills the list and routes taps by each
 * entry's type. The is_guanzhu flag links these steps: filldata sets it, startRequestData reads it
 * to choose the follow type, and doSuccess inverts it.
 */
package tts.project.a52live.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import tts.moudle.api.Host;
import tts.moudle.api.adapter.FragmentViewPagerAdapter;
import tts.moudle.api.widget.CircleImageView;
import tts.project.a52live.BaseActivity;
import tts.project.a52live.R;
import tts.project.a52live.Util.SpSingleInstance;
import tts.project.a52live.Util.TypeFaceUtils;
import tts.project.a52live.adapter.DesignersListAdapter;
import tts.project.a52live.bean.DesignersListBean;
import tts.project.a52live.bean.OthersUserCenterBean;
import tts.project.a52live.bean.UserBean;
import tts.project.a52live.bean.UserCenterBean;
import tts.project.a52live.fragment.DesignBriefFragment;
import tts.project.a52live.fragment.DesignCompanyZizhiFragment;
import tts.project.a52live.fragment.FansFragment;
import tts.project.a52live.fragment.TieZiFragment;
import tts.project.a52live.fragment.VideoFragment;

public class OthersDesignCompanySpaceActivitiy extends BaseActivity {

    private TabLayout mTabHost;
    private ViewPager mViewPager;
    private ArrayList<String> title;
    private ArrayList<Fragment> fragmentList;
    private FragmentViewPagerAdapter adapter;
    /**
     * Id of the profile owner from the intent; every fragment and every request gets it, as
     * user_id2 in the requests.
     */
    public String user_id;

    /**
     * Request codes go to getDataWithPost and come back to doSuccess, where they select the
     * branch.
     */
    public static final int DATA = 1;
    private TextView username, id, guanzhu, talk_private;
    private UserBean userBean;
    private OthersUserCenterBean othersUserCenterBean;
    private CircleImageView icon;
    /**
     * True while the current user follows this profile; it stays false until the DATA response has
     * been handled by filldata.
     */
    private boolean is_guanzhu;
    public static final int LOAD_MORE_DATA = 2;
    public static final int GUAN_ZHU = 3;
    private RecyclerView recycleview;
    public static final int DESIGNER_LIST = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user_id = getIntent().getStringExtra("USER_ID");

        setContentView(R.layout.activity_others_company_space_activitiy);

        mTabHost = (TabLayout) findViewById(R.id.zhongchoudetail_activity_tablayout);
        mViewPager = (ViewPager) findViewById(R.id.zhongchoudetail_activity_viewpager);
        username = (TextView) findViewById(R.id.username);
        RelativeLayout design_details = (RelativeLayout) findViewById(R.id.design_details);
        design_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OthersDesignCompanySpaceActivitiy.this, DesignersListActivity.class);
                // The designers list screen gets the same profile owner id as this screen.
                intent.putExtra("USER_ID", user_id);
                startActivity(intent);
            }
        });
        talk_private = (TextView) findViewById(R.id.talk_private);
        talk_private.setVisibility(View.VISIBLE);
        Typeface titleTypeface = TypeFaceUtils.createTitleTypeface(OthersDesignCompanySpaceActivitiy.this);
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
                // Before the DATA response arrives, is_guanzhu is still false, so a tap then
                // always sends a follow with type "1".
                startRequestData(GUAN_ZHU);
            }
        });
        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works only after the DATA response has set the bean; it copies five of its
                // fields into a UserCenterBean and marks the target screen with IS_OTHERS.
                if (othersUserCenterBean != null) {
                    Intent intent = new Intent(OthersDesignCompanySpaceActivitiy.this, DecoratePersonalDataActivity.class);
                    UserCenterBean userCenterBean = new UserCenterBean();
                    if (othersUserCenterBean != null) {
                        userCenterBean.setImg(othersUserCenterBean.getImg());
                        userCenterBean.setUsername(othersUserCenterBean.getUsername());
                        userCenterBean.setId(othersUserCenterBean.getId());
                        userCenterBean.setUser_id(othersUserCenterBean.getUser_id());
                        userCenterBean.setTel(othersUserCenterBean.getTel());
                    }
                    intent.putExtra("USERCENTERBEAN", userCenterBean);
                    intent.putExtra("IS_OTHERS", true);
                    startActivity(intent);
                }
            }
        });
        // Runs before the RecyclerView gets its layout manager; the DESIGNER_LIST response arrives later
        // through the callback, after the manager is set.
        initData();
        recycleview = (RecyclerView) findViewById(R.id.recycleview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Horizontal orientation lays the designer entries out in one scrolling row.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycleview.setFocusable(false);
        recycleview.setLayoutManager(manager);

    }

    private void initData() {


        title = new ArrayList<>();
        fragmentList = new ArrayList<>();
        // Titles pair with fragmentList by index, so adding or reordering a tab means changing
        // both lists in the same order.
        title.add("简介");
        title.add("视频");
        title.add("装修日记");
        title.add("公司资质");
        title.add("粉丝");
        // Each fragment gets the profile owner id plus its own fixed second argument.
        fragmentList.add(DesignBriefFragment.newInstance(user_id, "1"));
        fragmentList.add(VideoFragment.newInstance(user_id, "4"));//装修视频
        fragmentList.add(TieZiFragment.newInstance(user_id, "diary"));
        fragmentList.add(DesignCompanyZizhiFragment.newInstance(user_id, "5"));
        fragmentList.add(FansFragment.newInstance(user_id, "5"));



        adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList, title);
        mViewPager.setAdapter(adapter);
        // MODE_FIXED splits the width among all five tabs instead of scrolling them.
        mTabHost.setTabMode(TabLayout.MODE_FIXED);
        // Builds the tabs from the adapter's titles, so it has to come after setAdapter.
        mTabHost.setupWithViewPager(mViewPager);
        // Loaded before the two requests below because the DATA request reads the current user's
        // id from it.
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean(OthersDesignCompanySpaceActivitiy.this);
        startRequestData(DATA);
        startRequestData(DESIGNER_LIST);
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
                // Type "2" is sent while already following and "1" otherwise; doSuccess flips the
                // flag only after the server replies.
                if (is_guanzhu) {
                    map.put("type", "2");
                } else {
                    map.put("type", "1");
                }
                getDataWithPost(GUAN_ZHU, Host.hostUrl + "&c=Index&a=follow", map);
                break;
            case DESIGNER_LIST:
                // Needs only the profile owner id, with no viewer id or token.
                map.put("user_id2", user_id);
                getDataWithPost(DESIGNER_LIST, Host.hostUrl + "&c=User&a=designer_list", map);


                break;

        }

    }

    @Override
    protected void doSuccess(int type, String response) {
        super.doSuccess(type, response);
        switch (type) {
            case DATA:
                // Keeps the parsed bean so the details click can pass it on.
                othersUserCenterBean = new Gson().fromJson(response, OthersUserCenterBean.class);
                filldata(othersUserCenterBean);

                break;
            case GUAN_ZHU:
                // Branches on the flag value from before this request; e.g. with is_guanzhu true
                // it shows the unfollow toast and the "+ 关注" label, then the flag becomes false.
                if (is_guanzhu) {
                    Toast.makeText(OthersDesignCompanySpaceActivitiy.this, "取消关注", Toast.LENGTH_SHORT).show();
                    guanzhu.setText("+ 关注");
                } else {
                    Toast.makeText(OthersDesignCompanySpaceActivitiy.this, "关注成功", Toast.LENGTH_SHORT).show();
                    guanzhu.setText("已关注");
                }
                is_guanzhu = !is_guanzhu;
                break;

            case DESIGNER_LIST:


                // TypeToken keeps the generic element type, so Gson builds DesignersListBean
                // objects rather than maps.
                List<DesignersListBean> list = new Gson().fromJson(response, new TypeToken<List<DesignersListBean>>() {
                }.getType());
                // A new adapter replaces the old one on each response.
                DesignersListAdapter adapter = new DesignersListAdapter(R.layout.item_simple_gridview, list);
                recycleview.setAdapter(adapter);
                // Adds a new touch listener on every DESIGNER_LIST response; repeated responses stack
                // listeners on the same RecyclerView.
                recycleview.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                        // Reads the rows from the tapped adapter, so position indexes the list
                        // that is on screen.
                        List<DesignersListBean> data = baseQuickAdapter.getData();
                        Intent intent = new Intent();
                        intent.putExtra("USER_ID", data.get(position).getUser_id());
                        // Type "1" opens OthersNormalSpaceActivitiy, "2" opens a new instance of
                        // this screen, "5" opens OthersDesignSpaceActivitiy, and any other value,
                        // null included, opens OthersSpaceActivitiy.
                        if ("1".equals(data.get(position).getType())) {
                            intent.setClass(OthersDesignCompanySpaceActivitiy.this, OthersNormalSpaceActivitiy.class);

                        } else if ("2".equals(data.get(position).getType())) {
                            intent.setClass(OthersDesignCompanySpaceActivitiy.this, OthersDesignCompanySpaceActivitiy.class);
                        } else if ("5".equals(data.get(position).getType())) {
                            intent.setClass(OthersDesignCompanySpaceActivitiy.this, OthersDesignSpaceActivitiy.class);
                        } else {
                            intent.setClass(OthersDesignCompanySpaceActivitiy.this, OthersSpaceActivitiy.class);
                        }
                        startActivity(intent);
                    }
                });

                break;
        }

    }

    private void filldata(OthersUserCenterBean othersUserCenterBean) {
        Glide.with(OthersDesignCompanySpaceActivitiy.this).load(othersUserCenterBean.getImg()).into(icon);
        username.setText(othersUserCenterBean.getUsername());
        // For example, username "abc" and id 7 display as "abc   ID:7".
        id.setText(othersUserCenterBean.getUsername() + "   ID:" + othersUserCenterBean.getId());
        // is_follow "1" is shown as not followed; any other value, null included, is shown as
        // followed and sets the flag to true.
        if ("1".equals(othersUserCenterBean.getIs_follow())) {
            guanzhu.setText("+ 关注");
            is_guanzhu = false;
        } else {
            guanzhu.setText("已关注");
            is_guanzhu = true;
        }
    }
}
