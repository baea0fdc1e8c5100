/*
 * onCreateView inflates through BaseFragment's setContentView; onActivityCreated then finds the
 * TabLayout and ViewPager in the inherited rootView before initData fills them. initData builds
 * parallel title and fragment lists, wraps them in a FragmentViewPagerAdapter on the child
 * fragment manager, and binds the TabLayout to the pager with fixed tabs. The two newInstance
 * strings are read back into mParam1 and mParam2 in onCreate.
 */
package tts.project.a52live.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import tts.moudle.api.adapter.FragmentViewPagerAdapter;
import tts.project.a52live.BaseFragment;
import tts.project.a52live.R;

/**
 * 综合: the first tab of MainActivity, with three tabs in a ViewPager: the live rooms, the
 * competition regions and the list of all videos.
 */
public class HomeFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private TabLayout mTabHost;
    private ViewPager mViewPager;
    private ArrayList<String> title;
    private ArrayList<Fragment> fragmentList;
    private FragmentViewPagerAdapter adapter;

    /**
     * Putting both strings in the arguments Bundle lets them survive the system recreating the
     * fragment; onCreate reads them back.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was built with the constructor instead of
        // newInstance, which leaves both params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setContentView(R.layout.home_fragment, inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both ids must exist in home_fragment, or the calls in initData fail on null.
        mTabHost = (TabLayout) rootView.findViewById(R.id.home_fragment_tablayout);
        mViewPager = (ViewPager) rootView.findViewById(R.id.home_fragment_viewpager);
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        title = new ArrayList<>();
        fragmentList = new ArrayList<>();
        // Titles and fragments are matched by index.
        title.add("直播");
        title.add("大赛");
        title.add("视频");
        fragmentList.add(LiveFragment.newInstance("", ""));
        fragmentList.add(CompetitionFragment.newInstance("", ""));
        // An empty first argument means no user, so VideoFragment lists every video.
        fragmentList.add(VideoFragment.newInstance("", ""));
        // getChildFragmentManager makes the tab fragments belong to this fragment rather than to
        // the activity, so their lifecycle follows this fragment.
        adapter = new FragmentViewPagerAdapter(getChildFragmentManager(), fragmentList, title);
        mViewPager.setAdapter(adapter);
        // MODE_FIXED shows all three tabs at once with no scrolling.
        mTabHost.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager builds the tabs from the pager's adapter and keeps tab selection and
        // page swipes in step.
        mTabHost.setupWithViewPager(mViewPager);
    }
}
