/*
 * Lists the signed-in user's cases in a two-column grid with pull-to-refresh. The list is fetched
 * by a POST carrying the stored user's uid and token, and the parsed JSON array replaces the
 * adapter's contents. Loading is triggered on every resume and by pull-to-refresh, plus one
 * refresh posted at startup. Tapping an item opens the edit screen with that case's id, and the
 * menu item opens the publish screen with IS_EXAMPLE set.
 */
package tts.project.a52live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import tts.moudle.api.Host;
import tts.moudle.api.bean.BarBean;
import tts.moudle.api.bean.MenuItemBean;
import tts.project.a52live.BaseActivity;
import tts.project.a52live.R;
import tts.project.a52live.Util.Logger;
import tts.project.a52live.Util.SpSingleInstance;
import tts.project.a52live.adapter.ExamplesListAdapter;
import tts.project.a52live.bean.ExamplesBean;
import tts.project.a52live.bean.UserBean;

public class ExamplesActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request ids passed to startRequestData and handed back to doSuccess to choose the branch.
     */
    public static final int DATA = 0;
    public static final int LOAD_MORE_DATA = 1;
    private SwipeRefreshLayout sfl_refresh;
    private RecyclerView mlist;
    private ExamplesListAdapter adapter;
    private int page;
    /**
     * Read from shared storage in initData; startRequestData needs it for uid and token, so it
     * must be loaded before the first request.
     */
    private UserBean userBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examples);
        findAllView();
        // The posted refresh and onResume both run after onCreate returns, so userBean is already
        // set by the time either one requests data.
        initData();
    }

    @Override
    public void doIcon() {
        finish();
    }

    @Override
    protected void doMenu(MenuItemBean menuItemBean) {
        Intent intent = new Intent(this, FaBuWeiQuanActivity.class);
        intent.putExtra("IS_EXAMPLE", true);
        startActivity(intent);
    }

    private void initData() {
        BarBean barBean = new BarBean();
        barBean.setMsg("我的案例");
        setTitle(barBean);
        addMenu(new MenuItemBean().setTitle("添加案例").setType("2"));
        userBean = SpSingleInstance.getSpSingleInstance().getUserBean(this);
    }

    @Override
    protected void startRequestData(int id) {
        super.startRequestData(id);
        ArrayMap<String, String> map = new ArrayMap<>();
        // Only DATA reaches a case here; any other id falls past the switch without sending a
        // request.
        switch (id) {
            case DATA:
                map.put("uid", userBean.getUser_id());
                map.put("token", userBean.getToken());
                // The endpoint is Host.hostUrl followed by the query parameters c=User and
                // a=my_case.
                getDataWithPost(DATA, Host.hostUrl + "&c=User&a=my_case", map);
                break;
        }
    }

    @Override
    protected void doSuccess(int id, String response) {
        super.doSuccess(id, response);
        switch (id) {
            case DATA:
                Logger.e(response);

                // The refresh indicator is cleared before parsing, so it stops even if the
                // response cannot be parsed.
                sfl_refresh.setRefreshing(false);
                // The response must be a JSON array whose elements map onto ExamplesBean; any
                // other shape makes Gson throw here.
                List<ExamplesBean> listdata = new Gson().fromJson(response, new TypeToken<List<ExamplesBean>>() {
                }.getType());
                // The whole list is replaced rather than appended to, so each refresh shows only
                // the server's latest list.
                adapter.setNewData(listdata);
                // All cases arrive in one response, so load-more is marked finished right after
                // every fetch.
                adapter.loadMoreEnd();
                if (listdata.size() == 0) {
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    private void findAllView() {
        sfl_refresh = (SwipeRefreshLayout) findViewById(R.id.sfl_refresh);
        mlist = (RecyclerView) findViewById(R.id.mlist);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.offsetChildrenHorizontal(getResources().getDimensionPixelOffset(R.dimen.x20));
        layoutManager.offsetChildrenVertical(getResources().getDimensionPixelOffset(R.dimen.x20));
        mlist.setLayoutManager(layoutManager);
        sfl_refresh.setOnRefreshListener(this);
        adapter = new ExamplesListAdapter(R.layout.item_examples, new ArrayList<ExamplesBean>());
        mlist.setAdapter(adapter);
        mlist.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Position indexes the adapter's current data, so the tapped item's case_id is the
                // one sent to the edit screen.
                List<ExamplesBean> listdata = baseQuickAdapter.getData();
                Intent intent = new Intent(ExamplesActivity.this, FaBuWeiQuanEditActivity.class);
                intent.putExtra("case_id", listdata.get(position).getCase_id());
                startActivity(intent);
            }
        });
        // Posting defers the first refresh until the layout has been attached, so the refresh
        // indicator can appear.
        sfl_refresh.post(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page = 0;
                startRequestData(LOAD_MORE_DATA);
            }

        });
    }

    @Override
    protected void onResume() {
        // Fetching on every resume reloads the list after returning from the edit or publish
        // screens. On first launch, this call and the posted refresh both request DATA.
        startRequestData(DATA);
        super.onResume();
    }

    @Override
    public void onRefresh() {
        startRequestData(DATA);
        // When a refresh is started from code rather than by a swipe, this shows the indicator;
        // doSuccess hides it again.
        sfl_refresh.setRefreshing(true);
    }

}
