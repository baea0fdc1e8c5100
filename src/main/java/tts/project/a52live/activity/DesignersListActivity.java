/*
 * Lists the designers attached to the user id passed as USER_ID, with pull-to-refresh and paged
 * loading. initData fires DATA, which posts user_id2 with no page and replaces the adapter's data.
 * Scrolling to the end increments page and posts LOAD_MORE_DATA, whose items are appended. Gson
 * parses both replies as a JSON list of DesignersListBean, and a batch shorter than 10 stops
 * further loading. Tapping a row opens a space screen chosen by the row's type.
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
import tts.project.a52live.Util.SpSingleInstance;
import tts.project.a52live.adapter.DesignersDetailsListAdapter;
import tts.project.a52live.bean.DesignersListBean;
import tts.project.a52live.bean.UserBean;

public class DesignersListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    RecyclerView recyclerView;
    SwipeRefreshLayout sfl_refresh;
    private DesignersDetailsListAdapter adapter;
    private UserBean userBean;
    public static final int LOAD_MORE_DATA = 1;
    public static final int DATA = 2;
    private String user_id;
    /**
     * Page counter for load-more requests. It starts at 0 and is incremented before each
     * LOAD_MORE_DATA, so the first extra request sends page 1.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_designers_list);
        BarBean barBean = new BarBean();
        barBean.setMsg("设计师");
        setTitle(barBean);
        Intent intent=getIntent();
        user_id=intent.getStringExtra("USER_ID");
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
        adapter = new DesignersDetailsListAdapter(R.layout.item_listview, new ArrayList<DesignersListBean>());
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The adapter calls this listener when the list reaches its end while loading is
                // still enabled. The increment comes first, so the request carries the next page
                // number.
                page++;
                startRequestData(LOAD_MORE_DATA);
            }
        });
        sfl_refresh.setOnRefreshListener(this);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Type "1" opens OthersNormalSpaceActivitiy, "2" OthersDesignCompanySpaceActivitiy
                // and "5" OthersDesignSpaceActivitiy. Any other value, null included, falls
                // through to OthersSpaceActivitiy. Every target receives the row's user id as
                // USER_ID.
                List<DesignersListBean> data = adapter.getData();
                Intent intent=new Intent();
                intent.putExtra("USER_ID",data.get(position).getUser_id());
                if("1".equals(data.get(position).getType())){
                    intent.setClass(DesignersListActivity.this,OthersNormalSpaceActivitiy.class);
                }else if("2".equals(data.get(position).getType())){
                    intent.setClass(DesignersListActivity.this,OthersDesignCompanySpaceActivitiy.class);
                }else if("5".equals(data.get(position).getType())){
                    intent.setClass(DesignersListActivity.this,OthersDesignSpaceActivitiy.class);
                }else {
                    intent.setClass(DesignersListActivity.this,OthersSpaceActivitiy.class);
                }
                startActivity(intent);
            }
        });
    }
    private void initData() {
        userBean= SpSingleInstance.getSpSingleInstance().getUserBean(this);
        startRequestData(DATA);
    }

    @Override
    protected void startRequestData(int requestCode) {
        super.startRequestData(requestCode);
        ArrayMap<String,String> requstParames = new ArrayMap<>();
        switch (requestCode)
        {
            case LOAD_MORE_DATA:
                requstParames.put("user_id2",user_id);
                // Uses the same endpoint as DATA plus the page number; for example, after two
                // load-mores since the last refresh it sends page 2.
                requstParames.put("page",page+"");
                getDataWithPost(LOAD_MORE_DATA, Host.hostUrl+ "&c=User&a=designer_list",requstParames);
                break;
            case DATA:
                requstParames.put("user_id2",user_id);
                getDataWithPost(DATA, Host.hostUrl+"&c=User&a=designer_list",requstParames);
                break;
        }
    }

    @Override
    protected void doSuccess(int what, String response) {
        super.doSuccess(what, response);
        switch (what)
        {
            case LOAD_MORE_DATA:
                List<DesignersListBean> more = new Gson().fromJson(response, new TypeToken<List<DesignersListBean>>(){}.getType());
                // Appends rather than replaces, keeping earlier pages. loadMoreComplete lets the
                // next load run, while a batch under 10 items, such as 4, calls loadMoreEnd so no
                // further page is requested.
                adapter.addData(more);
                adapter.loadMoreComplete();
                if (more.size() < 10) {
                    adapter.loadMoreEnd();
                }
                adapter.notifyDataSetChanged();
                break;
            case DATA:
                // Stops the spinner that onRefresh shows; the first load also passes through here.
                sfl_refresh.setRefreshing(false);
                List<DesignersListBean> listBeans = new Gson().fromJson(response, new TypeToken<List<DesignersListBean>>(){}.getType());

                // Replaces every loaded page with this first batch. An empty batch additionally
                // gets the empty view with its message.
                adapter.setNewData(listBeans);
                if (listBeans.size() == 0) {
                    View inflate = View.inflate(this, R.layout.empty_layout, null);
                    TextView viewById = (TextView) inflate.findViewById(R.id.content);
                    viewById.setText("该公司目前还没有设计师哦");
                    adapter.setEmptyView(inflate);
                }
                // With fewer than 10 items on the first page there is nothing more to load, so the
                // end state is set right away.
                if (listBeans.size()< 10) {
                    adapter.loadMoreEnd();
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }
    @Override
    public void doIcon() {
        finish();
    }
    @Override
    public void onRefresh() {
        // a refresh reloads the first page, so paging starts over
        page = 0;
        startRequestData(DATA);
        // The spinner stays visible until the DATA branch of doSuccess turns it off.
        sfl_refresh.setRefreshing(true);
    }
}
