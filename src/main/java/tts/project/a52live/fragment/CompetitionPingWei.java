/*
 * Shows the judges list with pull-to-refresh and paging. One CompetionPingWeiListAdapter is
 * created empty in findAllView and reused. A DATA request (type "1", no page) replaces its
 * contents, and each scroll to the end increments page and sends a LOAD_MORE_DATA request that
 * appends. Refresh resets page to 0 and reloads. A reply of fewer than 10 items ends paging, and a
 * failed page request rolls page back so the next scroll asks for it again. Tapping a row opens
 * OthersSpaceActivitiy for that judge.
 */
package tts.project.a52live.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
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

import java.util.ArrayList;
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
 *简述：大赛评委
 */

public class CompetitionPingWei extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * Keys under which newInstance stores the two string arguments and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private RecyclerView mlist;
    /**
     * DATA loads or reloads the first batch; LOAD_MORE_DATA fetches the page held in the page
     * field. doSuccess and doFailed branch on these codes.
     */
    public static final int DATA = 0;
    public static final int LOAD_MORE_DATA = 1;
    private UserBean userBean;
    /**
     * Starts at 0 and is incremented by each load-more; a pull-to-refresh sets it back to 0, so
     * after a refresh the next load-more asks for page 1 again.
     */
    private int page;
    /**
     * Created once with an empty list in findAllView; doSuccess replaces its data for DATA and
     * appends to it for LOAD_MORE_DATA.
     */
    private CompetionPingWeiListAdapter adapter;
    /**
     * Refresh spinner; it is cleared on every DATA success and on every failure.
     */
    SwipeRefreshLayout sfl_refresh;
    RecyclerView recyclerView;

    public CompetitionPingWei() {
        // Required empty public constructor
    }

    public static CompetitionPingWei newInstance(String param1, String param2) {
        CompetitionPingWei fragment = new CompetitionPingWei();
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
        return setContentView(R.layout.fragment_competition_ping_wei, inflater, container, savedInstanceState);
    }

    /**
     * findAllView must run before initData, because the reply handlers use adapter and
     * sfl_refresh.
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
     * Both cases hit judges_list with type "1"; only load-more adds the page. For example, the
     * first scroll to the end after a fresh load sends page "1", and the next sends page "2".
     */
    @Override
    protected void startRequestData(int requestType) {
        super.startRequestData(requestType);
        ArrayMap<String, String> map = new ArrayMap<>();
        switch (requestType) {
            case DATA:
                map.put("type", "1");
                String url = Host.hostUrl + "&c=Index&a=judges_list";
                getDataWithPost(DATA, url, map);
                break;
            case LOAD_MORE_DATA:
                map.put("type", "1");
                map.put("page", page + "");
                String url2 = Host.hostUrl + "&c=Index&a=judges_list";
                getDataWithPost(LOAD_MORE_DATA, url2, map);
                break;
            default:
                break;
        }
    }

    @Override
    protected void doSuccess(int requestType, String result) {
        super.doSuccess(requestType, result);
        switch (requestType) {
            // The spinner is cleared first, so it stops even when the reply holds no judges.
            case DATA:
                sfl_refresh.setRefreshing(false);
                List<CompetitionPingWeiBean> competitionPingWeiBeen = new Gson().fromJson(result, new TypeToken<List<CompetitionPingWeiBean>>() {
                }.getType());
                // An empty reply parses to null, which means no judges.
                if (competitionPingWeiBeen == null) {
                    competitionPingWeiBeen = new ArrayList<>();
                }
                // setNewData swaps in the new list. An empty list also gets the empty-state
                // layout, so the screen is never left blank.
                adapter.setNewData(competitionPingWeiBeen);
                if (competitionPingWeiBeen.size() == 0) {
                    View inflate = View.inflate(getContext(), R.layout.empty_layout, null);
                    adapter.setEmptyView(inflate);
                }
                adapter.notifyDataSetChanged();
                break;
            // Appends the page, then calls loadMoreComplete so the adapter can trigger the next
            // load-more when the user reaches the end again.
            case LOAD_MORE_DATA:
                List<CompetitionPingWeiBean> competitionPingWeiBeen2 = new Gson().fromJson(result, new TypeToken<List<CompetitionPingWeiBean>>() {
                }.getType());
                if (competitionPingWeiBeen2 == null) {
                    competitionPingWeiBeen2 = new ArrayList<>();
                }
                adapter.addData(competitionPingWeiBeen2);
                adapter.loadMoreComplete();
                // A page shorter than 10 items is taken as the last one. For example, 7 items
                // calls loadMoreEnd and no further load-more fires, while exactly 10 leaves paging
                // on and the next scroll asks for the following page.
                if (competitionPingWeiBeen2.size() < 10) {
                    adapter.loadMoreEnd();
                }
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * For DATA only the spinner is stopped; the list keeps whatever it showed before.
     */
    @Override
    protected void doFailed(int requestType, int code, String message) {
        super.doFailed(requestType, code, message);
        // A failed reload stops the spinner; a failed page is asked for again at the next scroll
        // to the end.
        sfl_refresh.setRefreshing(false);
        if (requestType == LOAD_MORE_DATA) {
            // Undoes the increment made in onLoadMoreRequested. If page went from 2 to 3 and the
            // request failed, it returns to 2, and the next try sends 3 again.
            page--;
            adapter.loadMoreFail();
        }
    }

    /**
     * Sets up the list, its divider, the adapter with its load-more listener, the refresh listener
     * and the row-tap handler. All of these must exist before any reply arrives.
     */
    private void findAllView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleview);
        sfl_refresh = (SwipeRefreshLayout) rootView.findViewById(R.id.sfl_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //添加Android自带的分割线
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = getResources().getDrawable(R.drawable.line_bg);
        itemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new CompetionPingWeiListAdapter(R.layout.item_listview, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        //加载更多的监听
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented before the request; a failed request takes it back in doFailed.
                page = page + 1;
                startRequestData(LOAD_MORE_DATA);
            }
        });
        //设置下拉刷新监听
        sfl_refresh.setOnRefreshListener(this);
        // The tap is read from the adapter's current data, so after appending or refreshing,
        // position i still matches the row shown.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                List<CompetitionPingWeiBean> data = baseQuickAdapter.getData();
                //点击以后跳转详情页面
                Intent intent = new Intent(getContext(), OthersSpaceActivitiy.class);
                intent.putExtra("USER_ID", data.get(i).getUser_id());
                startActivity(intent);
            }
        });
    }
    /**
     * The request is started before the spinner is shown; the spinner is cleared in doSuccess for
     * DATA, or in doFailed.
     */
    @Override
    public void onRefresh() {
        page = 0;
        startRequestData(DATA);
        sfl_refresh.setRefreshing(true);
    }
}
