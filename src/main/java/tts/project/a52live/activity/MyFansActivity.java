/*
 * Shows the people who follow the current user in a paged, pull-to-refresh list and opens a
 * profile screen for the tapped row. onCreate first sets up the RecyclerView, divider, adapter,
 * load-more listener and tap listener; initData then reads the stored user and sends the DATA
 * request. doSuccess replaces the rows for DATA, showing an empty-state view when none come back,
 * and appends rows for LOAD_MORE_DATA. A reply of either kind with fewer than 10 rows ends paging.
 * The page field is shared: the pull handler resets it to 0, and the load-more listener raises it
 * before each request.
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

import java.util.List;

import tts.moudle.api.Host;
import tts.moudle.api.bean.BarBean;
import tts.moudle.api.widget.ListViewForScrollView;
import tts.project.a52live.BaseActivity;
import tts.project.a52live.R;
import tts.project.a52live.Util.SpSingleInstance;
import tts.project.a52live.adapter.MyFansListAdapter;
import tts.project.a52live.bean.MyFansBean;
import tts.project.a52live.bean.UserBean;

public class MyFansActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    public static final int DATA = 0;
    public static final int GET_DATA = 4;
    private ListViewForScrollView mListview;
    private TextView nocontnet;
    private SwipeRefreshLayout swipeRefreshLayout;
    private UserBean userBean;
    RecyclerView recyclerView;
    SwipeRefreshLayout sfl_refresh;
    private MyFansListAdapter adapter;
    private List<MyFansBean> list;
    private RecyclerView mlist;
    private List<MyFansBean> moreFans;
    /**
     * Page number sent with LOAD_MORE_DATA: 0 after a pull, 1 on the first load-more and 2 on the
     * next.
     */
    private int page;
    private List<MyFansBean> list2;
    public static final int LOAD_MORE_DATA = 2;
    public static final int REFRESH_DATA = 3;
    private int pagercount;
    private int currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attention_activity);
        findAllView();
        initData();
    }

    private void initData() {
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean(this);
        // userBean must be set before this call, because every request branch reads uid and token
        // from it.
        startRequestData(DATA);
        BarBean barBean = new BarBean();
        barBean.setMsg("我的粉丝");
        setTitle(barBean);
    }

    @Override
    public void doIcon() {
        finish();
    }

    @Override
    protected void startRequestData(int num) {
        super.startRequestData(num);
        ArrayMap<String, String> map = new ArrayMap<>();
        switch (num) {
            case DATA:
                map.put("uid", userBean.getUser_id());
                map.put("token", userBean.getToken());
                // The first load sends neither page nor pagesize, only the user's credentials.
                getDataWithPost(DATA, Host.hostUrl + "&c=User&a=follow_my", map);
                break;
            case LOAD_MORE_DATA:
                map.put("uid", userBean.getUser_id());
                map.put("token", userBean.getToken());
                map.put("page", "" + page);
                // Load-more asks for pages of 10 rows, the size of the first page, which the
                // end-of-list check below compares the reply against.
                map.put("pagesize", "10");
                getDataWithPost(LOAD_MORE_DATA, Host.hostUrl + "&c=User&a=follow_my", map);
                break;
            case REFRESH_DATA:
                map.put("uid", userBean.getUser_id());
                map.put("token", userBean.getToken());
                map.put("pagesize", "8");
                getDataWithPost(REFRESH_DATA, Host.hostUrl + "&c=User&a=follow_my", map);
                break;
            case GET_DATA:
                map.put("uid", userBean.getUser_id());
                map.put("token", userBean.getToken());
                getDataWithPost(GET_DATA, Host.hostUrl + "&c=User&a=follow_my", map);
                break;
        }
    }

    @Override
    protected void doSuccess(int num, String result) {
        super.doSuccess(num, result);
        switch (num) {
            case DATA:
                sfl_refresh.setRefreshing(false);
                // The reply is a bare JSON array, parsed through a TypeToken into typed rows
                // before setNewData replaces the adapter's contents.
                list = new Gson().fromJson(result, new TypeToken<List<MyFansBean>>() {
                }.getType());
                adapter.setNewData(list);
                // An empty reply installs an empty-state view with a no-fans message, which the
                // adapter shows in place of rows.
                if (list.size() == 0) {
                    View view = View.inflate(this, R.layout.empty_layout, null);
                    TextView textView = (TextView) view.findViewById(R.id.content);
                    textView.setText("你目前还没有粉丝哦");
                    adapter.setEmptyView(view);
                }
                // A first reply of 6 rows calls loadMoreEnd, so load-more stops for this list. An
                // empty reply also ends paging here.
                if (list.size() < 10) {
                    adapter.loadMoreEnd();
                }
                adapter.notifyDataSetChanged();
                break;

            case LOAD_MORE_DATA:
                moreFans = new Gson().fromJson(result, new TypeToken<List<MyFansBean>>() {
                }.getType());
                adapter.addData(moreFans);
                adapter.loadMoreComplete();
                // The same rule applies to appended pages, so a reply of 8 rows ends paging.
                if (moreFans.size() < 10) {
                    adapter.loadMoreEnd();
                }
                adapter.notifyDataSetChanged();

                break;
        }
    }

    private void findAllView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        sfl_refresh = (SwipeRefreshLayout) findViewById(R.id.sfl_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // list is still unset at this point; the DATA reply later fills the adapter through
        // setNewData.
        adapter = new MyFansListAdapter(R.layout.item_fans_list, list);
        recyclerView.setAdapter(adapter);
        // A vertical divider drawn with the line_bg drawable separates the rows.
        DividerItemDecoration decor = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable drawable = getResources().getDrawable(R.drawable.line_bg);
        decor.setDrawable(drawable);
        recyclerView.addItemDecoration(decor);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The counter is raised before the request so that the request carries the next
                // page.
                page++;
                startRequestData(LOAD_MORE_DATA);
            }
        });
        sfl_refresh.setOnRefreshListener(this);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<MyFansBean> data = adapter.getData();
                Intent intent = new Intent();
                intent.putExtra("USER_ID", data.get(position).getUser_id());
                // The row's type picks the profile screen. Types 1, 2 and 5 have their own
                // screens, and any other value, such as 3, goes to OthersSpaceActivitiy. Each
                // screen gets the row's user id as USER_ID.
                if ("1".equals(data.get(position).getType())) {
                    intent.setClass(MyFansActivity.this, OthersNormalSpaceActivitiy.class);
                } else if ("2".equals(data.get(position).getType())) {
                    intent.setClass(MyFansActivity.this, OthersDesignCompanySpaceActivitiy.class);
                } else if ("5".equals(data.get(position).getType())) {
                    intent.setClass(MyFansActivity.this, OthersDesignSpaceActivitiy.class);
                } else {
                    intent.setClass(MyFansActivity.this, OthersSpaceActivitiy.class);
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resets paging and reloads the first page. The spinner shown here is turned off when the
        // DATA reply reaches doSuccess.
        page = 0;
        startRequestData(DATA);
        sfl_refresh.setRefreshing(true);
    }
}
