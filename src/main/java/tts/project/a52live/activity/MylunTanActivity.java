/*
 * Hosts four tabbed fragment pages for one piece of equipment, whose id arrives in the launching
 * intent. onCreate styles the heading and makes the back view finish the activity. It then finds
 * the tab strip and the pager. initData builds matching title and fragment lists and binds them to
 * the pager through FragmentViewPagerAdapter, then links the tabs to the pager.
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
import tts.project.a52live.fragment.FitmentFragment;
import tts.project.a52live.fragment.JuryFragment;
import tts.project.a52live.fragment.MeSupervisorFragment;
import tts.project.a52live.fragment.SupervisorFragment;

public class MylunTanActivity extends BaseActivity {

    private TabLayout mTabHost;
    private ViewPager mViewPager;

    private ArrayList<String> title;
    private ArrayList<Fragment> fragmentList;
    private FragmentViewPagerAdapter adapter;
    /**
     * Set from the EQUIPMENT_ID extra in onCreate; it is null if the extra is absent. Being
     * public, it can be read by code that holds this activity.
     */
    public String equip_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mylun_tan);

        equip_id = getIntent().getStringExtra("EQUIPMENT_ID");

        Typeface titleTypeface = TypeFaceUtils.createTitleTypeface(this);
        TextView my_luntan = (TextView) findViewById(R.id.my_luntan);
        my_luntan.setTypeface(titleTypeface);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MylunTanActivity.this.finish();
            }
        });

        mTabHost = (TabLayout) findViewById(R.id.zhongchoudetail_activity_tablayout);

        mViewPager = (ViewPager) findViewById(R.id.zhongchoudetail_activity_viewpager);

        // Runs after both views are found, because initData uses mViewPager and mTabHost.
        initData();

    }

    private void initData() {
        // Titles and fragments are added in the same order, so index 0 is the first tab in both
        // lists.
        title = new ArrayList<>();
        fragmentList = new ArrayList<>();
        title.add("装修日记");
        title.add("监理点评");
        title.add("评委点评");
        title.add("我也来监理");

        fragmentList.add(FitmentFragment.newInstance());
        fragmentList.add(SupervisorFragment.newInstance());
        fragmentList.add(JuryFragment.newInstance());
        fragmentList.add(MeSupervisorFragment.newInstance());


        adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList, title);

        mViewPager.setAdapter(adapter);
        mTabHost.setTabMode(TabLayout.MODE_FIXED);
        // Called after setAdapter, so the tabs are built from the adapter's pages; MODE_FIXED
        // makes them share the strip's width instead of scrolling.
        mTabHost.setupWithViewPager(mViewPager);
    }

}
