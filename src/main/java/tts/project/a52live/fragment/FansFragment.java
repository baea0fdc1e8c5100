/*
 * Lists a user's followers with pull-to-refresh, paging and a follow toggle on each row. Requests
 * go through startRequestData with the codes DATA, LOAD_MORE_DATA and 3, and doSuccess handles
 * each reply under the same code. Every request reads the logged-in user's bean, which initData
 * loads first. The follow toggle depends on data, mposition and user_id2, which the child-click
 * listener sets before it calls startRequestData(3). A tap on a row chooses which space activity
 * to open from the item's type.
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
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import tts.moudle.api.Host;
import tts.project.a52live.BaseFragment;
import tts.project.a52live.R;
import tts.project.a52live.Util.SpSingleInstance;
import tts.project.a52live.activity.OthersDesignCompanySpaceActivitiy;
import tts.project.a52live.activity.OthersDesignSpaceActivitiy;
import tts.project.a52live.activity.OthersNormalSpaceActivitiy;
import tts.project.a52live.activity.OthersSpaceActivitiy;
import tts.project.a52live.adapter.FansListAdapter;
import tts.project.a52live.bean.FansBean;
import tts.project.a52live.bean.UserBean;

public class FansFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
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
    private FansListAdapter adapter;
    private int page;
    private RecyclerView mlist;
    /**
     * user_id2, mposition and data are set together by the child-click listener and read by the
     * follow request and its reply: the tapped row's user id, its position, and the adapter's item
     * list.
     */
    private String user_id2;
    private int mposition;
    private List<FansBean> data;

    public FansFragment() {
        // Required empty public constructor
    }


    /**
     * Arguments go through a Bundle so the fragment can be re-created through the empty
     * constructor; onCreate reads them back.
     */
    public static FansFragment newInstance(String param1, String param2) {
        FansFragment fragment = new FansFragment();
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
     * Views and listeners are set up before initData sends the first request, because the reply
     * handler uses the adapter and the refresh layout.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findAllView();
        initData();
    }

    /**
     * userBean must be set before the first request, because every branch of startRequestData
     * reads it.
     */
    private void initData() {
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean(getContext());
        startRequestData(DATA);
    }

    @Override
    protected void startRequestData(int what) {
        super.startRequestData(what);
        ArrayMap<String, String> map;
        switch (what) {
            // Both list requests send the viewer's user_id and the profile's id, taken from
            // mParam1, as user_id2. The load-more request adds page, which is 1 on the first
            // load-more after a start or refresh.
            case DATA:
                map = new ArrayMap<String, String>();
                map.put("user_id", userBean.getUser_id());
                map.put("user_id2", mParam1);
                getDataWithPost(DATA, Host.hostUrl + "&c=User&a=to_follow_list", map);
                break;
            case LOAD_MORE_DATA:
                map = new ArrayMap<>();
                map.put("user_id", userBean.getUser_id());
                map.put("user_id2", mParam1);
                map.put("page", page + "");
                getDataWithPost(LOAD_MORE_DATA, Host.hostUrl + "&c=User&a=to_follow_list", map);
                break;
            // Follow toggle for the row at mposition. An item whose is_follow is "1" sends type 1,
            // and any other value, null included, sends type 2. The reply branch for code 3 reads
            // the same item to choose its toast and flip the flag.
            case 3:
                map = new ArrayMap<>();
                map.put("uid", userBean.getUser_id());
                map.put("token", userBean.getToken());
                if ("1".equals(data.get(mposition).getIs_follow())) {
                    map.put("type", "1");
                } else {
                    map.put("type", "2");
                }
                map.put("user_id2", user_id2);
                getDataWithPost(3, Host.hostUrl + "&c=Index&a=follow", map);
                break;
        }
    }

    @Override
    protected void doSuccess(int what, String result) {
        super.doSuccess(what, result);
        switch (what) {
            case DATA:
                sfl_refresh.setRefreshing(false);
                List<FansBean> beans = new Gson().fromJson(result, new TypeToken<List<FansBean>>() {
                }.getType());
                adapter.setNewData(beans);
                // An empty first batch shows an empty view with the message "ta has no fans yet".
                if (beans.size() == 0) {
                    View emptyView = View.inflate(getContext(), R.layout.empty_layout, null);
                    TextView textView = emptyView.findViewById(R.id.content);
                    textView.setText("ta目前还没有粉丝哦");
                    adapter.setEmptyView(emptyView);
                }
                // Fewer than 10 items is treated as the last batch. For example, 4 items call
                // loadMoreEnd, while 10 leave paging open.
                if (beans.size() < 10) {
                    adapter.loadMoreEnd();
                }
                adapter.notifyDataSetChanged();
                break;
            case LOAD_MORE_DATA:
                List<FansBean> data = new Gson().fromJson(result, new TypeToken<List<FansBean>>() {
                }.getType());
                adapter.addData(data);
                // loadMoreComplete clears this request's loading state; a short batch then also
                // ends paging.
                adapter.loadMoreComplete();
                if (data.size() < 10) {
                    adapter.loadMoreEnd();
                }
                adapter.notifyDataSetChanged();
                break;
            case 3:
                // this.data is needed here because the local data declared in the LOAD_MORE_DATA
                // case stays in scope for the rest of the switch block and would hide the field.
                // The tapped item's flag is flipped in place: "1" becomes "2" after a follow
                // (toast "followed"), and any other value becomes "1" after an unfollow (toast
                // "unfollowed"). notifyDataSetChanged then redraws the row.
                if ("1".equals(this.data.get(mposition).getIs_follow())) {
                    Toast.makeText(getContext(), "关注成功", Toast.LENGTH_SHORT).show();
                    this.data.get(mposition).setIs_follow("2");
                } else {
                    Toast.makeText(getContext(), "取消关注", Toast.LENGTH_SHORT).show();
                    this.data.get(mposition).setIs_follow("1");
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    private void findAllView() {
        recyclerView = rootView.findViewById(R.id.recycleview);
        sfl_refresh = rootView.findViewById(R.id.sfl_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration decor = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = getResources().getDrawable(R.drawable.line_bg);
        decor.setDrawable(drawable);
        recyclerView.addItemDecoration(decor);
        adapter = new FansListAdapter(R.layout.item_fans, new ArrayList<FansBean>(), true);
        // The tapped row is recorded before the view id is checked, so data, mposition and
        // user_id2 change for a click on any child view, but only the guanzhu view starts the
        // follow request.
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void SimpleOnItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                data = baseQuickAdapter.getData();
                mposition = i;
                user_id2 = data.get(i).getUser_id();
                switch (view.getId()) {
                    case R.id.guanzhu:
                        startRequestData(3);
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The counter is advanced before the request, so the request carries the page
                // being asked for.
                page++;
                startRequestData(LOAD_MORE_DATA);
            }
        });
        sfl_refresh.setOnRefreshListener(this);
        // The item's type picks the activity: "1" opens OthersNormalSpaceActivitiy, "2" opens
        // OthersDesignCompanySpaceActivitiy, "5" opens OthersDesignSpaceActivitiy, and anything
        // else, null included, opens OthersSpaceActivitiy. USER_ID is passed in every case.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                List<FansBean> data = baseQuickAdapter.getData();
                Intent intent = new Intent();
                intent.putExtra("USER_ID", data.get(i).getUser_id());
                if ("1".equals(data.get(i).getType())) {
                    intent.setClass(getContext(), OthersNormalSpaceActivitiy.class);
                } else if ("2".equals(data.get(i).getType())) {
                    intent.setClass(getContext(), OthersDesignCompanySpaceActivitiy.class);
                } else if ("5".equals(data.get(i).getType())) {
                    intent.setClass(getContext(), OthersDesignSpaceActivitiy.class);
                } else {
                    intent.setClass(getContext(), OthersSpaceActivitiy.class);
                }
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
