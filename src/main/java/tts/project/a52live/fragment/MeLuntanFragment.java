/*
 * Lists the user's forum posts of the type given as the second argument, in a pull-to-refresh
 * RecyclerView with paged loading. Each resume or pull posts uid, token and type to my_bbs_list
 * with code DATA, resets page to 1 and replaces the adapter's list with the reply. Once a first
 * page holds more than six items, a load-more listener bumps page and asks for LOAD_MORE_DATA.
 * That reply is appended, and paging ends when fewer than ten items come back. page is shared by
 * the listener, the request builder and the failure handler, and tapping a row opens the post's
 * detail screen.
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
import android.widget.ImageView;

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
import tts.project.a52live.activity.LuntanInfoActivity;
import tts.project.a52live.adapter.SupervisorFragmentAdapter;
import tts.project.a52live.bean.LuntanBean;
import tts.project.a52live.bean.UserBean;

public class MeLuntanFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    /**
     * Sent as the type field on every request.
     */
    private String mParam2;//type
    RecyclerView recyclerView;
    /**
     * Request codes for a full reload and for appending the next page.
     */
    public static final int DATA = 0;
    public static final int LOAD_MORE_DATA = 1;
    SwipeRefreshLayout sfl_refresh;
    private UserBean userBean;
    private SupervisorFragmentAdapter adapter;
    private ImageView fab;
    /**
     * The page last asked for: DATA sets it to 1, each load-more adds one before asking, and a
     * failed load-more takes one back.
     */
    private int page=1;
    public static MeLuntanFragment newInstance(String param1, String param2) {
        MeLuntanFragment fragment = new MeLuntanFragment();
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
        // Inflate the layout for this fragment
        View view = setContentView(R.layout.me_fragment_luntan_f, inflater, container, savedInstanceState);
        // The floating button in this layout is hidden on this screen.
        view.findViewById(R.id.fab).setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter and sfl_refresh must exist before any reply or pull arrives, since
        // doSuccess, doFailed and onRefresh use them.
        findAllView();
        // startRequestData reads userBean, so the request in onResume relies on this running
        // first, as onActivityCreated does in the fragment lifecycle.
        initData();
    }

    @Override
    public void onResume() {
        startRequestData(DATA);
        super.onResume();
    }

    private void initData() {
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean(getContext());
    }

    @Override
    protected void startRequestData(int what) {
        super.startRequestData(what);
        ArrayMap<String, String> map = new ArrayMap<>();
        switch (what) {
            case DATA:
                // A reload starts over at page 1, and this request carries no page field.
                page = 1;
                map.clear();
                map.put("uid", userBean.getUser_id());
                map.put("token", userBean.getToken());
                map.put("type", mParam2);
                getDataWithPost(DATA, Host.hostUrl + "&c=User&a=my_bbs_list", map);
                break;
            case LOAD_MORE_DATA:
                map.clear();
                map.put("uid", userBean.getUser_id());
                map.put("token", userBean.getToken());
                map.put("type", mParam2);
                // For example, the first scroll to the end after a reload sends page "2".
                map.put("page", "" + page);
                getDataWithPost(LOAD_MORE_DATA, Host.hostUrl + "&c=User&a=my_bbs_list", map);
                break;
        }
    }

    @Override
    protected void doSuccess(int what, String response) {
        super.doSuccess(what, response);
        List<LuntanBean> list;
        switch (what) {
            case DATA:
                sfl_refresh.setRefreshing(false);
                // The anonymous TypeToken carries the generic List<LuntanBean> type, which
                // List.class alone cannot give Gson.
                list = new Gson().fromJson(response, new TypeToken<List<LuntanBean>>() {
                }.getType());
                // setNewData replaces every earlier item, including pages appended before.
                adapter.setNewData(list);
                if (list.size() == 0) {
                    adapter.setEmptyView(View.inflate(getContext(), R.layout.empty_layout, null));
                }
                // Paging is switched on only when the first page has more than six items; for
                // example five items attach no listener. A listener attached by an earlier reload
                // stays in place even if a later reload returns six or fewer.
                if (list.size() > 6)
                {
                    adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                        @Override
                        public void onLoadMoreRequested() {
                            page++;//开始请求下一页数据
                            startRequestData(LOAD_MORE_DATA);
                        }
                    });
                }
                adapter.notifyDataSetChanged();
                break;
            case LOAD_MORE_DATA:
                list = new Gson().fromJson(response, new TypeToken<List<LuntanBean>>() {
                }.getType());
                // loadMoreComplete clears the adapter's loading state so the next scroll to the
                // end can trigger again. A page of 10 items keeps paging open, while a page of 7
                // calls loadMoreEnd and stops it.
                adapter.addData(list);
                adapter.loadMoreComplete();
                if (list.size() < 10)
                    adapter.loadMoreEnd();
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void doFailed(int what, int code, String message) {
        super.doFailed(what, code, message);
        // A failed reload stops the spinner; a failed page is asked for again at the next scroll
        // to the end.
        sfl_refresh.setRefreshing(false);
        // Only a failed page undoes its increment; for example, if page 3 fails, page drops back
        // to 2, and the next scroll asks for 3 again.
        if (what == LOAD_MORE_DATA) {
            page--;
            adapter.loadMoreFail();
        }
    }

    private void findAllView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleview);
        sfl_refresh = (SwipeRefreshLayout) rootView.findViewById(R.id.sfl_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration decor = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = getResources().getDrawable(R.drawable.line_bg);
        decor.setDrawable(drawable);
        recyclerView.addItemDecoration(decor);
        // The adapter starts with an empty list that the first DATA reply replaces.
        adapter = new SupervisorFragmentAdapter(R.layout.item_luntan_list, new ArrayList<LuntanBean>());
        recyclerView.setAdapter(adapter);
        sfl_refresh.setOnRefreshListener(this);
        // The position given is an index into the adapter's current data, so the tapped post is
        // read from getData.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                List<LuntanBean> list = baseQuickAdapter.getData();
                Intent intent = new Intent(getContext(), LuntanInfoActivity.class);
                // The detail screen receives the author's user id and the post's bbs id under
                // these keys.
                intent.putExtra("USER_ID",list.get(position).getUser_id());
                intent.putExtra("bbs_id",list.get(position).getBbs_id());
                startActivity(intent);
            }
        });
    }

    /**
     * The spinner is turned on by hand and turned off when the DATA request succeeds or fails.
     */
    @Override
    public void onRefresh() {
        startRequestData(DATA);
        sfl_refresh.setRefreshing(true);
    }
}
