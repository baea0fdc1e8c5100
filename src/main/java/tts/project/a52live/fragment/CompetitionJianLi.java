/*
 * Shows the award list as a vertical RecyclerView. On activity creation it sets up the list with a
 * divider and an item-tap handler, then posts a judges_list request with type "2". The reply is
 * parsed into CompetitionPingWeiBean items and shown through a new CompetionPingWeiListAdapter.
 * Tapping a row opens OthersSpaceActivitiy for that row's user.
 */
package tts.project.a52live.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import tts.moudle.api.Host;
import tts.project.a52live.BaseFragment;
import tts.project.a52live.R;
import tts.project.a52live.Util.SpSingleInstance;
import tts.project.a52live.activity.OthersSpaceActivitiy;
import tts.project.a52live.adapter.CompetionPingWeiListAdapter;
import tts.project.a52live.bean.CompetitionPingWeiBean;
import tts.project.a52live.bean.UserBean;

/*
 *简述：大赛奖项
 */

public class CompetitionJianLi extends BaseFragment {


    /**
     * Keys under which newInstance stores the two string arguments and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private RecyclerView mlist;
    /**
     * Only request code used here; it is passed to the request and comes back to doSuccess
     * unchanged.
     */
    public static final int DATA = 0;
    private UserBean userBean;

    public CompetitionJianLi() {
        // Required empty public constructor
    }

    /**
     * Arguments go in the Bundle so they are still there when the platform recreates the fragment
     * through the empty constructor.
     */
    public static CompetitionJianLi newInstance(String param1, String param2) {
        CompetitionJianLi fragment = new CompetitionJianLi();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return setContentView(R.layout.fragment_competition_jianli, inflater, container, savedInstanceState);
    }

    /**
     * findAllView must run before initData, because the reply handler sets an adapter on mlist.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findAllView();
        initData();
    }

    private void initData() {
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean(getContext());
        startRequestData(DATA);
    }

    /**
     * Uses the same judges_list endpoint as the judges tab, but with type "2"; no page parameter
     * is sent, so only one batch is requested.
     */
    @Override
    protected void startRequestData(int requestType) {
        super.startRequestData(requestType);
        ArrayMap<String, String> map = new ArrayMap<>();
        switch (requestType) {
            case DATA:
                map.put("type", "2");
                String url = Host.hostUrl + "&c=Index&a=judges_list";
                getDataWithPost(DATA, url, map);
                break;
            default:
                break;
        }
    }

    @Override
    protected void doSuccess(int requestType, String result) {
        super.doSuccess(requestType, result);
        switch (requestType) {
            case DATA:
                // The reply is read as a JSON array; each success builds a fresh adapter rather
                // than updating an existing one.
                List<CompetitionPingWeiBean> competitionPingWeiBeen = new Gson().fromJson(result, new TypeToken<List<CompetitionPingWeiBean>>() {
                }.getType());
                CompetionPingWeiListAdapter competionPingWeiListAdapter = new CompetionPingWeiListAdapter(R.layout.item_listview, competitionPingWeiBeen);

                mlist.setAdapter(competionPingWeiListAdapter);

                break;
            default:
                break;
        }
    }

    /**
     * The layout manager, divider and tap listener are set once here; the adapter arrives later in
     * doSuccess.
     */
    private void findAllView() {
        mlist = (RecyclerView) rootView.findViewById(R.id.mListView);
        mlist.setLayoutManager(new LinearLayoutManager(getContext()));
        //添加Android自带的分割线
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = getResources().getDrawable(R.drawable.line_bg);
        itemDecoration.setDrawable(drawable);
        // The tap is detected by a touch listener on the RecyclerView, not by the adapter. It
        // reads the adapter's current data, so position i always matches the list on screen.
        mlist.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                List<CompetitionPingWeiBean> data = baseQuickAdapter.getData();
                //点击以后跳转详情页面
                Intent intent = new Intent(getContext(), OthersSpaceActivitiy.class);
                // The row's user id is passed under the "USER_ID" key for the profile activity to
                // read.
                intent.putExtra("USER_ID", data.get(i).getUser_id());
                startActivity(intent);
            }
        });
        mlist.addItemDecoration(itemDecoration);
    }

}
