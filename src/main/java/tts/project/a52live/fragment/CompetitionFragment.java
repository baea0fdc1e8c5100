/*
 * Builds a competition screen split by region. On activity creation it reads the stored user,
 * posts one region request, looks up the pager views and builds a full-screen region popup. When
 * the region list arrives, doSuccess turns each region into three things at the same index: a
 * pager page, a tab title and a label in the popup. Tapping a label moves the pager to that page
 * and closes the popup. doSuccess writes into title, fragmentList, layout, mViewPager and
 * mTabHost, so the reply must be handled only after findAllView and initOthersPop have run.
 */
package tts.project.a52live.fragment;

import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import tts.moudle.api.Host;
import tts.moudle.api.adapter.FragmentViewPagerAdapter;
import tts.project.a52live.BaseFragment;
import tts.project.a52live.R;
import tts.project.a52live.Util.SpSingleInstance;
import tts.project.a52live.Util.TypeFaceUtils;
import tts.project.a52live.Util.UiUtils;
import tts.project.a52live.bean.CompetitionBean;
import tts.project.a52live.bean.RegisonBean;
import tts.project.a52live.bean.UserBean;
import tts.project.a52live.view.FlowLayout;

/*
 *简述：赛事
 */

public class CompetitionFragment extends BaseFragment {


    /**
     * Keys under which newInstance stores the two string arguments and onCreate reads them back
     * into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView text4;
    private TextView text5;
    private LinearLayout rootview;
    private ViewPager mViewPager;
    private List<CompetitionBean> mlist = new ArrayList<>();
    private GridView mgridview;

    private List<RegisonBean> list;
    /**
     * title and fragmentList are parallel lists: entry i of each comes from region i of
     * regionList, and the popup label built in the same pass jumps to page i.
     */
    private ArrayList<String> title;
    private ArrayList<Fragment> fragmentList;
    private FragmentViewPagerAdapter adapter;
    /**
     * Request codes passed to startRequestData and echoed back to doSuccess; only DATA is sent and
     * handled in this class.
     */
    public static final int DATA = 0;
    public static final int DATA1 = 1;
    public static final int DATA2 = 2;
    public static final int DATA3 = 3;
    public static final int DATA4 = 4;
    public static final int DATA5 = 5;
    private TabLayout mTabHost;

    /**
     * Built once by initOthersPop with an empty region container (layout); doSuccess fills it, and
     * the sorrow image shows it.
     */
    private PopupWindow othersPop;
    private LinearLayout layout;
    private ImageView sorrow;
    private LinearLayout parentview;
    private List<RegisonBean> regionList;
    private UserBean userBean;

    public CompetitionFragment() {
        // Required empty public constructor
    }

    /**
     * The two strings travel in the argument Bundle rather than through a constructor, so the
     * platform can recreate the fragment through the empty constructor and still find them in
     * onCreate.
     */
    public static CompetitionFragment newInstance(String param1, String param2) {
        CompetitionFragment fragment = new CompetitionFragment();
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

    /**
     * BaseFragment.setContentView inflates the layout; findAllView later looks up its child views
     * from rootView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return setContentView(R.layout.fragment_competition, inflater, container, savedInstanceState);
    }

    /**
     * The request is started before findAllView and initOthersPop, so handling its reply relies on
     * both having finished first.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean(getContext());
        startRequestData(DATA);
        findAllView();
        initOthersPop();
    }

    /**
     * The popup fills the whole window. It is focusable, and with outside touches off it is closed
     * from a region label's click handler.
     */
    private void initOthersPop() {
        othersPop = new PopupWindow();
        View localView = View.inflate(getContext(), R.layout.pop_sorrow_area, null);
        TextView close = (TextView) localView.findViewById(R.id.title);
        layout = (LinearLayout) localView.findViewById(R.id.search_activity_flowlayout);
        parentview = (LinearLayout) localView.findViewById(R.id.parentview);
        Typeface titleTypeface = TypeFaceUtils.createTitleTypeface(getContext());
        close.setTypeface(titleTypeface);
        othersPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        othersPop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        othersPop.setBackgroundDrawable(new BitmapDrawable());
        othersPop.setFocusable(true);
        //点击外区域是否消失
        othersPop.setOutsideTouchable(false);
        othersPop.setContentView(localView);
    }

    /**
     * The region request is a POST with an empty parameter map; any other request code sends
     * nothing.
     */
    @Override
    protected void startRequestData(int requestType) {
        super.startRequestData(requestType);
        ArrayMap<String, String> map = new ArrayMap<>();
        switch (requestType) {
            case DATA:
                String url = Host.hostUrl + "&c=Index&a=region";

                getDataWithPost(DATA, url, map);
                break;
            default:
                break;
        }
    }

    /**
     * On DATA, the reply is parsed as a JSON array of regions, which then drives the pager, the
     * tabs and the popup labels.
     */
    @Override
    protected void doSuccess(int requestType, String result) {
        super.doSuccess(requestType, result);
        switch (requestType) {
            case DATA:
                regionList = new Gson().fromJson(result, new TypeToken<List<RegisonBean>>() {
                }.getType());
                //TODO 设置下部分切换栏
                FlowLayout flowLayout = new FlowLayout(getContext());
                // A null or non-array result makes regionList null or throws here; an empty array
                // leaves the pager with no pages.
                for (int i = 0; i < regionList.size(); i++) {


                    title.add(regionList.get(i).getName());
                    // Each page is a RegionCompetitionFragment given the region's id and the fixed
                    // string "1".
                    fragmentList.add(RegionCompetitionFragment.newInstance(regionList.get(i).getRegion_id(), "1"));
                    TextView textView = UiUtils.createRandomColorTextView(getContext());
                    Typeface titleTypeface = TypeFaceUtils.createTitleTypeface(getContext());
                    textView.setTypeface(titleTypeface);
                    textView.setText(regionList.get(i).getName());
                    // The click listener is an anonymous class, so it captures this final copy of
                    // the loop index rather than i itself. For example, the third label always
                    // calls setCurrentItem(2).
                    final int finalI = i;
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            mViewPager.setCurrentItem(finalI);
                            othersPop.dismiss();
                        }
                    });
                    flowLayout.addView(textView);
                }
                // All labels sit in a single FlowLayout, which is appended to the popup's
                // container after the loop.
                layout.addView(flowLayout);


                // The child fragment manager is used because the pages are nested inside this
                // fragment; the adapter is handed the same fragmentList and title lists filled
                // above.
                adapter = new FragmentViewPagerAdapter(getChildFragmentManager(), fragmentList, title);
                mViewPager.setAdapter(adapter);
                // Tabs scroll because the number of regions comes from the server and may exceed
                // the screen width; setupWithViewPager keeps tab selection and page swipes in
                // step.
                mTabHost.setTabMode(TabLayout.MODE_SCROLLABLE);
                mTabHost.setupWithViewPager(mViewPager);


                break;
            default:
                break;
        }
    }

    /**
     * Besides finding views, this creates the title and fragment lists that doSuccess appends to,
     * and wires the sorrow image to open the region popup.
     */
    private void findAllView() {
        rootview = (LinearLayout) rootView.findViewById(R.id.rootview);
        sorrow = (ImageView) rootView.findViewById(R.id.sorrow);
        mTabHost = (TabLayout) rootView.findViewById(R.id.zhongchoudetail_activity_tablayout);
        mViewPager = (ViewPager) rootView.findViewById(R.id.zhongchoudetail_activity_viewpager);
        //TODO 初始化fragment数组什么
        title = new ArrayList<>();
        fragmentList = new ArrayList<>();
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean(getContext());


        //TODO 点击全部弹出popWindow
        sorrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The slide-in animation is started on the popup's inner parentview, then the
                // popup is shown centred over this fragment's root layout.
                parentview.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.activity_translate_in));
                othersPop.showAtLocation(rootview, Gravity.CENTER, 0, 0);
            }
        });


    }

}
