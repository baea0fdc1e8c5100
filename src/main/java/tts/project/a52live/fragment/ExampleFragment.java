/*
 * Lists a user's cases in a two-column grid with pull-to-refresh and paged loading.
 * onActivityCreated wires up the list and its listeners, then sends the first request; replies
 * come back in doSuccess keyed by DATA or LOAD_MORE_DATA. The page field is shared by the
 * load-more listener, which increments it before each request, and onRefresh, which resets it to
 * 0. A DATA reply replaces the adapter's items, a LOAD_MORE_DATA reply appends to them, and
 * tapping a case opens the author's space with that user id.
 */
package tts.project.a52live.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import tts.project.a52live.adapter.ExampleListAdapter;
import tts.project.a52live.bean.ExamplesBean;
import tts.project.a52live.bean.TieZiBean;
import tts.project.a52live.bean.UserBean;

/**
 * 案例
 */

public class ExampleFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    RecyclerView recyclerView;
    SwipeRefreshLayout sfl_refresh;
    public static final int DATA = 0;
    public static final int LOAD_MORE_DATA = 1;
    private String mParam1;
    private String mParam2;
    private UserBean userBean;
    private String user_id;
    private ExampleListAdapter adapter;
    private int page;
    private RecyclerView mlist;

    public ExampleFragment() {
        // Required empty public constructor
    }


    /**
     * Arguments go through a Bundle so the fragment can be re-created through the empty
     * constructor; onCreate reads them back.
     */
    public static ExampleFragment newInstance(String param1, String param2) {
        ExampleFragment fragment = new ExampleFragment();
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
     * The list, adapter and refresh layout are built before initData sends the first request,
     * because the reply handler uses all three.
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
     * DATA fetches the first batch and sends no page; LOAD_MORE_DATA adds the current page. Since
     * page starts at 0 and is incremented before each request, the first load-more sends page=1
     * and the next sends page=2, until a refresh resets the counter.
     */
    @Override
    protected void startRequestData(int what) {
        super.startRequestData(what);
        ArrayMap<String, String> map;
        switch (what) {
            case DATA:
                map = new ArrayMap<String, String>();
                map.put("user_id2", mParam1);
                getDataWithPost(DATA, Host.hostUrl + "&c=User&a=case_list", map);
                break;
            case LOAD_MORE_DATA:
                map = new ArrayMap<String, String>();
                map.put("user_id2", mParam1);
                map.put("page", "" + page);
                getDataWithPost(LOAD_MORE_DATA, Host.hostUrl + "&c=User&a=case_list", map);
                break;
        }
    }

    @Override
    protected void doSuccess(int what, String result) {
        super.doSuccess(what, result);
        switch (what) {
            // A refresh replaces the whole list and onRefresh resets page, so later load-mores
            // start again from page 1.
            case DATA:
                sfl_refresh.setRefreshing(false);
                List<ExamplesBean> beans = new Gson().fromJson(result, new TypeToken<List<ExamplesBean>>() {
                }.getType());
                adapter.setNewData(beans);
                // An empty first batch shows an empty view with the message "ta hasn't updated any
                // cases yet".
                if (beans.size() == 0) {
                    View emptyView = View.inflate(getContext(), R.layout.empty_layout, null);
                    TextView textView = emptyView.findViewById(R.id.content);
                    textView.setText("ta目前还没有更新案例哦");
                    adapter.setEmptyView(emptyView);
                }
                // Fewer than 10 items is taken as the last batch. For example, 7 items call
                // loadMoreEnd, so the adapter stops asking for further pages, while exactly 10
                // keep paging open.
                if (beans.size() < 10) {
                    adapter.loadMoreEnd();
                }
                adapter.notifyDataSetChanged();
                break;
            case LOAD_MORE_DATA:
                List<ExamplesBean> data = new Gson().fromJson(result, new TypeToken<List<ExamplesBean>>() {
                }.getType());
                // loadMoreComplete clears this request's loading state; a short batch then also
                // ends paging. For example, 10 items leave it open and 3 close it.
                adapter.addData(data);
                adapter.loadMoreComplete();
                if (data.size() < 10) {
                    adapter.loadMoreEnd();
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    private void findAllView() {
        recyclerView = rootView.findViewById(R.id.recycleview);
        sfl_refresh = rootView.findViewById(R.id.sfl_refresh);
        // Two columns, with a divider drawn from the line_bg drawable.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        DividerItemDecoration decor = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = getResources().getDrawable(R.drawable.line_bg);
        decor.setDrawable(drawable);
        recyclerView.addItemDecoration(decor);
        // The adapter starts with an empty list, which the first DATA reply replaces through
        // setNewData.
        adapter = new ExampleListAdapter(R.layout.item_example, new ArrayList<ExamplesBean>());
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The counter is advanced before the request, so startRequestData sends the page
                // being asked for.
                page++;
                startRequestData(LOAD_MORE_DATA);
            }
        });
        sfl_refresh.setOnRefreshListener(this);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The position i indexes the adapter's current data, so it covers both refreshed
                // and appended items.
                List<ExamplesBean> data = baseQuickAdapter.getData();
                Intent intent = new Intent(getContext(), OthersSpaceActivitiy.class);
                intent.putExtra("USER_ID", data.get(i).getUser_id());
                startActivity(intent);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return setContentView(R.layout.fragment_competition_ping_wei, inflater, container, savedInstanceState);
    }

    @Override
    public void onRefresh() {
        page = 0;
        startRequestData(DATA);
        sfl_refresh.setRefreshing(true);
    }
}
