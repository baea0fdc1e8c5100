/*
 * Shows the user's 52-coin balance above a paged list of records, with pull-to-refresh. onCreate
 * builds the views and the adapter, then reads the stored user and sends the DATA request.
 * doSuccess puts the balance in the list header and replaces the rows for DATA, or appends rows
 * for LOAD_MORE_DATA. The page counter is shared: a pull resets it to 0, and the load-more
 * listener raises it before each request. A floating giving button opens GivingActivity.
 */
package tts.project.a52live.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import tts.moudle.api.Host;
import tts.moudle.api.bean.BarBean;
import tts.moudle.api.bean.MenuItemBean;
import tts.project.a52live.Util.TypeFaceUtils;
import tts.project.a52live.BaseActivity;
import tts.project.a52live.R;
import tts.project.a52live.Util.Logger;
import tts.project.a52live.Util.SpSingleInstance;
import tts.project.a52live.adapter.My52CoinListAdapter2;
import tts.project.a52live.bean.My52CoinBean;
import tts.project.a52live.bean.UserBean;

public class My52CoinActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Request codes passed to startRequestData and handed back to doSuccess, which uses them to
     * tell a first load from an appended page.
     */
    public static final int DATA = 0;
    public static final int LOAD_MORE_DATA = 3;
    private SwipeRefreshLayout sfl_refresh;
    private RecyclerView recycleview;
    private My52CoinListAdapter2 my52CoinListAdapter;
    private UserBean userBean;
    private My52CoinBean my52CoinBean;
    private TextView count;
    /**
     * Page sent with LOAD_MORE_DATA. It is 0 after a pull and is raised before each load-more
     * request, so the first appended request sends 1 and the next sends 2.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my52_coin);
        // The views and the adapter must exist before initData sends the first request, because
        // its reply writes into count, the adapter and the refresh layout.
        findAllView();
        initData();
    }

    private void initData() {
        BarBean barBean = new BarBean();
        barBean.setMsg("我的52币");
        setTitle(barBean);
        MenuItemBean menuItemBean = new MenuItemBean();
        menuItemBean.setTitle("规则说明");
        addMenu(menuItemBean);
        // The stored user supplies the uid and token for every request, so it is read before the
        // first startRequestData.
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean(this);
        startRequestData(DATA);
    }

    @Override
    protected void startRequestData(int num) {
        super.startRequestData(num);
        ArrayMap<String, String> map = new ArrayMap<>();
        switch (num) {
            case DATA:
                map.put("uid", userBean.getUser_id());
                map.put("token", userBean.getToken());
                getDataWithPost(DATA, Host.hostUrl + "&c=User&a=my_52money", map);
                break;
            case LOAD_MORE_DATA:
                map.put("uid", userBean.getUser_id());
                map.put("token", userBean.getToken());
                // Only load-more sends a page; the first load posts uid and token alone to the
                // same endpoint.
                map.put("page", "" + page);
                getDataWithPost(LOAD_MORE_DATA, Host.hostUrl + "&c=User&a=my_52money", map);
                break;

        }

    }

    @Override
    protected void doSuccess(int num, String result) {
        super.doSuccess(num, result);
        switch (num) {
            case DATA:
                // Ends the spinner that onRefresh turned on.
                sfl_refresh.setRefreshing(false);
                Logger.e(result);
                my52CoinBean = new Gson().fromJson(result, My52CoinBean.class);
                // The balance goes into the header's count view; setNewData then replaces every
                // row rather than appending.
                count.setText(my52CoinBean.getMy_52money());
                my52CoinListAdapter.setNewData(my52CoinBean.getList());
                my52CoinListAdapter.notifyDataSetChanged();
                break;
            case LOAD_MORE_DATA:
                My52CoinBean more = new Gson().fromJson(result, My52CoinBean.class);
                my52CoinListAdapter.addData(more.getList());
                my52CoinListAdapter.loadMoreComplete();
                // A reply shorter than 10 rows is taken as the last page. With 10 rows load-more
                // stays on; with 7 rows loadMoreEnd is called after loadMoreComplete, so no
                // further page is requested.
                if (more.getList().size() < 10) {
                    my52CoinListAdapter.loadMoreEnd();
                }
                my52CoinListAdapter.notifyDataSetChanged();
                break;

        }
    }

    @Override
    public void doIcon() {
        finish();
    }

    private void findAllView() {
        Typeface typeface = TypeFaceUtils.createTitleTypeface(this);
        TextView giving = (TextView) findViewById(R.id.coin_activity_giving);
        sfl_refresh = (SwipeRefreshLayout) findViewById(R.id.sfl_refresh);
        recycleview = (RecyclerView) findViewById(R.id.recycleview);
        recycleview.setLayoutManager(new LinearLayoutManager(this));
        sfl_refresh.setOnRefreshListener(this);
        recycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The giving button shows only at rest and hides while the user drags. Settling
                // leaves it as it is.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    giving.setVisibility(View.VISIBLE);
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    giving.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The header is built here and attached to the adapter, so count can be reached only
        // through this inflated view, not through the activity layout.
        my52CoinListAdapter = new My52CoinListAdapter2(R.layout.item_my52coin, new My52CoinBean().getList());
        View header = View.inflate(this, R.layout.my52coin_head, null);
        count = (TextView) header.findViewById(R.id.count);
        TextView textview = (TextView) header.findViewById(R.id.record);
        count.setTypeface(typeface);
        textview.setTypeface(typeface);
        my52CoinListAdapter.addHeaderView(header);
        my52CoinListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The counter is raised before the request so that the request carries the next
                // page number.
                page++;
                startRequestData(LOAD_MORE_DATA);
            }
        });
        giving.setTypeface(typeface);
        giving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(My52CoinActivity.this, GivingActivity.class));
            }
        });
        recycleview.setAdapter(my52CoinListAdapter);
    }

    @Override
    public void onRefresh() {
        page = 0;
        startRequestData(DATA);
        // The spinner is turned on here and turned off again in doSuccess when the DATA reply
        // arrives.
        sfl_refresh.setRefreshing(true);
    }
}
