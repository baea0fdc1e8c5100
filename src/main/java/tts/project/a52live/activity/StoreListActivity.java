/*
 * Shows a paged, pull-to-refresh list of stores for the user id passed in the intent extra
 * "USER_ID". onCreate wires the list and swipe layout, then initData sends the first DATA request.
 * Scrolling to the end bumps page and sends LOAD_MORE_DATA, and pulling down resets page to 0 and
 * sends DATA again. Replies are handled in doSuccess and doFailed, switched on these same type
 * constants: a DATA reply replaces the adapter's items, a LOAD_MORE_DATA reply appends to them,
 * and a reply of fewer than 10 stores ends further loading.
 */
package tts.project.a52live.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
import tts.project.a52live.Util.SpSingleInstance;
import tts.project.a52live.adapter.StoreListAdapter;
import tts.project.a52live.bean.StoreListBean;
import tts.project.a52live.bean.UserBean;

/**
 * 店铺列表
 */

public class StoreListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * Request tags that doSuccess and doFailed use to tell the two kinds of reply apart, so they
     * must differ.
     */
    public static final int DATA = 2;
    public static final int LOAD_MORE_DATA = 1;

    RecyclerView recyclerView;
    private StoreListAdapter adapter;
    SwipeRefreshLayout sfl_refresh;
    /**
     * Number of the last page asked for by load-more; it starts at 0, so the first load-more sends
     * page=1.
     */
    private int page;
    /**
     * Sent to the server as "user_id2"; it is null if the intent carries no "USER_ID" extra.
     */
    private String user_id;
    private UserBean userBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_designers_list);
        setTitle(new BarBean().setMsg("服务门店"));
        user_id = getIntent().getStringExtra("USER_ID");

        // Views and the adapter must exist before initData sends the first request, because the
        // reply handlers use both.
        findAllView();
        initData();


    }

    private void findAllView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        sfl_refresh = (SwipeRefreshLayout) findViewById(R.id.sfl_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decor = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable drawable = getResources().getDrawable(R.drawable.line_bg);
        decor.setDrawable(drawable);
        recyclerView.addItemDecoration(decor);
        adapter = new StoreListAdapter(R.layout.item_store_list, new ArrayList<StoreListBean>());
        recyclerView.setAdapter(adapter);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // Incremented before the request so the request carries the next page number;
                // doFailed takes it back if that page fails.
                page++;
                startRequestData(LOAD_MORE_DATA);
            }
        });

        sfl_refresh.setOnRefreshListener(this);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            }
        });

    }

    private void initData() {
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean(this);
        startRequestData(DATA);
    }

    @Override
    protected void startRequestData(int type) {
        super.startRequestData(type);
        ArrayMap<String, String> map = new ArrayMap<>();
        switch (type) {
            case LOAD_MORE_DATA:
                // Load-more sends the page number along with the user id.
                map.put("user_id2", user_id);
                map.put("page", "" + page);
                getDataWithPost(LOAD_MORE_DATA, Host.hostUrl + "&c=User&a=storess", map);
                break;
            case DATA:
                map.put("user_id2", user_id);
                // The first load sends only user_id2, with no page parameter.
                getDataWithPost(DATA, Host.hostUrl + "&c=User&a=storess", map);
                break;
        }
    }

    @Override
    protected void doSuccess(int type, String msg) {
        super.doSuccess(type, msg);

        switch (type) {
            case DATA:
                sfl_refresh.setRefreshing(false);
                List<StoreListBean> mList = new Gson().fromJson(msg, new TypeToken<List<StoreListBean>>() {
                }.getType());
                adapter.setNewData(mList);
                // An empty reply leaves the list empty, so a custom empty view with a message is
                // shown instead.
                if (mList.size() == 0) {
                    View view = LayoutInflater.from(StoreListActivity.this).inflate(R.layout.empty_layout, null);
                    final TextView content = (TextView) view.findViewById(R.id.content);
                    content.setText("该公司目前还没有服务门店哦");
                    adapter.setEmptyView(view);
                }

                // Ten is taken as a full page: a reply of 7 stores calls loadMoreEnd so no
                // load-more follows, while exactly 10 leaves loading on and the next scroll asks
                // for page 1.
                if (mList.size() < 10) {
                    adapter.loadMoreEnd();
                }
                adapter.notifyDataSetChanged();
                break;
            case LOAD_MORE_DATA:
                List<StoreListBean> more = new Gson().fromJson(msg, new TypeToken<List<StoreListBean>>() {
                }.getType());
                adapter.addData(more);
                // The loading state is cleared first, so a short page can then mark the end of the
                // list.
                adapter.loadMoreComplete();
                if (more.size() < 10) {
                    adapter.loadMoreEnd();
                }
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
        if (what == LOAD_MORE_DATA) {
            page--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void doIcon() {
        finish();
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes the next load-more after a refresh ask for page 1 again.
        page = 0;
        startRequestData(DATA);
        // The spinner is shown until doSuccess for DATA or doFailed turns it off.
        sfl_refresh.setRefreshing(true);
    }
}
