/*
 * Hosts two child fragments as tabs in a ViewPager linked to a TabLayout. onCreateView inflates
 * judge_fragment. onActivityCreated then styles the header, looks up the tab bar and pager from
 * rootView, and builds the pages in initData. Titles and fragments are kept in two parallel lists,
 * so the title at index i labels page i of fragmentList.
 */
package tts.project.a52live.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import tts.moudle.api.adapter.FragmentViewPagerAdapter;
import tts.project.a52live.BaseFragment;
import tts.project.a52live.R;
import tts.project.a52live.Util.TypeFaceUtils;

public class JudgeFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private TabLayout mTabHost;
    private ViewPager mViewPager;
    private ArrayList<String> title;
    private ArrayList<Fragment> fragmentList;
    private FragmentViewPagerAdapter adapter;

    public static JudgeFragment newInstance(String param1, String param2) {
        JudgeFragment fragment = new JudgeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setContentView(R.layout.judge_fragment, inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The custom title typeface is applied only to the pingwei header view.
        Typeface titleTypeface = TypeFaceUtils.createTitleTypeface(getContext());
        TextView pingwei = (TextView) rootView.findViewById(R.id.pingwei);
        pingwei.setTypeface(titleTypeface);
        this.mTabHost = (TabLayout) rootView.findViewById(R.id.zhongchoudetail_activity_tablayout);
        this.mViewPager = (ViewPager) rootView.findViewById(R.id.zhongchoudetail_activity_viewpager);
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        title = new ArrayList<>();
        fragmentList = new ArrayList<>();
        title.add("大赛评委");
        title.add("大赛监理");
        // Each page gets an empty first argument and its own second argument, "1" or "2". The
        // titles added above must stay in this same order.
        fragmentList.add(CompetitionPingWei.newInstance("", "1"));
        fragmentList.add(CompetitionJianLi.newInstance("", "2"));
        // getChildFragmentManager ties the pages to this fragment's lifecycle rather than to the
        // activity's.
        adapter = new FragmentViewPagerAdapter(getChildFragmentManager(), fragmentList, title);
        mViewPager.setAdapter(adapter);
        // MODE_FIXED lays both tabs out across the bar at once. setupWithViewPager then builds the
        // tabs from the pager's adapter and keeps tab selection in step with swiping.
        mTabHost.setTabMode(TabLayout.MODE_FIXED);
        mTabHost.setupWithViewPager(mViewPager);
    }
}
