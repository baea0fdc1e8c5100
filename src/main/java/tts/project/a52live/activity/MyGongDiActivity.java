/*
 * Shows the signed-in user's construction-site live rooms as a paged list with pull-to-refresh,
 * and opens LiveActivity when a room is tapped. onCreate wires the views, reads the stored user
 * and asks for the first page. startRequestData posts to the company_equipment action, and
 * doSuccess parses the JSON array into LiveRoomBean items. A swipe refresh resets page and reloads
 * the list. The adapter's load-more callback raises page and appends the next batch. The adapter,
 * the page counter and the swipe layout are shared between these two paths.
 */
package tts.project.a52live.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import tts.moudle.api.Host;
import tts.moudle.api.bean.BarBean;
import tts.project.a52live.BaseActivity;
import tts.project.a52live.R;
import tts.project.a52live.Util.Logger;
import tts.project.a52live.Util.SpSingleInstance;
import tts.project.a52live.adapter.LiveFragmentListAdapter;
import tts.project.a52live.bean.LiveRoomBean;
import tts.project.a52live.bean.UserBean;

/**
 * 我的工地
 */

public class MyGongDiActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request codes: doSuccess switches on the same values that startRequestData hands to
     * getDataWithPost. Here load-more is 0 and the first load is 1, the reverse of the other list
     * screens.
     */
    public static final int LOAD_MORE_DATA = 0;//加载更多
    public static final int DATA = 1;//第一次加载
    /**
     * Page number sent with the last load-more request. It starts at 0, the first load-more raises
     * it to 1 before requesting, and onRefresh puts it back to 0.
     */
    private int page;

    RecyclerView recyclerView;
    private LiveFragmentListAdapter adapter;
    SwipeRefreshLayout sfl_refresh;
    private UserBean userBean;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gong_di);
        findAllViews();
        BarBean bean = new BarBean();
        bean.setMsg("我的工地");
        setTitle(bean);


        type = getIntent().getStringExtra("TYPE");
        // The stored user supplies uid, token and type for every request, so it must be loaded
        // before startRequestData(DATA) below.
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean(MyGongDiActivity.this);
        startRequestData(DATA);
    }

    @Override
    public void doIcon() {
        this.finish();
    }

    private void findAllViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        sfl_refresh = (SwipeRefreshLayout) findViewById(R.id.sfl_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decor = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable drawable = getResources().getDrawable(R.drawable.line_bg);
        decor.setDrawable(drawable);
        recyclerView.addItemDecoration(decor);
        // Starts with an empty list; setNewData and addData in doSuccess fill it.
        adapter = new LiveFragmentListAdapter(R.layout.item_live_list, new ArrayList<>());
        recyclerView.setAdapter(adapter);


        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The increment comes before the request, so the first scroll to the end asks for
                // page 1, while the initial load sent no page at all.
                page++;
                startRequestData(LOAD_MORE_DATA);
            }
        });

        sfl_refresh.setOnRefreshListener(this);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

                List<LiveRoomBean> data = baseQuickAdapter.getData();
                Intent intent = new Intent(MyGongDiActivity.this, LiveActivity.class);
                // Passes the tapped item itself; i indexes the adapter's current data list.
                intent.putExtra("LIVEROOMBEAN",data.get(i));
                startActivity(intent);
            }
        });
    }


    @Override
    protected void startRequestData(int i) {
        super.startRequestData(i);
        ArrayMap<String, String> map = new ArrayMap();
        switch (i) {
            case LOAD_MORE_DATA:

                // Same fields as the first load, plus the page counter as a string.
                map.put("uid", userBean.getUser_id());
                map.put("token", userBean.getToken());
                map.put("type", userBean.getType());
                map.put("page",page+"");
                getDataWithPost(LOAD_MORE_DATA, Host.hostUrl + "&c=User&a=company_equipment", map);
                break;

            case DATA:
                map.put("uid", userBean.getUser_id());
                map.put("token", userBean.getToken());
                map.put("type", userBean.getType());
                getDataWithPost(DATA, Host.hostUrl + "&c=User&a=company_equipment", map);
                break;
        }
    }

    @Override
    protected void doSuccess(int what, String result) {
        super.doSuccess(what, result);
        switch (what) {
            case LOAD_MORE_DATA:

                List<LiveRoomBean> list = new Gson().fromJson(result, new TypeToken<List<LiveRoomBean>>() {
                }.getType());
                adapter.addData(list);
                adapter.loadMoreComplete();
                // A batch with fewer than 10 rooms is taken as the last one: loadMoreEnd stops
                // further load-more callbacks. For example, 7 rooms back means no more requests
                // until a refresh.
                if (list.size() < 10) {
                    adapter.loadMoreEnd();
                }
                adapter.notifyDataSetChanged();
                break;

            case DATA:
                // Ends the spinner that onRefresh turned on.
                sfl_refresh.setRefreshing(false);
                Logger.e(result);
                List<LiveRoomBean> rooms = new Gson().fromJson(result, new TypeToken<List<LiveRoomBean>>() {
                }.getType());
                adapter.setNewData(rooms);
                // The empty view only appears when the first page has no rooms.
                if (rooms.size() == 0) {
                    View inflate = View.inflate(this, R.layout.empty_layout, null);
                    TextView content = (TextView) inflate.findViewById(R.id.content);
                    content.setText("目前还没有工地在直播哦");
                    adapter.setEmptyView(inflate);
                }

                // Even the first page can end paging: with 3 rooms, loadMoreEnd runs at once and
                // no scroll request follows.
                if (rooms.size() < 10) {
                    adapter.loadMoreEnd();
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resetting page first means a later load-more starts again at page 1.
        page = 0;
        startRequestData(DATA);
        sfl_refresh.setRefreshing(true);
    }
}
