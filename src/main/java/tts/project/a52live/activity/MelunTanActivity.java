/*
 * Shows the user's own forum activity as three swipeable tabs, each a MeLuntanFragment created
 * with a different second argument. onCreate styles the title, wires the back button to finish,
 * and finds the tab bar and pager before initData builds the pages.
 */
package tts.project.a52live.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import tts.moudle.api.adapter.FragmentViewPagerAdapter;
import tts.project.a52live.BaseActivity;
import tts.project.a52live.R;
import tts.project.a52live.Util.TypeFaceUtils;
import tts.project.a52live.fragment.MeLuntanFragment;

public class MelunTanActivity extends BaseActivity {
    private TabLayout mTabHost;
    private ViewPager mViewPager;
    private FragmentViewPagerAdapter adapter;
    private ArrayList<Fragment> fragmentList;
    private ArrayList<String> title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mylun_tan);
        Typeface titleTypeface = TypeFaceUtils.createTitleTypeface(this);
        TextView my_luntan = (TextView) findViewById(R.id.my_luntan);
        my_luntan.setTypeface(titleTypeface);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTabHost = (TabLayout) findViewById(R.id.zhongchoudetail_activity_tablayout);
        mViewPager = (ViewPager) findViewById(R.id.zhongchoudetail_activity_viewpager);
        initData();
    }
    private void initData() {
        title=new ArrayList<>();
        fragmentList=new ArrayList<>();
        // Titles and fragments are paired by position: 我发送的帖子 with "1", 评论过的 with "2" and 赞过的 with
        // "3". Both lists must keep the same order and length.
        title.add("我发送的帖子");
        title.add("评论过的");
        title.add("赞过的");
        fragmentList.add(MeLuntanFragment.newInstance("","1"));
        fragmentList.add(MeLuntanFragment.newInstance("","2"));
        fragmentList.add(MeLuntanFragment.newInstance("","3"));
        adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList,title);
        mViewPager.setAdapter(adapter);
        mTabHost.setTabMode(TabLayout.MODE_FIXED);//固定宽度，平分所有Tab
        // Called after setAdapter, so the tabs are built from the pager's pages and titles.
        mTabHost.setupWithViewPager(mViewPager);
    }
}
