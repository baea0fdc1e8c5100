/*
 * Runs the main screen: a BottomBar with three tabs, each mapped to one of the fragments in
 * mFragments, all placed in R.id.container. On first creation the fragments are built, the third
 * chosen by the stored user's type, and all three are loaded in one call. After a recreate the
 * same classes are looked up in the fragment manager instead of being built again. Tab selection
 * passes the chosen fragment and the whole array to showHideFragment.
 */
package tts.project.a52live.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.BottomBarTab;
import com.roughike.bottombar.OnTabSelectListener;

import java.util.ArrayList;

import tts.moudle.api.adapter.FragmentViewPagerAdapter;
import tts.project.a52live.BaseActivity;
import tts.project.a52live.R;
import tts.project.a52live.Util.SpSingleInstance;
import tts.project.a52live.Util.TypeFaceUtils;
import tts.project.a52live.bean.UserBean;
import tts.project.a52live.fragment.HomeFragment;
import tts.project.a52live.fragment.JudgeFragment;
import tts.project.a52live.fragment.MeDecorateCompanyFragment;
import tts.project.a52live.fragment.MeDesignerFragment;
import tts.project.a52live.fragment.MeNormalUserFragment;
import tts.project.a52live.fragment.MePingWeiFragment;

/**
 * Hosts three tab fragments switched by show and hide rather than by a ViewPager; the third slot
 * holds the "me" fragment chosen by the user type.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, OnTabSelectListener {

    public static final int FIRST = 0;
    public static final int SECOND = 1;
    /**
     * These constants are array positions in mFragments, which holds exactly three fragments.
     */
    public static final int THIRD = 2;
    private BottomBar bottomBar;
    private UserBean userBean;
    private Fragment[] mFragments = new Fragment[3];
    private FragmentViewPagerAdapter adapter;
    private TabLayout mTabHost;
    private ViewPager mViewPager;
    private ArrayList<Fragment> fragmentList;
    private ArrayList<String> title;
    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findAllViews();
        // Must run before the fragment setup below, which reads the user type from userBean.
        initData();
        //首次创建时新建Fragment，否则从FragmentManager中取回
        if (savedInstanceState == null) {
            mFragments[FIRST] = HomeFragment.newInstance("", "");
            mFragments[SECOND] = JudgeFragment.newInstance("", "");

            // A type outside 1 to 5, or none, gets the normal-user fragment, as in the restore
            // branch below.
            switch (String.valueOf(userBean.getType())){
                case "1":mFragments[THIRD] = MeNormalUserFragment.newInstance("", "");
                    break;
                case "2":mFragments[THIRD] = MeDecorateCompanyFragment.newInstance("", "");
                    break;
                // Types 3 and 4 get the same fragment class.
                case "3":mFragments[THIRD] = MePingWeiFragment.newInstance("", "");
                    break;
                case "4":mFragments[THIRD] = MePingWeiFragment.newInstance("", "");
                    break;
                case "5":mFragments[THIRD] = MeDesignerFragment.newInstance("", "");
                    break;
                default:mFragments[THIRD] = MeNormalUserFragment.newInstance("", "");
                    break;
            }
            // All three fragments go into the container in one call, with FIRST as the position
            // argument.
            loadMultipleRootFragment(getSupportFragmentManager(), R.id.container, FIRST, mFragments[FIRST], mFragments[SECOND], mFragments[THIRD]);
        } else {

            mFragments[FIRST] = findFragment(getSupportFragmentManager(), HomeFragment.class);
            mFragments[SECOND] = findFragment(getSupportFragmentManager(), JudgeFragment.class);

            // This mapping repeats the one used on first creation, so the lookup asks for the
            // class that was added then; the two switches must stay in step.
            switch (String.valueOf(userBean.getType())){

                case "1":mFragments[THIRD] = findFragment(getSupportFragmentManager(), MeNormalUserFragment.class);
                    break;
                case "2":mFragments[THIRD] = findFragment(getSupportFragmentManager(), MeDecorateCompanyFragment.class);
                    break;
                case "3":mFragments[THIRD] = findFragment(getSupportFragmentManager(), MePingWeiFragment.class);
                    break;
                case "4":mFragments[THIRD] = findFragment(getSupportFragmentManager(), MePingWeiFragment.class);
                    break;
                case "5":mFragments[THIRD] = findFragment(getSupportFragmentManager(), MeDesignerFragment.class);
                    break;
                default:mFragments[THIRD] = findFragment(getSupportFragmentManager(), MeNormalUserFragment.class);
                    break;
            }

        }
        // The listener is set last, so mFragments is filled before any tab callback reads it.
        bottomBar.setOnTabSelectListener(this);
    }

    private void initData() {
        // The user comes from the shared-preferences singleton.
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean(this);
    }

    private void findAllViews() {
        bottomBar = (BottomBar) findViewById(R.id.bottomBar);
        new BottomBarTab.Config.Builder()
                .titleTypeFace(TypeFaceUtils.createTitleTypeface(this))
                .activeTabColor(Color.parseColor("#ff0000"));


        container = (FrameLayout) findViewById(R.id.container);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onTabSelected(@IdRes int tabId) {
        switch (tabId) {
            case R.id.tab_home://综合
                showHideFragment(getSupportFragmentManager(), mFragments[FIRST], mFragments);
                break;
            case R.id.tab_pingwei://评委
                showHideFragment(getSupportFragmentManager(), mFragments[SECOND], mFragments);
                break;
            case R.id.tab_me:
                showHideFragment(getSupportFragmentManager(), mFragments[THIRD], mFragments);
                break;
        }
    }
}
